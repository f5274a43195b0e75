package app.lifecycle.state;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import measurement.RemoteMeasurementService;

/** Runs the measurement tasks in the order queued, one at a time, on its own worker thread. */
public final class ActivityEventQueue {
    public final RemoteMeasurementService host;
    // Bumped for each locally made fallback id, so that two of them differ.
    public int counter;
    /**
     * A single thread runs tasks strictly in enqueue order. Being a daemon, it never keeps the
     * process alive with tasks still pending.
     */
    private final ExecutorService worker = Executors.newSingleThreadExecutor(task -> {
        Thread thread = new Thread(task, "measurement-queue");
        thread.setDaemon(true);
        return thread;
    });

    public ActivityEventQueue(RemoteMeasurementService host) {
        this.host = host;
    }

    /**
     * Returns at once; the task runs later on the worker thread.
     */
    public void enqueue(Runnable task) {
        worker.execute(task);
    }
}
