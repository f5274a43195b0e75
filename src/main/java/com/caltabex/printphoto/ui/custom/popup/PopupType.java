/*
 * Names three popup kinds: crop, unit and other.
 */
package com.caltabex.printphoto.ui.custom.popup;

public enum PopupType{
    CROP,
    UNIT,
    OTHER
}
