/*
 * Holds the save-success dialog's root and its six child views, passed in ready-made through the
 * public constructor because no inflate or bind is defined here. Only btnShareFile is documented
 * as nullable, so code using it checks for null before wiring listeners.
 */
package com.caltabex.printphoto.databinding;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/** View binding of layout/dialog_save_success.xml (saved file: title, name, path, open, share, close). */
public final class DialogSaveSuccessBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final ImageView btnClose;
    public final AppCompatButton btnOpenFile;
    /** Optional: null in a layout without btn_share_file. */
    public final AppCompatButton btnShareFile;
    public final TextView tvNameFile;
    public final TextView tvPathFile;
    public final TextView tvTitle;

    /**
     * Stores the given views as they are, so a null passed in for any other field surfaces only
     * when that field is used.
     */
    public DialogSaveSuccessBinding(ConstraintLayout rootView, ImageView btnClose, AppCompatButton btnOpenFile,
            AppCompatButton btnShareFile, TextView tvNameFile, TextView tvPathFile, TextView tvTitle) {
        this.rootView = rootView;
        this.btnClose = btnClose;
        this.btnOpenFile = btnOpenFile;
        this.btnShareFile = btnShareFile;
        this.tvNameFile = tvNameFile;
        this.tvPathFile = tvPathFile;
        this.tvTitle = tvTitle;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
