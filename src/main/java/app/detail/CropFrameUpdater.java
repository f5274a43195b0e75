/*
 * Sizes and centres the photo frame's crop rectangle for a requested print size once the frame
 * view has been laid out, then hands the result to the crop overlay. It swaps width and height for
 * landscape paper and sets the frame's crop rectangle in print units. It scales and translates the
 * frame's image matrix so that rectangle sits in the middle of the view. It records the crop
 * rectangle as mapped into view pixels. It then gives the overlay the same rectangle and matrix,
 * plus two fresh bitmaps to draw with, and asks it to redraw.
 */
package app.detail;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;

import com.caltabex.printphoto.R;
import com.caltabex.printphoto.ui.custom.detail.FrameView;
import com.caltabex.printphoto.ui.detail.DetailFragment;

import app.ui.frame.CropMaskView;
import androidx.core.content.ContextCompat;
import kotlin.jvm.internal.Intrinsics;

import java.util.Objects;

/**
 * Runs on the fragment's frame view and reads its size, so it is meant to run after that view has
 * a measured width and height; with a zero-sized view the scales below are 0.
 */
public final class CropFrameUpdater implements Runnable {
    public final DetailFragment fragment;
    public final int width;
    public final int height;
    public final boolean fitToMax;

    public CropFrameUpdater(DetailFragment fragment, int width, int height, boolean fitToMax) {
        this.fragment = fragment;
        this.width = width;
        this.height = height;
        this.fitToMax = fitToMax;
    }

    @Override
    public final void run() {
        int i = width;
        int i2 = height;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        FrameView frameView = fragment.getBinding().frameView;
        // Landscape paper swaps the crop width and height
        if (!fragment.paperData.isPortrait()) {
            int i3 = i;
            i = i2;
            i2 = i3;
        }
        Objects.requireNonNull(frameView);
        // From here on, i and i2 are the crop size after the orientation swap; for example 100 by
        // 200 on landscape paper becomes 200 by 100.
        frameView.cropRect = new RectF(0.0f, 0.0f, i, i2);
        // These are the ratios of view size to crop size; with a 1000 by 800 view and a 200 by 100
        // crop, widthScale is 5 and heightScale is 8.
        float widthScale = frameView.getWidth() / (float) i;
        float heightScale = frameView.getHeight() / (float) i2;
        boolean isTablet = frameView.getResources().getBoolean(R.bool.isTablet);
        float scale;
        if (fitToMax) {
            // Takes the larger ratio and shrinks it by a device-dependent margin: with the numbers
            // above, 8 / 1.25 = 6.4 on a phone or 8 / 1.5 ≈ 5.33 on a tablet.
            scale = Math.max(widthScale, heightScale) / (isTablet ? 1.5f : 1.25f);
        } else {
            // Otherwise only the width ratio counts: 5 / 1.15 ≈ 4.35.
            scale = widthScale / 1.15f;
        }
        float f4 = 2;
        // These offsets centre the crop on the view: (1000 - 200) / 2 = 400 and (800 - 100) / 2 =
        // 350, which puts the rectangle's middle at (500, 400).
        float dx = (frameView.getWidth() - i) / f4;
        float dy = (frameView.getHeight() - i2) / f4;
        frameView.imageMatrix.postTranslate(dx, dy);
        // The scale is about the view centre, which the translation already moved the crop's
        // middle onto, so the rectangle grows in place and stays centred. The order matters:
        // translating after scaling would shift it off centre.
        frameView.imageMatrix.postScale(scale, scale, frameView.getWidth() / f4, frameView.getHeight() / f4);
        // Kept as a copy in view pixels, so the mapRect call on the next line leaves cropRect
        // itself in unscaled print units.
        frameView.initialCropRect = new RectF(frameView.cropRect);
        frameView.imageMatrix.mapRect(frameView.initialCropRect);
        CropMaskView cropOverlay = frameView.cropOverlay;
        RectF rect = frameView.cropRect;
        Matrix matrix = frameView.imageMatrix;
        int viewWidth = frameView.getWidth();
        int viewHeight = frameView.getHeight();
        Objects.requireNonNull(cropOverlay);
        Intrinsics.checkNotNullParameter(rect, "rectCrop");
        Intrinsics.checkNotNullParameter(matrix, "matrix");
        cropOverlay.rect = rect;
        cropOverlay.matrix.set(matrix);
        // Full-view bitmap filled with the close-button colour from resources.
        Bitmap baseBitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
        cropOverlay.baseBitmap = baseBitmap;
        Intrinsics.checkNotNull(baseBitmap);
        Context context = cropOverlay.getContext();
        baseBitmap.eraseColor(ContextCompat.getColor(context, R.color.color_button_close));
        // Sized from the unscaled crop rectangle (200 by 100 in the example), not from its mapped
        // size, and filled red; the overlay also gets the matrix, which can map it to view space.
        Bitmap overlayBitmap = Bitmap.createBitmap((int) rect.width(), (int) rect.height(), Bitmap.Config.ARGB_8888);
        cropOverlay.overlayBitmap = overlayBitmap;
        Intrinsics.checkNotNull(overlayBitmap);
        overlayBitmap.eraseColor(Color.RED);
        cropOverlay.invalidate();
    }
}
