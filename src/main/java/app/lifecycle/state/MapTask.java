package app.lifecycle.state;

/** Asks the service the values kept under name and key into the future. */
public final class MapTask implements Runnable {
    private final ActivityEventQueue queue;
    private final String name;
    private final String key;
    private final boolean flag;
    private final BundleFuture future;

    public MapTask(ActivityEventQueue queue, String name, String key, boolean flag, BundleFuture future) {
        this.queue = queue;
        this.name = name;
        this.key = key;
        this.flag = flag;
        this.future = future;
    }

    @Override
    public void run() {
        // Completed on the worker thread. A caller whose awaitBundle already timed out has
        // returned null and never sees this answer.
        future.complete(queue.host.values(name, key, flag));
    }
}
