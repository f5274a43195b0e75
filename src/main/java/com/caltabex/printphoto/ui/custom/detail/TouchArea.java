/*
 * Names where a touch lands: outside, one of four corners, or the more button.
 */
package com.caltabex.printphoto.ui.custom.detail;

public enum TouchArea {
    OUT_OF_BOUNDS,
    LEFT_TOP,
    RIGHT_TOP,
    LEFT_BOTTOM,
    RIGHT_BOTTOM,
    BUTTON_MORE
}
