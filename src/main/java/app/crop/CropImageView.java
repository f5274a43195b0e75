/*
 * Shows a bitmap through one image matrix, lets the user pan and pinch it inside a fixed frame
 * rectangle, and renders the framed region into a new bitmap. setImage must run first. It builds
 * imageMatrix from the saved crop data by replaying rotations and flips and fitting the saved crop
 * rectangle to the frame. onDraw, the touch handling and getImageBitmap all read and change that
 * same matrix. Gestures act only while cropType is RESIZE_AND_CROP; applyAspectRatio and
 * applyStretch switch the type and reshape the matrix to the frame. getImageBitmap returns the
 * rendered bitmap, and when crop data is set it also converts the framed area back into
 * untransformed bitmap pixels.
 */
package app.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.caltabex.printphoto.ui.crop.CropData;
import com.caltabex.printphoto.ui.custom.detail.ActionMode;
import com.caltabex.printphoto.ui.custom.detail.ActionTransfer;
import com.caltabex.printphoto.utilities.CropType;

import app.print.PaperUtils;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import converters.Lists;

import kotlin.Triple;

import common.MotionEvents;

public final class CropImageView extends View {
    /**
     * Null until setImage runs. While it is unset, onDraw, applyAspectRatio and applyStretch skip
     * their matrix and drawing work, and getImageBitmap returns null.
     */
    public Bitmap bitmap;
    public final Paint paint;
    /**
     * Maps bitmap pixel coordinates to view coordinates. Drawing uses only this transform, and
     * every gesture and fit step edits it in place.
     */
    public Matrix imageMatrix;
    /**
     * Copy of imageMatrix taken when a gesture starts. Each move rebuilds the matrix from this
     * snapshot plus the total offset since the touch began, instead of stacking per-event deltas.
     */
    public Matrix startMatrix;
    /**
     * Visible crop frame in view coordinates. Panning and zooming keep the image covering it, and
     * getImageBitmap cuts out this area.
     */
    public RectF frameRect;
    /**
     * Frame passed to setImage, mapped through the same centering, scaling, rotations and flips
     * that were replayed for the image.
     */
    public RectF displayFrame;
    /**
     * Untransformed bitmap bounds starting at the origin. Mapping it through a matrix gives the
     * image's on-screen rectangle.
     */
    public RectF imageRect;
    public ActionMode actionMode;
    /**
     * Value from MotionEvents.getDistance when the second pointer went down. The zoom factor is
     * the current value divided by this one.
     */
    public float startDistance;
    /**
     * Pointer position at the gesture start. Moves are measured from here, not from the previous
     * event.
     */
    public float touchX;
    public float touchY;
    /**
     * Touch handling runs only while this is RESIZE_AND_CROP. The other types consume touches
     * without moving the image.
     */
    public CropType cropType;
    public CropData cropData;
    /**
     * Crop rectangle handed in by callers and returned as the second element of getImageBitmap's
     * result. Its aspect decides which output side follows the bitmap's resolution.
     */
    public RectF cropRect;
    /**
     * Snapshot of imageMatrix made by setImage. It is null until then, and applyAspectRatio
     * overwrites it only once it exists.
     */
    public Matrix defaultMatrix;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.imageMatrix = new Matrix();
        this.startMatrix = new Matrix();
        this.frameRect = new RectF();
        this.displayFrame = new RectF();
        this.imageRect = new RectF();
        this.startDistance = 1.0f;
        this.actionMode = ActionMode.NONE;
        this.cropType = CropType.RESIZE_AND_CROP;
        this.cropRect = new RectF();
        this.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        this.paint.setColor(Color.BLUE);
    }

    /**
     * Resets the view for a new bitmap. The saved crop rectangle in cropData, given in bitmap
     * pixels, is rotated and flipped as recorded and then centered and scaled to cover
     * rectDefault. A null cropRect keeps the previous crop rectangle.
     */
    public final void setImage(Bitmap bitmap, RectF rectDefault, RectF cropRect, CropData cropData, boolean isSetData) {
        Intrinsics.checkNotNullParameter(bitmap, "bitmap");
        Intrinsics.checkNotNullParameter(rectDefault, "rectDefault");
        Intrinsics.checkNotNullParameter(cropData, "cropData");
        this.bitmap = bitmap;
        this.cropData = cropData;
        this.frameRect = new RectF(rectDefault);
        this.displayFrame = new RectF(rectDefault);
        if (cropRect != null) {
            this.cropRect = new RectF(cropRect);
        }

        // Cover fit: the larger ratio makes the bitmap fill rectDefault on both axes. For example,
        // a 2000x1000 bitmap in a 400x400 frame gets max(0.2, 0.4) = 0.4, giving 800x400.
        var scale = Math.max(rectDefault.width() / bitmap.getWidth(), rectDefault.height() / bitmap.getHeight());
        this.imageRect = new RectF(0.0f, 0.0f, bitmap.getWidth(), bitmap.getHeight());
        var defaultMatrixMapped = new Matrix();
        defaultMatrixMapped.postTranslate(rectDefault.centerX() - (float) (bitmap.getWidth() / 2), rectDefault.centerY() - (float) (bitmap.getHeight() / 2));
        defaultMatrixMapped.postScale(scale, scale, rectDefault.centerX(), rectDefault.centerY());
        // imageMatrix starts from identity, so the rotations and flips below act on raw bitmap
        // pixels around the saved crop center.
        this.imageMatrix.reset();

        var rect = new RectF(cropData.rectCropLeft, cropData.rectCropTop, cropData.rectCropRight, cropData.rectCropBottom);

        // replay the saved rotations and flips around the crop center
        for (ActionTransfer actionTransfer : Lists.toActionList(cropData.listAction)) {
            // Each action is post-concatenated, so they take effect in list order.
            switch (actionTransfer) {
                case ROTATE_LEFT:
                    imageMatrix.postRotate(-90f, rect.centerX(), rect.centerY());
                    defaultMatrixMapped.postRotate(-90f, rect.centerX(), rect.centerY());
                    break;
                case ROTATE_RIGHT:
                    imageMatrix.postRotate(90f, rect.centerX(), rect.centerY());
                    defaultMatrixMapped.postRotate(90f, rect.centerX(), rect.centerY());
                    break;
                case FLIP_VERTICAL:
                    imageMatrix.postScale(1f, -1f, rect.centerX(), rect.centerY());
                    defaultMatrixMapped.postScale(1f, -1f, rect.centerX(), rect.centerY());
                    break;
                case FLIP_HORIZONTAL:
                    imageMatrix.postScale(-1f, 1f, rect.centerX(), rect.centerY());
                    defaultMatrixMapped.postScale(-1f, 1f, rect.centerX(), rect.centerY());
                    break;
            }
        }
        // Only rotations and flips about the rect's own center have been applied, so it keeps its
        // center and a quarter turn just swaps its sides, e.g. 300x200 becomes 200x300.
        this.imageMatrix.mapRect(rect);
        // Cover fit of the transformed crop rect, so the saved crop area fills the frame on its
        // tighter axis.
        scale = Math.max(rectDefault.width() / rect.width(), rectDefault.height() / rect.height());
        // Moving the crop center onto the frame center before scaling about that center leaves the
        // crop area centered after the scale.
        this.imageMatrix.postTranslate(rectDefault.centerX() - rect.centerX(), rectDefault.centerY() - rect.centerY());
        defaultMatrixMapped.postTranslate(rectDefault.centerX() - rect.centerX(), rectDefault.centerY() - rect.centerY());
        this.imageMatrix.postScale(scale, scale, rectDefault.centerX(), rectDefault.centerY());

        defaultMatrixMapped.mapRect(this.displayFrame);

        // With isSetData the saved crop type is reapplied. The ASPECT_RATIO and STRETCH branches
        // reshape imageMatrix without creating a new defaultMatrix, while the other paths snapshot
        // the fitted matrix.
        if (isSetData) {
            switch (Lists.toCropType(cropData.cropType)) {
                case ASPECT_RATIO:
                    this.applyAspectRatio(this.cropRect, rectDefault);
                    break;
                case STRETCH:
                    this.applyStretch();
                    break;
                default:
                    this.defaultMatrix = new Matrix(this.imageMatrix);
                    break;
            }
        } else {
            this.defaultMatrix = new Matrix(this.imageMatrix);
        }

        this.invalidate();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        super.onDraw(canvas);
        if (this.bitmap != null) {
            // save and restore keep the replaced matrix out of later drawing on the same canvas.
            canvas.save();
            // setMatrix replaces the canvas matrix rather than concatenating, so imageMatrix alone
            // decides where the bitmap lands.
            canvas.setMatrix(this.imageMatrix);
            canvas.drawBitmap(this.bitmap, 0.0F, 0.0F, this.paint);
            canvas.restore();
        }

    }

    /**
     * While a crop type other than RESIZE_AND_CROP is active, every event is consumed and ignored.
     */
    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {
        Intrinsics.checkNotNullParameter(event, "event");
        if (this.cropType != CropType.RESIZE_AND_CROP) {
            return true;
        } else {
            float dx;
            float dy;
            RectF checkRect;
            switch (event.getActionMasked()) {
                // A first finger starts a drag from a fresh snapshot of the current matrix.
                case MotionEvent.ACTION_DOWN:
                    this.touchX = event.getX();
                    this.touchY = event.getY();
                    this.startMatrix.set(this.imageMatrix);
                    this.actionMode = ActionMode.DRAG;
                    this.invalidate();
                    return true;
                // Lifting the last finger ends the gesture, and the matrix keeps its last value.
                case MotionEvent.ACTION_UP:
                    this.actionMode = ActionMode.NONE;
                    this.invalidate();
                    return true;
                case MotionEvent.ACTION_MOVE:
                    // Offsets are totals since the last ACTION_DOWN or ACTION_POINTER_DOWN, so
                    // they are applied to startMatrix, not to the current matrix.
                    dx = event.getX() - this.touchX;
                    dy = event.getY() - this.touchY;
                    switch (this.actionMode) {
                        case DRAG: {
                            // currentImageRect is the image on screen before this move, and
                            // checkRect is where it would be after the full offset.
                            Matrix imageMatrixMapped = new Matrix(this.startMatrix);
                            RectF currentImageRect = new RectF(this.imageRect);
                            imageMatrixMapped.mapRect(currentImageRect);

                            imageMatrixMapped.postTranslate(dx, dy);
                            checkRect = new RectF(this.imageRect);
                            imageMatrixMapped.mapRect(checkRect);

                            // an edge that would move inside the frame pins the image to that edge
                            float shiftX = dx;
                            float shiftY = dy;
                            // Example: with frame left 100, image left 50 at the start and dx 70,
                            // the left edge would reach 120. shiftX then becomes 100 - 50 = 50,
                            // and the edge stops exactly on the frame. The right and bottom checks
                            // come later and win when both sides of an axis trip.
                            if (checkRect.left >= this.frameRect.left) {
                                shiftX = this.frameRect.left - currentImageRect.left;
                            }

                            if (checkRect.right <= this.frameRect.right) {
                                shiftX = this.frameRect.right - currentImageRect.right;
                            }

                            if (checkRect.top >= this.frameRect.top) {
                                shiftY = this.frameRect.top - currentImageRect.top;
                            }

                            if (checkRect.bottom <= this.frameRect.bottom) {
                                shiftY = this.frameRect.bottom - currentImageRect.bottom;
                            }

                            // Rebuilding from the snapshot keeps clamped shifts from accumulating
                            // across events.
                            this.imageMatrix.set(this.startMatrix);
                            this.imageMatrix.postTranslate(shiftX, shiftY);
                            break;
                        }

                        // Pinch and pan at once: the scale is applied about the frame center, then
                        // the finger offset is added with edge correction.
                        case ZOOM_WITH_TWO_FINGER: {
                            var distance = MotionEvents.getDistance(event);
                            // Example: 300 now over 200 at the start gives a factor of 1.5.
                            float spacing = distance / this.startDistance;
                            this.imageMatrix.set(this.startMatrix);
                            var checkMatrix = new Matrix(this.startMatrix);
                            var baseRect = new RectF(this.imageRect);
                            checkMatrix.mapRect(baseRect);
                            checkMatrix.postScale(spacing, spacing, this.frameRect.centerX(), this.frameRect.centerY());
                            var checkImageRect = new RectF(this.imageRect);
                            checkMatrix.mapRect(checkImageRect);
                            // If the scaled image would no longer exceed the frame on an axis, the
                            // factor becomes the smallest one that still covers it. For example,
                            // frame 400x300, image 500x400 and pinch 0.7 give 350 wide, so spacing
                            // becomes max(0.8, 0.75) = 0.8 and the image ends at 400x320.
                            if (checkImageRect.width() <= this.frameRect.width() || checkImageRect.height() <= this.frameRect.height()) {
                                spacing = Math.max(this.frameRect.width() / baseRect.width(), this.frameRect.height() / baseRect.height());
                            }
                            this.imageMatrix.postScale(spacing, spacing, frameRect.centerX(), frameRect.centerY());

                            var scaledImageRect = new RectF(this.imageRect);
                            var postScalingMatrix = new Matrix(this.imageMatrix);
                            // Tests where the scaled image would sit after adding the finger
                            // offset.
                            postScalingMatrix.postTranslate(dx, dy);
                            postScalingMatrix.mapRect(scaledImageRect);

                            var dxPan = 0.0F;
                            var dyPan = 0.0F;
                            // Unlike the drag case, the left and top checks take precedence here
                            // through else-if. Adding the correction to the offset puts the
                            // offending edge exactly on the frame.
                            if (scaledImageRect.left >= this.frameRect.left) {
                                dxPan = this.frameRect.left - scaledImageRect.left;
                            } else if (scaledImageRect.right <= this.frameRect.right) {
                                dxPan = this.frameRect.right - scaledImageRect.right;
                            }

                            if (scaledImageRect.top >= this.frameRect.top) {
                                dyPan = this.frameRect.top - scaledImageRect.top;
                            } else if (scaledImageRect.bottom <= this.frameRect.bottom) {
                                dyPan = this.frameRect.bottom - scaledImageRect.bottom;
                            }

                            this.imageMatrix.postTranslate(dxPan + dx, dyPan + dy);
                            break;
                        }
                    }

                    // Redraws for both modes; with NONE the move changes nothing.
                    this.invalidate();
                    return true;
                // Cancel resets the mode without redrawing, and the matrix keeps whatever the last
                // move set.
                case MotionEvent.ACTION_CANCEL:
                    this.actionMode = ActionMode.NONE;
                    return true;
                case MotionEvent.ACTION_POINTER_DOWN:
                    // getX and getY read pointer index 0, so the pan offset during a pinch follows
                    // the first finger, measured from this moment.
                    this.touchX = event.getX();
                    this.touchY = event.getY();
                    this.startDistance = MotionEvents.getDistance(event);
                    this.startMatrix.set(this.imageMatrix);
                    this.actionMode = ActionMode.ZOOM_WITH_TWO_FINGER;
                    this.invalidate();
                    return true;
                // Lifting one of several fingers ends zooming, and moves then do nothing until the
                // next ACTION_DOWN starts a drag.
                case MotionEvent.ACTION_POINTER_UP:
                    this.actionMode = ActionMode.NONE;
                    return true;
                default:
                    // Other actions go to the normal View dispatch.
                    return super.dispatchTouchEvent(event);
            }
        }
    }

    /**
     * Locks touch by switching to ASPECT_RATIO and resizes the current image to exactly the size
     * of rectDefault. Each axis gets its own factor, e.g. a mapped 800x400 image in a 400x400
     * frame is scaled by 0.5 and 1, so the result need not keep the bitmap's proportions.
     */
    public final void applyAspectRatio(RectF cropRect, RectF rectDefault) {
        Intrinsics.checkNotNullParameter(rectDefault, "rectDefault");
        this.cropType = CropType.ASPECT_RATIO;
        this.cropRect = new RectF(cropRect);
        this.frameRect = new RectF(rectDefault);
        if (this.bitmap != null) {
            RectF rectImageFit = new RectF(0.0f, 0.0f, this.bitmap.getWidth(), this.bitmap.getHeight());
            imageMatrix.mapRect(rectImageFit);
            float scaleX = rectDefault.width() / rectImageFit.width();
            float scaleY = rectDefault.height() / rectImageFit.height();
            imageMatrix.postScale(scaleX, scaleY, rectDefault.centerX(), rectDefault.centerY());

            // Scaling about the frame center also scales the image's offset from it, so the bounds
            // are measured again and moved onto the center. For example, a center 10 px off with
            // factor 2 ends 20 px off and is shifted back by 20.
            var rectImageFitAgain = new RectF(0.0f, 0.0f, this.bitmap.getWidth(), this.bitmap.getHeight());
            imageMatrix.mapRect(rectImageFitAgain);
            imageMatrix.postTranslate(rectDefault.centerX() - rectImageFitAgain.centerX(), rectDefault.centerY() - rectImageFitAgain.centerY());
            var mapMatrix = this.defaultMatrix;

            // Overwrites an existing default snapshot with this fit; when none has been created
            // yet, nothing is stored.
            if (mapMatrix != null) {
                mapMatrix.set(this.imageMatrix);
            }

            this.invalidate();
        }

    }

    /**
     * Same per-axis fit as applyAspectRatio but against the current frameRect. It switches to
     * STRETCH and leaves defaultMatrix as it was.
     */
    public final void applyStretch() {
        this.cropType = CropType.STRETCH;
        if (this.bitmap != null) {
            var rectImage = new RectF(0.0f, 0.0f, this.bitmap.getWidth(), this.bitmap.getHeight());
            this.imageMatrix.mapRect(rectImage);
            // Scale to fit the frameRect
            float scaleX = this.frameRect.width() / rectImage.width();
            float scaleY = this.frameRect.height() / rectImage.height();

            this.imageMatrix.postScale(scaleX, scaleY, this.frameRect.centerX(), this.frameRect.centerY());


            // Re-measured after scaling so the recentering uses the actual shifted bounds.
            RectF rectImageFit = new RectF(0.0f, 0.0f, this.bitmap.getWidth(), this.bitmap.getHeight());
            this.imageMatrix.mapRect(rectImageFit);
            this.imageMatrix.postTranslate(frameRect.centerX() - rectImageFit.centerX(), frameRect.centerY() - rectImageFit.centerY());
            this.invalidate();
        }

    }

    /**
     * Renders what the frame shows into a bitmap at about source resolution. Returns it with the
     * cropRect field itself, not a copy, and the framed area in bitmap pixels, or null when no
     * bitmap is set.
     */
    public final Triple<Bitmap, RectF, RectF> getImageBitmap() {

        var source = this.bitmap;
        if (source == null) {
            return null;
        } else {
            // The frame mapped through imageMatrix yields the matrix's size factor along each
            // axis.
            Matrix frameMatrix = new Matrix(this.imageMatrix);
            RectF mappedFrame = new RectF(this.frameRect);
            frameMatrix.mapRect(mappedFrame);
            CropData data = this.cropData;
            // a quarter turn swaps the bitmap's width and height
            boolean isRotated = false;
            if (data != null) {
                isRotated = PaperUtils.getRotationDegrees(data) % 180 != 0.0F;
            }

            // The axes are swapped for a quarter turn so each ratio compares like sides. The
            // larger ratio becomes the screen-to-output divisor.
            float scale = Math.max((isRotated ? mappedFrame.height() : mappedFrame.width()) / this.frameRect.width(),
                    (isRotated ? mappedFrame.width() : mappedFrame.height()) / this.frameRect.height());
            float bitmapWidth = isRotated ? source.getHeight() : source.getWidth();
            float bitmapHeight = isRotated ? source.getWidth() : source.getHeight();
            RectF mappedBitmapRect = new RectF(0.0F, 0.0F, (float) source.getWidth(), (float) source.getHeight());
            this.imageMatrix.mapRect(mappedBitmapRect);
            float outputWidth;
            float outputHeight;
            // The crop rect's side that is relatively longer against the bitmap decides the
            // output: that side gets the bitmap's pixel density, and the other follows the frame's
            // aspect. Example: a 400x300 frame and a 2000-wide bitmap shown 800 wide give width
            // 400 * 2000 / 800 = 1000 and height 300 * 1000 / 400 = 750.
            if (this.cropRect.width() / bitmapWidth > this.cropRect.height() / bitmapHeight) {
                outputWidth = this.frameRect.width() * bitmapWidth / mappedBitmapRect.width();
                outputHeight = this.frameRect.height() * outputWidth / this.frameRect.width();
            } else {
                outputHeight = this.frameRect.height() * bitmapHeight / mappedBitmapRect.height();
                outputWidth = this.frameRect.width() * outputHeight / this.frameRect.height();
            }

            // NaN comes from zero-sized rects (0/0). It is rejected with an exception before any
            // bitmap is created.
            if (Float.isNaN(outputWidth)) {
                throw new IllegalArgumentException("Cannot round NaN value.");
            }
            int roundedWidth = Math.round(outputWidth);
            if (Float.isNaN(outputHeight)) {
                throw new IllegalArgumentException("Cannot round NaN value.");
            }
            Bitmap outputBitmap = Bitmap.createBitmap(roundedWidth, Math.round(outputHeight), Bitmap.Config.ARGB_8888);
            Intrinsics.checkNotNullExpressionValue(outputBitmap, "createBitmap(\n          …g.ARGB_8888\n            )");
            // The screen transform is shrunk by 1/scale and shifted so the frame's top-left corner
            // lands at the output origin: a screen point p ends at (p - frame.left) / scale.
            Matrix drawMatrix = new Matrix(this.imageMatrix);
            float inverseScale = 1 / scale;
            drawMatrix.postScale(inverseScale, inverseScale);
            drawMatrix.postTranslate(-this.frameRect.left / scale, -this.frameRect.top / scale);
            Canvas canvas = new Canvas(outputBitmap);
            RectF imageBounds = new RectF(0.0F, 0.0F, (float) source.getWidth(), (float) source.getHeight());
            this.imageMatrix.mapRect(imageBounds);
            // Bitmap bounds rotated by the saved angle about their center, so a quarter turn swaps
            // their width and height.
            RectF rectMapBitmap = new RectF(0.0F, 0.0F, (float) source.getWidth(), (float) source.getHeight());
            if (this.cropData != null) {
                Matrix matrix = new Matrix();
                matrix.postRotate(PaperUtils.getRotationDegrees(this.cropData), rectMapBitmap.centerX(), rectMapBitmap.centerY());
                matrix.mapRect(rectMapBitmap);
            }

            // ratio is screen pixels per bitmap pixel; min picks the smaller factor when the axes
            // differ.
            float ratio = Math.min(imageBounds.width() / rectMapBitmap.width(), imageBounds.height() / rectMapBitmap.height());
            RectF rectMappedBitmap = new RectF(0.0F, 0.0F, rectMapBitmap.width(), rectMapBitmap.height());
            // Frame edges are converted to transformed-bitmap pixels: left and top as insets from
            // the image's left and top, right and bottom as insets subtracted from the full size.
            // Example: image 50..850 on screen, 2000 px wide, ratio 0.4 and frame 100..500 give
            // left 125 and right (500 - 850) / 0.4 + 2000 = 1125.
            float left = (frameRect.left - imageBounds.left) / ratio + rectMappedBitmap.left;
            float right = (frameRect.right - imageBounds.right) / ratio + rectMappedBitmap.right;
            float top = (frameRect.top - imageBounds.top) / ratio + rectMappedBitmap.top;
            float bottom = (frameRect.bottom - imageBounds.bottom) / ratio + rectMappedBitmap.bottom;
            RectF resultRect = new RectF(left, top, right, bottom);
            if (this.bitmap != null) {
                canvas.save();
                canvas.setMatrix(drawMatrix);
                canvas.drawBitmap(this.bitmap, 0.0F, 0.0F, (Paint) null);
                canvas.restore();
            }

            CropData rotateCrop = cropData;
            Matrix matrixRotate = new Matrix();
            if (rotateCrop != null) {
                // transferMatrix replays the saved actions to find where the transformed bitmap
                // bounds end up. Moving them to the origin gives srcRect, the transformed bitmap
                // in its own pixel space.
                Matrix transferMatrix = new Matrix();
                RectF srcRect = new RectF(0, 0, source.getWidth(), source.getHeight());
                RectF dstRect = new RectF(0, 0, source.getWidth(), source.getHeight());
                if (cropData != null)
                    for (ActionTransfer actionTransfer : Lists.toActionList(cropData.listAction))
                        switch (actionTransfer) {
                            case ROTATE_LEFT:
                                transferMatrix.postRotate(-90f, resultRect.centerX(), resultRect.centerY());
                                break;
                            case ROTATE_RIGHT:
                                transferMatrix.postRotate(90f, resultRect.centerX(), resultRect.centerY());
                                break;
                            case FLIP_VERTICAL:
                                transferMatrix.postScale(1f, -1f, resultRect.centerX(), resultRect.centerY());
                                break;
                            case FLIP_HORIZONTAL:
                                transferMatrix.postScale(-1f, 1f, resultRect.centerX(), resultRect.centerY());
                                break;
                        }
                transferMatrix.mapRect(dstRect);
                transferMatrix.postTranslate(-dstRect.left, -dstRect.top);
                transferMatrix.mapRect(srcRect);
                // undo the transfers in reverse order
                List<ActionTransfer> actions = Lists.toActionList(rotateCrop.listAction);
                // Walking back from the last action, rotations are reversed (left undone by +90,
                // right by -90) and flips repeated, since each flip is its own inverse.
                for (int i = kotlin.collections.CollectionsKt.getLastIndex(actions); i > -1; i--)
                    switch (actions.get(i)) {
                        case ROTATE_LEFT:
                            matrixRotate.postRotate(90f, srcRect.centerX(), srcRect.centerY());
                            break;
                        case ROTATE_RIGHT:
                            matrixRotate.postRotate(-90f, srcRect.centerX(), srcRect.centerY());
                            break;
                        case FLIP_VERTICAL:
                            matrixRotate.postScale(1f, -1f, srcRect.centerX(), srcRect.centerY());
                            break;
                        case FLIP_HORIZONTAL:
                            matrixRotate.postScale(-1f, 1f, srcRect.centerX(), srcRect.centerY());
                            break;
                    }


                // srcRect is mapped before the translation to find where the inverse actions move
                // it, so the translation brings it back to the origin. resultRect then lands in
                // untransformed bitmap pixels.
                matrixRotate.mapRect(srcRect);
                matrixRotate.postTranslate(-srcRect.left, -srcRect.top);
                matrixRotate.mapRect(resultRect);
            }
            return new Triple<>(outputBitmap, cropRect, resultRect);
        }
    }

    /**
     * Null until setImage has run. The returned matrix is the field itself, so edits to it change
     * this view's default.
     */
    public final Matrix getDefaultMatrix() {
        return this.defaultMatrix;
    }

    /**
     * Returns the frame object itself. setImage and applyAspectRatio replace it rather than mutate
     * it, so a held reference can go stale.
     */
    public final RectF getRectFrame() {
        return this.frameRect;
    }

}
