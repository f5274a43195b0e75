package com.caltabex.printphoto.ui.detail.bottom_sheet

/**
 * Click action that fires onPrimaryAction. It does nothing when the action is null.
 */
class SaveFileSuccessDialogInitView12(
    val dialog: SaveFileSuccessDialog
) : () -> Unit {
    override fun invoke() {
        dialog.onPrimaryAction?.invoke(Unit)
    }
}
