/*
 * A FrameLayout that paints straight segments from its lines list over its children, using a
 * 2-pixel anti-aliased stroke in the base-line colour. The list is public and mutable, and changes
 * appear only on the next draw, so callers that edit it need to invalidate the view.
 */
package app.ui.frame;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.FrameLayout;

import com.caltabex.printphoto.R;
import com.caltabex.printphoto.model.BaseLine;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class BaseLineView extends FrameLayout {
    public final Paint paint;
    public final ArrayList<BaseLine> lines;

    public BaseLineView(final Context context) {
        super(context, null);
        this.lines = new ArrayList<BaseLine>();
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Intrinsics.checkNotNullParameter(context, "context");
        this.paint.setColor(ContextCompat.getColor(context, R.color.color_base_line));
        this.paint.setStrokeWidth(2.0f);
        this.paint.setStyle(Paint.Style.STROKE);
    }
    
    public final void dispatchDraw(final Canvas canvas) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        // Children are drawn first, so the segments sit on top of them; an empty list draws
        // nothing extra.
        super.dispatchDraw(canvas);
        for (final BaseLine baseLine : this.lines) {
            canvas.drawLine(baseLine.getStartX(), baseLine.getStartY(), baseLine.getEndX(), baseLine.getEndY(), this.paint);
        }
    }
}
