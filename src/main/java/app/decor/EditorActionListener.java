package app.decor;

import android.view.KeyEvent;
import android.widget.TextView;

import com.caltabex.printphoto.databinding.FragmentHomeBinding;
import com.caltabex.printphoto.ui.home.HomeFragment;

public final class EditorActionListener implements TextView.OnEditorActionListener {
    public final int kind;
    public final HomeFragment fragment;

    @Override
    public final boolean onEditorAction(TextView text, int i, KeyEvent keyEvent) {
        // 6 is the IME "done" action
        switch (this.kind) {
            case 0:
                // Returning false after clearing focus lets the default handling of the action
                // still run.
                if (i == 6) {
                    ((FragmentHomeBinding) this.fragment.getBinding()).edtWidth.clearFocus();
                }
                return false;
            case 1:
                if (i == 6) {
                    ((FragmentHomeBinding) this.fragment.getBinding()).edtHeight.clearFocus();
                }
                return false;
            // Every kind other than 0 and 1 is handled as the name field.
            default:
                if (i == 6) {
                    ((FragmentHomeBinding) this.fragment.getBinding()).edtSearch.clearFocus();
                }
                return false;
        }
    }

    public EditorActionListener(HomeFragment homeFragment, int i) {
        this.kind = i;
        this.fragment = homeFragment;
    }
}
