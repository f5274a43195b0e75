/*
 * Wraps a mutable Cursor reference that callers set and read directly.
 */
package app.dynamite;

import android.database.Cursor;

import cursor.CursorSource;

public final class CursorHolder {
    public Cursor cursor;

    public CursorHolder() {
    }
    public CursorHolder(final CursorSource source) {
    }
}
