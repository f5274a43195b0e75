/*
 * Checks that VisibilityImageButton keeps two visibilities apart. setVisibility from outside is
 * remembered as the user-set value, while setVisibilityInternal with false changes what the view
 * shows without touching that remembered value.
 */
package app.widget;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VisibilityImageButtonTest {
    @Test
    public void remembersOnlyVisibilitySetFromOutside() {
        VisibilityImageButton button = new VisibilityImageButton(RuntimeEnvironment.getApplication()) {};
        button.setVisibility(View.GONE);
        // With false, this change does not replace the remembered GONE, though the view itself
        // becomes VISIBLE.
        button.setVisibilityInternal(View.VISIBLE, false);
        assertEquals(View.VISIBLE, button.getVisibility());
        assertEquals(View.GONE, button.getUserSetVisibility());
    }
}
