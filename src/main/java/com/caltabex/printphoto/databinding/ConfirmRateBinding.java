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

/** View binding of layout/popup_confirm_rate.xml (written like a generated one). */
public final class ConfirmRateBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final AppCompatButton btnRate;
    public final LinearLayout layoutPopup;

    public ConfirmRateBinding(ConstraintLayout rootView, AppCompatButton btnRate, LinearLayout layoutPopup) {
        this.rootView = rootView;
        this.btnRate = btnRate;
        this.layoutPopup = layoutPopup;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static ConfirmRateBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ConfirmRateBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.popup_confirm_rate, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ConfirmRateBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.btn_rate;
            AppCompatButton btnRate = ViewBindings.findChildViewById(rootView, id);
            if (btnRate == null) {
                break missingId;
            }
            id = R.id.layout_popup;
            LinearLayout layoutPopup = ViewBindings.findChildViewById(rootView, id);
            if (layoutPopup == null) {
                break missingId;
            }
            return new ConfirmRateBinding((ConstraintLayout) rootView, btnRate, layoutPopup);
        }
        String missingIdName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingIdName));
    }
}
