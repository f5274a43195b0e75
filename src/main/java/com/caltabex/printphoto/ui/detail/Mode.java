/*
 * Names three package-private modes: print, save and none.
 */
package com.caltabex.printphoto.ui.detail;

enum Mode {
    PRINT,
    SAVE,
    NONE
}
