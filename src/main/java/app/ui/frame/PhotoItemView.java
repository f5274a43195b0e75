/*
 * Displays one photo bitmap and lets callers move, zoom, rotate and flip it by editing a single
 * matrix, concatMatrix, which maps the untransformed rect into view coordinates. Drawing, the
 * corner and rotate handle hit tests, the popup position and the exported snapshot all map rect
 * through that same matrix, so they stay consistent with what is drawn. Recorded flips go into
 * actionHistory and actionList, which getPhotoCopy passes on together with the matrix, crop frame
 * and angle. startZoom keeps the touch point and a copy of the matrix in downMatrix for a
 * two-finger gesture.
 */
package app.ui.frame;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.Size;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import app.print.PaperUtils;

import com.caltabex.printphoto.model.PhotoCopy;
import com.caltabex.printphoto.model.PhotoData;
import com.caltabex.printphoto.ui.custom.detail.ActionMode;
import com.caltabex.printphoto.ui.custom.detail.ActionTransfer;
import com.caltabex.printphoto.ui.custom.detail.TouchArea;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

public final class PhotoItemView extends FrameLayout {
    public ActionMode actionMode;
    public Bitmap bitmap;
    /**
     * The one transform from bitmap space to view space. It is final, and getConcatMatrixImage and
     * getMatrixImage both return this same object, so changes made through them act on the view
     * directly.
     */
    public final Matrix concatMatrix;
    public Paint paint;
    /**
     * Untransformed bitmap bounds. Its left and top are where the bitmap is drawn before
     * concatMatrix applies, and getRectDefault returns it by reference.
     */
    public RectF rect;
    public float scale;
    public float touchX;
    public float touchY;
    public TouchArea touchArea;
    public Function1<? super Float, Unit> onClickButtonEdit;
    public PhotoData photoData;
    /**
     * Holds the matrix as it was when startZoom ran, kept apart from concatMatrix, which keeps
     * changing during the gesture.
     */
    public final Matrix downMatrix;
    public ArrayList<ActionTransfer> actionHistory;
    /**
     * In the shown methods both lists receive the same entries, appended only by recorded flips.
     */
    public ArrayList<ActionTransfer> actionList;
    public float rotationAngle;
    public RectF cropFrame;

    public PhotoItemView(Context context) {
        super(context, null);
        this.paint = new Paint();
        this.concatMatrix = new Matrix();
        this.actionMode = ActionMode.NONE;
        this.touchArea = TouchArea.OUT_OF_BOUNDS;
        this.downMatrix = new Matrix();
        this.rect = new RectF();
        this.actionHistory = new ArrayList();
        this.actionList = new ArrayList();
        this.cropFrame = new RectF();
        this.scale = 1.0f;
        this.paint.setStyle(Paint.Style.STROKE);
    }

    /**
     * Mirrors around the centre of the on-screen bounds, so the image stays in place. With record false
     * the flip is applied but not added to actionHistory or actionList.
     */
    public final void flipHorizontal(boolean record) {
        RectF rectF = new RectF(this.rect);
        this.concatMatrix.mapRect(rectF);
        // postScale acts after the existing transforms, so the pivot has to be in view
        // coordinates; that is why rect is mapped first.
        this.concatMatrix.postScale(-1.0f, 1.0f, rectF.centerX(), rectF.centerY());
        if (record) {
            this.actionHistory.add(ActionTransfer.FLIP_HORIZONTAL);
            this.actionList.add(ActionTransfer.FLIP_HORIZONTAL);
        }
        invalidate();
    }

    /**
     * Like flipHorizontal, but mirrors top to bottom about the centre of the mapped bounds, so
     * earlier moves and zooms are kept.
     */
    public final void flipVertical(boolean record) {
        RectF rectF = new RectF(this.rect);
        this.concatMatrix.mapRect(rectF);
        this.concatMatrix.postScale(1.0f, -1.0f, rectF.centerX(), rectF.centerY());
        if (record) {
            this.actionHistory.add(ActionTransfer.FLIP_VERTICAL);
            this.actionList.add(ActionTransfer.FLIP_VERTICAL);
        }
        invalidate();
    }

    // Scale factor for growing the mapped rect by (dx, dy): the smaller factor if it shrinks on either axis, else the larger one.
    public final float computeScaleToFit(float dx, float dy) {
        RectF rectF = new RectF(this.rect);
        this.concatMatrix.mapRect(rectF);
        // For example, width 200 with dx 50 gives 1.25 and height 100 with dy -20 gives 0.8; since
        // one axis shrinks, 0.8 is returned. A zero width or height gives an infinite or NaN
        // factor.
        float width = (rectF.width() + dx) / rectF.width();
        float height = (rectF.height() + dy) / rectF.height();
        return (width < 1.0f || height < 1.0f) ? Math.min(width, height) : Math.max(height, width);
    }

    // True when growing the mapped rect by (dx, dy) would leave a side of 30px or less.
    public final boolean isBelowMinSize(float dx, float dy) {
        RectF rectF = new RectF();
        rectF.set(this.rect);
        this.concatMatrix.mapRect(rectF);
        // The test is inclusive: a 100x40 rect with dy of -10 ends at height 30 and counts as too
        // small.
        return rectF.width() + dx <= 30.0f || rectF.height() + dy <= 30.0f;
    }

    // The handle sits above the top edge, kept inside the view; hit radius is 120px.
    public final boolean isOnRotateHandle(float x, float y) {
        RectF bounds = new RectF();
        bounds.set(this.rect);
        new Matrix(getConcatMatrixImage()).mapRect(bounds);
        // For bounds centred at x 300 with a top of 100, the handle lands at (250, -50), and the
        // check below then clamps it to y 0.
        PointF pointF = new PointF(bounds.centerX() - 50, bounds.top - 150.0f);
        // x is clamped between 0 and the width minus 100. y is clamped only from below, so a
        // handle below the view stays where it is.
        if (pointF.x > getWidth() - 100) {
            pointF.set(getWidth() - 100, pointF.y);
        } else if (pointF.x <= 0.0f) {
            pointF.set(0.0f, pointF.y);
        }
        if (pointF.y < 0.0f) {
            pointF.set(pointF.x, 0.0f);
        }
        float dx = x - pointF.x;
        float dy = y - pointF.y;
        // Compares squared distances, which avoids a square root; a point exactly on the circle
        // counts as a hit.
        return 14400.0f >= (dy * dy) + (dx * dx);
    }

    @Override
    public final void dispatchDraw(Canvas canvas) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        // The children draw first, so the photo is painted on top of them.
        super.dispatchDraw(canvas);
        Bitmap bitmap = this.bitmap;
        if (bitmap != null) {
            // Filtering smooths the scaled or rotated bitmap.
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setFilterBitmap(true);
            paint.setDither(true);
            canvas.save();
            canvas.setMatrix(this.concatMatrix);
            RectF rectF = this.rect;
            canvas.drawBitmap(bitmap, rectF.left, rectF.top, paint);
            canvas.restore();
        }
    }

    /**
     * Hit test for a 30px circle (900 is 30 squared) around the bottom-left corner. mapRect
     * returns the axis-aligned box around the transformed rect, so under rotation or a flip this
     * is the corner of that box on screen, not a corner of the photo itself.
     */
    public final boolean isOnBottomLeftHandle(float x, float y) {
        RectF bounds = new RectF();
        bounds.set(this.rect);
        new Matrix(getConcatMatrixImage()).mapRect(bounds);
        float f2 = x - bounds.left;
        float f4 = y - bounds.bottom;
        return 900.0f >= (f4 * f4) + (f2 * f2);
    }

    /**
     * Same 30px test as isOnBottomLeftHandle, at the top-left corner of the mapped box.
     */
    public final boolean isOnTopLeftHandle(float x, float y) {
        RectF bounds = new RectF();
        bounds.set(this.rect);
        new Matrix(getConcatMatrixImage()).mapRect(bounds);
        float f2 = x - bounds.left;
        float f4 = y - bounds.top;
        return 900.0f >= (f4 * f4) + (f2 * f2);
    }

    /**
     * Same 30px test as isOnBottomLeftHandle, at the bottom-right corner of the mapped box.
     */
    public final boolean isOnBottomRightHandle(float x, float y) {
        RectF bounds = new RectF();
        bounds.set(this.rect);
        new Matrix(getConcatMatrixImage()).mapRect(bounds);
        float f2 = x - bounds.right;
        float f4 = y - bounds.bottom;
        return 900.0f >= (f4 * f4) + (f2 * f2);
    }

    public final ActionMode getActionMode() {
        return this.actionMode;
    }

    public final Bitmap getBitmapImage() {
        return this.bitmap;
    }

    public final Matrix getConcatMatrixImage() {
        return this.concatMatrix;
    }

    public final RectF getCropFrame() {
        // Returns a copy, so callers cannot change the stored frame through it.
        return new RectF(this.cropFrame);
    }

    public final Matrix getDownMatrix() {
        return this.downMatrix;
    }

    public final String getIdPhotoData() {
        String id;
        PhotoData photoData = this.photoData;
        // Falls back to "-" when there is no photo data or its id is null.
        return (photoData == null || (id = photoData.getId()) == null) ? "-" : id;
    }

    /**
     * Renders the transformed photo into a bitmap sized to its on-screen bounds, stores the PNG as
     * base64 in photoData and returns photoData. The PNG is built even when photoData is null, and
     * the result is null in that case.
     */
    public final PhotoData getImageDataBase64() {
        RectF rectF = getRectF();
        // Sized to the on-screen bounds, truncated to whole pixels but at least 1, since
        // createBitmap throws IllegalArgumentException for a side of 0.
        Bitmap snapshot = Bitmap.createBitmap(Math.max(1, (int) rectF.width()), Math.max(1, (int) rectF.height()), Bitmap.Config.ARGB_8888);
        Intrinsics.checkNotNullExpressionValue(snapshot, "createBitmap(\n          …onfig.ARGB_8888\n        )");
        Matrix matrix = new Matrix(this.concatMatrix);
        // Shifting by the top-left of the bounds moves the image to the snapshot's origin; for
        // example, bounds starting at (40, 60) are drawn at (0, 0).
        matrix.postTranslate(-rectF.left, -rectF.top);
        Canvas canvas = new Canvas(snapshot);
        Bitmap bitmap = this.bitmap;
        // With no bitmap the new ARGB_8888 snapshot stays fully transparent, and that empty image
        // is still encoded.
        if (bitmap != null) {
            canvas.save();
            canvas.setMatrix(matrix);
            canvas.drawBitmap(bitmap, this.rect.left, this.rect.top, (Paint) null);
            canvas.restore();
        }
        String base64Png = PaperUtils.toBase64Png(snapshot);
        PhotoData photoData = this.photoData;
        if (photoData != null) {
            photoData.setImageBase64(base64Png);
        }
        return this.photoData;
    }

    public final List<ActionTransfer> getListAction() {
        return this.actionList;
    }

    public final Matrix getMatrixImage() {
        return this.concatMatrix;
    }

    public final Function1<Float, Unit> getOnClickButtonEdit() {
        return (Function1<Float, Unit>) this.onClickButtonEdit;
    }

    public final PhotoCopy getPhotoCopy() {
        PhotoData photoData = this.photoData;
        // Needs both photo data and a bitmap. It refreshes the base64 image first, so the copy
        // carries the current transform. The live matrix, crop frame and lists are passed as they
        // are, with no copies made here.
        if (photoData == null || this.bitmap == null) {
            return null;
        }
        PhotoData imageDataBase64 = getImageDataBase64();
        if (imageDataBase64 == null) {
            return null;
        }
        Bitmap bitmap = this.bitmap;
        Intrinsics.checkNotNull(bitmap);
        return new PhotoCopy(imageDataBase64, bitmap, this.concatMatrix, this.cropFrame, this.rotationAngle, this.actionList, this.actionHistory);
    }

    public final PhotoData getPhotoData() {
        return this.photoData;
    }

    public final RectF getRectDefault() {
        return this.rect;
    }

    public final RectF getRectF() {
        RectF rectF = new RectF(this.rect);
        this.concatMatrix.mapRect(rectF);
        return rectF;
    }

    public final Size getSizeBitmap() {
        Bitmap bitmap = this.bitmap;
        // Reports 0x0 when no bitmap is set.
        return bitmap != null ? new Size(bitmap.getWidth(), bitmap.getHeight()) : new Size(0, 0);
    }

    public final float getXPopup() {
        RectF rectF = new RectF(this.rect);
        getConcatMatrixImage().mapRect(rectF);
        return rectF.centerX();
    }

    public final float getYPopup() {
        RectF rectF = new RectF(this.rect);
        getConcatMatrixImage().mapRect(rectF);
        // Places the popup 100px above the top of the mapped bounds, which can be negative near
        // the top of the view.
        return rectF.top - 100;
    }

    public final boolean isOnTopRightHandle(float x, float y) {
        RectF bounds = new RectF();
        bounds.set(this.rect);
        new Matrix(getConcatMatrixImage()).mapRect(bounds);
        float f2 = x - bounds.right;
        float f4 = y - bounds.top;
        return 900.0f >= (f4 * f4) + (f2 * f2);
    }

    public final void rotate(float angle) {
        RectF rectF = new RectF(this.rect);
        this.concatMatrix.mapRect(rectF);
        // Turns by angle degrees about the centre of the mapped bounds. Unlike the flips, it
        // neither records an action, updates rotationAngle nor calls invalidate.
        this.concatMatrix.postRotate(angle, rectF.centerX(), rectF.centerY());
    }

    public final void setBitmapMatrix(Matrix matrix) {
        Intrinsics.checkNotNullParameter(matrix, "matrix");
        // Copies the values into concatMatrix, so the caller's matrix stays independent;
        // downMatrix is left unchanged.
        this.concatMatrix.set(matrix);
        invalidate();
    }

    public final void setOnClickButtonEdit(Function1<? super Float, Unit> callback) {
        this.onClickButtonEdit = callback;
    }

    public final void startZoom(MotionEvent motionEvent) {
        Intrinsics.checkNotNullParameter(motionEvent, "event");
        // getX and getY read the first pointer, so the stored point is that finger's position at
        // the moment the zoom starts.
        this.touchX = motionEvent.getX();
        this.touchY = motionEvent.getY();
        this.downMatrix.set(this.concatMatrix);
        this.actionMode = ActionMode.ZOOM_WITH_TWO_FINGER;
        invalidate();
    }

    public final void shift(float dx, float dy) {
        // The offset is in view pixels and is applied after the existing transforms, so a drag
        // moves the photo by the same distance at any zoom; shifts are not recorded in the action
        // lists.
        this.concatMatrix.postTranslate(dx, dy);
        invalidate();
    }
}
