/*
 * Passes the row's paper to the adapter's click listener at tap time; nothing happens if none is
 * set.
 */
package com.caltabex.printphoto.ui.detail.dialog_choose_paper

import com.caltabex.printphoto.model.Paper

class ChooserPaperRowClickAction(
    val adapter: ChooserPaperAdapter,
    val paper: Paper
) : () -> Unit {
    override fun invoke() {
        adapter.paperClickListener?.invoke(paper)
    }
}
