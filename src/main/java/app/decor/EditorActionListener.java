/*
 * Lets the keyboard's Done action take focus away from one of three home-screen text fields,
 * picked by kind: 0 for width, 1 for height, and any other value for search.
 */
package app.decor;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.caltabex.printphoto.ui.home.HomeFragment;

public final class EditorActionListener implements TextView.OnEditorActionListener {
    public final int kind;
    public final HomeFragment fragment;

    @Override
    public final boolean onEditorAction(TextView text, int actionId, KeyEvent keyEvent) {
        // Any kind other than 0 or 1 falls through to the search field.
        switch (this.kind) {
            case 0:
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    this.fragment.getBinding().edtWidth.clearFocus();
                }
                // Every branch returns false, so the event is not consumed and the framework's own
                // Done handling, such as hiding the keyboard, still runs.
                return false;
            case 1:
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    this.fragment.getBinding().edtHeight.clearFocus();
                }
                return false;
            default:
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    this.fragment.getBinding().edtSearch.clearFocus();
                }
                return false;
        }
    }

    public EditorActionListener(HomeFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }
}
