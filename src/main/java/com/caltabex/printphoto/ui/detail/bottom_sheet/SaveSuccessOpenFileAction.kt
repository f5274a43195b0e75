package com.caltabex.printphoto.ui.detail.bottom_sheet

/**
 * Click action that fires onOpenFile. It does nothing when the action is null.
 */
class SaveSuccessOpenFileAction(
    val dialog: SaveFileSuccessDialog
) : () -> Unit {
    override fun invoke() {
        // The action receives only Unit, so it must capture its own file uri, as afterSave does.
        dialog.onOpenFile?.invoke(Unit)
    }
}
