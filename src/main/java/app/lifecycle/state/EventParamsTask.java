package app.lifecycle.state;

import android.os.Bundle;

/** kind 0 tells the service an event with its bundle; kind 1 asks the events' bundles into a future. */
public final class EventParamsTask implements Runnable {
    private final ActivityEventQueue queue;
    private final String name;
    private final String key;
    private final Object arg;
    private final int kind;

    public EventParamsTask(ActivityEventQueue queue, String name, String key, Object arg, int kind) {
        this.queue = queue;
        this.name = name;
        this.key = key;
        this.arg = arg;
        this.kind = kind;
    }

    @Override
    public void run() {
        // For kind 0, arg is the event's Bundle. For any other kind it must be a BundleFuture,
        // which is completed even with a null answer.
        if (kind == 0) {
            queue.host.logEvent(name, key, (Bundle) arg, false);
        } else {
            ((BundleFuture) arg).complete(queue.host.events(name, key));
        }
    }
}
