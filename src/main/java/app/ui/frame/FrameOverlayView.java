/*
 * Overlay that draws a frame on top of its children once showFrame has supplied a rectangle and a
 * matrix. It draws the rectangle's mapped outline, corner handles, a rounded label with a name and
 * size, and an icon above the frame. Until showFrame runs, framed is false and only children are
 * drawn. Each setter stores its inputs and calls invalidate, so dispatchDraw works from the latest
 * rectangle, matrix, name and size.
 */
package app.ui.frame;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.widget.FrameLayout;

import com.caltabex.printphoto.R;

import androidx.core.content.ContextCompat;

import kotlin.Pair;

import kotlin.jvm.internal.Intrinsics;

public final class FrameOverlayView extends FrameLayout {
    public final Paint borderPaint;
    public final Paint dotPaint;
    public boolean framed;
    public final Matrix matrix;
    public Bitmap icon;
    public boolean iconVisible;
    public final Paint linePaint;
    public String name;
    public String size;
    public RectF frameRect;

    public FrameOverlayView(final Context context) {
        super(context, null, 0);
        this.frameRect = new RectF();
        this.matrix = new Matrix();
        this.name = "";
        this.size = "";
        this.linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Intrinsics.checkNotNullParameter(context, "context");
        final Drawable drawable = ContextCompat.getDrawable(context, R.drawable.more_drawable);
        Bitmap bitmap;
        if (drawable != null) {
            final Canvas canvas = new Canvas();
            // Rasterises the drawable at its intrinsic size into an ARGB_8888 bitmap so it can
            // later be drawn with drawBitmap.
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Intrinsics.checkNotNullExpressionValue(bitmap, "createBitmap(\n          \u2026onfig.ARGB_8888\n        )");
            canvas.setBitmap(bitmap);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            drawable.draw(canvas);
        }
        else {
            bitmap = null;
        }
        this.icon = bitmap;
        this.iconVisible = true;
        this.linePaint.setStyle(Paint.Style.FILL);
        this.linePaint.setStrokeWidth(5.0f);
        this.linePaint.setColor(ContextCompat.getColor(context, R.color.blue_main));
        this.dotPaint.setStyle(Paint.Style.FILL);
        this.dotPaint.setColor(ContextCompat.getColor(context, R.color.color_dot));
        this.borderPaint.setStyle(Paint.Style.STROKE);
        this.borderPaint.setStrokeWidth(5.0f);
        this.borderPaint.setColor(ContextCompat.getColor(context, R.color.color_border_dot));
        final Bitmap icon = this.icon;
        // A missing drawable leaves icon null, and checkNotNull then throws, so construction fails
        // instead of producing a view without an icon. The bitmap is rescaled to 100 by 100
        // pixels, which the -50 offset in dispatchDraw relies on to centre it.
        Intrinsics.checkNotNull(icon);
        this.icon = Bitmap.createScaledBitmap(icon, 100, 100, false);
    }
    
    public final void dispatchDraw(final Canvas canvas) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        super.dispatchDraw(canvas);
        if (this.framed) {
            final float[] topLeft = new float[2];
            topLeft[0] = this.frameRect.left;
            topLeft[1] = this.frameRect.top;
            final float[] topRight = new float[2];
            topRight[0] = this.frameRect.right;
            topRight[1] = topLeft[1];
            final float[] bottomLeft = new float[2];
            bottomLeft[0] = topLeft[0];
            bottomLeft[1] = this.frameRect.bottom;
            final float[] bottomRight = new float[2];
            bottomRight[0] = topRight[0];
            bottomRight[1] = bottomLeft[1];
            // Each corner is mapped separately, so a rotating or skewing matrix yields a true
            // quadrilateral. rectF, by contrast, is the axis-aligned bounding box of the mapped
            // rectangle and is used only to place the icon.
            this.matrix.mapPoints(topLeft);
            this.matrix.mapPoints(topRight);
            this.matrix.mapPoints(bottomLeft);
            this.matrix.mapPoints(bottomRight);
            final RectF rectF = new RectF(this.frameRect);
            this.matrix.mapRect(rectF);
            // linePaint is a fill paint, but drawLine strokes with its 5-pixel width regardless of
            // style.
            canvas.drawLine(topLeft[0], topLeft[1], topRight[0], topRight[1], this.linePaint);
            canvas.drawLine(bottomRight[0], bottomRight[1], topRight[0], topRight[1], this.linePaint);
            canvas.drawLine(topLeft[0], topLeft[1], bottomLeft[0], bottomLeft[1], this.linePaint);
            canvas.drawLine(bottomRight[0], bottomRight[1], bottomLeft[0], bottomLeft[1], this.linePaint);
            canvas.drawCircle(topLeft[0], topLeft[1], 2.5f, this.linePaint);
            canvas.drawCircle(topRight[0], topRight[1], 2.5f, this.linePaint);
            canvas.drawCircle(bottomLeft[0], bottomLeft[1], 2.5f, this.linePaint);
            canvas.drawCircle(bottomRight[0], bottomRight[1], 2.5f, this.linePaint);
            // Later circles paint over earlier ones: the 30-radius dots cover the 2.5-radius
            // points. The 32.5-radius ring, stroked 5 pixels wide, spans radii 30 to 35, so it
            // hugs the dot's edge.
            canvas.drawCircle(topLeft[0], topLeft[1], 30.0f, this.dotPaint);
            canvas.drawCircle(topRight[0], topRight[1], 30.0f, this.dotPaint);
            canvas.drawCircle(bottomLeft[0], bottomLeft[1], 30.0f, this.dotPaint);
            canvas.drawCircle(bottomRight[0], bottomRight[1], 30.0f, this.dotPaint);
            canvas.drawCircle(topLeft[0], topLeft[1], 32.5f, this.borderPaint);
            canvas.drawCircle(topRight[0], topRight[1], 32.5f, this.borderPaint);
            canvas.drawCircle(bottomLeft[0], bottomLeft[1], 32.5f, this.borderPaint);
            canvas.drawCircle(bottomRight[0], bottomRight[1], 32.5f, this.borderPaint);
            final Paint labelBoxPaint = new Paint();
            labelBoxPaint.setStyle(Paint.Style.FILL);
            labelBoxPaint.setColor(ContextCompat.getColor(this.getContext(), R.color.color_info));
            labelBoxPaint.setAntiAlias(true);
            final RectF rectF2 = new RectF(this.frameRect);
            this.matrix.mapRect(rectF2);
            final Paint textPaint = new Paint();
            textPaint.setTextAlign(Paint.Align.CENTER);
            textPaint.setColor(Color.WHITE);
            textPaint.setTextSize(24.0f);
            final float centerX = rectF2.centerX();
            final float centerY = rectF2.centerY();
            final Rect rect = new Rect();
            final String name = this.name;
            labelBoxPaint.getTextBounds(name, 0, name.length(), rect);
            // Text bounds come from labelBoxPaint, whose text size is never set, not from the
            // 24-pixel textPaint that draws the text. Example: bounds of 40 by 10 around centre
            // (200, 300) give a box from (120, 240) to (280, 360), with the name's baseline at 290
            // and the size's at 330.
            final RectF labelBox = new RectF(rectF2.centerX() - 2 * rect.width(), rectF2.centerY() - 6 * rect.height(), rectF2.centerX() + 2 * rect.width(), rectF2.centerY() + 6 * rect.height());
            canvas.drawRoundRect(labelBox, 16.0f, 16.0f, labelBoxPaint);
            canvas.drawText(name, centerX, centerY - rect.height(), textPaint);
            canvas.drawText(this.size, centerX, centerY + rect.height() * 3, textPaint);
            if (this.iconVisible) {
                if (this.icon != null) {
                    // Centres the 100-pixel icon horizontally on the bounding box, places it 150
                    // pixels above the top, then clamps it into the view. Example: width 1080 and
                    // centreX 1060 give x 1010, pulled back to 980; a top of 100 gives y -50,
                    // raised to 0.
                    final PointF pointF = new PointF(rectF.centerX() - 50, rectF.top - 150.0f);
                    if (pointF.x > this.getWidth() - this.icon.getWidth()) {
                        pointF.set((float)(this.getWidth() - this.icon.getWidth()), pointF.y);
                    }
                    else if (pointF.x <= 0.0f) {
                        pointF.set(0.0f, pointF.y);
                    }
                    if (pointF.y < 0.0f) {
                        pointF.set(pointF.x, 0.0f);
                    }
                    canvas.drawBitmap(this.icon, pointF.x, pointF.y, this.linePaint);
                }
            }
        }
    }
    
    /**
     * Only framed is cleared; frameRect, matrix and texts are kept. updateMatrix or showIcon
     * afterwards do not bring the frame back, only showFrame does.
     */
    public final void hideFrame() {
        this.framed = false;
        this.invalidate();
    }
    
    public final void setNameSize(final Pair<String, String> pair) {
        Intrinsics.checkNotNullParameter(pair, "nameSize");
        this.name = pair.getFirst();
        this.size = pair.getSecond();
        this.invalidate();
    }

    public final void showFrame(final RectF frameRect, final Matrix matrix, final Pair<String, String> pair) {
        Intrinsics.checkNotNullParameter(frameRect, "mFrameRectForeground");
        Intrinsics.checkNotNullParameter(matrix, "matrix");
        Intrinsics.checkNotNullParameter(pair, "nameSize");
        // Matrix.set copies the values, so later changes to the caller's matrix do not move the
        // overlay. The RectF, in contrast, is stored by reference, so caller edits to it show on
        // the next draw.
        this.matrix.set(matrix);
        this.frameRect = frameRect;
        this.framed = true;
        this.name = pair.getFirst();
        this.size = pair.getSecond();
        this.invalidate();
    }
    
    public final void showIcon() {
        this.iconVisible = true;
        this.invalidate();
    }

    /**
     * Changes the mapping and texts without touching framed, so it has a visible effect only while
     * the frame is shown.
     */
    public final void updateMatrix(final Matrix matrix, final Pair<String, String> pair) {
        Intrinsics.checkNotNullParameter(matrix, "matrix");
        Intrinsics.checkNotNullParameter(pair, "nameSize");
        this.matrix.set(matrix);
        this.name = pair.getFirst();
        this.size = pair.getSecond();
        this.invalidate();
    }
}
