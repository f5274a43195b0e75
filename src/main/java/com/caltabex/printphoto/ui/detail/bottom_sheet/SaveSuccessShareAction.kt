package com.caltabex.printphoto.ui.detail.bottom_sheet

/**
 * Click action that fires onShareFile. It does nothing when the action is null.
 */
class SaveSuccessShareAction(
    val dialog: SaveFileSuccessDialog
) : () -> Unit {
    override fun invoke() {
        // Like opening, the action receives Unit and captures the file to share.
        dialog.onShareFile?.invoke(Unit)
    }
}
