package com.caltabex.printphoto.ui.detail

import com.caltabex.printphoto.model.PhotoData

/**
 * Row click action that reports the photo and moves the single selection to this row.
 */
class PhotoAdapterOnBindViewHolder1(
    val adapter: PhotoAdapter,
    val data: PhotoData,
    val position: Int
) : () -> Unit {
    override fun invoke() {
        // The listener fires even when this row is already selected.
        adapter.photoClickListener?.invoke(data)
        val selectPosition = adapter.photos.indexOfFirst { it.isSelected }
        // Only the old and new rows are redrawn. Tapping the selected row changes nothing.
        if (selectPosition != position) {
            if (selectPosition >= 0) {
                adapter.photos[selectPosition].isSelected = false
                adapter.notifyItemChanged(selectPosition)
            }
            adapter.photos[position].isSelected = true
            adapter.notifyItemChanged(position)
        }
    }
}
