/*
 * Holds the save sheet's root and its four option views. No inflate or bind is defined here, so
 * whoever constructs it must already have found each view; the constructor stores them without
 * checks.
 */
package com.caltabex.printphoto.databinding;

import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/** View binding of layout/dialog_bottom_sheet_save.xml (the save sheet: PDF, PNG, JPG, Cancel). */
public final class DialogBottomSheetSaveBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final TextView btnCancel;
    public final TextView btnJpg;
    public final TextView btnPdf;
    public final TextView btnPng;

    /**
     * Public, unlike the private constructors of the bindings that inflate themselves, since
     * building one is left to the caller.
     */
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
}
