/*
 * Groups the already-found views of the feedback-confirmation popup: a ConstraintLayout root, the
 * dismiss and write-feedback buttons and the inner popup layout.
 */
package com.caltabex.printphoto.databinding;

import android.widget.LinearLayout;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/** View binding of layout/popup_confirm_feedback.xml (written like a generated one). */
public final class PopupConfirmFeedbackBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final AppCompatButton btnDismiss;
    public final AppCompatButton btnWriteFeedback;
    public final LinearLayout layoutPopup;

    /**
     * Nothing is looked up or checked here; the caller passes the views, and any null it passes is
     * stored and surfaces only when that field is used.
     */
    public PopupConfirmFeedbackBinding(ConstraintLayout rootView, AppCompatButton btnDismiss, AppCompatButton btnWriteFeedback, LinearLayout layoutPopup) {
        this.rootView = rootView;
        this.btnDismiss = btnDismiss;
        this.btnWriteFeedback = btnWriteFeedback;
        this.layoutPopup = layoutPopup;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
