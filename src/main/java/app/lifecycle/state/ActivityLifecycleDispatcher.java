/*
 * Forwards every activity lifecycle callback to a shared queue as a task carrying the activity.
 * Start, resume, pause, stop and destroy carry the event codes 0 to 4. Creation passes along the
 * restored bundle. Saving state is the one call that blocks: it waits for a bundle the queued task
 * fills in and copies that bundle into the outgoing state.
 */
package app.lifecycle.state;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public final class ActivityLifecycleDispatcher implements Application.ActivityLifecycleCallbacks {

	public final ActivityEventQueue queue;

	@Override
	public final void onActivitySaveInstanceState(Activity activity, Bundle savedInstanceState) {
		BundleFuture future = new BundleFuture();
		queue.enqueue(new SaveStateTask(this, activity, future));
		// Blocks the calling thread until the task supplies a bundle or the 50 limit runs out; a
		// null result adds nothing to the outgoing state.
		Bundle bundle = future.awaitBundle(50L);
		if (bundle != null) {
			savedInstanceState.putAll(bundle);
		}
	}

	@Override
	public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
		// Reuses the save-state task type, this time given the restored bundle instead of a
		// future.
		queue.enqueue(new SaveStateTask(this, savedInstanceState, activity));
	}

	@Override
	public final void onActivityDestroyed(Activity activity) {
		// The event codes are 0 started, 1 resumed, 2 paused, 3 stopped and 4 destroyed.
		queue.enqueue(new ActivityEventTask(this, activity, 4));
	}

	@Override
	public final void onActivityPaused(Activity activity) {
		queue.enqueue(new ActivityEventTask(this, activity, 2));
	}

	@Override
	public final void onActivityResumed(Activity activity) {
		queue.enqueue(new ActivityEventTask(this, activity, 1));
	}

	@Override
	public final void onActivityStarted(Activity activity) {
		queue.enqueue(new ActivityEventTask(this, activity, 0));
	}

	@Override
	public final void onActivityStopped(Activity activity) {
		queue.enqueue(new ActivityEventTask(this, activity, 3));
	}

	public ActivityLifecycleDispatcher(ActivityEventQueue queue) {
		this.queue = queue;
	}

}
