package com.caltabex.printphoto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.caltabex.printphoto.R;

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

    public static DialogSaveSuccessBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static DialogSaveSuccessBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_save_success, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static DialogSaveSuccessBinding bind(View rootView) {
        int id = R.id.btn_close;
        ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
        if (btnClose != null) {
            id = R.id.btn_open_file;
            AppCompatButton btnOpenFile = ViewBindings.findChildViewById(rootView, id);
            if (btnOpenFile != null) {
                AppCompatButton btnShareFile = ViewBindings.findChildViewById(rootView, R.id.btn_share_file);
                id = R.id.tv_name_file;
                TextView tvNameFile = ViewBindings.findChildViewById(rootView, id);
                if (tvNameFile != null) {
                    id = R.id.tv_path_file;
                    TextView tvPathFile = ViewBindings.findChildViewById(rootView, id);
                    if (tvPathFile != null) {
                        id = R.id.tv_title;
                        TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
                        if (tvTitle != null) {
                            return new DialogSaveSuccessBinding((ConstraintLayout) rootView, btnClose, btnOpenFile,
                                    btnShareFile, tvNameFile, tvPathFile, tvTitle);
                        }
                    }
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
