/*
 * Checks, under Robolectric at xhdpi, that ElevationOverlayConfig reads from the theme of the
 * context it is given whether elevation overlays are on, the overlay color and the surface color,
 * and that it picks up the display density.
 */
package ui.theme;

import static org.junit.Assert.*;

import android.app.Application;
import android.view.ContextThemeWrapper;
import com.caltabex.printphoto.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "xhdpi")
public class ElevationOverlayConfigTest {
    @Test
    public void readsTheAppThemeAndDensity() {
        Application app = RuntimeEnvironment.getApplication();
        ElevationOverlayConfig light = new ElevationOverlayConfig(new ContextThemeWrapper(app, R.style.AppTheme));
        assertFalse(light.elevationOverlayEnabled);
        assertEquals(0xFF000000, light.elevationOverlayColor); // ?colorOnSurface
        assertEquals(0xFFFFFFFF, light.surfaceColor);
        // The xhdpi qualifier means 320 dpi, which is a density of 320 / 160 = 2.
        assertEquals(2f, light.displayDensity, 0f);
        // Theme_MaterialComponents is the dark Material theme, so overlays are on and its surface
        // is the dark default, unlike the light AppTheme above.
        ElevationOverlayConfig dark = new ElevationOverlayConfig(
                new ContextThemeWrapper(app, com.google.android.material.R.style.Theme_MaterialComponents));
        assertTrue(dark.elevationOverlayEnabled);
        assertEquals(0xFF121212, dark.surfaceColor);
    }
}
