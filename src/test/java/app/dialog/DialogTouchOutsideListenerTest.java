/*
 * Checks DialogTouchOutsideListener on a shown dialog with a Rect whose left and top are 50. An
 * ACTION_UP inside the content view passes through untouched, and one outside reaches the dialog
 * as ACTION_OUTSIDE and closes it. The dialog subclass records the action of the last event its
 * onTouchEvent receives, and the test reads that after each call to the listener's onTouch.
 */
package app.dialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.graphics.Rect;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DialogTouchOutsideListenerTest {
    @Test
    public void outsideUpBecomesOutsideTouch() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // This is a one-element array so the anonymous dialog can write to it; -1 means no event
        // has reached onTouchEvent.
        int[] received = {-1};
        Dialog dialog = new Dialog(activity) {
            @Override
            public boolean onTouchEvent(MotionEvent event) {
                received[0] = event.getAction();
                return super.onTouchEvent(event);
            }
        };
        dialog.setContentView(new View(activity));
        // Cancel-on-touch-outside is what lets the outside event close the dialog at the end.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        // Runs the queued layout so the content view has bounds before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        View decor = dialog.getWindow().getDecorView();
        // The inside point below adds this Rect's 50 to the content's left and top, matching how
        // the listener is expected to place the content.
        DialogTouchOutsideListener listener = new DialogTouchOutsideListener(dialog, new Rect(50, 50, 0, 0));

        View content = decor.findViewById(android.R.id.content);
        float insideX = 50 + content.getLeft() + content.getWidth() / 2f;
        float insideY = 50 + content.getTop() + content.getHeight() / 2f;
        MotionEvent inside = MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, insideX, insideY, 0);
        // For the inside point the listener returns false and never calls the dialog's
        // onTouchEvent, so received stays -1.
        assertFalse(listener.onTouch(decor, inside));
        assertEquals(-1, received[0]);

        // (10, 10) is outside: the content starts at 50 + left ≥ 50 on both axes.
        MotionEvent outside = MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0);
        assertTrue(listener.onTouch(decor, outside));
        assertEquals(MotionEvent.ACTION_OUTSIDE, received[0]);
        // The dialog saw ACTION_OUTSIDE, but the caller's event still reads ACTION_UP afterwards.
        assertEquals(MotionEvent.ACTION_UP, outside.getAction());
        assertFalse(dialog.isShowing());
    }
}
