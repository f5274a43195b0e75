/*
 * Forwards touches that land outside a dialog's content area to Dialog.onTouchEvent as outside
 * touches, and leaves touches inside for normal handling. The content rectangle is rebuilt on
 * every touch from the stored offset plus the current position and size of android.R.id.content,
 * so it follows layout changes.
 */
package app.dialog;

import android.app.Dialog;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public final class DialogTouchOutsideListener implements View.OnTouchListener {
    public final Dialog dialog;
    public final int left;
    public final int top;
    public final int touchSlop;

    public DialogTouchOutsideListener(final Dialog dialog, final Rect rect) {
        this.dialog = dialog;
        this.left = rect.left;
        this.top = rect.top;
        final ViewConfiguration configuration = ViewConfiguration.get(dialog.getContext());
        this.touchSlop = configuration.getScaledWindowTouchSlop();
    }
    
    public final boolean onTouch(final View view, final MotionEvent motionEvent) {
        final View content = view.findViewById(android.R.id.content);
        // Example: offset (10, 20) with content at (0, 0) sized 300 by 400 gives the rectangle
        // (10, 20, 310, 420).
        final RectF rectF = new RectF(this.left + content.getLeft(), this.top + content.getTop(), this.left + content.getLeft() + content.getWidth(), this.top + content.getTop() + content.getHeight());
        if (rectF.contains(motionEvent.getX(), motionEvent.getY())) {
            return false;
        }
        final MotionEvent outsideEvent = MotionEvent.obtain(motionEvent);
        // An ACTION_UP becomes ACTION_OUTSIDE.
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            outsideEvent.setAction(MotionEvent.ACTION_OUTSIDE);
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            outsideEvent.setAction(MotionEvent.ACTION_DOWN);
            // Before API 28 the copy is forced to ACTION_DOWN at a point one pixel past the window
            // touch slop on both axes. With a slop of 16 that point is (-17, -17), which falls
            // outside the window bounds.
            outsideEvent.setLocation((float)(-this.touchSlop - 1), (float)(-this.touchSlop - 1));
        }
        view.performClick();
        return this.dialog.onTouchEvent(outsideEvent);
    }
}
