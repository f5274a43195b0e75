package com.caltabex.printphoto.ui.detail;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.lifecycle.Observer;

import base.BaseFragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.caltabex.printphoto.R;
import com.caltabex.printphoto.ui.custom.detail.FrameView;

import androidx.lifecycle.LifecycleOwnerKt;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import com.caltabex.printphoto.databinding.DetailBinding;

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
     * onChanged branches on 0, 1 and any other value; onActivityResult branches on 3, 4 and any
     * other value. One instance serves one role.
     */
    public final int kind;
    public final DetailFragment fragment;

    public DetailResultHandler(DetailFragment detailFragment, int kindParm) {
        kind = kindParm;
        fragment = detailFragment;
    }

    @Override
    public void onChanged(final Object value) {
        switch (kind) {
            case 0: {
                final BaseFragment this_ = fragment;
                TransferData it = (TransferData) value;
                final DetailFragment.Companion companion = DetailFragment.Companion;
                Intrinsics.checkNotNullParameter(this_, "this$0");
                final FrameView frameView = ((DetailBinding) this_.getBinding()).frameView;
                Intrinsics.checkNotNullExpressionValue(it, "it");
                frameView.applyTransfer(it);
                break;
            }
            case 1: {
                final DetailFragment this_ = fragment;
                Uri uri = (Uri) value;
                final DetailFragment.Companion companion = DetailFragment.Companion;
                Intrinsics.checkNotNullParameter(this_, "this$0");
                // Results that arrive with no save pending are ignored, so a repeated emission
                // does nothing.
                if (this_.isPrintPending) {
                    this_.hideLoading();
                    if (uri != null) {
                        // Registers the saved file with the media scanner so gallery apps can find
                        // it.
                        File file = new File(uri.getPath());
                        MediaScannerConnection.scanFile(this_.getContext(), new String[]{file.toString()}, null, null);
                    }
                    if (uri != null) {
                        this_.afterSave(uri);
                    } else {
                        // A null uri means the image save failed. The duration 0 is
                        // Toast.LENGTH_SHORT.
                        Toast.makeText(this_.requireContext(), this_.getString(R.string.message_save_image_false), 0).show();
                    }
                    // Cleared after handling, so later emissions are ignored until a new save sets
                    // it again.
                    this_.isPrintPending = false;
                    break;
                }
                break;
            }
            default: {
                final DetailFragment this_ = fragment;
                Uri uri = (Uri) value;
                final DetailFragment.Companion companion = DetailFragment.Companion;
                Intrinsics.checkNotNullParameter(this_, "this$0");
                // Same flow as case 1 but for PDF output: no media scan, and a PDF-specific
                // failure message.
                if (this_.isPrintPending) {
                    this_.hideLoading();
                    if (uri != null) {
                        this_.afterSave(uri);
                    } else {
                        Toast.makeText(this_.requireContext(), this_.getString(R.string.message_save_pdf_false), 0).show();
                    }
                    this_.isPrintPending = false;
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
                final DetailFragment this_ = fragment;
                ActivityResult it = (ActivityResult) value;
                final DetailFragment.Companion companion = DetailFragment.Companion;
                Intrinsics.checkNotNullParameter(this_, "this$0");
                // Only -1 continues. Any other value, a missing intent or missing data leaves the
                // screen unchanged.
                if (it.getResultCode() == -1) {
                    Intent intent = it.getData();
                    if (intent != null) {
                        Uri uri = intent.getData();
                        if (uri != null) {
                            RequestBuilder<Bitmap> requestBuilder = Glide.with(this_).asBitmap().load(uri.toString());
                            requestBuilder.into(new PhotoDownloadCallback(uri, this_));
                            break;
                        } else {
                            break;
                        }
                    }
                }
                break;
            }
            case 4: {
                final DetailFragment this_ = fragment;
                Uri uri = (Uri) value;
                final DetailFragment.Companion companion = DetailFragment.Companion;
                Intrinsics.checkNotNullParameter(this_, "this$0");
                // A null uri starts no save and leaves isPrintPending and the loading state
                // untouched.
                if (uri != null) {
                    // Ordinals 0, 1 and 2 are SaveType PDF, PNG and JPG. Reordering SaveType
                    // changes which save runs.
                    switch (this_.saveType.ordinal()) {
                        case 0: {
                            // Set before launching so the save-result observer accepts the
                            // outcome. That observer clears it and hides the loading state.
                            this_.isPrintPending = true;
                            this_.showLoading();
                            // Work runs on the IO dispatcher inside the fragment's lifecycle
                            // scope.
                            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this_), Dispatchers.getIO(), CoroutineStart.DEFAULT, new DetailFragmentSaveToPDF1(this_, uri));
                            break;
                        }
                        case 1: {
                            this_.isPrintPending = true;
                            this_.showLoading();
                            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this_), Dispatchers.getIO(), CoroutineStart.DEFAULT, new DetailFragmentSaveToPNG1(this_, uri));
                            break;
                        }
                        case 2: {
                            this_.isPrintPending = true;
                            this_.showLoading();
                            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this_), Dispatchers.getIO(), CoroutineStart.DEFAULT, new DetailFragmentSaveToJPG1(this_, uri));
                            break;
                        }
                    }
                    break;
                } else {
                    break;
                }
            }
            default: {
                final DetailFragment this_ = fragment;
                java.lang.Boolean bool = (java.lang.Boolean) value;
                final DetailFragment.Companion companion = DetailFragment.Companion;
                Intrinsics.checkNotNullParameter(this_, "this$0");
                // If denied, a dialog is shown: yes goes to SettingsDialogClickListener, no uses
                // NoOpDialogClickListener.
                if (bool) {
                    // If granted while getContext() is null, nothing happens.
                    if (this_.getContext() != null) {
                        this_.onPermissionGranted();
                        break;
                    }
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this_.requireContext());
                    builder.setTitle(this_.getString(R.string.txt_title_request_permissions));
                    builder.setMessage(this_.getString(R.string.txt_message_permission));
                    builder.setPositiveButton(this_.getString(R.string.txt_button_yes), new SettingsDialogClickListener(this_));
                    builder.setNegativeButton(this_.getString(R.string.txt_button_no), NoOpDialogClickListener.instance);
                    builder.show();
                    break;
                }
            }
        }
    }

}
