package com.caltabex.printphoto.ui.detail.dialog_choose_paper

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.print.PaperUtils
import app.print.PaperUtils.setDebouncedClickListener
import com.caltabex.printphoto.R
import com.caltabex.printphoto.model.PaperData

/**
 * Lets the user pick another paper for the page: a tap selects a paper, Portrait or Landscape
 * applies it in that orientation (keeping the unit), Cancel closes without a change.
 */
class ChooserPaperDialog : DialogFragment() {
    companion object {
        private const val ARG_PAPER_DATA = "ARG_PAPER_DATA"

        fun newInstance(paperData: PaperData) = ChooserPaperDialog().apply {
            arguments = bundleOf(ARG_PAPER_DATA to paperData)
        }
    }

    /** Receives the new paper data when one is applied. */
    var onPaperChosen: ((PaperData) -> Unit)? = null
    lateinit var adapter: ChooserPaperAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_choose_paper, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val current = requireArguments().getSerializable(ARG_PAPER_DATA) as PaperData
        val papers = PaperUtils.loadPapers(requireContext())
        papers.forEach { it.isSelected = it.name == current.paper.name }
        adapter = ChooserPaperAdapter(papers)
        adapter.paperClickListener = { paper ->
            papers.forEach { it.isSelected = it === paper }
            adapter.notifyDataSetChanged()
        }
        view.findViewById<RecyclerView>(R.id.ryc_paper).apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = this@ChooserPaperDialog.adapter
        }
        view.findViewById<View>(R.id.btn_portrait).setDebouncedClickListener { applyResult(true, true) }
        view.findViewById<View>(R.id.btn_landscape).setDebouncedClickListener { applyResult(true, false) }
        view.findViewById<View>(R.id.btn_cancel_paper).setDebouncedClickListener(ChooserPaperCancelAction(this))
    }

    /** With apply set, hands on the selected paper in the given orientation; then closes. */
    fun applyResult(apply: Boolean, portrait: Boolean) {
        val paper = adapter.papers.firstOrNull { it.isSelected }
        if (apply && paper != null) {
            val current = requireArguments().getSerializable(ARG_PAPER_DATA) as PaperData
            onPaperChosen?.invoke(PaperData(paper.copy(isSelected = false), current.unitType, portrait, 0.0, 0.0))
        }
        dismiss()
    }
}
