/*
 * Binds the list popup layout: a ConstraintLayout root holding a card, four guidelines and a
 * RecyclerView. Either inflate overload builds the tree and hands the root to bind, which resolves
 * the six child views in order and either returns a binding with all fields set or throws a
 * NullPointerException naming the first view it could not find.
 */
package com.caltabex.printphoto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.caltabex.printphoto.R;

/** View binding of res/layout/popup_custom.xml (the full-width list popup), written like a generated one. */
public final class PopupCustomBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final CardView cardView;
    /**
     * Guidelines are invisible positioning helpers of ConstraintLayout; bind still requires each
     * of the four to be present, so deleting one from the layout breaks binding.
     */
    public final Guideline guideline10;
    public final Guideline guideline11;
    public final Guideline guideline8;
    public final Guideline guideline9;
    public final RecyclerView rycData;

    private PopupCustomBinding(ConstraintLayout rootView, CardView cardView, Guideline guideline10,
            Guideline guideline11, Guideline guideline8, Guideline guideline9, RecyclerView rycData) {
        this.rootView = rootView;
        this.cardView = cardView;
        this.guideline10 = guideline10;
        this.guideline11 = guideline11;
        this.guideline8 = guideline8;
        this.guideline9 = guideline9;
        this.rycData = rycData;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent: nothing is attached and the root's layout_ attributes are not
     * turned into layout params, so whoever shows the root decides its size.
     */
    public static PopupCustomBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static PopupCustomBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.popup_custom, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static PopupCustomBinding bind(View rootView) {
        // id sits outside the labeled block so the failed lookup's id survives the break; with
        // card_view missing, id is R.id.card_view and that name goes into the exception.
        int id;
        missingId: {
            id = R.id.card_view;
            CardView cardView = ViewBindings.findChildViewById(rootView, id);
            if (cardView == null) break missingId;
            id = R.id.guideline10;
            Guideline guideline10 = ViewBindings.findChildViewById(rootView, id);
            if (guideline10 == null) break missingId;
            id = R.id.guideline11;
            Guideline guideline11 = ViewBindings.findChildViewById(rootView, id);
            if (guideline11 == null) break missingId;
            id = R.id.guideline8;
            Guideline guideline8 = ViewBindings.findChildViewById(rootView, id);
            if (guideline8 == null) break missingId;
            id = R.id.guideline9;
            Guideline guideline9 = ViewBindings.findChildViewById(rootView, id);
            if (guideline9 == null) break missingId;
            id = R.id.ryc_data;
            RecyclerView rycData = ViewBindings.findChildViewById(rootView, id);
            if (rycData == null) break missingId;
            // The root cast requires popup_custom's root to be a ConstraintLayout.
            return new PopupCustomBinding((ConstraintLayout) rootView, cardView, guideline10, guideline11,
                    guideline8, guideline9, rycData);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
