package com.caltabex.printphoto.databinding;

import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

/** View binding of res/layout/item_popup_custom.xml (one text row of the custom popup), written like a generated one. */
public final class ItemPopupCustomBinding implements ViewBinding {
    private final TextView rootView;
    public final TextView textView;

    /**
     * The root is itself a TextView, so the same view can be passed as both rootView and textView.
     */
    public ItemPopupCustomBinding(TextView rootView, TextView textView) {
        this.rootView = rootView;
        this.textView = textView;
    }

    @Override
    public TextView getRoot() {
        return rootView;
    }
}
