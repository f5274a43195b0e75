package com.caltabex.printphoto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.caltabex.printphoto.R;

/** View binding of layout/dialog_bottom_sheet_save.xml (the save sheet: PDF, PNG, JPG, Cancel). */
public final class DialogBottomSheetSaveBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final TextView btnCancel;
    public final TextView btnJpg;
    public final TextView btnPdf;
    public final TextView btnPng;

    public DialogBottomSheetSaveBinding(ConstraintLayout rootView, TextView btnCancel, TextView btnJpg,
            TextView btnPdf, TextView btnPng) {
        this.rootView = rootView;
        this.btnCancel = btnCancel;
        this.btnJpg = btnJpg;
        this.btnPdf = btnPdf;
        this.btnPng = btnPng;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static DialogBottomSheetSaveBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static DialogBottomSheetSaveBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_bottom_sheet_save, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static DialogBottomSheetSaveBinding bind(View rootView) {
        int[] ids = {R.id.btn_cancel, R.id.btn_jpg, R.id.btn_pdf, R.id.btn_png};
        TextView[] views = new TextView[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = ViewBindings.findChildViewById(rootView, ids[i]);
            if (views[i] == null) {
                String missingId = rootView.getResources().getResourceName(ids[i]);
                throw new NullPointerException("Missing required view with ID: ".concat(missingId));
            }
        }
        return new DialogBottomSheetSaveBinding((ConstraintLayout) rootView, views[0], views[1], views[2], views[3]);
    }
}
