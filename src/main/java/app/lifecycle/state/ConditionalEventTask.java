/*
 * Queued on an ActivityEventQueue, it hands a named event, its key and its bundle to the queue's
 * host when the worker thread runs it.
 */
package app.lifecycle.state;

import android.os.Bundle;

/** Tells the service a conditional event with its bundle. */
public final class ConditionalEventTask implements Runnable {
    private final ActivityEventQueue queue;
    private final String name;
    private final String key;
    private final Bundle bundle;

    public ConditionalEventTask(ActivityEventQueue queue, String name, String key, Bundle bundle) {
        this.queue = queue;
        this.name = name;
        this.key = key;
        this.bundle = bundle;
    }

    @Override
    public void run() {
        // The true flag marks the event as conditional; EventParamsTask kind 0 passes false here.
        queue.host.logEvent(name, key, bundle, true);
    }
}
