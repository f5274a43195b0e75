package com.caltabex.printphoto.ui.detail.bottom_sheet

/**
 * Click action that forwards to the dialog's onSaveClicked.
 */
class SaveButtonSheetDialogInitView3(
    val dialog: SaveButtonSheetDialog
) : () -> Unit {
    override fun invoke() {
        dialog.onSaveClicked()
    }
}
