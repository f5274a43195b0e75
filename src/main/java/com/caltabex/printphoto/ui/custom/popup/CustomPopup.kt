/*
 * Builds a list popup for a fragment: it inflates the popup layout, places its card between
 * guidelines picked by popup type, and fills a vertical list with the given items. The PopupWindow
 * is returned without being shown, so the caller decides where to show it. A click on the root
 * view closes it. Choosing an item first goes to the optional callback and then closes it.
 */
package com.caltabex.printphoto.ui.custom.popup

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.caltabex.printphoto.databinding.PopupCustomBinding
import popupitem.PopupItem
import app.print.PaperUtils.setDebouncedClickListener

fun Fragment.initPopupCustom(
    popupItems: List<PopupItem>?,
    popupType: PopupType,
    onItemClick: ((PopupItem, Int) -> Unit)?
): PopupWindow {
    val inflater = requireContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    val binding = PopupCustomBinding.inflate(inflater)
    val popupWindow = PopupWindow(binding.root, ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT, true)
    binding.apply {
        val layoutParams = cardView.layoutParams as ConstraintLayout.LayoutParams
        // Only UNIT keeps its natural width; every other type stretches across the span between
        // its two guidelines.
        layoutParams.width = if (popupType != PopupType.UNIT) ConstraintLayout.LayoutParams.MATCH_CONSTRAINT else ConstraintLayout.LayoutParams.WRAP_CONTENT
        if (popupType == PopupType.CROP) {
            layoutParams.startToStart = guideline10.id
            layoutParams.endToEnd = guideline11.id
        } else {
            layoutParams.startToStart = guideline8.id
            layoutParams.endToEnd = guideline9.id
        }
        // The edited params are assigned back so the card picks up the new width and constraints.
        cardView.layoutParams = layoutParams
        root.setDebouncedClickListener {
            popupWindow.dismiss()
        }
        // Measure the content so its size is known before the popup is shown
        root.measure(
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
    }
    val adapter = PopupCustomAdapter(popupItems)
    requireContext().apply {
        val layoutManager = LinearLayoutManager(this)
        // The popup is dismissed even when onItemClick is null, so any item tap closes it.
        adapter.itemClickListener = { popupItem, position ->
            onItemClick?.invoke(popupItem, position)
            popupWindow.dismiss()
        }
        binding.rycData.adapter = adapter
        binding.rycData.layoutManager = layoutManager
    }
    return popupWindow
}
