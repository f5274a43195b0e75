package com.caltabex.printphoto.ui.detail.bottom_sheet

/**
 * Click action of PNG: saves the page as a PNG image.
 */
class SaveSheetPngAction(
    val dialog: SaveButtonSheetDialog
) : () -> Unit {
    override fun invoke() {
        // Only names the type; onSaveClicked does the rest.
        dialog.onSaveClicked(SaveType.PNG)
    }
}
