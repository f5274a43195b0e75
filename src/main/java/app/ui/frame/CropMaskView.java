/*
 * Shows a base bitmap with a hole erased where an overlay bitmap falls, and places the overlay
 * through its own matrix. Nothing is drawn until overlayBitmap is set. From then on baseBitmap
 * must be set too, or Intrinsics.checkNotNull throws a NullPointerException during drawing. Both
 * bitmaps are public fields with no setter, and the overlay's position changes only through
 * setBitmapMatrix.
 */
package app.ui.frame;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class CropMaskView extends View {
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Bitmap overlayBitmap;
    public Matrix matrix = new Matrix();
    public Bitmap baseBitmap;
    /**
     * Only left and top are used, as the overlay's offset before the matrix applies; the rect
     * starts empty, so the offset is (0, 0).
     */
    public RectF rect = new RectF();

    public CropMaskView(Context context) {
        super(context, null, 0);
        Intrinsics.checkNotNullParameter(context, "context");
        // The offscreen layer makes CLEAR erase only this view's pixels rather than what lies
        // behind it.
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
        this.paint.setColor(Color.BLUE);
        this.paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    // Draws the base bitmap, then clears the overlay's area out of it.
    @Override
    public final void dispatchDraw(Canvas canvas) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        if (this.overlayBitmap != null) {
            Bitmap bitmap = this.baseBitmap;
            Intrinsics.checkNotNull(bitmap);
            // The base is drawn with no transform at the view's origin, so only the overlay
            // follows the matrix.
            canvas.drawBitmap(bitmap, 0.0f, 0.0f, (Paint) null);
            canvas.save();
            // setMatrix replaces the canvas matrix outright instead of concatenating, and
            // save/restore puts the original back afterwards.
            canvas.setMatrix(this.matrix);
            Bitmap bitmap2 = this.overlayBitmap;
            Intrinsics.checkNotNull(bitmap2);
            RectF rectF = this.rect;
            canvas.drawBitmap(bitmap2, rectF.left, rectF.top, this.paint);
            canvas.restore();
        }
    }

    public final void setBitmapMatrix(Matrix matrix) {
        Intrinsics.checkNotNullParameter(matrix, "matrix");
        // Copies the values, so later changes to the caller's matrix do not move the overlay.
        this.matrix.set(matrix);
        invalidate();
    }
}
