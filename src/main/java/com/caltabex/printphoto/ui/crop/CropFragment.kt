/*
 * Lets the user choose a crop mode and type a crop size for a photo, then posts the cropped result
 * to the shared PrintViewModel. onCreate reads a serialized CropData from the arguments and seeds
 * cropWidth and cropHeight, the base size that convertMmPair turns into the view model's unit for
 * display. initView shows that size, loads the photo through Glide into CropBitmapTarget, and
 * wires the mode popup, the two size fields and the buttons. Typed text is only parsed when a
 * field loses focus, so Done, the IME action and Apply all clear focus to commit it.
 */
package com.caltabex.printphoto.ui.crop

import popupitem.PopupItem
import android.annotation.SuppressLint
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import com.bumptech.glide.Glide
import com.caltabex.printphoto.ui.custom.popup.PopupType
import com.caltabex.printphoto.ui.custom.popup.initPopupCustom
import com.caltabex.printphoto.utilities.CropType
import com.caltabex.printphoto.utilities.UnitType
import com.caltabex.printphoto.view_model.PrintViewModel
import app.print.PaperUtils.convertMmPair
import app.print.PaperUtils.convertToMmValue
import app.print.PaperUtils.hideKeyboard
import app.print.PaperUtils.removeUnit
import app.print.PaperUtils.roundToTenth
import app.print.PaperUtils.setDebouncedClickListener
import app.print.PaperUtils.toDoubleOrDefault
import transfer.TransferData
import base.BaseFragment
import com.caltabex.printphoto.databinding.CropFragmentBinding

@SuppressLint("SetTextI18n")
class CropFragment : BaseFragment<CropFragmentBinding>() {
    companion object {
        private const val ARG_CROP_DATA = "ARG_CROP_DATA"
    }

    /**
     * Null when the arguments lack the key or hold another type; then no image is loaded and both
     * sizes stay 0.0.
     */
    var cropData: CropData? = null
    private val viewModel : PrintViewModel by activityViewModels()
    private var cropWidth = 0.0
    private var cropHeight = 0.0
    /**
     * Starts as RESIZE_AND_CROP, so choosing that entry first in the popup changes nothing.
     */
    var cropType: CropType = CropType.RESIZE_AND_CROP
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // The safe cast gives null instead of throwing on a missing or mismatched value.
            cropData = it.getSerializable(ARG_CROP_DATA) as? CropData
            cropWidth = cropData?.width ?: 0.0
            cropHeight = cropData?.height ?: 0.0
        }
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): CropFragmentBinding {
        return CropFragmentBinding.inflate(inflater, container, false)
    }

    override fun initView() {
        //Khởi tạo Popup chọn kiểu crop
        val cropTypes = listOf(CropType.RESIZE_AND_CROP, CropType.STRETCH, CropType.ASPECT_RATIO)
        val cropTypeLabels = cropTypes.map { PopupItem(it.label) }.toMutableList()
        // pos indexes cropTypes, which has the same order as the labels built above.
        val popupCropType = initPopupCustom(cropTypeLabels, PopupType.CROP) { _, pos ->
                val selectedType = cropTypes[pos]
                // Choosing the mode already in use is skipped, so the crop view is not reset for
                // it.
                if (cropType != selectedType) {
                    binding.typeCropText.text = selectedType.label
                    cropType = selectedType
                    // CropData keeps the mode as its label string, not the enum.
                    cropData?.cropType = selectedType.label
                    // ASPECT_RATIO reaches the else branch and only refreshes the frame.
                    when (selectedType) {
                        CropType.RESIZE_AND_CROP -> binding.cropView.resetToResizeAndCrop()
                        CropType.STRETCH -> binding.cropView.imageView.applyStretch()
                        else -> binding.cropView.refreshFrame()
                    }
                }
            }

        // Gán sự kiện cho btnSelectCrop
        binding.btnSelectCrop.setDebouncedClickListener {
            popupCropType.showAsDropDown(binding.btnSelectCrop)
        }
        // Computed once here and also handed to CropBitmapTarget, so the target gets the size in
        // the shown unit.
        val shownSize = convertMmPair(viewModel.unitType,cropWidth,cropHeight)
        binding.widthEdit.setText("${roundToTenth(shownSize.first)} ${viewModel.unitType.label}")
        binding.heightEdit.setText("${roundToTenth(shownSize.second)} ${viewModel.unitType.label}")

        cropData?.let { data ->
            Glide.with(this).asBitmap().load(data.photoUri).into(CropBitmapTarget(this,data,shownSize))
        }


        // Clearing focus on both fields fires their focus listeners, which commit any typed value.
        binding.btnDoneInput.setDebouncedClickListener {
            binding.heightEdit.clearFocus()
            binding.widthEdit.clearFocus()
            hideKeyboard(this)
        }
        binding.widthEdit.setOnCancelTextInput {
            binding.widthEdit.clearFocus()
        }
        binding.heightEdit.setOnCancelTextInput {
            binding.heightEdit.clearFocus()
        }
        // Captured once, so the focus listeners keep this unit even if viewModel.unitType changes
        // later.
        val unitType = viewModel.unitType

        binding.widthEdit.setOnFocusChangeListener { view, isFocused ->
            if(isFocused){
                binding.layoutDone.visibility = View.VISIBLE
            }
            else {
                binding.layoutDone.visibility = View.GONE
                val text = binding.widthEdit.text.toString().removeUnit()
                // Text that does not parse becomes NaN; the previous cropWidth is passed alongside
                // to convertToMmValue.
                val numberInput = text.toDoubleOrDefault(Double.NaN)
                cropWidth = numberInput.convertToMmValue(unitType,cropWidth)
                // Rewrites both fields with the unit label and resizes the crop frame to match.
                showCropSize(unitType)
            }
        }
        binding.widthEdit.setOnEditorActionListener(object : TextView.OnEditorActionListener{
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // The Done action clears focus to commit the value; returning false leaves other
                // actions to default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_DONE )
                {
                    binding.widthEdit.clearFocus()
                    return true
                }
                return  false
            }

        })
        binding.heightEdit.setOnFocusChangeListener { view, isFocused ->
            if(isFocused){
                binding.layoutDone.visibility = View.VISIBLE
            }
            else {
                binding.layoutDone.visibility = View.GONE
                val text = binding.heightEdit.text.toString().removeUnit()
                val numberInput = text.toDoubleOrDefault(Double.NaN)
                // Same commit path as the width field, keeping the previous cropHeight at hand for
                // convertToMmValue.
                cropHeight = numberInput.convertToMmValue(unitType,cropHeight)
                showCropSize(unitType)
            }
        }
        binding.heightEdit.setOnEditorActionListener(object : TextView.OnEditorActionListener{
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_DONE )
                {
                    binding.heightEdit.clearFocus()
                    return true
                }
                return  false
            }
        })
        // An empty listener makes the root consume taps so they do not fall through to views
        // behind the fragment.
        binding.root.setOnClickListener { }
        // Leaves cropResult untouched, so nothing is applied.
        binding.btnDiscard.setDebouncedClickListener { parentFragmentManager.popBackStack() }
        binding.btnApply.setDebouncedClickListener {
            // Clearing focus first commits pending input before the bitmap is read.
            if (binding.widthEdit.isFocused) binding.widthEdit.clearFocus()
            if (binding.heightEdit.isFocused) binding.heightEdit.clearFocus()
            // When the crop view returns null, nothing is posted but the fragment is still popped.
            binding.cropView.getImageBitmap()?.let {
                viewModel.cropResult.value = TransferData(it.first,it.second,it.third,cropType)
            }
            parentFragmentManager.popBackStack()
        }

        // The ratio values arrive in the shown unit and are converted back into the stored sizes.
        binding.cropView.setOnAspectRatio { ratioWidth, ratioHeight ->
            cropWidth = ratioWidth.convertToMmValue(unitType,cropWidth)
            cropHeight = ratioHeight.convertToMmValue(unitType,cropHeight)
            // The fields are set directly instead of through showCropSize, so the frame is not
            // resized from this callback.
            binding.widthEdit.setText("${roundToTenth(ratioWidth)} ${viewModel.unitType.label}")
            binding.heightEdit.setText("${roundToTenth(ratioHeight)} ${viewModel.unitType.label}")
        }
    }

    // Shows the committed size with its unit and sets the crop frame to it, in the unit that
    // showBitmap got at the start.
    private fun showCropSize(unit: UnitType) {
        val shown = convertMmPair(unit, cropWidth, cropHeight)
        binding.widthEdit.setText("${roundToTenth(shown.first)} ${unit.label}")
        binding.heightEdit.setText("${roundToTenth(shown.second)} ${unit.label}")
        // The frame gets the size in the shown unit, not the stored base values.
        binding.cropView.setCropSize(shown.first, shown.second)
    }
}
