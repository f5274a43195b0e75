/*
 * Adds spacing around RecyclerView items as offsets keyed by layout position. Grid mode assumes
 * three columns and list mode two, so outer edges get no side gap while gutters add up: 10 + 5 =
 * 15 between grid columns and 10 + 10 = 20 between list columns. Every item also gets 10 on top
 * and bottom, so rows sit 20 apart.
 */
package app.decor

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class SpacingItemDecoration(private val gridLayout: Boolean,) :
    RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val defaultSpacing = 10
        val smallSpacing = 5
        val noSpacing = 0

        outRect.set(0, 0, 0, 0)

        // Layout position, read from the params the RecyclerView attached to the child, decides
        // the column, so offsets follow where the view is being laid out.
        val position = (view.layoutParams as RecyclerView.LayoutParams).viewLayoutPosition
        if (gridLayout) {
            val left: Int
            val right: Int
            // Column of a three-wide grid, e.g. position 7 gives 7 % 3 = 1, the middle column with
            // 5 on each side.
            when (position % 3) {
                0 -> {
                    left = noSpacing
                    right = defaultSpacing
                }
                1 -> {
                    left = smallSpacing
                    right = smallSpacing
                }
                2 -> {
                    left = defaultSpacing
                    right = noSpacing
                }
                // negative position: the view has no position
                else -> {
                    left = defaultSpacing
                    right = defaultSpacing
                }
            }
            outRect.set(left, defaultSpacing, right, defaultSpacing)
        } else {
            // Even positions are the left column (gap only on the right), odd ones the right
            // column (gap only on the left).
            val left = if (position % 2 == 0) noSpacing else defaultSpacing
            val right = if (position % 2 == 0) defaultSpacing else noSpacing
            outRect.set(left, defaultSpacing, right, defaultSpacing)
        }
    }
}
