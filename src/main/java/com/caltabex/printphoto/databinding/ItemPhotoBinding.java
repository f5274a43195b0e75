package com.caltabex.printphoto.databinding;

import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/** View binding of res/layout/item_photo.xml (one thumbnail of the detail screen), written like a generated one. */
public final class ItemPhotoBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final ImageView imageView;

    /**
     * No inflate or bind here: the caller finds the root and image and passes both in.
     */
    public ItemPhotoBinding(ConstraintLayout rootView, ImageView imageView) {
        this.rootView = rootView;
        this.imageView = imageView;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
