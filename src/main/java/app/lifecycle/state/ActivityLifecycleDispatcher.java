package app.lifecycle.state;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public final class ActivityLifecycleDispatcher implements Application.ActivityLifecycleCallbacks {

	public final ActivityEventQueue dispatcher;

	@Override
	public final void onActivitySaveInstanceState(Activity activity, Bundle savedInstanceState) {
		BundleFuture future = new BundleFuture();
		dispatcher.enqueue(new SaveStateTask(this, activity, future));
		Bundle bundle = future.awaitBundle(50L);
		if (bundle != null) {
			savedInstanceState.putAll(bundle);
		}
	}

	@Override
	public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
		dispatcher.enqueue(new SaveStateTask(this, savedInstanceState, activity));
	}

	@Override
	public final void onActivityDestroyed(Activity activity) {
		dispatcher.enqueue(new ActivityEventTask(this, activity, 4));
	}

	@Override
	public final void onActivityPaused(Activity activity) {
		dispatcher.enqueue(new ActivityEventTask(this, activity, 2));
	}

	@Override
	public final void onActivityResumed(Activity activity) {
		dispatcher.enqueue(new ActivityEventTask(this, activity, 1));
	}

	@Override
	public final void onActivityStarted(Activity activity) {
		dispatcher.enqueue(new ActivityEventTask(this, activity, 0));
	}

	@Override
	public final void onActivityStopped(Activity activity) {
		dispatcher.enqueue(new ActivityEventTask(this, activity, 3));
	}

	public ActivityLifecycleDispatcher(ActivityEventQueue dispatcher) {
		this.dispatcher = dispatcher;
	}

}
