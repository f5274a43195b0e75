/*
 * Holds the views of the first onboarding screen: inflate builds the layout and passes its root to
 * bind, which looks up the required btnNext button and stops with an exception if it is absent.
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

/** View binding of res/layout/fragment_on_boarding_main.xml (written by hand like a generated one). */
public final class FragmentOnBoardingMainBinding implements ViewBinding {
    private final FrameLayout rootView;
    public final Button btnNext;

    private FragmentOnBoardingMainBinding(FrameLayout rootView, Button btnNext) {
        this.rootView = rootView;
        this.btnNext = btnNext;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * The parent only supplies layout params here; attaching happens afterwards, so bind always
     * receives the layout root rather than the parent, and a true flag with a null parent throws.
     */
    public static FragmentOnBoardingMainBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_on_boarding_main, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static FragmentOnBoardingMainBinding bind(View rootView) {
        int id = R.id.btn_next;
        Button btnNext = ViewBindings.findChildViewById(rootView, id);
        if (btnNext == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        // The cast assumes the layout's root is a FrameLayout; any other root type makes it throw
        // ClassCastException.
        return new FragmentOnBoardingMainBinding((FrameLayout) rootView, btnNext);
    }
}
