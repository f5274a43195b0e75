/*
 * Forwards a click on one popup row to the adapter's item listener, if it is set.
 */
package com.caltabex.printphoto.ui.custom.popup

import popupitem.PopupItem

class PopupItemClickAction(
    val adapter: PopupCustomAdapter,
    val item: PopupItem,
    val position: Int
) : () -> Unit {
    override fun invoke() {
        adapter.itemClickListener?.invoke(item, position)
    }
}
