/*
 * Click action that closes the save-success dialog when invoked.
 */
package com.caltabex.printphoto.ui.detail.bottom_sheet

class SaveSuccessCloseAction(
    val dialog: SaveFileSuccessDialog
) : () -> Unit {
    override fun invoke() {
        dialog.dismiss()
    }
}
