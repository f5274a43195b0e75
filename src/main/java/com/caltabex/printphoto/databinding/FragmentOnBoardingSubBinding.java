/*
 * Holds the views of the second onboarding screen, built the same way: inflate creates the tree,
 * bind finds the required continue button under the root, and getRoot returns that root for the
 * caller to show.
 */
package com.caltabex.printphoto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.caltabex.printphoto.R;

/** View binding of res/layout/fragment_on_boarding_sub.xml (written by hand like a generated one). */
public final class FragmentOnBoardingSubBinding implements ViewBinding {
    private final FrameLayout rootView;
    public final Button btnContinue;

    private FragmentOnBoardingSubBinding(FrameLayout rootView, Button btnContinue) {
        this.rootView = rootView;
        this.btnContinue = btnContinue;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static FragmentOnBoardingSubBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false and then adding the view by hand keeps the returned
        // view the layout root; passing true for attachToParent with no parent ends in a
        // NullPointerException.
        View root = inflater.inflate(R.layout.fragment_on_boarding_sub, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static FragmentOnBoardingSubBinding bind(View rootView) {
        int id = R.id.btn_continue;
        Button btnContinue = ViewBindings.findChildViewById(rootView, id);
        if (btnContinue == null) {
            // The message carries the resource name of the missing id, so a layout that lost or
            // renamed btn_continue is easy to trace.
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        return new FragmentOnBoardingSubBinding((FrameLayout) rootView, btnContinue);
    }
}
