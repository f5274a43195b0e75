/*
 * Edit text that tells an optional callback when the back key is pressed, before the input method
 * handles it, without stopping the default handling.
 */
package com.caltabex.printphoto.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.appcompat.widget.AppCompatEditText;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.functions.Function1;

import kotlin.Unit;

public final class SizeEditText extends AppCompatEditText {
    /**
     * When null, back is left to default handling alone.
     */
    public Function1<? super Unit, Unit> onCancelTextInput;

    public SizeEditText(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    public final Function1<Unit, Unit> getOnCancelTextInput() {
        return (Function1<Unit, Unit>) this.onCancelTextInput;
    }

    @Override
    public final boolean onKeyPreIme(int keyCode, KeyEvent keyEvent) {
        Intrinsics.checkNotNullParameter(keyEvent, "event");
        // Only the key code is checked, so the callback runs for both the down and the up event of
        // one back press.
        if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            Function1<? super Unit, Unit> callback = this.onCancelTextInput;
            if (callback != null) {
                callback.invoke(Unit.INSTANCE);
            }
        }
        // The superclass result is returned, so the callback does not consume the key.
        return super.onKeyPreIme(keyCode, keyEvent);
    }

    public final void setOnCancelTextInput(Function1<? super Unit, Unit> callback) {
        this.onCancelTextInput = callback;
    }
}
