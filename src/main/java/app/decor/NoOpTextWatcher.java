/*
 * A TextWatcher whose three callbacks do nothing, for use where a watcher object is required but
 * edits need no reaction.
 */
package app.decor;

import android.text.Editable;
import android.text.TextWatcher;

public final class NoOpTextWatcher implements TextWatcher {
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
