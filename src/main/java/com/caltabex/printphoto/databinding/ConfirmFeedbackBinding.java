package com.caltabex.printphoto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.caltabex.printphoto.R;

/** View binding of layout/popup_confirm_feedback.xml (written like a generated one). */
public final class ConfirmFeedbackBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final AppCompatButton btnDismiss;
    public final AppCompatButton btnWriteFeedback;
    public final LinearLayout layoutPopup;

    public ConfirmFeedbackBinding(ConstraintLayout rootView, AppCompatButton btnDismiss, AppCompatButton btnWriteFeedback, LinearLayout layoutPopup) {
        this.rootView = rootView;
        this.btnDismiss = btnDismiss;
        this.btnWriteFeedback = btnWriteFeedback;
        this.layoutPopup = layoutPopup;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static ConfirmFeedbackBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ConfirmFeedbackBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.popup_confirm_feedback, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ConfirmFeedbackBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.btn_dismiss;
            AppCompatButton btnDismiss = ViewBindings.findChildViewById(rootView, id);
            if (btnDismiss == null) {
                break missingId;
            }
            id = R.id.btn_write_feedback;
            AppCompatButton btnWriteFeedback = ViewBindings.findChildViewById(rootView, id);
            if (btnWriteFeedback == null) {
                break missingId;
            }
            id = R.id.layout_popup;
            LinearLayout layoutPopup = ViewBindings.findChildViewById(rootView, id);
            if (layoutPopup == null) {
                break missingId;
            }
            return new ConfirmFeedbackBinding((ConstraintLayout) rootView, btnDismiss, btnWriteFeedback, layoutPopup);
        }
        String missingIdName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingIdName));
    }
}
