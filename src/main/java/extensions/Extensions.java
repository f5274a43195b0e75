package extensions;

import android.view.MotionEvent;

import common.MotionEvents;

/** Pinch measures for the crop image. */
public final class Extensions {
    private Extensions() {
    }

    /** Distance in px between the first two pointers. */
    public static float spacing(MotionEvent event) {
        return MotionEvents.getDistance(event);
    }

    /** x of the midpoint of the first two pointers. */
    public static float midPointX(MotionEvent event) {
        return MotionEvents.pivotPoint(event).x;
    }

    /** y of the midpoint of the first two pointers. */
    public static float midPointY(MotionEvent event) {
        return MotionEvents.pivotPoint(event).y;
    }
}
