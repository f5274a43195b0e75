package com.caltabex.printphoto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.caltabex.printphoto.R;

/** View binding of res/layout/item_photo.xml (one thumbnail of the detail screen), written like a generated one. */
public final class ItemPhotoBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final ImageView imgPhoto;

    public ItemPhotoBinding(ConstraintLayout rootView, ImageView imgPhoto) {
        this.rootView = rootView;
        this.imgPhoto = imgPhoto;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static ItemPhotoBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ItemPhotoBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_photo, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ItemPhotoBinding bind(View rootView) {
        int id = R.id.img_photo;
        ImageView imgPhoto = ViewBindings.findChildViewById(rootView, id);
        if (imgPhoto == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        return new ItemPhotoBinding((ConstraintLayout) rootView, imgPhoto);
    }
}
