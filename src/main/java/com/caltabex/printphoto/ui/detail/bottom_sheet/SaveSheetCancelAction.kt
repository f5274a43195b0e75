package com.caltabex.printphoto.ui.detail.bottom_sheet

/**
 * Click action of Cancel: closes the save sheet.
 */
class SaveSheetCancelAction(
    val dialog: SaveButtonSheetDialog
) : () -> Unit {
    override fun invoke() {
        // Only closes the sheet; onSaveClicked is not called.
        dialog.dismiss()
    }
}
