/*
 * Serves DetailFragment both as an Observer and as an ActivityResultCallback, with the
 * constructor's kind choosing the branch. As an observer, kind 0 applies a TransferData to the
 * frame view, kind 1 finishes an image save and any other kind finishes a PDF save. As a result
 * callback, kind 3 loads a picked photo, kind 4 starts a PDF, PNG or JPG save to the returned
 * document uri, and any other kind handles a permission answer. The save branches share the
 * fragment's isSavePending flag: kind 4 sets it and shows loading before launching the save
 * coroutine, and the observer branches act only while it is set, then hide loading and clear it.
 */
package com.caltabex.printphoto.ui.detail;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.lifecycle.Observer;

import com.bumptech.glide.Glide;
import com.caltabex.printphoto.R;
import com.caltabex.printphoto.ui.custom.detail.FrameView;

import androidx.lifecycle.LifecycleOwnerKt;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import app.detail.NoOpDialogClickListener;
import app.detail.PhotoDownloadCallback;
import app.detail.SettingsDialogClickListener;

import java.io.File;

import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.Dispatchers;

import transfer.TransferData;

// Shared observer and activity-result callback of DetailFragment; kind selects the handler that runs.
public final class DetailResultHandler implements Observer, ActivityResultCallback {
    /**
     * The two methods read it differently: onChanged handles 0, 1 and everything else,
     * onActivityResult handles 3, 4 and everything else, so any kind other than 3 or 4 reaches the
     * permission branch if used as a result callback.
     */
    public final int kind;
    /**
     * The owning fragment, whose binding, flags, launchers and helper methods every branch reads
     * or writes.
     */
    public final DetailFragment fragment;

    public DetailResultHandler(DetailFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void onChanged(final Object value) {
        switch (kind) {
            case 0: {
                TransferData it = (TransferData) value;
                // Fails fast with a null check naming this$0 if the handler was built without a
                // fragment.
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                final FrameView frameView = fragment.getBinding().frameView;
                Intrinsics.checkNotNullExpressionValue(it, "it");
                // Each emitted TransferData is applied to the frame view as soon as it arrives.
                frameView.applyTransfer(it);
                break;
            }
            case 1: {
                Uri uri = (Uri) value;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                // A value that arrives while no save is pending does nothing, so it neither hides
                // loading nor shows a toast.
                if (fragment.isSavePending) {
                    fragment.hideLoading();
                    if (uri != null) {
                        File file = new File(uri.getPath());
                        // Asks the media scanner to index the file at the uri's path string, with
                        // no MIME type and no completion callback.
                        MediaScannerConnection.scanFile(fragment.getContext(), new String[]{file.toString()}, null, null);
                    }
                    if (uri != null) {
                        fragment.afterSave(uri);
                    } else {
                        // A null uri means the image save failed.
                        Toast.makeText(fragment.requireContext(), fragment.getString(R.string.message_save_image_false), Toast.LENGTH_SHORT).show();
                    }
                    // Cleared after handling, so the next emission is ignored until kind 4 starts
                    // another save.
                    fragment.isSavePending = false;
                    break;
                }
                break;
            }
            default: {
                // Same flow as the image branch, but with no media scan and the PDF failure
                // message.
                Uri uri = (Uri) value;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                if (fragment.isSavePending) {
                    fragment.hideLoading();
                    if (uri != null) {
                        fragment.afterSave(uri);
                    } else {
                        Toast.makeText(fragment.requireContext(), fragment.getString(R.string.message_save_pdf_false), Toast.LENGTH_SHORT).show();
                    }
                    fragment.isSavePending = false;
                    break;
                }
                break;
            }
        }
    }

    @Override
    public void onActivityResult(final Object value) {
        switch (kind) {
            case 3: {
                ActivityResult result = (ActivityResult) value;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                // Only RESULT_OK continues. Any other value, a missing intent or missing data leaves
                // the screen unchanged.
                if (result.getResultCode() == Activity.RESULT_OK) {
                    Intent intent = result.getData();
                    if (intent != null) {
                        Uri uri = intent.getData();
                        if (uri != null) {
                            // Glide.with(fragment) ties this bitmap load to the fragment's
                            // lifecycle; the decoded bitmap goes to PhotoDownloadCallback together
                            // with the picked uri.
                            Glide.with(fragment).asBitmap().load(uri.toString()).into(new PhotoDownloadCallback(uri, fragment));
                            break;
                        } else {
                            break;
                        }
                    }
                }
                break;
            }
            case 4: {
                Uri uri = (Uri) value;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                // A null uri starts no save and leaves isSavePending and the loading state
                // untouched.
                if (uri != null) {
                    // Reads saveType, which SaveButtonSheetDialog.onSaveClicked sets before
                    // launching the document picker; each branch sets isSavePending before the
                    // launch because onChanged acts only while it is true.
                    switch (fragment.saveType) {
                        case PDF: {
                            fragment.isSavePending = true;
                            fragment.showLoading();
                            // Runs the PDF write on the IO dispatcher inside the fragment's
                            // lifecycle scope, so it is cancelled if that lifecycle is destroyed.
                            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(fragment), Dispatchers.getIO(), CoroutineStart.DEFAULT, new SavePageAsPdf(fragment, uri));
                            break;
                        }
                        case PNG: {
                            fragment.isSavePending = true;
                            fragment.showLoading();
                            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(fragment), Dispatchers.getIO(), CoroutineStart.DEFAULT, new SavePageAsPng(fragment, uri));
                            break;
                        }
                        case JPG: {
                            fragment.isSavePending = true;
                            fragment.showLoading();
                            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(fragment), Dispatchers.getIO(), CoroutineStart.DEFAULT, new SavePageAsJpg(fragment, uri));
                            break;
                        }
                    }
                    break;
                } else {
                    break;
                }
            }
            default: {
                Boolean granted = (Boolean) value;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                // A denial shows a dialog whose yes button uses SettingsDialogClickListener bound
                // to the fragment and whose no button uses the shared NoOpDialogClickListener
                // instance.
                if (granted) {
                    // If granted while getContext() is null, nothing happens.
                    if (fragment.getContext() != null) {
                        fragment.onPermissionGranted();
                        break;
                    }
                } else {
                    // requireContext throws IllegalStateException if the fragment is detached when
                    // the denial arrives.
                    AlertDialog.Builder builder = new AlertDialog.Builder(fragment.requireContext());
                    builder.setTitle(fragment.getString(R.string.txt_title_request_permissions));
                    builder.setMessage(fragment.getString(R.string.txt_message_permission));
                    builder.setPositiveButton(fragment.getString(R.string.txt_button_yes), new SettingsDialogClickListener(fragment));
                    builder.setNegativeButton(fragment.getString(R.string.txt_button_no), NoOpDialogClickListener.instance);
                    builder.show();
                    break;
                }
            }
        }
    }

}
