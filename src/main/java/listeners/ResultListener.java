package listeners;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManagerFactory;

import feedback.RateSheet;

/**
 * Handles the answer to a RateSheet's in-app review request: a failure is logged; review
 * info starts the review flow when the sheet was given an activity.
 */
public final class ResultListener implements OnCompleteListener<Object> {
    public final Object owner;

    public ResultListener(Object owner) {
        this.owner = owner;
    }

    @Override
    public void onComplete(Task<Object> task) {
        if (!task.isSuccessful()) {
            Log.w("RateSheet", "In-app review request failed", task.getException());
            return;
        }
        Activity activity = ((RateSheet) owner).activity;
        if (activity != null) {
            ReviewManagerFactory.create(activity).launchReviewFlow(activity, (ReviewInfo) task.getResult());
        }
    }
}
