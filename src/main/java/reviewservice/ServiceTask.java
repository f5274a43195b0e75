package reviewservice;

import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManagerFactory;

import inappreview.ReviewClient;

import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * Work posted to a ServiceConnector. Kind 0 runs on the connector's thread and starts the request
 * it wraps (next); kind 2 is that request: the review library asks the Play Store's review
 * service, and its answer (review info or failure) completes source.
 */
public final class ServiceTask implements Runnable {
    public final Object owner;
    public final TaskCompletionSource<ReviewInfo> source;
    public final Object next;
    public final int kind;

    @SuppressWarnings("unchecked")
    public ServiceTask(Object owner, TaskCompletionSource source, Object next, int kind) {
        this.owner = owner;
        this.source = source;
        this.next = next;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 0) {
            ((Runnable) next).run();
            return;
        }
        ServiceConnector connector = ((ReviewClient) owner).connector;
        ReviewManagerFactory.create(connector.context).requestReviewFlow().addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                source.trySetResult(task.getResult());
            } else {
                source.trySetException(task.getException());
            }
            // This request no longer holds the connection.
            connector.connectCount.decrementAndGet();
        });
    }
}
