package extensions;

import android.view.MotionEvent;

import java.util.List;

import common.MotionEvents;
import kotlin.collections.CollectionsKt;

/** Pinch measures for the crop image and the last index of a list. */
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

    /** The list's last index, -1 when it is empty. */
    public static int lastIndex(List<?> list) {
        return CollectionsKt.getLastIndex(list);
    }
}
