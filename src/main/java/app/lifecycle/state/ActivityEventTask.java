/*
 * Carries one activity event onto the measurement queue's worker. The dispatcher's queue is taken
 * at construction, and run reports the kind with the activity's class name to the queue's host.
 */
package app.lifecycle.state;

import android.app.Activity;

/** Tells the service an activity event: 0 started, 1 resumed, 2 paused, 3 stopped, 4 destroyed. */
public final class ActivityEventTask implements Runnable {
    private final ActivityEventQueue queue;
    private final Activity activity;
    private final int kind;

    public ActivityEventTask(ActivityLifecycleDispatcher dispatcher, Activity activity, int kind) {
        this.queue = dispatcher.queue;
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        queue.host.activityEvent(kind, activity.getClass().getName());
    }
}
