package app.decor;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Another watcher whose callbacks are all empty, matching NoOpTextWatcher in behaviour.
 */
public final class EmptyTextWatcher implements TextWatcher {
    @Override
    public final void afterTextChanged(Editable s) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int i, int i2, int i3) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int i, int i2, int i3) {
    }
}
