package com.caltabex.printphoto.ui.detail.bottom_sheet;

import android.app.Dialog;
import android.os.BaseBundle;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.PathInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import app.print.PaperUtils;

import com.caltabex.printphoto.R;

import core.Unit;

import databinding.DialogSaveSuccessBinding;

import app.func.Callback;

import checks.Checks;

import views.ViewFinder;

/**
 * Bottom sheet confirming a save. It shows the title, file name and path taken from the arguments
 * bundle.
 */
public final class SaveFileSuccessDialog extends com.google.android.material.bottomsheet.b_2 {
    public DialogSaveSuccessBinding binding;
    /**
     * Empty defaults mean the text views never receive null.
     */
    public String fileName = "";
    public String filePath = "";
    public String dialogTitle = "";
    public Callback<? super Unit, Unit> onPrimaryAction;
    public Callback<? super Unit, Unit> onSecondaryAction;

    @Override
    public void I(Bundle savedInstanceState) {
        super.I(savedInstanceState);
        l0(0, R.style.SheetDialog);

        BaseBundle arguments = r;
        // With no arguments bundle, all three fields keep their empty defaults.
        if (arguments != null) {
            // A missing key gives null, which is turned back into an empty string.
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
    public View J(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Checks.checkNotNullParameter(inflater, "inflater");
        Dialog dialog = s0;
        if (dialog != null) {
            // 1 is Window.FEATURE_NO_TITLE. It must be requested before content is added, so it
            // comes before inflation.
            dialog.requestWindowFeature(1);
        }
        Dialog dialog2 = s0;
        if (dialog2 != null) {
            // Back presses and outside taps do not dismiss this dialog.
            dialog2.setCancelable(false);
        }
        View view = inflater.inflate(R.layout.dialog_save_success, container, false);
        int viewId = R.id.btn_close;
        ImageView btnClose = (ImageView) ViewFinder.findViewById(view, R.id.btn_close);
        if (btnClose != null) {
            viewId = R.id.btn_open_file;
            AppCompatButton btnOpenFile = (AppCompatButton) ViewFinder.findViewById(view, R.id.btn_open_file);
            if (btnOpenFile != null) {
                AppCompatButton btnOpenFolder = (AppCompatButton) ViewFinder.findViewById(view, R.id.btn_open_folder);
                // btnShareFile is optional. It has no null check here, and T skips its listener
                // when it is absent.
                AppCompatButton btnShareFile = (AppCompatButton) ViewFinder.findViewById(view, R.id.btn_share_file);
                Guideline guideline01 = (Guideline) ViewFinder.findViewById(view, R.id.guideline22);
                Guideline guideline02 = (Guideline) ViewFinder.findViewById(view, R.id.guideline42);
                viewId = R.id.ic_download;
                // ic_download and ic_success are only checked for presence and are not kept in the
                // binding.
                if (((ImageView) ViewFinder.findViewById(view, R.id.ic_download)) != null) {
                    viewId = R.id.ic_success;
                    if (((ImageView) ViewFinder.findViewById(view, R.id.ic_success)) != null) {
                        viewId = R.id.layout_saved;
                        ConstraintLayout layoutSaved = (ConstraintLayout) ViewFinder.findViewById(view, R.id.layout_saved);
                        if (layoutSaved != null) {
                            // Each required lookup sets viewId first, so a failure reports the
                            // exact missing view.
                            viewId = R.id.tv_name_file;
                            TextView tvNameFile = (TextView) ViewFinder.findViewById(view, R.id.tv_name_file);
                            if (tvNameFile != null) {
                                viewId = R.id.tv_path_file;
                                TextView tvPathFile = (TextView) ViewFinder.findViewById(view, R.id.tv_path_file);
                                if (tvPathFile != null) {
                                    viewId = R.id.tv_title;
                                    TextView tvTitle = (TextView) ViewFinder.findViewById(view, R.id.tv_title);
                                    if (tvTitle != null) {
                                        ConstraintLayout root = (ConstraintLayout) view;
                                        binding = new DialogSaveSuccessBinding(root, btnClose, btnOpenFile, btnShareFile,
                                                tvNameFile, tvPathFile, tvTitle);
                                        Checks.checkNotNullExpressionValue(root, "binding.root");
                                        return root;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only after a required lookup failed. viewId names it.
        String resourceName = view.getResources().getResourceName(viewId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public void T(View view) {
        Checks.checkNotNullParameter(view, "view");
        AnimationUtils.loadAnimation(Y(), R.anim.fade_in).setDuration(500L);
        // Slide-up over 500 ms. PathInterpolator uses cubic Bézier control points (0.35, 0.12) and
        // (0.02, 0.99), for a fast start and a long ease-out.
        Animation slideUp = AnimationUtils.loadAnimation(Y(), R.anim.slide_top);
        slideUp.setInterpolator(new PathInterpolator(0.35f, 0.12f, 0.02f, 0.99f));
        slideUp.setDuration(500L);

        DialogSaveSuccessBinding dialogSaveSuccessBinding = binding;
        if (dialogSaveSuccessBinding != null) {
            dialogSaveSuccessBinding.root.startAnimation(slideUp);
            DialogSaveSuccessBinding dialogSaveSuccessBinding2 = binding;
            if (dialogSaveSuccessBinding2 != null) {
                // Texts come from the fields filled in I, and are empty strings when no arguments
                // were given.
                dialogSaveSuccessBinding2.tvTitle.setText(dialogTitle);
                dialogSaveSuccessBinding2.tvNameFile.setText(fileName);
                dialogSaveSuccessBinding2.tvPathFile.setText(filePath);
                ImageView btnClose = dialogSaveSuccessBinding2.btnClose;
                Checks.checkNotNullExpressionValue(btnClose, "btnClose");
                PaperUtils.setDebouncedClickListener(btnClose, new SaveFileSuccessDialog$initView$1$1(this));

                AppCompatButton btnOpenFile = dialogSaveSuccessBinding2.btnOpenFile;
                Checks.checkNotNullExpressionValue(btnOpenFile, "btnOpenFile");
                PaperUtils.setDebouncedClickListener(btnOpenFile, new SaveFileSuccessDialog$initView$1$2(this));

                AppCompatButton btnShareFile = dialogSaveSuccessBinding2.btnShareFile;
                // Layouts without btn_share_file get no share listener and no error.
                if (btnShareFile != null) {
                    PaperUtils.setDebouncedClickListener(btnShareFile, new SaveFileSuccessDialog$initView$1$3(this));
                }
                return;
            }
            Checks.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        Checks.throwUninitializedPropertyAccessException("binding");
        throw null;
    }
}
