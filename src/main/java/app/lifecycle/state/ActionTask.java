package app.lifecycle.state;

import android.os.Bundle;

/** Tells the service an action: kind 0 primary (name), 1 secondary (name), 2 user properties (bundle). */
public final class ActionTask implements Runnable {
    private final ActivityEventQueue queue;
    private final Object arg;
    private final int kind;

    public ActionTask(ActivityEventQueue queue, Object arg, int kind) {
        this.queue = queue;
        this.arg = arg;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Kind 2 needs a Bundle. Any other kind goes to the service as the action kind with a
        // String, so arg must match kind or the cast throws.
        if (kind == 2) {
            queue.host.setUserProperties((Bundle) arg);
        } else {
            queue.host.action(kind, (String) arg);
        }
    }
}
