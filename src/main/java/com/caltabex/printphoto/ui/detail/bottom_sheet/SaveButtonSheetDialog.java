package com.caltabex.printphoto.ui.detail.bottom_sheet;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.print.PaperUtils;

import com.caltabex.printphoto.R;

import databinding.DialogBottomSheetSaveBinding;

import checks.Checks;

import views.ViewFinder;

/**
 * Bottom sheet with PDF, PNG, JPG and cancel buttons. J builds the binding and T wires the clicks.
 */
public final class SaveButtonSheetDialog extends com.google.android.material.bottomsheet.b_2 {
    public DialogBottomSheetSaveBinding binding;

    @Override
    public View J(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Checks.checkNotNullParameter(inflater, "inflater");
        View view = inflater.inflate(R.layout.dialog_bottom_sheet_save, container, false);
        // viewId always holds the id being looked up, so the exception below names the first
        // missing view.
        int viewId = R.id.btn_cancel;
        TextView btnCancel = (TextView) ViewFinder.findViewById(view, R.id.btn_cancel);
        if (btnCancel != null) {
            viewId = R.id.btn_jpg;
            TextView btnJpg = (TextView) ViewFinder.findViewById(view, R.id.btn_jpg);
            if (btnJpg != null) {
                viewId = R.id.btn_pdf;
                TextView btnPdf = (TextView) ViewFinder.findViewById(view, R.id.btn_pdf);
                if (btnPdf != null) {
                    viewId = R.id.btn_png;
                    TextView btnPng = (TextView) ViewFinder.findViewById(view, R.id.btn_png);
                    if (btnPng != null) {
                        viewId = R.id.line_1;
                        View line1 = ViewFinder.findViewById(view, R.id.line_1);
                        if (line1 != null) {
                            viewId = R.id.line_2;
                            View line2 = ViewFinder.findViewById(view, R.id.line_2);
                            if (line2 != null) {
                                viewId = R.id.line_3;
                                View line3 = ViewFinder.findViewById(view, R.id.line_3);
                                if (line3 != null) {
                                    // Built only when all seven views exist. Lookups run in a
                                    // fixed order: cancel, jpg, pdf, png, then the three lines.
                                    DialogBottomSheetSaveBinding dialogBottomSheetSaveBinding = new DialogBottomSheetSaveBinding(
                                            (ConstraintLayout) view, btnCancel, btnJpg, btnPdf, btnPng, line1, line2, line3, 0);
                                    binding = dialogBottomSheetSaveBinding;
                                    ConstraintLayout root = dialogBottomSheetSaveBinding.getRoot();
                                    Checks.checkNotNullExpressionValue(root, "binding.root");
                                    return root;
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only after a failed lookup. viewId holds that missing id.
        String resourceName = view.getResources().getResourceName(viewId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public void T(View view) {
        Checks.checkNotNullParameter(view, "view");
        // binding is set only in J. If T runs before J succeeds,
        // throwUninitializedPropertyAccessException is raised instead of a plain null failure.
        DialogBottomSheetSaveBinding dialogBottomSheetSaveBinding = binding;
        if (dialogBottomSheetSaveBinding != null) {
            TextView textView = (TextView) dialogBottomSheetSaveBinding.btnCancel;
            Checks.checkNotNullExpressionValue(textView, "binding.btnCancel");
            PaperUtils.setDebouncedClickListener(textView, new SaveButtonSheetDialog$initView$1(this));
            // binding is re-read before each button, and every null check ends in its own throw
            // below.
            DialogBottomSheetSaveBinding dialogBottomSheetSaveBinding2 = binding;
            if (dialogBottomSheetSaveBinding2 != null) {
                TextView textView2 = (TextView) dialogBottomSheetSaveBinding2.btnPdf;
                Checks.checkNotNullExpressionValue(textView2, "binding.btnPdf");
                PaperUtils.setDebouncedClickListener(textView2, new SaveButtonSheetDialog$initView$2(this));
                DialogBottomSheetSaveBinding dialogBottomSheetSaveBinding3 = binding;
                if (dialogBottomSheetSaveBinding3 != null) {
                    TextView textView3 = (TextView) dialogBottomSheetSaveBinding3.btnPng;
                    Checks.checkNotNullExpressionValue(textView3, "binding.btnPng");
                    PaperUtils.setDebouncedClickListener(textView3, new SaveButtonSheetDialog$initView$3(this));
                    DialogBottomSheetSaveBinding dialogBottomSheetSaveBinding4 = binding;
                    if (dialogBottomSheetSaveBinding4 != null) {
                        TextView textView4 = (TextView) dialogBottomSheetSaveBinding4.btnJpg;
                        Checks.checkNotNullExpressionValue(textView4, "binding.btnJpg");
                        // All four buttons use the debounced click helper, with JPG wired last.
                        PaperUtils.setDebouncedClickListener(textView4, new SaveButtonSheetDialog$initView$4(this));
                        return;
                    }
                    Checks.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                Checks.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            Checks.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        Checks.throwUninitializedPropertyAccessException("binding");
        throw null;
    }
}
