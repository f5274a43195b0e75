/*
 * Shows a bottom sheet for choosing a save format and starts the save for the chosen one.
 * onCreateView checks every required child in a fixed order and throws naming the first one
 * missing. onViewCreated gives each button its own debounced action object holding this dialog.
 * onSaveClicked writes the type into the parent DetailFragment, launches that fragment's
 * create-document picker with a suggested file name, then dismisses, so the sheet must be shown as
 * a child of DetailFragment.
 */
package com.caltabex.printphoto.ui.detail.bottom_sheet;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.print.PaperUtils;

import com.caltabex.printphoto.R;
import com.caltabex.printphoto.ui.detail.DetailFragment;

import com.caltabex.printphoto.databinding.DialogBottomSheetSaveBinding;

import kotlin.jvm.internal.Intrinsics;

import androidx.viewbinding.ViewBindings;

/**
 * Bottom sheet with PDF, PNG, JPG and cancel buttons. onCreateView builds the binding and onViewCreated wires the clicks.
 */
public final class SaveButtonSheetDialog extends com.google.android.material.bottomsheet.BottomSheetDialogFragment {
    /**
     * Assigned only on the success path of onCreateView; onViewCreated reads it.
     */
    public DialogBottomSheetSaveBinding binding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        View view = inflater.inflate(R.layout.dialog_bottom_sheet_save, container, false);
        // viewId always holds the id being checked, so when a lookup fails the code after the
        // nested ifs names that id; for example, a missing btn_pdf leaves viewId at R.id.btn_pdf.
        int viewId = R.id.btn_cancel;
        TextView btnCancel = (TextView) ViewBindings.findChildViewById(view, R.id.btn_cancel);
        if (btnCancel != null) {
            viewId = R.id.btn_jpg;
            TextView btnJpg = (TextView) ViewBindings.findChildViewById(view, R.id.btn_jpg);
            if (btnJpg != null) {
                viewId = R.id.btn_pdf;
                TextView btnPdf = (TextView) ViewBindings.findChildViewById(view, R.id.btn_pdf);
                if (btnPdf != null) {
                    viewId = R.id.btn_png;
                    TextView btnPng = (TextView) ViewBindings.findChildViewById(view, R.id.btn_png);
                    if (btnPng != null) {
                        viewId = R.id.line_1;
                        // The three line views must exist, but they are not kept in the binding.
                        View line1 = ViewBindings.findChildViewById(view, R.id.line_1);
                        if (line1 != null) {
                            viewId = R.id.line_2;
                            View line2 = ViewBindings.findChildViewById(view, R.id.line_2);
                            if (line2 != null) {
                                viewId = R.id.line_3;
                                View line3 = ViewBindings.findChildViewById(view, R.id.line_3);
                                if (line3 != null) {
                                    binding = new DialogBottomSheetSaveBinding(
                                            (ConstraintLayout) view, btnCancel, btnJpg, btnPdf, btnPng);
                                    ConstraintLayout root = binding.getRoot();
                                    Intrinsics.checkNotNullExpressionValue(root, "binding.root");
                                    return root;
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName gives the package:type/entry form, so the message reads like "Missing
        // required view with ID: com.caltabex.printphoto:id/btn_pdf".
        String resourceName = view.getResources().getResourceName(viewId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        // binding is set only in onCreateView. If onViewCreated runs before it succeeds,
        // throwUninitializedPropertyAccessException is raised instead of a plain null failure.
        DialogBottomSheetSaveBinding dialogBottomSheetSaveBinding = binding;
        if (dialogBottomSheetSaveBinding != null) {
            TextView btnCancel = dialogBottomSheetSaveBinding.btnCancel;
            Intrinsics.checkNotNullExpressionValue(btnCancel, "binding.btnCancel");
            // Each button gets a separate action object that holds this dialog; the debounce
            // helper wraps each of them.
            PaperUtils.setDebouncedClickListener(btnCancel, new SaveSheetCancelAction(this));
            DialogBottomSheetSaveBinding dialogBottomSheetSaveBinding2 = binding;
            if (dialogBottomSheetSaveBinding2 != null) {
                TextView btnPdf = dialogBottomSheetSaveBinding2.btnPdf;
                Intrinsics.checkNotNullExpressionValue(btnPdf, "binding.btnPdf");
                PaperUtils.setDebouncedClickListener(btnPdf, new SaveSheetPdfAction(this));
                DialogBottomSheetSaveBinding dialogBottomSheetSaveBinding3 = binding;
                if (dialogBottomSheetSaveBinding3 != null) {
                    TextView btnPng = dialogBottomSheetSaveBinding3.btnPng;
                    Intrinsics.checkNotNullExpressionValue(btnPng, "binding.btnPng");
                    PaperUtils.setDebouncedClickListener(btnPng, new SaveSheetPngAction(this));
                    DialogBottomSheetSaveBinding dialogBottomSheetSaveBinding4 = binding;
                    if (dialogBottomSheetSaveBinding4 != null) {
                        TextView btnJpg = dialogBottomSheetSaveBinding4.btnJpg;
                        Intrinsics.checkNotNullExpressionValue(btnJpg, "binding.btnJpg");
                        PaperUtils.setDebouncedClickListener(btnJpg, new SaveSheetJpgAction(this));
                        return;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        Intrinsics.throwUninitializedPropertyAccessException("binding");
        throw null;
    }

    /** Hands the type to DetailFragment and opens the create-document picker for it; closes the sheet. */
    public void onSaveClicked(SaveType type) {
        // requireParentFragment throws if the sheet has no parent fragment, and the cast throws if
        // the parent is not a DetailFragment.
        DetailFragment fragment = (DetailFragment) requireParentFragment();
        // Set before the picker opens, because DetailResultHandler's kind 4 branch switches on
        // fragment.saveType when the picked uri comes back.
        fragment.saveType = type;
        // The picker gets an openable-document request with the type's MIME type and a suggested
        // name built from the current millis and the lowercase label; for example, PDF at millis
        // 123 suggests PrintPhoto_123.pdf.
        fragment.docPickLauncher.launch(new Intent(Intent.ACTION_CREATE_DOCUMENT).addCategory(Intent.CATEGORY_OPENABLE)
                .setType(type.mimeType()).putExtra(Intent.EXTRA_TITLE, "PrintPhoto_" + System.currentTimeMillis() + "." + type.label.toLowerCase()));
        // The picker result goes to the fragment's launcher, not to this sheet, so the sheet can
        // close right after the launch.
        dismiss();
    }
}
