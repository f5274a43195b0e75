/*
 * Binds one paper card layout whose root is a CardView: inflate creates it, and bind resolves the
 * preview image, the inner constraint layout and the two labels under that root before building
 * the binding. A missing view stops binding with a NullPointerException naming it; on success
 * every public field is non-null.
 */
package com.caltabex.printphoto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.caltabex.printphoto.R;

/** View binding of res/layout/item_paper.xml (one paper card of the home grid), written like a generated one. */
public final class ItemPaperBinding implements ViewBinding {
    private final CardView rootView;
    public final ImageView imgPreview;
    public final ConstraintLayout rootLayout;
    public final TextView tvName;
    public final TextView tvSize;

    private ItemPaperBinding(CardView rootView, ImageView imgPreview, ConstraintLayout rootLayout,
            TextView tvName, TextView tvSize) {
        this.rootView = rootView;
        this.imgPreview = imgPreview;
        this.rootLayout = rootLayout;
        this.tvName = tvName;
        this.tvSize = tvSize;
    }

    @Override
    public CardView getRoot() {
        return rootView;
    }

    public static ItemPaperBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_paper, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ItemPaperBinding bind(View rootView) {
        // id is declared outside the labeled block so that, after a break, it still holds the id
        // whose lookup just failed.
        int id;
        // Lookups run in a fixed order and the first null leaves the block; e.g. if both tv_name
        // and tv_size were absent, id is R.id.tv_name at the break, so only that name is reported.
        missingId: {
            id = R.id.img_preview;
            ImageView imgPreview = ViewBindings.findChildViewById(rootView, id);
            if (imgPreview == null) break missingId;
            id = R.id.root_layout;
            ConstraintLayout rootLayout = ViewBindings.findChildViewById(rootView, id);
            if (rootLayout == null) break missingId;
            id = R.id.tv_name;
            TextView tvName = ViewBindings.findChildViewById(rootView, id);
            if (tvName == null) break missingId;
            id = R.id.tv_size;
            TextView tvSize = ViewBindings.findChildViewById(rootView, id);
            if (tvSize == null) break missingId;
            // Reached only when all four lookups succeeded; the root must be a CardView or the
            // cast throws.
            return new ItemPaperBinding((CardView) rootView, imgPreview, rootLayout, tvName, tvSize);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
