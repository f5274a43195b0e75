package com.caltabex.printphoto.ui.detail.bottom_sheet

/**
 * Click action of PDF: saves the page as a PDF file.
 */
class SaveSheetPdfAction(
    val dialog: SaveButtonSheetDialog
) : () -> Unit {
    override fun invoke() {
        // Only names the type; the sheet handles the rest of the save.
        dialog.onSaveClicked(SaveType.PDF)
    }
}
