package com.caltabex.printphoto.ui.detail

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.RectF
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.print.PrintAttributes
import android.print.PrintManager
import android.provider.MediaStore
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.bundleOf
import androidx.documentfile.provider.DocumentFile
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.detail.CropFrameUpdater
import app.detail.LogResultListener
import app.detail.PdfPrintAdapter
import app.detail.PhotoActionListener
import app.print.PaperUtils
import app.print.PaperUtils.setDebouncedClickListener
import app.printing.PrintUtils
import base.BaseFragment
import com.caltabex.printphoto.R
import com.caltabex.printphoto.databinding.FragmentDetailBinding
import com.caltabex.printphoto.model.PaperData
import com.caltabex.printphoto.model.PhotoCopy
import com.caltabex.printphoto.model.PhotoData
import com.caltabex.printphoto.ui.crop.CropData
import com.caltabex.printphoto.ui.crop.CropFragment
import com.caltabex.printphoto.ui.custom.detail.ActionTransfer
import com.caltabex.printphoto.ui.detail.bottom_sheet.SaveButtonSheetDialog
import com.caltabex.printphoto.ui.detail.bottom_sheet.SaveFileSuccessDialog
import com.caltabex.printphoto.ui.detail.bottom_sheet.SaveType
import com.caltabex.printphoto.ui.detail.dialog_choose_paper.ChooserPaperDialog
import com.caltabex.printphoto.view_model.PrintViewModel
import java.util.Calendar

/**
 * The page for one paper: photos are added from the picker, placed on the FrameView and listed as
 * thumbnails; the page is saved (PDF, PNG, JPG) or printed, or laid out again for another paper.
 */
class DetailFragment : BaseFragment<FragmentDetailBinding>() {
    companion object {
        private const val ARG_PAPER_DATA = "ARG_PAPER_DATA"

        /**
         * The paper is stored as a Serializable argument so it survives recreation; onCreate reads
         * it back.
         */
        fun newInstance(paperData: PaperData) = DetailFragment().apply {
            arguments = bundleOf(ARG_PAPER_DATA to paperData)
        }
    }

    /**
     * The default stays only when the argument is missing or is not a PaperData; changePaper
     * replaces it later.
     */
    @JvmField var paperData = PaperData()
    /**
     * The list the adapter shows. Every change to it here is followed by the matching notify call
     * on photoAdapter.
     */
    @JvmField val photos = ArrayList<PhotoData>()
    @JvmField var photoAdapter: PhotoAdapter? = null
    /** Which file the next document picker result is written as (read by DetailResultHandler kind 4). */
    @JvmField var saveType = SaveType.PDF
    /** True from the start of a save until its result arrives. */
    @JvmField var isSavePending = false
    /**
     * Scoped to the activity, so it outlives this fragment's view and is shared with the
     * activity's other fragments.
     */
    val printViewModel: PrintViewModel by activityViewModels()

    /** Starts an intent (the create-document picker, the app's settings) and hands its result uri to kind 4. */
    @JvmField val docPickLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(object : ActivityResultContract<Intent, Uri?>() {
            // The intent to launch is passed through unchanged.
            override fun createIntent(context: Context, input: Intent) = input
            // A cancel, any other non-OK code, or an OK result with no data all give null.
            override fun parseResult(resultCode: Int, intent: Intent?) = if (resultCode == Activity.RESULT_OK) intent?.data else null
        }, resultHandler(4))
    /**
     * All three launchers are registered while the fragment is constructed; registering once it
     * has started throws IllegalStateException.
     */
    private val pickPhotoLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), resultHandler(3))
    private val permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission(), resultHandler(5))

    /** The shared handler in its activity-result role (kind 3: picked photo, 4: document uri, 5: permission). */
    @Suppress("UNCHECKED_CAST")
    private fun <T> resultHandler(kind: Int) = DetailResultHandler(this, kind) as ActivityResultCallback<T>

    /**
     * A missing argument, or one of another type, leaves the default PaperData in place.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (arguments?.getSerializable(ARG_PAPER_DATA) as? PaperData)?.let { paperData = it }
    }

    /**
     * Not attached here; the fragment manager attaches the fragment's view itself.
     */
    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentDetailBinding.inflate(inflater, container, false)

    /**
     * photos is a fragment field, so the adapter built here shows any photos already added before
     * the view was recreated.
     */
    override fun initView() {
        val adapter = PhotoAdapter(photos)
        photoAdapter = adapter
        // A tapped thumbnail selects the photo with the same id on the page.
        adapter.photoClickListener = { binding.frameView.selectPhotoById(it.id) }
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        binding.recyclerView.adapter = adapter

        binding.frameView.photoActionListener = photoActionListener
        // A tap on the page moves the thumbnail selection. selectThumbnail does not call back into
        // frameView, so the two listeners do not loop.
        binding.frameView.onClickPhoto = { id -> selectThumbnail(id) }
        // INVISIBLE rather than GONE keeps the warning's space, so the layout does not shift when
        // it appears.
        binding.frameView.onLowDpiChanged = { show -> binding.tvLowDpi.visibility = if (show) View.VISIBLE else View.INVISIBLE }
        showPaper()
        // The crop frame needs the view's size, so it is laid out once the view has been measured.
        val (width, height) = pagePoints()
        binding.frameView.post(CropFrameUpdater(this, width, height, false))

        binding.btnBack.setDebouncedClickListener { parentFragmentManager.popBackStack() }
        binding.btnAdd.setDebouncedClickListener {
            // From Android 13 (TIRAMISU), photo access is READ_MEDIA_IMAGES; older versions ask
            // for READ_EXTERNAL_STORAGE. The answer goes to kind 5.
            permissionLauncher.launch(
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) Manifest.permission.READ_MEDIA_IMAGES else Manifest.permission.READ_EXTERNAL_STORAGE
            )
        }
        binding.btnSave.setDebouncedClickListener { runMode(Mode.SAVE) }
        binding.btnPrint.setDebouncedClickListener { runMode(Mode.PRINT) }
        // The chooser starts on the current paper, and its choice comes back through changePaper.
        binding.btnChoosePaper.setDebouncedClickListener {
            ChooserPaperDialog.newInstance(paperData).also { it.onPaperChosen = ::changePaper }
                .show(childFragmentManager, ChooserPaperDialog::class.simpleName)
        }

        // These observers are bound to the view's lifecycle, so they stop with the view and are
        // registered again for the next one. DetailResultHandler also serves here as the observer,
        // as kinds 0 to 2.
        printViewModel.cropResult.observe(viewLifecycleOwner, DetailResultHandler(this, 0))
        printViewModel.saveImageSuccess.observe(viewLifecycleOwner, DetailResultHandler(this, 1))
        printViewModel.savePDFSuccess.observe(viewLifecycleOwner, DetailResultHandler(this, 2))
    }

    /** The page's width and height in points, as laid out (landscape swaps them in CropFrameUpdater). */
    private fun pagePoints() = Pair(
        PaperUtils.mmToPoints(PaperUtils.getWidthMm(paperData)).toInt(),
        PaperUtils.mmToPoints(PaperUtils.getHeightMm(paperData)).toInt()
    )

    private fun showPaper() {
        binding.frameView.setPaperData(paperData)
        binding.tvPaperName.text = PaperUtils.formatPaperLabel(paperData.unitType, paperData.isPortrait, paperData)
    }

    /** A new paper from the chooser: the page is laid out again, photos stay, the home screen is told. */
    private fun changePaper(newPaper: PaperData) {
        paperData = newPaper
        showPaper()
        val (width, height) = pagePoints()
        // Landscape passes the two sides swapped, the same swap CropFrameUpdater makes when the
        // view first opens.
        if (paperData.isPortrait) binding.frameView.layoutForPaper(width, height, paperData)
        else binding.frameView.layoutForPaper(height, width, paperData)
        // Posted only after the page is redrawn for the new paper.
        printViewModel.paperDataValue.value = paperData
    }

    private fun runMode(mode: Mode) {
        when (mode) {
            Mode.SAVE -> SaveButtonSheetDialog().show(childFragmentManager, SaveButtonSheetDialog::class.simpleName)
            Mode.PRINT -> {
                // The page is exported to PDF now, before the system print dialog opens, with the
                // media size preset from the paper. The job is named after the app.
                val printManager = requireActivity().getSystemService(Context.PRINT_SERVICE) as PrintManager
                val attributes = PrintAttributes.Builder().setMediaSize(PaperUtils.toPrintMediaSize(paperData)).build()
                printManager.print(getString(R.string.app_name), PdfPrintAdapter(binding.frameView.exportPdf()), attributes)
            }
            // NONE does nothing.
            Mode.NONE -> {}
        }
    }

    /** The thumbnail list's single selection follows the page; an empty id clears it. */
    private fun selectThumbnail(id: String) {
        // Only rows whose state actually flips are redrawn: at most the old and the new one. An id
        // that matches no photo clears the selection, just as an empty id does.
        photos.forEachIndexed { index, photo ->
            if (photo.isSelected != (photo.id == id)) {
                photo.isSelected = photo.id == id
                photoAdapter?.notifyItemChanged(index)
            }
        }
    }

    /**
     * Opens the gallery picker over media-store images; its result goes to kind 3.
     */
    fun onPermissionGranted() {
        pickPhotoLauncher.launch(Intent(Intent.ACTION_PICK).setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*"))
    }

    fun showLoading() {
        binding.loadingView.visibility = View.VISIBLE
    }

    fun hideLoading() {
        binding.loadingView.visibility = View.GONE
    }

    /**
     * A file was written: the success dialog, the export count (locally and in Firestore for this
     * device) and, until the review prompt has been shown once, the feedback sheet.
     */
    fun afterSave(uri: Uri) {
        val context = requireContext()
        // Taken now, so the open and share actions keep the type this file was saved as even if
        // saveType later changes.
        val mimeType = saveType.mimeType()
        SaveFileSuccessDialog().apply {
            // The name comes from the document provider, then from the uri's last segment, then
            // falls back to an empty string.
            arguments = bundleOf(
                "DIALOG_TITLE" to this@DetailFragment.getString(R.string.detail_txt_saved, saveType.label),
                "FILE_NAME" to (DocumentFile.fromSingleUri(context, uri)?.name ?: uri.lastPathSegment ?: ""),
                "FILE_PATH" to (uri.path ?: uri.toString())
            )
            // The read grant lets the viewing app open a uri this app wrote.
            onOpenFile = {
                startActivity(Intent(Intent.ACTION_VIEW).setDataAndType(uri, mimeType).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION))
            }
            // The read grant goes on the inner send intent; a null title gives the system chooser
            // its default heading.
            onShareFile = {
                val send = Intent(Intent.ACTION_SEND).setType(mimeType).putExtra(Intent.EXTRA_STREAM, uri)
                startActivity(Intent.createChooser(send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION), null))
            }
        }.show(childFragmentManager, SaveFileSuccessDialog::class.simpleName)

        // Incremented before it is read back, so Firestore receives the count including this save.
        PrintUtils.incrementExportCount(context)
        val androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""
        // set without merge replaces the whole document with exportCount alone; success and
        // failure are only logged.
        printViewModel.firestore.collection("devices").document(androidId)
            .set(hashMapOf<String, Any>("exportCount" to PrintUtils.getExportCount(context)))
            .addOnSuccessListener(LogResultListener.successInstance)
            .addOnFailureListener(LogResultListener.failureInstance)

        val activity = requireActivity()
        // Marked as shown before the sheet opens, not after an answer.
        if (!activity.getPreferences(Context.MODE_PRIVATE).getBoolean("IS_SHOW_POPUP_REVIEW", false)) {
            PrintUtils.setReviewPopupShown(activity)
            PrintUtils.showFeedbackDialog(this, getString(R.string.detail_feedback_mail)) {}
        }
    }

    /**
     * Built as "<millis>-<uri>", so adding the same image twice gives two ids, unless both adds
     * happen in the same millisecond.
     */
    private fun newPhotoId(uri: Uri) = "${Calendar.getInstance().timeInMillis}-$uri"

    /** What the page reports: deleted, copied and changed photos, and the crop request. */
    private val photoActionListener = object : PhotoActionListener {
        /** Sent with the id of the photo deleted from the page. */
        override fun onPhotoDeleted(photoId: String) {
            // An id not in the list is ignored.
            val index = photos.indexOfFirst { it.id == photoId }
            if (index >= 0) {
                photos.removeAt(index)
                photoAdapter?.notifyItemRemoved(index)
                // rows bind their position, so the ones after it are bound again
                photoAdapter?.notifyItemRangeChanged(index, photos.size - index)
            }
        }

        /** A copy of the selected photo: a new id, selected, 50 px off its source on the page. */
        override fun onPhotoCopyAdded(photoCopy: PhotoCopy) {
            val source = photoCopy.photoData
            // The copy is created already selected. selectThumbnail runs before it is in the list,
            // so it only clears the old selection, and afterwards exactly one row is selected.
            val copy = PhotoData(source.uri, newPhotoId(source.uri), source.imageBase64, true, source.cropType)
            selectThumbnail(copy.id)
            photos.add(copy)
            // Appended at the end and scrolled into view.
            photoAdapter?.notifyItemInserted(photos.size - 1)
            binding.recyclerView.scrollToPosition(photos.size - 1)
            // The page gets the source's bitmap, matrix, crop, angle and both edit lists, so the
            // copy matches the original.
            binding.frameView.addPhoto(
                photoCopy.bitmap, copy, photoCopy.matrix, photoCopy.rectCrop, photoCopy.angle,
                photoCopy.listAction, photoCopy.listActionDefault
            )
        }

        /** Sent with a photo whose image changed (rotate, flip, crop): its thumbnail is redrawn. */
        override fun onPhotoChanged(photoData: PhotoData) {
            val index = photos.indexOfFirst { it.id == photoData.id }
            if (index >= 0) {
                // The incoming object replaces the stored one, so the list holds the page's latest
                // instance. Unknown ids are ignored.
                photos[index] = photoData
                photoAdapter?.notifyItemChanged(index)
            }
        }

        /** Opens the crop screen over this one for the photo, its crop, printed size (mm) and edits. */
        override fun onPhotoCropped(croppedPhoto: PhotoData, cropRect: RectF, printSizeMm: Pair<Double, Double>, actionTransfers: List<ActionTransfer>) {
            // The rect is passed as left, right, top, bottom in that order, and the edits are
            // passed by their code.
            val cropData = CropData(
                croppedPhoto.uri.toString(), cropRect.left, cropRect.right, cropRect.top, cropRect.bottom,
                printSizeMm.first, printSizeMm.second, actionTransfers.map { it.code }, croppedPhoto.cropType.label
            )
            // Added rather than replaced in this fragment's own container, so this page and its
            // view stay underneath and return on back.
            parentFragmentManager.beginTransaction()
                .addToBackStack(null)
                .add(id, CropFragment().apply { arguments = bundleOf("ARG_CROP_DATA" to cropData) })
                .commit()
        }
    }
}
