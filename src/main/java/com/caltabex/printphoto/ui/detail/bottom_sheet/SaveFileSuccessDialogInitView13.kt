package com.caltabex.printphoto.ui.detail.bottom_sheet

/**
 * Click action that fires onSecondaryAction. It does nothing when the action is null.
 */
class SaveFileSuccessDialogInitView13(
    val dialog: SaveFileSuccessDialog
) : () -> Unit {
    override fun invoke() {
        dialog.onSecondaryAction?.invoke(Unit)
    }
}
