/*
 * Groups the already-found views of the feedback popup: a ConstraintLayout root, the three
 * ImageViews btnHappy, btnNormal and btnSad, and the inner popup layout.
 */
package com.caltabex.printphoto.databinding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/** View binding of layout/popup_feedback.xml (written like a generated one). */
public final class PopupFeedbackBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final ImageView btnHappy;
    public final ImageView btnNormal;
    public final ImageView btnSad;
    public final LinearLayout layoutPopup;

    /**
     * No lookup happens here; the caller must pass every view, and nulls are stored unchecked.
     */
    public PopupFeedbackBinding(ConstraintLayout rootView, ImageView btnHappy, ImageView btnNormal, ImageView btnSad, LinearLayout layoutPopup) {
        this.rootView = rootView;
        this.btnHappy = btnHappy;
        this.btnNormal = btnNormal;
        this.btnSad = btnSad;
        this.layoutPopup = layoutPopup;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
