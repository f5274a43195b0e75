/*
 * Shows a list of papers as cards in a RecyclerView, with a preview shaped to the paper's aspect
 * ratio, highlight colours for the selected card, and a size label in the chosen unit. Selection
 * lives in each paper's mutable isSelected flag. The click handler reads and writes that flag,
 * then rebinds the affected rows and reports the choice through onPaperSelected. Changing
 * orientation through setPortrait, or changing unitType followed by a refresh, makes bound rows
 * redraw with swapped sides or converted values.
 */
package com.caltabex.printphoto.ui.home

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.decor.PaperViewHolder
import app.print.PaperUtils
import app.print.PaperUtils.setDebouncedClickListener
import com.caltabex.printphoto.R
import com.caltabex.printphoto.databinding.ItemPaperBinding
import com.caltabex.printphoto.model.Paper
import com.caltabex.printphoto.utilities.UnitType

class PaperAdapter(listPaper: List<Paper>) : RecyclerView.Adapter<PaperViewHolder>() {

    /**
     * Shared with the click handler, which flips isSelected on these items in place, so the list's
     * Paper objects hold the selection state.
     */
    @JvmField var papers: List<Paper> = listPaper
    @JvmField var unitType = UnitType.MM
    private var isPortrait = true
    /**
     * Every row's ratio and size text depend on orientation, so all rows are rebound rather than a
     * single item.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun setPortrait(portrait: Boolean) {
        isPortrait = portrait
        notifyDataSetChanged()
    }

    /**
     * Invoked only when a different paper becomes selected, not on a repeat tap of the selected
     * one.
     */
    var onPaperSelected: ((Paper) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PaperViewHolder {
        val binding = ItemPaperBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return PaperViewHolder(binding)
    }

    override fun getItemCount(): Int = papers.size

    override fun onBindViewHolder(holder: PaperViewHolder, position: Int) {
        val binding = holder.binding
        val paper = papers[position]
        val unit = unitType
        val portrait = isPortrait

        binding.imgPreview.run {
            // Ratio comes from point sizes and is flipped in landscape, so a paper of 595×842
            // points gives "595:842" portrait and "842:595" landscape.
            layoutParams = (layoutParams as ConstraintLayout.LayoutParams).apply {
                dimensionRatio = if (portrait) {
                    "${paper.point.width}:${paper.point.height}"
                } else "${paper.point.height}:${paper.point.width}"
            }
        }

        binding.rootLayout.setBackgroundColor(
            ContextCompat.getColor(
                holder.itemView.context,
                if (paper.isSelected) R.color.color_button_print else R.color.color_gray
            )
        )

        val textColor = ContextCompat.getColor(
            holder.itemView.context,
            if (paper.isSelected) R.color.white else R.color.black
        )
        binding.tvName.setTextColor(textColor)
        binding.tvSize.setTextColor(textColor)

        // CM is derived from millimetres, so 210 mm becomes 21, and picas are converted from
        // millimetres as well. Any unit not listed falls through to 0.0 × 0.0.
        val (width, height) = when (unit) {
            UnitType.MM -> paper.millimeter.width to paper.millimeter.height
            UnitType.CM -> paper.millimeter.width / 10 to paper.millimeter.height / 10
            UnitType.IN -> paper.inch.width to paper.inch.height
            UnitType.PT -> paper.point.width to paper.point.height
            UnitType.PC -> PaperUtils.mmToPicas(paper.millimeter.width) to PaperUtils.mmToPicas(
                paper.millimeter.height
            )
            else -> 0.0 to 0.0
        }

        binding.apply {
            tvName.text = paper.name
            // Landscape swaps the order so the wider side is printed first, and each value is
            // passed through roundToTenth before the unit symbol is appended.
            tvSize.text = "${
                if (portrait) {
                    "${PaperUtils.roundToTenth(width)}×${PaperUtils.roundToTenth(height)}"
                } else "${PaperUtils.roundToTenth(height)}×${PaperUtils.roundToTenth(width)}"
            } ${unit.symbol}"
        }

        holder.itemView.setDebouncedClickListener {
            // Select the tapped paper and clear the previous selection
            val selectedIndex = papers.indexOfFirst { it.isSelected }
            // The row position is captured when the row is bound. Tapping the already-selected
            // card changes nothing.
            if (position != selectedIndex) {
                papers[position].isSelected = true
                notifyItemChanged(position)

                if (selectedIndex >= 0) {
                    papers[selectedIndex].isSelected = false
                    notifyItemChanged(selectedIndex)
                }

                onPaperSelected?.invoke(paper)
            }
        }
    }
}
