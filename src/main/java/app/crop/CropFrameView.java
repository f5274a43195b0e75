package app.crop;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The crop frame drawn over the photo: the area outside the frame is dimmed, the frame gets a
 * white border and a handle at each corner. It takes no touches, so they reach the image below.
 */
public final class CropFrameView extends View {
    /**
     * Length in pixels of each arm of a corner handle, measured along the frame's edges.
     */
    private static final float HANDLE = 40f;
    private final Paint dimPaint = new Paint();
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rectFrame = new RectF();

    public CropFrameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dimPaint.setColor(0x99000000);
        linePaint.setColor(Color.WHITE);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(3f);
        // Copies color, style and anti-aliasing from linePaint, so handles match the border; only
        // the stroke width differs.
        handlePaint.set(linePaint);
        handlePaint.setStrokeWidth(9f);
    }

    /** The frame, in this view's coordinates; redraws. */
    public void setRectFrame(RectF frame) {
        rectFrame.set(frame);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A frame with zero width or height, including the initial unset one, draws nothing, not
        // even the dim.
        if (rectFrame.isEmpty()) return;
        RectF f = rectFrame;
        float w = getWidth(), h = getHeight();
        // The four bands don't overlap: full-width strips above and below, then side strips only
        // between top and bottom, so no area is darkened twice.
        canvas.drawRect(0, 0, w, f.top, dimPaint);
        canvas.drawRect(0, f.bottom, w, h, dimPaint);
        canvas.drawRect(0, f.top, f.left, f.bottom, dimPaint);
        canvas.drawRect(f.right, f.top, w, f.bottom, dimPaint);
        canvas.drawRect(f, linePaint);
        // Each row is a corner's x and y, then the x and y directions pointing into the frame, so
        // both arms run inward along the edges.
        float[][] corners = {{f.left, f.top, 1, 1}, {f.right, f.top, -1, 1}, {f.left, f.bottom, 1, -1}, {f.right, f.bottom, -1, -1}};
        for (float[] c : corners) {
            canvas.drawLine(c[0], c[1], c[0] + c[2] * HANDLE, c[1], handlePaint);
            canvas.drawLine(c[0], c[1], c[0], c[1] + c[3] * HANDLE, handlePaint);
        }
    }
}
