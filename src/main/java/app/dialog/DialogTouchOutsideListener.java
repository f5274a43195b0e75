package app.dialog;

import android.app.Dialog;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Forwards touches that fall outside the dialog content to the dialog as outside touches.
 */
public final class DialogTouchOutsideListener implements View.OnTouchListener {
    public final Dialog dialog;
    public final int left;
    public final int top;
    public final int touchSlop;

    public DialogTouchOutsideListener(final Dialog dialog, final Rect rect) {
        this.dialog = dialog;
        // Only the rect's top-left offset is kept, and it shifts the content view's bounds into
        // touch coordinates.
        this.left = rect.left;
        this.top = rect.top;
        final ViewConfiguration configuration = ViewConfiguration.get(dialog.getContext());
        this.touchSlop = configuration.getScaledWindowTouchSlop();
    }
    
    public final boolean onTouch(final View view, final MotionEvent motionEvent) {
        final View viewById = view.findViewById(android.R.id.content);
        final RectF rectF = new RectF(this.left + viewById.getLeft(), this.top + viewById.getTop(), this.left + viewById.getLeft() + viewById.getWidth(), this.top + viewById.getTop() + viewById.getHeight());
        if (rectF.contains(motionEvent.getX(), motionEvent.getY())) {
            // Returning false for touches inside the content lets the view handle them normally.
            return false;
        }
        // A copy is changed so the caller's event stays unmodified.
        final MotionEvent obtain = MotionEvent.obtain(motionEvent);
        // An ACTION_UP (1) becomes ACTION_OUTSIDE (4).
        if (motionEvent.getAction() == 1) {
            obtain.setAction(4);
        }
        // Below API 28 the copy is instead sent as ACTION_DOWN placed one pixel beyond the touch
        // slop, so the dialog counts it as outside.
        if (Build.VERSION.SDK_INT < 28) {
            obtain.setAction(0);
            obtain.setLocation((float)(-this.touchSlop - 1), (float)(-this.touchSlop - 1));
        }
        view.performClick();
        return this.dialog.onTouchEvent(obtain);
    }
}
