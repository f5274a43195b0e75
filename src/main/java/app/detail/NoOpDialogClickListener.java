/*
 * Dialog button listener that does nothing, shared through one static instance, so a button can
 * simply dismiss its dialog.
 */
package app.detail;

import android.content.DialogInterface;

public final class NoOpDialogClickListener implements DialogInterface.OnClickListener {
    public final static NoOpDialogClickListener instance = new NoOpDialogClickListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
