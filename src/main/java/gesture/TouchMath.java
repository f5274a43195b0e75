package gesture;

import android.graphics.PointF;
import android.view.MotionEvent;

import common.MotionEvents;

/** Two-finger measures for a photo's pinch, from the common MotionEvent helpers. */
public final class TouchMath {
    private TouchMath() {
    }

    /** Distance in px between the first two pointers. */
    public static float fingerSpacing(MotionEvent event) {
        return MotionEvents.getDistance(event);
    }

    /** Midpoint of the first two pointers. */
    public static PointF fingerMidPoint(MotionEvent event) {
        return MotionEvents.pivotPoint(event);
    }
}
