package com.caltabex.printphoto.ui.detail.bottom_sheet

/**
 * Click action of JPG: saves the page as a JPG image.
 */
class SaveSheetJpgAction(
    val dialog: SaveButtonSheetDialog
) : () -> Unit {
    override fun invoke() {
        // Only names the type; the sheet decides what happens next.
        dialog.onSaveClicked(SaveType.JPG)
    }
}
