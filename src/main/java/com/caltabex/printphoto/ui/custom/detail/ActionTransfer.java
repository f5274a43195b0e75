/*
 * Lists four image transforms, rotate left or right and flip vertically or horizontally, each with
 * a fixed integer code from 0 to 3.
 */
package com.caltabex.printphoto.ui.custom.detail;

public enum ActionTransfer {
    ROTATE_LEFT(0),
    ROTATE_RIGHT(1),
    FLIP_VERTICAL(2),
    FLIP_HORIZONTAL(3);

    public final int code;

    ActionTransfer(int code) {
        this.code = code;
    }

}
