/*
 * An ImageButton that records the last visibility passed to setVisibility. Calls to
 * setVisibilityInternal(v, false) change the view without touching that record, so callers can
 * hide or show the button and still read back the requested state.
 */
package app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

public class VisibilityImageButton extends ImageButton {

    // last visibility requested through setVisibility
    public int userSetVisibility;

    /**
     * With fromUser false, the view changes but the remembered value stays as it was.
     */
    public final void setVisibilityInternal(int v, boolean fromUser) {
        super.setVisibility(v);
        if (fromUser) {
            userSetVisibility = v;
        }
    }

    public final int getUserSetVisibility() {
        return userSetVisibility;
    }

    @Override
    public void setVisibility(int v) {
        setVisibilityInternal(v, true);
    }

    protected VisibilityImageButton(Context context) {
        super(context);
    }

    // The constructor that layout inflation calls.
    public VisibilityImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
