/*
 * Cancels the paper chooser by applying a result with both flags false.
 */
package com.caltabex.printphoto.ui.detail.dialog_choose_paper

class ChooserPaperCancelAction(
    val dialog: ChooserPaperDialog
) : () -> Unit {
    override fun invoke() {
        dialog.applyResult(false, false)
    }
}
