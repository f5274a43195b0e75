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
        int resolveThemeInt2;
        int resolveThemeInt3;
        TypedValue resolveAttribute = MaterialAttributes.resolve(context, R.attr.elevationOverlayEnabled);
        boolean z = true;
        // The overlay counts as enabled only when the attribute resolves to a boolean (type 18)
        // whose data is non-zero; a missing attribute means disabled.
        if (resolveAttribute == null || resolveAttribute.type != 18 || resolveAttribute.data == 0) {
            z = false;
        }
        // Colors that are missing from the theme fall back to 0, which is fully transparent.
        resolveThemeInt2 = MaterialColors.getColor(context, R.attr.elevationOverlayColor, 0);
        resolveThemeInt3 = MaterialColors.getColor(context, R.attr.elevationOverlayAccentColor, 0);
        int resolveThemeInt = MaterialColors.getColor(context, R.attr.colorSurface, 0);
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();

        this.elevationOverlayEnabled = z;
        this.elevationOverlayColor = resolveThemeInt2;
        this.elevationOverlayAccentColor = resolveThemeInt3;
        this.surfaceColor = resolveThemeInt;
        this.displayDensity = displayMetrics.density;
    }

    /**
     * Math.round(5.1) is 5.
     */
    public static final int elevationShadowDp = (int) Math.round(5.1);
}
