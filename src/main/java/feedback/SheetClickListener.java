/*
 * Handles button taps for both EmailFeedbackSheet and RateSheet, picking the action by kind and
 * casting the stored sheet to match. Kinds 0 and 1 expect an EmailFeedbackSheet and any other kind
 * a RateSheet, so a mismatch throws ClassCastException. Every branch invokes the sheet's onDismiss
 * callback once when it is set, and dismisses the sheet. The rate branch also queues an in-app
 * review request on the review client's service connector and attaches a ResultListener to the
 * resulting task.
 */
package feedback;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import com.google.android.play.core.review.ReviewException;
import com.google.android.play.core.review.model.ReviewErrorCode;
import com.caltabex.printphoto.R;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import inappreview.ReviewClient;

import java.util.Objects;

import listeners.ResultListener;

import kotlin.Unit;

import reviewservice.ServiceConnector;
import reviewservice.ServiceLogger;
import reviewservice.ServiceTask;
import reviewservice.SourceRemover;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;

public final class SheetClickListener implements View.OnClickListener {
    public final int kind;
    public final BottomSheetDialogFragment sheet;

    @Override
    public final void onClick(View v) {
        switch (this.kind) {
            case 0: {
                EmailFeedbackSheet owner = (EmailFeedbackSheet) this.sheet;
                Intrinsics.checkNotNullParameter(owner, "this$0");
                // Skip path: the callback runs first, then the sheet closes.
                Function1<Unit, Unit> callback = owner.onDismiss;
                if (callback != null) {
                    callback.invoke(Unit.INSTANCE);
                }
                owner.dismiss();
                return;
            }
            case 1: {
                EmailFeedbackSheet owner = (EmailFeedbackSheet) this.sheet;
                Intrinsics.checkNotNullParameter(owner, "this$0");
                // Unlike kind 0, the sheet is dismissed before the callback runs and before the
                // email intent starts.
                owner.dismiss();
                Function1<Unit, Unit> callback = owner.onDismiss;
                if (callback != null) {
                    callback.invoke(Unit.INSTANCE);
                }
                String[] to = {owner.email};
                String subject = owner.getString(R.string.app_name);
                Intrinsics.checkNotNullExpressionValue(subject, "getString(R.string.app_name)");
                // The main intent carries the recipient, the subject and an empty body as extras.
                // The selector's mailto URI decides which apps can resolve it, and the extras are
                // delivered with the main intent.
                Intent intent = new Intent(Intent.ACTION_SENDTO);
                intent.putExtra(Intent.EXTRA_EMAIL, to);
                intent.putExtra(Intent.EXTRA_SUBJECT, subject);
                intent.putExtra(Intent.EXTRA_TEXT, "");
                Intent selector = new Intent(Intent.ACTION_SENDTO);
                // The app name is URI-encoded so spaces and symbols survive in the mailto query;
                // the body is empty.
                String uriText = "mailto:" + owner.email + "?subject=" + Uri.encode(subject) + "&body=" + Uri.encode("");
                selector.setData(Uri.parse(uriText));
                intent.setSelector(selector);
                // A chooser titled Send email lets the user pick among the apps that match the
                // selector.
                owner.startActivity(Intent.createChooser(intent, "Send email"));
                return;
            }
            default: {
                RateSheet owner = (RateSheet) this.sheet;
                Intrinsics.checkNotNullParameter(owner, "this$0");
                Function1<Unit, Unit> callback = owner.onDismiss;
                if (callback != null) {
                    callback.invoke(Unit.INSTANCE);
                }
                // Stays null when there is no review client; then no listener is attached and the
                // sheet just closes.
                Task result = null;
                ReviewClient client = owner.reviewManager;
                if (client != null) {
                    ServiceLogger logger = ReviewClient.LOGGER;
                    logger.log("requestInAppReview (%s)", client.name);
                    // Without a connector the request fails at once with PLAY_STORE_NOT_FOUND,
                    // logged only when the PlayCore tag allows error level.
                    if (client.connector == null) {
                        if (Log.isLoggable("PlayCore", Log.ERROR)) {
                            Log.e("PlayCore",
                                    ServiceLogger.format(logger.tag,
                                    "Play Store app is either not installed or not the official version"));
                        }
                        result = Tasks.forException(new ReviewException(ReviewErrorCode.PLAY_STORE_NOT_FOUND));
                    } else {
                        // The source's task becomes the result. The first ServiceTask wraps the
                        // client and the source, and it is later passed into the task that is
                        // posted to the connector.
                        TaskCompletionSource source = new TaskCompletionSource<>();
                        ServiceConnector connectionManager = client.connector;
                        ServiceTask task = new ServiceTask(client, source, source, 2);
                        // Under the connector lock, the source is registered in pendingSources and
                        // a SourceRemover is attached to run when its task completes.
                        synchronized (connectionManager.lock) {
                            connectionManager.pendingSources.add(source);
                            source.getTask().addOnCompleteListener(new SourceRemover(connectionManager, source));
                        }
                        synchronized (connectionManager.lock) {
                            // connectCount rises on every request; a previous value above zero is
                            // only logged, at debug level.
                            int previousCount = connectionManager.connectCount.getAndIncrement();
                            if (previousCount > 0) {
                                ServiceLogger connectorLogger = connectionManager.logger;
                                Objects.requireNonNull(connectorLogger);
                                if (Log.isLoggable("PlayCore", Log.DEBUG)) {
                                    Log.d("PlayCore", ServiceLogger.format(connectorLogger.tag, "Already connected to the service."));
                                }
                            }
                        }
                        ServiceTask task2 = new ServiceTask(connectionManager, source, task, 0);
                        // The work is posted to the connector's handler rather than run inside
                        // onClick.
                        connectionManager.handler().post(task2);
                        result = source.getTask();
                    }
                }
                if (result != null) {
                    result.addOnCompleteListener(new ResultListener(owner));
                }
                // The sheet closes right away; the review outcome reaches the ResultListener built
                // with this sheet later.
                owner.dismiss();
                return;
            }
        }
    }

    public SheetClickListener(BottomSheetDialogFragment sheet, int kind) {
        this.kind = kind;
        this.sheet = sheet;
    }
}
