/*
 * Shows a bottom sheet that confirms a saved file, with a title, file name and path read from the
 * FILE_NAME, FILE_PATH and DIALOG_TITLE arguments. onCreate sets the style and fills the three
 * text fields before onCreateView builds the binding, and onViewCreated then copies those fields
 * into the views. The window has no title and the dialog cannot be cancelled, its root slides up
 * over 500 ms, and the close, open and share buttons get debounced actions holding this dialog.
 * The share button may be absent from the layout, and then it gets no listener.
 */
package com.caltabex.printphoto.ui.detail.bottom_sheet;

import android.app.Dialog;
import android.os.BaseBundle;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.PathInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.print.PaperUtils;

import com.caltabex.printphoto.R;

import kotlin.Unit;

import com.caltabex.printphoto.databinding.DialogSaveSuccessBinding;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import androidx.viewbinding.ViewBindings;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public final class SaveFileSuccessDialog extends BottomSheetDialogFragment {
    /**
     * Assigned only on the success path of onCreateView; onViewCreated reads it.
     */
    public DialogSaveSuccessBinding binding;
    /**
     * Each of the three text fields starts as "" and stays non-null after onCreate, so the views
     * never get null text.
     */
    public String fileName = "";
    public String filePath = "";
    public String dialogTitle = "";
    public Function1<? super Unit, Unit> onOpenFile;
    public Function1<? super Unit, Unit> onShareFile;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set here because a DialogFragment's style has to be in place before its dialog is
        // created.
        setStyle(STYLE_NORMAL, R.style.SheetDialog);

        BaseBundle arguments = getArguments();
        if (arguments != null) {
            // A missing key gives null, which is replaced with "" so the view shows an empty text.
            fileName = arguments.getString("FILE_NAME");
            if (fileName == null) {
                fileName = "";
            }
            filePath = arguments.getString("FILE_PATH");
            if (filePath == null) {
                filePath = "";
            }
            dialogTitle = arguments.getString("DIALOG_TITLE");
            if (dialogTitle == null) {
                dialogTitle = "";
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // getDialog() is null when the fragment is not shown as a dialog, and then both window
        // calls are skipped.
        Dialog dialog = getDialog();
        if (dialog != null) {
            // It must be requested before content is added, so it comes before inflation.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        Dialog dialog2 = getDialog();
        if (dialog2 != null) {
            // Makes the dialog itself non-cancelable, so back presses and touches outside it do
            // not dismiss it.
            dialog2.setCancelable(false);
        }
        View view = inflater.inflate(R.layout.dialog_save_success, container, false);
        // viewId tracks the id being checked, so the exception thrown after the nested ifs names
        // the first required view that is missing.
        int viewId = R.id.btn_close;
        ImageView btnClose = (ImageView) ViewBindings.findChildViewById(view, R.id.btn_close);
        if (btnClose != null) {
            viewId = R.id.btn_open_file;
            AppCompatButton btnOpenFile = (AppCompatButton) ViewBindings.findChildViewById(view, R.id.btn_open_file);
            if (btnOpenFile != null) {
                // btnShareFile is optional. It has no null check here, and onViewCreated skips its listener
                // when it is absent.
                AppCompatButton btnShareFile = (AppCompatButton) ViewBindings.findChildViewById(view, R.id.btn_share_file);
                viewId = R.id.ic_download;
                // ic_download and ic_success must exist, but they are not kept in the binding.
                if (((ImageView) ViewBindings.findChildViewById(view, R.id.ic_download)) != null) {
                    viewId = R.id.ic_success;
                    if (((ImageView) ViewBindings.findChildViewById(view, R.id.ic_success)) != null) {
                        viewId = R.id.layout_saved;
                        ConstraintLayout layoutSaved = (ConstraintLayout) ViewBindings.findChildViewById(view, R.id.layout_saved);
                        if (layoutSaved != null) {
                            viewId = R.id.tv_name_file;
                            TextView tvNameFile = (TextView) ViewBindings.findChildViewById(view, R.id.tv_name_file);
                            if (tvNameFile != null) {
                                viewId = R.id.tv_path_file;
                                TextView tvPathFile = (TextView) ViewBindings.findChildViewById(view, R.id.tv_path_file);
                                if (tvPathFile != null) {
                                    viewId = R.id.tv_title;
                                    TextView tvTitle = (TextView) ViewBindings.findChildViewById(view, R.id.tv_title);
                                    if (tvTitle != null) {
                                        ConstraintLayout root = (ConstraintLayout) view;
                                        // btnShareFile may be null here; every other view passed
                                        // in has been checked.
                                        binding = new DialogSaveSuccessBinding(root, btnClose, btnOpenFile, btnShareFile,
                                                tvNameFile, tvPathFile, tvTitle);
                                        Intrinsics.checkNotNullExpressionValue(root, "binding.root");
                                        return root;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        String resourceName = view.getResources().getResourceName(viewId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        Animation slideUp = AnimationUtils.loadAnimation(requireContext(), R.anim.slide_top);
        // Setting the interpolator and duration in code replaces any values given in the slide_top
        // resource; the curve runs through control points (0.35, 0.12) and (0.02, 0.99).
        slideUp.setInterpolator(new PathInterpolator(0.35f, 0.12f, 0.02f, 0.99f));
        slideUp.setDuration(500L);

        DialogSaveSuccessBinding dialogSaveSuccessBinding = binding;
        if (dialogSaveSuccessBinding != null) {
            // The slide-up starts on the root as soon as the view is created.
            dialogSaveSuccessBinding.getRoot().startAnimation(slideUp);
            DialogSaveSuccessBinding dialogSaveSuccessBinding2 = binding;
            if (dialogSaveSuccessBinding2 != null) {
                // Texts come from the fields filled in onCreate, and are empty strings when no arguments
                // were given.
                dialogSaveSuccessBinding2.tvTitle.setText(dialogTitle);
                dialogSaveSuccessBinding2.tvNameFile.setText(fileName);
                dialogSaveSuccessBinding2.tvPathFile.setText(filePath);
                ImageView btnClose = dialogSaveSuccessBinding2.btnClose;
                Intrinsics.checkNotNullExpressionValue(btnClose, "btnClose");
                PaperUtils.setDebouncedClickListener(btnClose, new SaveSuccessCloseAction(this));

                AppCompatButton btnOpenFile = dialogSaveSuccessBinding2.btnOpenFile;
                Intrinsics.checkNotNullExpressionValue(btnOpenFile, "btnOpenFile");
                PaperUtils.setDebouncedClickListener(btnOpenFile, new SaveSuccessOpenFileAction(this));

                AppCompatButton btnShareFile = dialogSaveSuccessBinding2.btnShareFile;
                // Only a share button that exists in the layout gets a listener.
                if (btnShareFile != null) {
                    PaperUtils.setDebouncedClickListener(btnShareFile, new SaveSuccessShareAction(this));
                }
                return;
            }
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        Intrinsics.throwUninitializedPropertyAccessException("binding");
        throw null;
    }
}
