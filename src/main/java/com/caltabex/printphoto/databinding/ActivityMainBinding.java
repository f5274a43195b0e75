/*
 * Binds the main activity's layout, whose root is itself the FrameLayout exposed as rootLayout, so
 * getRoot and rootLayout return the same view. inflate always inflates without attaching and adds
 * the root to parent only when asked; bind then casts that root.
 */
package com.caltabex.printphoto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

import com.caltabex.printphoto.R;

/** View binding of res/layout/activity_main.xml (written by hand like a generated one). */
public final class ActivityMainBinding implements ViewBinding {
    private final FrameLayout rootView;
    public final FrameLayout rootLayout;

    private ActivityMainBinding(FrameLayout rootView, FrameLayout rootLayout) {
        this.rootView = rootView;
        this.rootLayout = rootLayout;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static ActivityMainBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityMainBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_main, parent, false);
        // Attaching here rather than through inflate keeps root as the inflated layout; inflating
        // with attach true would return parent instead.
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static ActivityMainBinding bind(View rootView) {
        if (rootView == null) throw new NullPointerException("rootView");
        // A layout whose root is not a FrameLayout fails this cast with ClassCastException.
        FrameLayout rootLayout = (FrameLayout) rootView;
        return new ActivityMainBinding(rootLayout, rootLayout);
    }
}
