/*
 * Handles a tap on a photo row: reports the photo to the adapter's listener, then moves the
 * selection from the first selected row to this one.
 */
package com.caltabex.printphoto.ui.detail

import com.caltabex.printphoto.model.PhotoData

class PhotoRowClickAction(
    val adapter: PhotoAdapter,
    val photoData: PhotoData,
    val position: Int
) : () -> Unit {
    override fun invoke() {
        adapter.photoClickListener?.invoke(photoData)
        val selectedPosition = adapter.photos.indexOfFirst { it.isSelected }
        // Tapping the row that is already selected changes nothing. With no prior selection,
        // indexOfFirst gives -1, so only the new row is marked and redrawn.
        if (selectedPosition != position) {
            if (selectedPosition >= 0) {
                adapter.photos[selectedPosition].isSelected = false
                adapter.notifyItemChanged(selectedPosition)
            }
            adapter.photos[position].isSelected = true
            adapter.notifyItemChanged(position)
        }
    }
}
