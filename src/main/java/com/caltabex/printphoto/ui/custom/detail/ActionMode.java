/*
 * Names four touch action states: idle, dragging, two-finger zooming and cropping.
 */
package com.caltabex.printphoto.ui.custom.detail;

public enum ActionMode {
    NONE,
    DRAG,
    ZOOM_WITH_TWO_FINGER,
    CROP
}
