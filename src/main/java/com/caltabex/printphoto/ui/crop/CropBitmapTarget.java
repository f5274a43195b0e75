/*
 * Glide target that receives the loaded photo, caps its width and hands it to the crop fragment's
 * CropView with the stored crop data and size. Clearing the load does nothing here.
 */
package com.caltabex.printphoto.ui.crop;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.caltabex.printphoto.ui.custom.crop.CropView;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Pair;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

public final class CropBitmapTarget extends CustomTarget<Bitmap> {
    public final CropFragment cropFragment;
    public final CropData cropData;
    public final Pair<Double, Double> sizePair;

    public CropBitmapTarget(CropFragment cropFragment, CropData cropData, Pair<Double, Double> sizePair) {
        this.cropFragment = cropFragment;
        this.cropData = cropData;
        this.sizePair = sizePair;
    }

    @Override
    public final void onLoadCleared(Drawable placeholder) {
    }

    @Override
    public final void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
        Bitmap resizedBitmap;

        // Resize the incoming bitmap to max 3240 px width, respecting aspect ratio
        int maxWidth = 3240;
        int width = resource.getWidth();
        int height = resource.getHeight();

        int newWidth = Math.min(width, maxWidth);
        // Height scales by the same factor in integer math, e.g. 4000x3000 becomes 3240x2430; a
        // 2000x1500 image keeps its size but is still copied by createScaledBitmap.
        int newHeight = newWidth * height / width;

        // Resize bitmap
        resizedBitmap = Bitmap.createScaledBitmap(resource, newWidth, newHeight, true);
        Intrinsics.checkNotNullExpressionValue(resizedBitmap, "createScaledBitmap(resource, width, height, true)");

        // The fragment's binding must be available when Glide delivers the bitmap.
        CropView cropView = this.cropFragment.getBinding().cropView;
        Intrinsics.checkNotNullExpressionValue(cropView, "binding.cropView");
        // Mask 8 forces rescale off, so the saved crop rect is used unscaled; the callback wraps
        // the fragment to be told once the image is shown.
        CropView.showBitmap(cropView, resizedBitmap, this.cropData, this.sizePair, false, new CropImageShownCallback(this.cropFragment), 8);
    }
}
