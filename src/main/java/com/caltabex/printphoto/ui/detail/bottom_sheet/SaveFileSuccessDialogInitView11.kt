package com.caltabex.printphoto.ui.detail.bottom_sheet

/**
 * Click action that dismisses the save-success dialog.
 */
class SaveFileSuccessDialogInitView11(
    val dialog: SaveFileSuccessDialog
) : () -> Unit {
    override fun invoke() {
        dialog.dismiss()
    }
}
