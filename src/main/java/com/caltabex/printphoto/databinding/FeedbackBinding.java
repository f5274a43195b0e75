package com.caltabex.printphoto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.caltabex.printphoto.R;

/** View binding of layout/popup_feedback.xml (written like a generated one). */
public final class FeedbackBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final ImageView btnHappy;
    public final ImageView btnNormal;
    public final ImageView btnSad;
    public final LinearLayout layoutPopup;

    public FeedbackBinding(ConstraintLayout rootView, ImageView btnHappy, ImageView btnNormal, ImageView btnSad, LinearLayout layoutPopup) {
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

    public static FeedbackBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FeedbackBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.popup_feedback, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FeedbackBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.btn_happy;
            ImageView btnHappy = ViewBindings.findChildViewById(rootView, id);
            if (btnHappy == null) {
                break missingId;
            }
            id = R.id.btn_normal;
            ImageView btnNormal = ViewBindings.findChildViewById(rootView, id);
            if (btnNormal == null) {
                break missingId;
            }
            id = R.id.btn_sad;
            ImageView btnSad = ViewBindings.findChildViewById(rootView, id);
            if (btnSad == null) {
                break missingId;
            }
            id = R.id.layout_popup;
            LinearLayout layoutPopup = ViewBindings.findChildViewById(rootView, id);
            if (layoutPopup == null) {
                break missingId;
            }
            return new FeedbackBinding((ConstraintLayout) rootView, btnHappy, btnNormal, btnSad, layoutPopup);
        }
        String missingIdName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingIdName));
    }
}
