/*
 * Stacks a crop image view under a frame view and sizes an on-screen crop frame from a print size
 * given as a width and height pair. showBitmap is the entry point. It stores the bitmap, size and
 * CropData, computes the frame from the view's current size, and passes that frame to both child
 * views; if the view is not laid out yet, it hands all of this to a layout listener instead.
 * refreshFrame, onSizeChanged and setCropSize recompute the frame from that stored state.
 * refreshFrame does nothing without a bitmap, and setCropSize throws. resetToResizeAndCrop works
 * from the image view's own rects and matrices.
 */
package com.caltabex.printphoto.ui.custom.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.caltabex.printphoto.ui.crop.CropData;
import com.caltabex.printphoto.utilities.CropType;

import kotlin.jvm.internal.Intrinsics;

import app.crop.CropFrameView;
import app.crop.CropImageView;
import app.crop.CropLayoutListener;
import app.print.PaperUtils;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function1;

import java.util.Objects;

import kotlin.Pair;
import kotlin.Triple;

import kotlin.Unit;

import androidx.core.view.ViewCompat;

public final class CropView extends ConstraintLayout {
    public final CropFrameView frameView;
    /**
     * refreshFrame calls this with the bitmap's size scaled to cover imageSize; null means nobody
     * is told.
     */
    public Function2<? super Double, ? super Double, Unit> onAspectRatio;
    /**
     * Frame in view pixels that both child views are given.
     */
    public RectF cropFrame = new RectF();
    public final CropImageView imageView;
    /**
     * Spans the origin to imageSize in imageSize's units; only its width and height feed the frame
     * math.
     */
    public RectF imageRect;
    public Bitmap bitmap;
    /**
     * Print width and height last passed to showBitmap; starts at (0, 0).
     */
    public Pair<Double, Double> imageSize;
    public CropData cropData;

    public CropView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Intrinsics.checkNotNullParameter(context, "context");
        this.imageView = new CropImageView(context, attributeSet);
        this.frameView = new CropFrameView(context, attributeSet);
        this.imageSize = new Pair<>(0.0d, 0.0d);
        this.cropData = new CropData();
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
        setBackgroundColor(Color.WHITE);
        this.imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        this.frameView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The frame view is added second, so it draws above the image.
        addView(this.imageView);
        addView(this.frameView);
        this.imageRect = new RectF();
    }

    /**
     * Mask bit 8 forces rescale off and bit 0x10 drops the callback. The callback gets true once
     * the frame is applied.
     */
    public static void showBitmap(CropView view, Bitmap bitmap, CropData data, Pair pair, boolean rescale, Function1 callback, int mask) {
        if ((mask & 8) != 0) {
            rescale = false;
        }
        if ((mask & 0x10) != 0) {
            callback = null;
        }
        Objects.requireNonNull(view);
        Intrinsics.checkNotNullParameter(data, "cropData");
        Intrinsics.checkNotNullParameter(pair, "pair");
        view.bitmap = bitmap;
        view.imageSize = pair;
        view.cropData = data;
        float sizeWidth = (float) ((Number) pair.getFirst()).doubleValue();
        float sizeHeight = (float) ((Number) pair.getSecond()).doubleValue();
        view.imageRect = new RectF(0.0f, 0.0f, sizeWidth, sizeHeight);
        // Frame math needs final view dimensions. Before the first layout pass, CropLayoutListener
        // gets the same arguments to continue later.
        if (ViewCompat.isLaidOut(view) && !view.isLayoutRequested()) {
            // The frame fits inside the view minus a 100px side margin and the middle half of the height,
            // centered at 17/40 of the view height
            float viewHeight = view.getHeight();
            float quarter = 4;
            float boundsRight = view.getWidth() - 100.0f;
            float boundsBottom = (float) view.getHeight() * 3 / quarter;
            RectF bounds = new RectF(100.0f, viewHeight / quarter, boundsRight, boundsBottom);
            float widthScale = view.imageRect.width() / bounds.width();
            // The larger ratio picks the tighter axis so the size fits the bounds. Example: a
            // 1080x1920 view and size (4, 6) give 880x960 bounds and a scale of 6/960, so the
            // frame is (220, 336, 860, 1296). That is 640x960 centred at (540, 816), so its top
            // lies above the bounds' top of 480.
            float max = Math.max(view.imageRect.height() / bounds.height(), widthScale);
            float viewWidth = view.getWidth();
            float half = 2;
            float width = view.imageRect.width();
            float doubledScale = max * half;
            float fullHeight = view.getHeight();
            float centerNumerator = 17;
            float centerDenominator = 40;
            float frameTop = fullHeight * centerNumerator / centerDenominator - view.imageRect.height() / doubledScale;
            float centerX = view.getWidth() / half;
            float frameRight = view.imageRect.width() / doubledScale + centerX;
            float centerY = view.getHeight() * centerNumerator / centerDenominator;
            float frameBottom = view.imageRect.height() / doubledScale + centerY;
            view.cropFrame = new RectF(viewWidth / half - width / doubledScale, frameTop, frameRight, frameBottom);
            // Scales the saved crop around its center by how far the new size differs from the
            // frame, and writes the scaled rect back.
            if (rescale) {
                float scaledWidth = view.imageRect.width() / max;
                float scaledHeight = view.imageRect.height() / max;
                float scaleX = scaledWidth / view.cropFrame.width();
                float scaleY = scaledHeight / view.cropFrame.height();
                Matrix matrix = new Matrix();
                float left = data.rectCropLeft;
                float top = data.rectCropTop;
                float right = data.rectCropRight;
                float bottom = data.rectCropBottom;
                RectF cropRect = new RectF(left, top, right, bottom);
                matrix.postScale(scaleX, scaleY, cropRect.centerX(), cropRect.centerY());
                matrix.mapRect(cropRect);
                data.rectCropLeft = cropRect.left;
                data.rectCropTop = cropRect.top;
                data.rectCropRight = cropRect.right;
                data.rectCropBottom = cropRect.bottom;
            }
            // Both children receive the same RectF instance, the image view first.
            view.imageView.setImage(bitmap, view.cropFrame, view.imageRect, data, rescale);
            view.frameView.setRectFrame(view.cropFrame);
            if (callback != null) {
                callback.invoke(Boolean.TRUE);
            }
        } else {
            view.addOnLayoutChangeListener(new CropLayoutListener(view, rescale, data, bitmap, callback));
        }
    }

    public final void refreshFrame() {
        Bitmap bitmap = this.bitmap;
        if (bitmap != null) {
            // True when the crop is rotated by 90 or 270 degrees, which swaps width and height
            boolean rotated = PaperUtils.getRotationDegrees(this.cropData) % 180 != 0.0f;
            int rotatedWidth;
            if (rotated) {
                rotatedWidth = bitmap.getHeight();
            } else {
                rotatedWidth = bitmap.getWidth();
            }
            int rotatedHeight;
            if (rotated) {
                rotatedHeight = bitmap.getWidth();
            } else {
                rotatedHeight = bitmap.getHeight();
            }
            double targetWidth = this.imageSize.getFirst();
            double sourceWidth = rotatedWidth;
            double targetHeight = this.imageSize.getSecond();
            double sourceHeight = rotatedHeight;
            // The larger ratio makes the bitmap at least as big as imageSize on both axes.
            // Example: an unrotated 3000x2000 bitmap and imageSize (4, 6) give ratios 4/3000 and
            // 6/2000, so max is 0.003, the callback gets (9, 6) and scaledRect is 9x6.
            double max = Math.max(targetWidth / sourceWidth, targetHeight / sourceHeight);
            Function2<? super Double, ? super Double, Unit> aspectCallback = this.onAspectRatio;
            if (aspectCallback != null) {
                aspectCallback.invoke(sourceWidth * max, sourceHeight * max);
            }
            float scale = (float) max;
            RectF scaledRect = new RectF(0.0f, 0.0f, rotatedWidth * scale, rotatedHeight * scale);
            float widthRatio = this.cropFrame.width() / scaledRect.width();
            float heightRatio = this.cropFrame.height() / scaledRect.height();
            // Resizes one axis of the current frame around its centre so its aspect matches
            // scaledRect. With the 640x960 frame and a 9x6 rect, heightRatio is larger, so the
            // height becomes 640*6/9 ≈ 426.7 and top and bottom each move inward about 266.7.
            if (widthRatio > heightRatio) {
                float frameHeight = this.cropFrame.height();
                float fittedWidth = scaledRect.width() * frameHeight / scaledRect.height();
                float frameWidth = this.cropFrame.width();
                RectF frame = this.cropFrame;
                float left = frame.left;
                float inset = (fittedWidth - frameWidth) / 2;
                frame.left = left - inset;
                frame.right += inset;
            } else if (widthRatio < heightRatio) {
                float frameWidth = this.cropFrame.width();
                float fittedHeight = scaledRect.height() * frameWidth / scaledRect.width();
                float frameHeight = this.cropFrame.height();
                RectF frame = this.cropFrame;
                float top = frame.top;
                float inset = (fittedHeight - frameHeight) / 2;
                frame.top = top - inset;
                frame.bottom += inset;
            }
            float viewHeight = getHeight();
            float quarter = 4;
            float boundsRight = getWidth() - 100.0f;
            float boundsBottom = (float) getHeight() * 3 / quarter;
            RectF bounds = new RectF(100.0f, viewHeight / quarter, boundsRight, boundsBottom);
            float widthScale = scaledRect.width() / bounds.width();
            float fitScale = Math.max(scaledRect.height() / bounds.height(), widthScale);
            float viewWidth = getWidth();
            float half = 2;
            float width = scaledRect.width();
            float doubledScale = fitScale * half;
            float fullHeight = getHeight();
            float centerNumerator = 17;
            float centerDenominator = 40;
            float frameTop = fullHeight * centerNumerator / centerDenominator - scaledRect.height() / doubledScale;
            float centerX = getWidth() / half;
            float frameRight = scaledRect.width() / doubledScale + centerX;
            float centerY = getHeight() * centerNumerator / centerDenominator;
            float frameBottom = scaledRect.height() / doubledScale + centerY;
            // A new frame is then fitted to the bounds as in showBitmap, replacing the field. In
            // the 1080x1920 example, 9x6 gives a fit scale of 9/880, so the frame is 880 wide and
            // about 586.7 tall, centred at (540, 816).
            RectF newFrame = this.cropFrame = new RectF(viewWidth / half - width / doubledScale, frameTop, frameRight, frameBottom);
            this.frameView.setRectFrame(newFrame);
            // The image view gets the scaled rect and the new frame after the frame view does.
            this.imageView.applyAspectRatio(scaledRect, this.cropFrame);
        }
    }

    public final void resetToResizeAndCrop() {
        CropImageView image = this.imageView;
        image.cropType = CropType.RESIZE_AND_CROP;
        // These ratios decide which axis of frameRect is stretched around its centre to take
        // cropRect's aspect, using the same pattern as refreshFrame.
        float widthRatio = image.frameRect.width() / image.cropRect.width();
        float heightRatio = image.frameRect.height() / image.cropRect.height();
        // Mapped through the current matrix before anything changes, so the earlier on-screen
        // extent can be matched later.
        RectF before = new RectF(image.frameRect);
        image.imageMatrix.mapRect(before);
        if (widthRatio > heightRatio) {
            float height = image.frameRect.height();
            float fittedWidth = image.cropRect.width() * height / image.cropRect.height();
            float width = image.frameRect.width();
            RectF frame = image.frameRect;
            float left = frame.left;
            float inset = (fittedWidth - width) / 2;
            frame.left = left - inset;
            frame.right += inset;
        } else if (widthRatio < heightRatio) {
            float width = image.frameRect.width();
            float fittedHeight = image.cropRect.height() * width / image.cropRect.width();
            float height = image.frameRect.height();
            RectF frame = image.frameRect;
            float top = frame.top;
            float inset = (fittedHeight - height) / 2;
            frame.top = top - inset;
            frame.bottom += inset;
        }
        // The matrix resets to defaultMatrix and the adjusted frame is mapped through it. Scaling
        // by the larger before/after ratio then makes that mapped frame at least as large on each
        // axis as before.
        image.imageMatrix.set(image.defaultMatrix);
        RectF after = new RectF(image.frameRect);
        image.imageMatrix.mapRect(after);
        float max = Math.max(before.width() / after.width(), before.height() / after.height());
        image.imageMatrix.postScale(max, max, image.frameRect.centerX(), image.frameRect.centerY());
        image.invalidate();
        // The frame view takes the image view's frame, so both show the reset rect.
        this.frameView.setRectFrame(this.imageView.getRectFrame());
    }

    @Override
    public final void dispatchDraw(Canvas canvas) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        super.dispatchDraw(canvas);
    }

    public final Triple<Bitmap, RectF, RectF> getImageBitmap() {
        return this.imageView.getImageBitmap();
    }

    public final Function2<Double, Double, Unit> getOnAspectRatio() {
        return (Function2<Double, Double, Unit>) this.onAspectRatio;
    }

    public final RectF getRectFFrame() {
        // Gives the bitmap bounds in its own pixels, or an empty rect when no bitmap is set.
        Bitmap bitmap = this.bitmap;
        if (bitmap != null) {
            return new RectF(0.0f, 0.0f, bitmap.getWidth(), bitmap.getHeight());
        }
        return new RectF();
    }

    @Override
    public final void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        // Runs only once the image view reports a default matrix. It recomputes the frame with
        // showBitmap's geometry, where max already includes the factor 2, so imageRect.width()/max
        // is the half-width. It then reapplies the image with rescale on.
        if (this.imageView.getDefaultMatrix() != null) {
            RectF bounds = new RectF(100.0f, height / 4.0f, width - 100.0f, (height * 3) / 4.0f);
            float max = Math.max(this.imageRect.height() / bounds.height(), this.imageRect.width() / bounds.width()) * 2;
            this.cropFrame = new RectF((width / 2.0f) - (this.imageRect.width() / max), ((17 * height) / 40.0f) - (this.imageRect.height() / max), (width / 2.0f) + (this.imageRect.width() / max), ((17 * height) / 40.0f) + (this.imageRect.height() / max));
            Bitmap bitmap = this.bitmap;
            if (bitmap != null) {
                this.imageView.setImage(bitmap, this.cropFrame, this.imageRect, this.cropData, true);
            }
            this.frameView.setRectFrame(this.cropFrame);
        }
    }

    /**
     * Applies a new print size to the current bitmap and CropData. Mask 16 passes no callback and
     * leaves rescale true. It throws if no bitmap has been shown yet.
     */
    public final void setCropSize(double width, double height) {
        Bitmap bitmap = this.bitmap;
        Intrinsics.checkNotNull(bitmap);
        showBitmap(this, bitmap, this.cropData, new Pair<>(width, height), true, null, 16);
    }

    public final void setOnAspectRatio(Function2<? super Double, ? super Double, Unit> callback) {
        this.onAspectRatio = callback;
    }
}
