package com.caltabex.printphoto.ui.detail.dialog_choose_paper

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.print.PaperUtils.setDebouncedClickListener
import com.caltabex.printphoto.R
import com.caltabex.printphoto.model.Paper

/** Rows of the paper chooser: each paper's name, the selected one marked. */
class ChooserPaperAdapter(val papers: List<Paper>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var paperClickListener: ((Paper) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_choose_paper, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val paper = papers[position]
        (holder.itemView as TextView).text = paper.name
        // The selected look comes from the row's selected state.
        holder.itemView.isSelected = paper.isSelected
        // A new action is set on every bind, so a recycled row never keeps an earlier paper.
        holder.itemView.setDebouncedClickListener(ChooserPaperRowClickAction(this, paper))
    }

    override fun getItemCount(): Int = papers.size
}
