/*
 * Reads the Material theme values needed for elevation overlays from a context, once, into
 * immutable fields. These are whether overlays are on, the overlay, accent and surface colours,
 * and the screen density for dp-to-pixel conversion.
 */
package ui.theme;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.caltabex.printphoto.R;

import com.google.android.material.color.MaterialColors;
import com.google.android.material.resources.MaterialAttributes;

public final class ElevationOverlayConfig {
    public final boolean elevationOverlayEnabled;
    public final int elevationOverlayColor;
    public final int elevationOverlayAccentColor;
    public final int surfaceColor;
    public final float displayDensity;

    public ElevationOverlayConfig(Context context) {
        int overlayColor;
        int accentColor;
        TypedValue enabledValue = MaterialAttributes.resolve(context, R.attr.elevationOverlayEnabled);
        boolean enabled = true;
        // The overlay counts as enabled only when the attribute resolves to a boolean whose data
        // is non-zero; a missing attribute means disabled.
        if (enabledValue == null || enabledValue.type != TypedValue.TYPE_INT_BOOLEAN || enabledValue.data == 0) {
            enabled = false;
        }
        // MaterialColors.getColor returns the given default, 0, when the theme lacks the
        // attribute, so an unresolved colour reads as fully transparent black.
        overlayColor = MaterialColors.getColor(context, R.attr.elevationOverlayColor, 0);
        accentColor = MaterialColors.getColor(context, R.attr.elevationOverlayAccentColor, 0);
        int surface = MaterialColors.getColor(context, R.attr.colorSurface, 0);
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();

        this.elevationOverlayEnabled = enabled;
        this.elevationOverlayColor = overlayColor;
        this.elevationOverlayAccentColor = accentColor;
        this.surfaceColor = surface;
        // Pixels per dp for this display, for example 2.0 on an xhdpi screen, so a 4 dp elevation
        // is 8 pixels there.
        this.displayDensity = displayMetrics.density;
    }

    /**
     * Math.round(5.1) yields the long 5, which the cast turns into the int 5.
     */
    public static final int elevationShadowDp = (int) Math.round(5.1);
}
