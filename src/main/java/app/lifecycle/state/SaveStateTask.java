/*
 * Runs on the measurement queue's worker and picks its call by which fields the chosen constructor
 * left null. A name with no activity asks the host for the count into the future. An activity with
 * a future asks for its state to save. An activity with a saved state and no future reports that
 * the activity was created.
 */
package app.lifecycle.state;

import android.app.Activity;
import android.os.Bundle;

/**
 * One of three calls: the count kept under a name (into a future), an activity's state to save
 * (into a future), or an activity created with its saved state.
 */
public final class SaveStateTask implements Runnable {
    private final ActivityEventQueue queue;
    private final String name;
    private final Activity activity;
    private final Bundle savedState;
    private final BundleFuture future;

    public SaveStateTask(ActivityEventQueue queue, String name, BundleFuture future) {
        this(queue, name, null, null, future);
    }

    public SaveStateTask(ActivityLifecycleDispatcher dispatcher, Activity activity, BundleFuture future) {
        this(dispatcher.queue, null, activity, null, future);
    }

    public SaveStateTask(ActivityLifecycleDispatcher dispatcher, Bundle savedState, Activity activity) {
        this(dispatcher.queue, null, activity, savedState, null);
    }

    private SaveStateTask(ActivityEventQueue queue, String name, Activity activity, Bundle savedState,
            BundleFuture future) {
        this.queue = queue;
        this.name = name;
        this.activity = activity;
        this.savedState = savedState;
        this.future = future;
    }

    @Override
    public void run() {
        // A null activity only comes from the name constructor, so future is set there and the
        // name call is the one meant.
        if (activity == null) {
            future.complete(queue.host.count(name));
        } else if (future != null) {
            // Only the activity's class name is passed to the host, never the activity object
            // itself.
            future.complete(queue.host.saveState(activity.getClass().getName()));
        } else {
            queue.host.activityCreated(activity.getClass().getName(), savedState);
        }
    }
}
