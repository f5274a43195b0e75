/*
 * Runs once after the crop container's first layout, when its size is known. It sizes a crop frame
 * to fit the image inside the view and optionally rescales the saved crop rectangle in cropData.
 * It then passes frame and data to the image and frame views and reports true through the
 * callback.
 */
package app.crop;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.View;

import com.caltabex.printphoto.ui.crop.CropData;
import com.caltabex.printphoto.ui.custom.crop.CropView;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.functions.Function1;

public final class CropLayoutListener implements View.OnLayoutChangeListener {
    public final CropView cropView;
    public final boolean isSetData;
    public final CropData cropData;
    public final Bitmap bitmap;
    public final Function1 callback;

    public CropLayoutListener(CropView cropView, boolean isSetData, CropData cropData, Bitmap bitmap, Function1 callback) {
        this.cropView = cropView;
        this.isSetData = isSetData;
        this.cropData = cropData;
        this.bitmap = bitmap;
        this.callback = callback;
    }

    @Override
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        Intrinsics.checkNotNullParameter(view, "view");
        // Removed first so later layout passes do not rebuild the frame.
        view.removeOnLayoutChangeListener(this);
        // Area available for the frame: 100 px in from each side and the middle half of the
        // height.
        RectF defaultFrame = new RectF(100.0F, cropView.getHeight() / 4f, cropView.getWidth() - 100.0F, cropView.getHeight() * 3f / 4f);
        float widthRatio = cropView.imageRect.width() / defaultFrame.width();
        // The larger ratio shrinks the image to fit that area. Example: a 1080x1920 view gives an
        // 880x960 area; image 4000x3000 gives scale 4.545, a frame 880x660 centered at x 540 and y
        // 816 (17/40 of the height).
        float scale = Math.max(cropView.imageRect.height() / defaultFrame.height(), widthRatio);
        cropView.cropFrame = new RectF(cropView.getWidth() / 2f - cropView.imageRect.width() / (2f * scale), cropView.getHeight() * 17f / 40f - cropView.imageRect.height() / (2f * scale), cropView.getWidth() / 2f + cropView.imageRect.width() / (2f * scale), cropView.getHeight() * 17f / 40f + cropView.imageRect.height() / (2f * scale));

        // Scales the saved crop rect about its own center by scaled image size over frame size and
        // writes it back for setImage to read.
        if (this.isSetData) {
            float scaledWidth = cropView.imageRect.width() / scale;
            float scaledHeight = cropView.imageRect.height() / scale;
            float scaleX = scaledWidth / cropView.cropFrame.width();
            float scaleY = scaledHeight / cropView.cropFrame.height();
            Matrix matrix = new Matrix();
            RectF rect = new RectF(cropData.rectCropLeft, cropData.rectCropTop, cropData.rectCropRight, cropData.rectCropBottom);
            // the rect is scaled about its center and written back
            matrix.postScale(scaleX, scaleY, rect.centerX(), rect.centerY());
            matrix.mapRect(rect);
            cropData.rectCropLeft = rect.left;
            cropData.rectCropTop = rect.top;
            cropData.rectCropRight = rect.right;
            cropData.rectCropBottom = rect.bottom;
        }

        cropView.imageView.setImage(bitmap, cropView.cropFrame, cropView.imageRect, cropData, isSetData);
        cropView.frameView.setRectFrame(cropView.cropFrame);

        // A null callback means no notification.
        if (callback != null) {
            callback.invoke(Boolean.TRUE);
        }

    }
}
