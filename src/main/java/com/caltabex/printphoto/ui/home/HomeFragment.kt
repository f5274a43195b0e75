/*
 * Lets the user pick a paper size and orientation from a grid of presets or custom width and
 * height fields, in one of five units. initView builds the grid from loadPapers and restores the
 * last PaperData from the activity's preferences. It then wires the tabs, unit buttons and edit
 * fields, and ends with restoreSelection. Every change goes through updateSize, which saves
 * paperData and pushes a PaperSize into homeViewModel.paperSize, where a PaperObserver picks it
 * up. The Continue button opens a DetailFragment with the current paperData. Helper listener
 * classes get this fragment and reach the public fields directly.
 */
package com.caltabex.printphoto.ui.home

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import base.BaseFragment
import callbacks.UnitTypeObserver
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.caltabex.printphoto.MainActivity
import com.caltabex.printphoto.R
import com.caltabex.printphoto.model.Paper
import com.caltabex.printphoto.model.PaperData
import com.caltabex.printphoto.model.PaperSize
import com.caltabex.printphoto.ui.detail.DetailFragment
import com.caltabex.printphoto.utilities.UnitType
import com.caltabex.printphoto.view_model.PrintViewModel
import com.caltabex.printphoto.databinding.FragmentHomeBinding
import app.decor.EditorActionListener
import app.decor.FocusChangeListener
import app.decor.NoOpTextWatcher
import app.decor.PaperObserver
import app.decor.SearchTextWatcher
import app.decor.SpacingItemDecoration
import app.decor.UnitSelectListener
import app.printing.PrintUtils.Companion.savePaperData
import app.print.PaperUtils
import app.print.PaperUtils.setDebouncedClickListener
import app.print.PaperUtils.isCustomPaper
import app.print.PaperUtils.loadPapers
import app.print.PaperUtils.parseUnitType

class HomeFragment : BaseFragment<FragmentHomeBinding>() {
    /**
     * Current selection, replaced in initView by the stored JSON. Paper taps and orientation tabs
     * change it, and it is saved on every updateSize.
     */
    @JvmField var paperData = PaperData()
    /**
     * Mirrors paperData.isPortrait; the tabs and restoreSelection set it.
     */
    @JvmField var portrait = true
    @JvmField var unitType = UnitType.MM
    /**
     * Backing list for the grid. updateSize and restoreSelection change its isSelected flags in
     * place.
     */
    @JvmField var papers = ArrayList<Paper>()
    @JvmField var adapter: PaperAdapter? = null
    /**
     * homeViewModel is scoped to this fragment, while printViewModel is shared with the hosting
     * activity.
     */
    val homeViewModel: HomeViewModel by viewModels()
    val printViewModel: PrintViewModel by activityViewModels()

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentHomeBinding {
        return FragmentHomeBinding.inflate(inflater, container, false)
    }

    override fun initView() {
        // The field outlives the view, so it is cleared before refilling to avoid duplicate rows
        // when initView runs again for a new view.
        papers.clear()
        papers.addAll(loadPapers(requireContext()))
        val sharedPref = requireActivity().getPreferences(Context.MODE_PRIVATE)
        val gson = Gson()
        // A serialized default PaperData is the fallback. A missing key, or a null from getString,
        // still parses into a default object.
        val jsonString = gson.toJson(PaperData())
        val json = sharedPref.getString("PAPER_DATA", jsonString) ?: jsonString
        paperData = gson.fromJson(json, PaperData::class.java)
        adapter = PaperAdapter(papers).apply {
            // Picking a preset stores it, shows its name and recomputes the size right away.
            onPaperSelected = { paper ->
                paperData.paper = paper
                binding.tvNamePaper.text = paper.name
                updateSize(true)
            }
        }.also {
            // Figure out number of columns for the adapter
            // Set the adapter
            val isTablet = resources.getBoolean(R.bool.isTablet)
            // Tablets get a three-column grid, phones two.
            val numColumns = if (isTablet) 3 else 2
            binding.rycPaper.adapter = it
            binding.rycPaper.layoutManager =
                GridLayoutManager(requireContext(), numColumns)
            binding.rycPaper.addItemDecoration(SpacingItemDecoration(isTablet))
            binding.rycPaper.setHasFixedSize(true)
        }
        binding.tabOrientation.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Tab 0 means portrait and tab 1 landscape. Any other position returns before
                // updateSize.
                when (tab.position) {
                    0 -> {
                        portrait = true
                        adapter?.setPortrait(true)
                        paperData.isPortrait = true
                    }
                    1 -> {
                        portrait = false
                        adapter?.setPortrait(false)
                        paperData.isPortrait = false
                    }
                    else -> return
                }
                updateSize(true)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })

        binding.btnContinue.setDebouncedClickListener {
            PaperUtils.hideKeyboard(this@HomeFragment)
            clearAllFocus()
            // When every stored dimension of the paper is zero, no paper has been chosen, so the
            // tap does nothing.
            if (paperData.paper.inch.width == 0.0 && paperData.paper.inch.height == 0.0 &&
                paperData.paper.point.width == 0.0 && paperData.paper.point.height == 0.0 &&
                paperData.paper.millimeter.width == 0.0 && paperData.paper.millimeter.height == 0.0 &&
                paperData.paper.custom.width == 0.0 && paperData.paper.custom.height == 0.0
            ) {
                return@setDebouncedClickListener
            }
            // Presets always proceed. A custom paper proceeds only when both custom sides are
            // non-zero, so 100 by 0 is blocked.
            if (!PaperUtils.isCustomPaper(paperData) || (paperData.paper.custom.width != 0.0 && paperData.paper.custom.height != 0.0)) {
                activity?.let {
                    // Navigation happens only when the host is MainActivity; otherwise the tap is
                    // ignored.
                    if (it is MainActivity)
                        it.supportFragmentManager.beginTransaction().apply {
                            setCustomAnimations(
                                R.anim.slide_top,
                                R.anim.fade_out,
                                R.anim.fade_in,
                                R.anim.slide_bottom
                            )
                            // The detail screen is added over root_layout rather than replacing
                            // it. With the back-stack entry, Back pops it and shows this fragment
                            // again.
                            addToBackStack(null)
                            add(R.id.root_layout, DetailFragment.newInstance(paperData))
                            commit()
                        }
                }
            }
        }
        binding.btnDoneInput.setDebouncedClickListener {
            clearAllFocus()
            PaperUtils.hideKeyboard(this@HomeFragment)
        }
        // This button order must match getUnitIndex: mm 0, cm 1, in 2, pt 3, pc 4.
        val textViews =
            arrayListOf(binding.btnMm, binding.btnCm, binding.btnIn, binding.btnPt, binding.btnPc)
        textViews.forEachIndexed { index, textView ->
            textView.setOnClickListener(
                UnitSelectListener(textViews, textView, this@HomeFragment, index)
            )
        }
        // Clicking the saved unit's button runs its UnitSelectListener as if the user tapped it,
        // so this must come after the listeners are set.
        textViews[getUnitIndex(paperData.unitType)].performClick()
        // Both observers are bound to viewLifecycleOwner, so they are removed when the view is
        // destroyed.
        printViewModel.unitTypeValue.observe(viewLifecycleOwner, UnitTypeObserver(this@HomeFragment, textViews))
        printViewModel.paperDataValue.observe(viewLifecycleOwner, PaperObserver(this@HomeFragment, 1))
        binding.edtSearch.clearFocus()
        binding.edtSearch.setOnCancelTextInput { binding.edtSearch.clearFocus() }
        binding.edtSearch.addTextChangedListener(SearchTextWatcher(this@HomeFragment))
        // The index passed to the focus and editor-action listeners identifies the field: 0 width,
        // 1 height, 2 search.
        binding.edtSearch.onFocusChangeListener =
            FocusChangeListener(this@HomeFragment, 2)
        binding.edtSearch.setOnEditorActionListener(
            EditorActionListener(this@HomeFragment, 2)
        )
        binding.edtWidth.setOnCancelTextInput {
            binding.edtWidth.clearFocus()
        }
        binding.edtHeight.setOnCancelTextInput {
            binding.edtHeight.clearFocus()
        }
        binding.edtWidth.onFocusChangeListener =
            FocusChangeListener(this@HomeFragment, 0)
        binding.edtWidth.setOnEditorActionListener(
            EditorActionListener(this@HomeFragment, 0)
        )
        binding.edtHeight.onFocusChangeListener =
            FocusChangeListener(this@HomeFragment, 1)
        binding.edtHeight.setOnEditorActionListener(
            EditorActionListener(this@HomeFragment, 1)
        )
        binding.edtWidth.addTextChangedListener(NoOpTextWatcher())
        binding.edtHeight.addTextChangedListener(NoOpTextWatcher())
        // PaperObserver gets 0 here for the fragment's paperSize and 1 above for the shared
        // paperDataValue.
        homeViewModel.paperSize.observe(viewLifecycleOwner, PaperObserver(this@HomeFragment, 0))
        // Runs last, because it needs the adapter, the tabs and the paperSize observer already in
        // place.
        restoreSelection()
    }

    /**
     * Clears focus from all three text fields, used before hiding the keyboard or leaving the
     * screen.
     */
    private fun clearAllFocus() {
        binding.edtHeight.clearFocus()
        binding.edtWidth.clearFocus()
        binding.edtSearch.clearFocus()
    }

    /**
     * Saves paperData first, so the stored copy always matches what is shown. Only when
     * updateViewModel is true does it publish a new PaperSize in the current unit.
     */
    fun updateSize(updateViewModel: Boolean) {
        savePaperData(requireActivity(), paperData)
        if (PaperUtils.isCustomPaper(paperData)) {
            binding.tvNamePaper.text = getString(R.string.txt_custom)
            // For a custom paper, the previously selected preset, if any, is unmarked and its cell
            // redrawn.
            val oldSelected = papers.indexOfFirst { it.isSelected }
            if (oldSelected >= 0) {
                papers[oldSelected].isSelected = false
                adapter?.notifyItemChanged(oldSelected)
            }
        }
        if (updateViewModel) {
            homeViewModel.paperSize.value = PaperSize(
                width = if (PaperUtils.isCustomPaper(paperData)) {
                    // Custom sides are converted from the unit parsed from the custom entry into
                    // the current unit.
                    val customWidth = PaperUtils.convertUnit(
                        paperData.paper.custom.width,
                        parseUnitType(paperData.paper.custom),
                        paperData.unitType
                    )
                    val customHeight = PaperUtils.convertUnit(
                        paperData.paper.custom.height,
                        parseUnitType(paperData.paper.custom),
                        paperData.unitType
                    )
                    // Portrait keeps the custom width as width. Landscape swaps them, so custom
                    // 100 by 150 shows width 150 and height 100.
                    if (paperData.isPortrait) customWidth else customHeight
                } else {
                    // Presets draw on their stored dimensions for the chosen unit. Centimetres
                    // reuse the millimetre values with 10 as the last argument, and picas are
                    // first converted from millimetres.
                    when (paperData.unitType) {
                        UnitType.MM -> homeViewModel.scaledDimension(
                            paperData.paper.millimeter,
                            paperData.isPortrait,
                            1
                        )
                        UnitType.IN -> homeViewModel.scaledDimension(
                            paperData.paper.inch,
                            paperData.isPortrait,
                            1
                        )
                        UnitType.CM -> homeViewModel.scaledDimension(
                            paperData.paper.millimeter,
                            paperData.isPortrait,
                            10
                        )
                        UnitType.PT -> homeViewModel.scaledDimension(
                            paperData.paper.point,
                            paperData.isPortrait,
                            1
                        )
                        UnitType.PC -> homeViewModel.scaledDimension(
                            PaperSize(
                                width = PaperUtils.mmToPicas(paperData.paper.millimeter.width),
                                height = PaperUtils.mmToPicas(paperData.paper.millimeter.height)
                            ),
                            paperData.isPortrait,
                            1
                        )
                    }
                },
                height = if (PaperUtils.isCustomPaper(paperData)) {
                    val customWidth = PaperUtils.convertUnit(
                        paperData.paper.custom.width,
                        parseUnitType(paperData.paper.custom),
                        paperData.unitType
                    )
                    val customHeight = PaperUtils.convertUnit(
                        paperData.paper.custom.height,
                        parseUnitType(paperData.paper.custom),
                        paperData.unitType
                    )
                    // Mirror of the width branch: portrait uses the custom height and landscape
                    // the custom width.
                    if (paperData.isPortrait) customHeight else customWidth
                } else {
                    // Same sources and last arguments as the width branch, but with the negated
                    // orientation flag.
                    when (paperData.unitType) {
                        UnitType.MM -> homeViewModel.scaledDimension(
                            paperData.paper.millimeter,
                            !paperData.isPortrait,
                            1
                        )
                        UnitType.IN -> homeViewModel.scaledDimension(
                            paperData.paper.inch,
                            !paperData.isPortrait,
                            1
                        )
                        UnitType.CM -> homeViewModel.scaledDimension(
                            paperData.paper.millimeter,
                            !paperData.isPortrait,
                            10
                        )
                        UnitType.PT -> homeViewModel.scaledDimension(
                            paperData.paper.point,
                            !paperData.isPortrait,
                            1
                        )
                        UnitType.PC -> homeViewModel.scaledDimension(
                            PaperSize(
                                width = PaperUtils.mmToPicas(paperData.paper.millimeter.width),
                                height = PaperUtils.mmToPicas(paperData.paper.millimeter.height)
                            ),
                            !paperData.isPortrait,
                            1
                        )
                    }
                },
                unitFormat = paperData.unitType.label
            )
        }
    }

    // Position of the unit button for the given unit type
    fun getUnitIndex(unitType: UnitType): Int {
        // The when is exhaustive over UnitType, so a new unit needs a case here and a button in
        // initView.
        return when (unitType) {
            UnitType.MM -> 0
            UnitType.CM -> 1
            UnitType.IN -> 2
            UnitType.PT -> 3
            UnitType.PC -> 4
        }
    }

    /**
     * Brings the views into line with the loaded paperData: name, grid selection, orientation and
     * size.
     */
    fun restoreSelection() {
        portrait = paperData.isPortrait
        binding.tvNamePaper.text = paperData.name
        // The preset is matched by name. With no match, for example a custom paper, nothing is
        // marked or scrolled to.
        val selectedIndex = papers.indexOfFirst { it.name == paperData.name }
        if (selectedIndex >= 0) {
            papers[selectedIndex].isSelected = true
            binding.rycPaper.scrollToPosition(selectedIndex)
        }
        adapter?.setPortrait(portrait)
        // Selecting a tab that is already selected reaches onTabReselected, which does nothing
        // here, so updateSize is called explicitly afterwards.
        binding.tabOrientation.getTabAt(if (portrait) 0 else 1)?.select()
        updateSize(true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Each time this fragment is created, IS_SHOW_ONBOARD is stored as true in the same
        // activity preferences that hold PAPER_DATA. apply writes asynchronously.
        val editor = requireActivity().getPreferences(Context.MODE_PRIVATE).edit()
        editor.putBoolean("IS_SHOW_ONBOARD", true)
        editor.apply()
    }
}
