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

/**
 * One listener class serves three buttons: 0 is dismiss and 1 is write feedback on
 * EmailFeedbackSheet; any other kind is the rate button on RateSheet.
 */
public final class SheetClickListener implements View.OnClickListener {
    public final int kind;
    public final BottomSheetDialogFragment sheet;

    @Override
    public final void onClick(View v) {
        switch (this.kind) {
            // Dismiss runs the callback before closing the sheet.
            case 0: {
                EmailFeedbackSheet owner = (EmailFeedbackSheet) this.sheet;
                int i = EmailFeedbackSheet.DEFAULT_CODE;
                Intrinsics.checkNotNullParameter(owner, "this$0");
                Function1<Unit, Unit> callback = owner.onDismiss;
                if (callback != null) {
                    callback.invoke(Unit.INSTANCE);
                }
                owner.dismiss();
                return;
            }
            // The sheet is closed and the callback run before the mail chooser opens.
            case 1: {
                EmailFeedbackSheet owner2 = (EmailFeedbackSheet) this.sheet;
                int i2 = EmailFeedbackSheet.DEFAULT_CODE;
                Intrinsics.checkNotNullParameter(owner2, "this$0");
                owner2.dismiss();
                Function1<Unit, Unit> callback2 = owner2.onDismiss;
                if (callback2 != null) {
                    callback2.invoke(Unit.INSTANCE);
                }
                String[] to = {owner2.email};
                String string = owner2.getString(R.string.app_name);
                Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.app_name)");
                // The extras carry the address and subject; the selector below limits the chooser
                // to mailto handlers, so only mail apps are offered.
                Intent intent = new Intent("android.intent.action.SENDTO");
                intent.putExtra("android.intent.extra.EMAIL", to);
                intent.putExtra("android.intent.extra.SUBJECT", string);
                intent.putExtra("android.intent.extra.TEXT", "");
                Intent send = new Intent("android.intent.action.SENDTO");
                // Subject and empty body are URI encoded so that spaces and symbols in the app
                // name stay valid inside the mailto URI.
                String uriText = "mailto:" + owner2.email + "?subject=" + Uri.encode(string) + "&body=" + Uri.encode("");
                send.setData(Uri.parse(uriText));
                intent.setSelector(send);
                owner2.startActivity(Intent.createChooser(intent, "Send email"));
                return;
            }
            default: {
                RateSheet owner3 = (RateSheet) this.sheet;
                int i3 = RateSheet.DEFAULT_CODE;
                Intrinsics.checkNotNullParameter(owner3, "this$0");
                Function1<Unit, Unit> callback3 = owner3.onDismiss;
                if (callback3 != null) {
                    callback3.invoke(Unit.INSTANCE);
                }
                Task result = null;
                ReviewClient manager = owner3.reviewManager;
                // Without a review manager no review is asked for; the sheet still closes.
                if (manager != null) {
                    ReviewClient client = manager;
                    ServiceLogger logger = ReviewClient.LOGGER;
                    logger.log("requestInAppReview (%s)", client.name);
                    // A missing connector means the Play Store is absent or not the official
                    // build, so the request fails at once with ReviewException.
                    if (client.connector == null) {
                        Object[] emptyArgs = new Object[0];
                        if (Log.isLoggable("PlayCore", 6)) {
                            Log.e("PlayCore",
                                    ServiceLogger.format(logger.tag,
                                    "Play Store app is either not installed or not the official version", emptyArgs));
                        }
                        result = Tasks.forException(new ReviewException(ReviewErrorCode.PLAY_STORE_NOT_FOUND));
                    } else {
                        TaskCompletionSource source = new TaskCompletionSource<>();
                        ServiceConnector connectionManager = client.connector;
                        ServiceTask task = new ServiceTask(client, source, source, 2);
                        // The source is registered under the lock before the connect task is
                        // posted, and a listener removes it when its result completes.
                        synchronized (connectionManager.lock) {
                            connectionManager.pendingSources.add(source);
                            source.getTask().addOnCompleteListener(new SourceRemover(connectionManager, source));
                        }
                        synchronized (connectionManager.lock) {
                            // The counter is raised on every request; a previous value above 0
                            // only logs that a connection already exists.
                            int i4 = connectionManager.connectCount.getAndIncrement();
                            if (i4 > 0) {
                                ServiceLogger connectorLogger = connectionManager.logger;
                                Object[] objArr = new Object[0];
                                Objects.requireNonNull(connectorLogger);
                                if (Log.isLoggable("PlayCore", 3)) {
                                    Log.d("PlayCore", ServiceLogger.format(connectorLogger.tag, "Already connected to the service.", objArr));
                                }
                            }
                        }
                        ServiceTask task2 = new ServiceTask(connectionManager, source, task, 0);
                        // The connection work runs on the connector's handler, not on the click
                        // thread.
                        connectionManager.handler().post(task2);
                        result = source.getTask();
                    }
                }
                if (result != null) {
                    // A listener is attached only when a request was made.
                    result.addOnCompleteListener(new ResultListener(owner3, 14));
                }
                owner3.dismiss();
                return;
            }
        }
    }

    public SheetClickListener(BottomSheetDialogFragment bottomSheet, int i) {
        this.kind = i;
        this.sheet = bottomSheet;
    }
}
