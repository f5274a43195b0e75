/*
 * Groups the already-found views of the rate-confirmation popup: its ConstraintLayout root, the
 * rate button and the inner popup layout.
 */
package com.caltabex.printphoto.databinding;

import android.widget.LinearLayout;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/** View binding of layout/popup_confirm_rate.xml (written like a generated one). */
public final class PopupConfirmRateBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final AppCompatButton btnRate;
    public final LinearLayout layoutPopup;

    /**
     * The caller supplies all three views; they are stored as given, without lookup or null check.
     */
    public PopupConfirmRateBinding(ConstraintLayout rootView, AppCompatButton btnRate, LinearLayout layoutPopup) {
        this.rootView = rootView;
        this.btnRate = btnRate;
        this.layoutPopup = layoutPopup;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
