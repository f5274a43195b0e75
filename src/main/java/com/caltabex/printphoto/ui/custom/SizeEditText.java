package com.caltabex.printphoto.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.appcompat.widget.AppCompatEditText;

import checks.Checks;

import functions.Callback;

import values.Empty;

/**
 * Edit text that reports when the user backs out of typing while the soft keyboard is up.
 */
public final class SizeEditText extends AppCompatEditText {
    public Callback<? super Empty, Empty> onCancelTextInput;

    public SizeEditText(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Checks.checkNotNullParameter(context, "context");
    }

    public final Callback<Empty, Empty> getOnCancelTextInput() {
        return (Callback<Empty, Empty>) this.onCancelTextInput;
    }

    @Override
    public final boolean onKeyPreIme(int keyCode, KeyEvent keyEvent) {
        Checks.checkNotNullParameter(keyEvent, "event");
        if (keyEvent.getKeyCode() == 4) {
            Callback<? super Empty, Empty> callback = this.onCancelTextInput;
            if (callback != null) {
                callback.invoke(Empty.INSTANCE);
            }
        }
        return super.onKeyPreIme(keyCode, keyEvent);
    }

    public final void setOnCancelTextInput(Callback<? super Empty, Empty> callback) {
        this.onCancelTextInput = callback;
    }
}
