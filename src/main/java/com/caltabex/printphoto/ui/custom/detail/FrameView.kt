/*
 * Lays out photos on a sheet of paper and lets the user move, resize, rotate, flip, copy, crop and
 * delete them, and also pan and pinch-zoom the whole sheet. The paper lives in its own pixel space
 * (cropRect), and imageMatrix maps it onto the screen; each PhotoItemView carries its own
 * concatMatrixImage in screen space. Touches act on the selected photo if there is one, and
 * otherwise on the sheet, which moves every photo along with it. Printed size and dpi come from
 * the ratio of a photo's on-screen width to the paper's on-screen width. exportPdf and
 * createPreviewBitmap undo the screen zoom so they can render at page scale. layoutForPaper has to
 * run first, since addPhoto centres new photos on cropRect.
 */
package com.caltabex.printphoto.ui.custom.detail

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.RectF
import android.graphics.pdf.PdfDocument
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import com.caltabex.printphoto.R
import com.caltabex.printphoto.databinding.PopupEditPhotoBinding
import com.caltabex.printphoto.model.BaseLine
import com.caltabex.printphoto.model.PaperData
import com.caltabex.printphoto.model.PhotoData
import com.caltabex.printphoto.utilities.UnitType
import common.distance
import common.pivotPoint
import app.ui.frame.BaseLineView
import app.ui.frame.CropMaskView
import app.ui.frame.FrameLayoutListener
import app.ui.frame.FrameOverlayView
import app.ui.frame.PhotoChangedRunnable
import app.ui.frame.PhotoItemView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import app.detail.PhotoActionListener
import transfer.TransferData
import app.print.PaperUtils.convertMmPair
import app.print.PaperUtils.getHeightMm
import app.print.PaperUtils.getWidthMm
import app.print.PaperUtils.mmToInches
import app.print.PaperUtils.mmToPicas
import app.print.PaperUtils.mmToPoints
import app.print.PaperUtils.roundToTenth
import app.print.PaperUtils.setDebouncedClickListener
import kotlin.coroutines.CoroutineContext
import kotlin.math.max
import kotlin.math.min
import kotlin.math.pow
import kotlin.math.sqrt

/**
 * A coroutine scope as well as a layout, so that photo re-encoding can run off the main thread.
 * Children are the photo views at indices 0 until photoViews.size, with the guide, mask, info and
 * popup views stacked above them.
 */
class FrameView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs), CoroutineScope {

    /**
     * Draws the paper area. Its rect is cropRect, and its matrix follows imageMatrix through
     * layoutForPaper and through sheet pan and zoom.
     */
    @JvmField val cropOverlay = CropMaskView(context)
    /**
     * Shows the selection frame and the size and dpi labels of the selected photo, plus an icon
     * that is hidden while the popup is open.
     */
    private val infoView = FrameOverlayView(context)
    /**
     * Holds the snap guide lines. They are cleared on every move and on finger up, then rebuilt
     * during a photo drag.
     */
    private val guideView = BaseLineView(context)

    /**
     * Maps paper coordinates (cropRect, starting at 0,0) to view coordinates. Size labels, the
     * low-dpi check, exports and zoom limits all read it.
     */
    @JvmField val imageMatrix = Matrix()
    /**
     * Snapshot of imageMatrix taken at gesture start. Each move rebuilds from it plus the total
     * delta, so rounding does not accumulate.
     */
    private val startMatrix = Matrix()
    /**
     * First-pointer position at down. It is reset on a second finger so the pan delta restarts
     * from there.
     */
    private var downX = 0f
    private var downY = 0f
    /**
     * Finger spread at the second finger down, used as the divisor for the zoom factor. It starts
     * at 1, so it is never zero before being set.
     */
    private var startDistance = 1f
    /**
     * Zoom centre between the two fingers, fixed for the rest of the pinch.
     */
    private var pivot = PointF()
    /**
     * Sheet gesture state, used only while no photo is selected.
     */
    private var touchMode = ActionMode.NONE
    /**
     * Time of the last down on an empty area. An up within 120 ms of it counts as a tap that can
     * select a photo.
     */
    private var lastTouchTime: Long = SystemClock.elapsedRealtime()

    /**
     * Kept in the same order as the photo children, so the last entry is drawn on top.
     */
    private val photoViews = mutableListOf<PhotoItemView>()
    /**
     * Null means touches pan or zoom the sheet instead of editing a photo.
     */
    private var selectedPhoto: PhotoItemView? = null
    /**
     * Receives true while at least one photo would print below 150 dpi, and false otherwise
     * (including when there are no photos).
     */
    var onLowDpiChanged: ((Boolean) -> Unit)? = null

    /**
     * Paper rectangle in paper pixels, set by layoutForPaper to (0, 0, cropWidth, cropHeight).
     */
    @JvmField var cropRect = RectF()
    /**
     * cropRect mapped to the screen at layout time. Half its width is the smallest paper width
     * that pinch zoom allows.
     */
    @JvmField var initialCropRect = RectF()


    /**
     * Printed width and height in millimetres from the last sizeAndDpiLabels call. It is stored
     * before unit conversion and read by crop and applyTransfer.
     */
    private var sizeInfo = Pair(0.0, 0.0)
    @JvmField val popupView: ConstraintLayout
    /**
     * Called with the selected photo's id, or with an empty string when selection is cleared.
     */
    var onClickPhoto: ((String) -> Unit)? = null

    var photoActionListener: PhotoActionListener? = null

    /**
     * Supplies size, orientation and display unit for every mm, point and dpi calculation.
     */
    private var paperData: PaperData = PaperData()


    /**
     * The addView order sets the drawing order: guides, paper mask, info overlay, popup. Photos
     * are later inserted below all four.
     */
    init {
        addView(guideView)
        addView(cropOverlay)
        addView(infoView)

        // Inflated without a parent, so the layout params are set by hand before the view is
        // added.
        val contentBinding = PopupEditPhotoBinding.inflate(LayoutInflater.from(context), null, false)
        popupView = contentBinding.root.apply {
            layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
            // The large elevation keeps the popup drawn above its siblings.
            elevation = 1000f * 1f
        }

        addView(popupView)

        // Runs FrameLayoutListener on every global layout pass of the popup.
        popupView.viewTreeObserver.addOnGlobalLayoutListener(FrameLayoutListener(this))

        val btnDone = contentBinding.btnDone
        val btnClose = contentBinding.btnClose
        val btnCopy = contentBinding.btnCopy
        val btnRotateLeft = contentBinding.btnRotateLeft
        val btnRotateRight = contentBinding.btnRotateRight
        val btnFlipHorizontal = contentBinding.btnFlipHorizontal
        val btnFlipVertical = contentBinding.btnFlipVertical
        val btnDelete = contentBinding.btnDelete
        val btnCrop = contentBinding.btnCrop
        val cardPopup = contentBinding.layoutPopup

        // A no-op handler on the card body, so only the buttons below do anything.
        cardPopup.setDebouncedClickListener { }

        // Passes the selected photo's photoCopy to the listener. With no selection, or a null
        // copy, nothing happens.
        btnCopy.setDebouncedClickListener {
            val copy = selectedPhoto?.photoCopy
            if (copy != null) {
                photoActionListener?.onPhotoCopyAdded(copy)
            }
        }

        // Maps the bitmap rect to the screen and rotates -90° about its centre, so the photo turns
        // in place. The step is recorded in both lists: listAction is replayed and cleared by
        // applyTransfer, while actionHistory is only appended here and sent along with a crop
        // request.
        btnRotateLeft.setDebouncedClickListener {
            selectedPhoto?.apply {
                val rectF = RectF(rect)
                concatMatrixImage.mapRect(rectF)
                concatMatrixImage.postRotate(-90f, rectF.centerX(), rectF.centerY())
                rotationAngle += -90f
                listAction.add(ActionTransfer.ROTATE_LEFT)
                actionHistory.add(ActionTransfer.ROTATE_LEFT)
                invalidate()
            }
            // Labels are refreshed because a quarter turn swaps the printed width and height.
            selectedPhoto?.let { infoView.updateMatrix(it.matrixImage, sizeAndDpiLabels()) }
            updatePopupPosition()
            updatePhotoData()
        }

        // Same as rotate left with +90°. The two are kept symmetric so applyTransfer can reverse
        // either one.
        btnRotateRight.setDebouncedClickListener {
            selectedPhoto?.apply {
                val rectF = RectF(rect)
                concatMatrixImage.mapRect(rectF)
                concatMatrixImage.postRotate(90f, rectF.centerX(), rectF.centerY())
                rotationAngle += 90f
                listAction.add(ActionTransfer.ROTATE_RIGHT)
                actionHistory.add(ActionTransfer.ROTATE_RIGHT)
                invalidate()
            }
            selectedPhoto?.let { infoView.updateMatrix(it.matrixImage, sizeAndDpiLabels()) }
            updatePopupPosition()
            updatePhotoData()
        }

        // Hides the popup, then removes the photo whose id matches the selection. The listener
        // hears about the deletion before the view leaves the list and the layout. If nothing
        // matches, the selection stays as it is.
        btnDelete.setDebouncedClickListener {
            popupView.visibility = View.GONE
            infoView.showIcon()
            val deletePhotoView = photoViews.find { it.idPhotoData == selectedPhoto?.idPhotoData }
            if (deletePhotoView != null) {
                selectedPhoto?.let { photoActionListener?.onPhotoDeleted(it.idPhotoData) }
                photoViews.remove(deletePhotoView)
                removeView(deletePhotoView)
                infoView.hideFrame()
                selectedPhoto = null
            }
            // Rerun after every delete, since the removed photo may have been the only low-dpi
            // one.
            updateLowDpiMessage()
        }

        // Sends the photo data, its current cropFrame, the last computed mm size and the full
        // action history. A missing cropFrame is sent as an empty RectF.
        btnCrop.setDebouncedClickListener {
            selectedPhoto?.photoData?.let { p ->
                val listAction: MutableList<ActionTransfer> = selectedPhoto?.actionHistory ?: mutableListOf()

                photoActionListener?.onPhotoCropped(p, selectedPhoto?.cropFrame ?: RectF(), sizeInfo, listAction)
            }
        }

        // Re-encodes the photo after the flip so listeners receive the new image data.
        btnFlipVertical.setDebouncedClickListener {
            selectedPhoto?.flipVertical(true)
            updatePhotoData()
        }

        btnFlipHorizontal.setDebouncedClickListener {
            selectedPhoto?.flipHorizontal(true)
            updatePhotoData()
        }

        // Closes the popup and clears the selection, reporting an empty id so the caller also
        // deselects.
        btnDone.setDebouncedClickListener {
            popupView.visibility = View.GONE
            infoView.hideFrame()
            infoView.showIcon()
            selectedPhoto = null
            onClickPhoto?.invoke("")
        }

        // Only hides the popup. The selection and its frame stay.
        btnClose.setDebouncedClickListener {
            popupView.visibility = View.GONE
            infoView.showIcon()
        }
    }

    // One parent for this view's coroutines, so that they can be cancelled when it is detached; a
    // failing one does not cancel the others.
    private val job: Job = SupervisorJob()
    /**
     * Launched work runs on the IO dispatcher, so UI updates from it must be posted back to the
     * main thread.
     */
    override val coroutineContext: CoroutineContext
        get() = job + Dispatchers.IO

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // cancelChildren leaves the job itself active, so coroutines launched after the view is
        // attached again still run.
        job.cancelChildren()
    }


    /**
     * Set from outside. They only shift the popup in updatePopupPosition.
     */
    @JvmField var sideMargin = 0
    @JvmField var topOffset = 0

    /**
     * Printed width = paper size in mm × photo screen width ÷ paper screen width. Height keeps the
     * photo's aspect ratio, and dpi = bitmap pixel diagonal ÷ print diagonal in inches. Example:
     * 210 mm across a 700 px paper, photo 350×233.3 px → 105×70 mm; a 3000×2000 bitmap gives
     * 3605.6 ÷ 4.968 in ≈ 725.7 dpi. Returns two empty strings with no selection.
     */
    private fun sizeAndDpiLabels(): Pair<String, String> {
        return selectedPhoto?.let { item ->
            val paperWidthMm = getWidthMm(paperData)
            val paperHeightMm = getHeightMm(paperData)

            // Width in mm when portrait and height when not. This is the figure that lines up with
            // the crop rect's on-screen width.
            val sizeMm = if (paperData.isPortrait) paperWidthMm else paperHeightMm
            val rectF = RectF(item.rectDefault)

            // The photo's screen bounds, taken from rectDefault through its matrix.
            val finalMat = Matrix()
            finalMat.set(item.concatMatrixImage)
            finalMat.mapRect(rectF)

            val matrixBaseCropForScaling = Matrix()
            matrixBaseCropForScaling.set(imageMatrix)

            // The paper's current screen bounds. Both rects are in screen pixels, so zoom cancels
            // out of the ratio.
            val rectBaseCrop = RectF()
            rectBaseCrop.set(cropRect)
            matrixBaseCropForScaling.mapRect(rectBaseCrop)

            var scaleW = (sizeMm * rectF.width()) / rectBaseCrop.width()
            var scaleH = (scaleW * rectF.height()) / rectF.width()

            val sizeBitmapOriginal = item.sizeBitmap

            val dpi = roundToTenth(
                kotlin.math.sqrt(sizeBitmapOriginal.width.toDouble().pow(2.0) + sizeBitmapOriginal.height.toDouble().pow(2.0)) / kotlin.math.sqrt(
                    mmToInches(scaleW).pow(2.0) + mmToInches(
                        scaleH
                    ).pow(2.0)
                )
            )

            // Saved in mm before conversion, so crop and applyTransfer always read millimetres.
            sizeInfo = Pair(scaleW, scaleH)
            // Only the label text changes unit. MM stays as is, and CM divides by 10.
            when (paperData.unitType) {
                UnitType.MM -> {
                }

                UnitType.CM -> {
                    scaleW /= 10.0
                    scaleH /= 10.0
                }

                UnitType.IN -> {
                    scaleW = mmToInches(scaleW)
                    scaleH = mmToInches(scaleH)
                }

                UnitType.PT -> {
                    scaleW = mmToPoints(scaleW)
                    scaleH = mmToPoints(scaleH)
                }

                UnitType.PC -> {
                    scaleW = mmToPicas(scaleW)
                    scaleH = mmToPicas(scaleH)
                }
            }

            "${roundToTenth(scaleW)}×${roundToTenth(scaleH)} ${paperData.unitType.label}" to "${dpi} dpi"
        } ?: ("" to "")
    }

    // Hàm thêm ảnh
    fun addPhoto(
        bitmap: Bitmap,
        photoData: PhotoData?,
        matrixSrc: Matrix?,
        rectSrc: RectF?,
        rotationAngle: Float,
        listAction: List<ActionTransfer>,
        listActionDefault: List<ActionTransfer>
    ) {
        // Adds a photo and makes it the selection. Without matrixSrc the photo is fitted and
        // centred on the paper; with it, the given transform, crop frame, rotation and action
        // lists are restored. The popup is hidden first.
        popupView.visibility = View.GONE
        infoView.showIcon()

        // Each photo view covers the whole FrameView, so its coordinates equal the parent's. Its
        // edit button opens the popup.
        val photoView = PhotoItemView(context).apply {
            layoutParams = FrameLayout.LayoutParams(this@FrameView.width, this@FrameView.height)
            onClickButtonEdit = {
                infoView.iconVisible = false
                infoView.invalidate()
                updatePopupPosition()
                popupView.visibility = View.VISIBLE
            }
        }

        // Fits the longer bitmap side to half of the shorter paper side, centred on cropRect, then
        // postConcat maps paper to screen. Example: paper 2480×3508, half 1240, bitmap 4000×3000 →
        // scale min(0.31, 0.413) = 0.31, giving 1240×930 paper px.
        if (matrixSrc == null) {
            photoView.bitmap = bitmap
            photoView.concatMatrixImage.reset()
            val half = min(cropRect.width(), cropRect.height()) / 2f
            val scale = min(half / bitmap.width, half / bitmap.height)
            photoView.scale = scale
            // preTranslate followed by preScale gives T·S, so the bitmap is scaled first and then
            // moved to the centre.
            photoView.concatMatrixImage.preTranslate(
                cropRect.centerX() - bitmap.width * scale / 2f,
                cropRect.centerY() - bitmap.height * scale / 2f
            )
            photoView.concatMatrixImage.preScale(scale, scale)
            photoView.concatMatrixImage.postConcat(imageMatrix)
            // Without a source, both the bitmap rect and the crop frame start as the full bitmap
            // bounds.
            photoView.rect = RectF(0f, 0f, bitmap.width.toFloat(), bitmap.height.toFloat())
            photoView.cropFrame = RectF(0f, 0f, bitmap.width.toFloat(), bitmap.height.toFloat())
            photoView.photoData = photoData
            photoView.invalidate()
        } else {
            photoView.bitmap = bitmap
            photoView.concatMatrixImage.set(matrixSrc)
            // The copy is shifted 50 px right and down from the given matrix, so it does not sit
            // exactly over an item with the same transform.
            photoView.concatMatrixImage.postTranslate(50f, 50f)
            photoView.rect = RectF(0f, 0f, bitmap.width.toFloat(), bitmap.height.toFloat())
            if (rectSrc == null) {
                photoView.cropFrame = RectF(0f, 0f, bitmap.width.toFloat(), bitmap.height.toFloat())
            } else {
                photoView.cropFrame = RectF(rectSrc)
            }
            // Restores the rotation and both action lists, so later rotations and transfers
            // continue from the source's state.
            photoView.rotationAngle = rotationAngle
            photoView.listAction.addAll(listAction)
            photoView.actionHistory.addAll(listActionDefault)
            photoView.photoData = photoData
            photoView.invalidate()
        }

        // Inserting at index photoViews.size puts the photo above earlier photos but below the
        // guide, mask, info and popup views.
        addView(photoView, photoViews.size)
        selectedPhoto = photoView
        // sizeAndDpiLabels reads only selectedPhoto, so calling it before the list add is fine.
        infoView.showFrame(photoView.rectDefault, photoView.matrixImage, sizeAndDpiLabels())
        photoViews.add(photoView)
        updateLowDpiMessage()
        invalidate()
    }

    /**
     * Builds a one-page PDF sized to the paper in points, swapped for landscape. The caller owns
     * the returned document and must write and close it.
     */
    fun exportPdf(): PdfDocument {
        val pdf = PdfDocument()
        val width = getWidthMm(paperData)
        val height = getHeightMm(paperData)

        val widthPoints = mmToPoints(width).toInt()
        val heightPoints = mmToPoints(height).toInt()

        val pageInfo = PdfDocument.PageInfo.Builder(
            if (paperData.isPortrait) widthPoints else heightPoints,
            if (paperData.isPortrait) heightPoints else widthPoints, 1).create()

        val page = pdf.startPage(pageInfo)
        val canvas = page.canvas
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)

        // baseRect is the paper on screen. scaleBase = cropRect width ÷ screen width cancels the
        // zoom; e.g. 595 wide shown at 297.5 gives 2.
        val baseRect = RectF(cropRect)
        val imageMatrix = Matrix(imageMatrix)
        imageMatrix.mapRect(baseRect)

        val scaleBase = cropRect.width() / baseRect.width()

        // The same matrix plus scaleBase maps cropRect to cropRect-sized units. Subtracting its
        // top-left below puts the paper corner at the page origin. Placement matches the page only
        // when cropRect width equals the page width in points.
        val targetRect = RectF(cropRect)
        imageMatrix.postScale(scaleBase, scaleBase)
        imageMatrix.mapRect(targetRect) // targetRect now in PDF coordinate space (points)

        // Photos without a bitmapImage are skipped. The rest are drawn in list order, so later
        // photos cover earlier ones.
        for (item in photoViews) {
            val bmp = item.bitmapImage ?: continue
            canvas.save()

            // Photo screen matrix, un-zoomed and shifted so it lands relative to the paper's
            // top-left.
            val finalMatrix = Matrix(item.matrixImage)
            finalMatrix.postScale(scaleBase, scaleBase)
            finalMatrix.postTranslate(-targetRect.left, -targetRect.top)

            canvas.setMatrix(finalMatrix)
            // setMatrix replaces the page canvas transform. save and restore keep it from leaking
            // into the next photo.
            canvas.drawBitmap(bmp, item.rect.left, item.rect.top, paint)
            canvas.restore()
        }

        pdf.finishPage(page)
        return pdf
    }


    fun createPreviewBitmap():Pair<Bitmap, Double> {
        // Only the point figures are multiplied by 5: the bitmap holds 5 px per point, so the
        // returned dpi, pixels over inches, comes out near 360 (5 × 72).
        val scaleScreen = 5
        // Example for A4 portrait: 595.3×841.9 pt × 5 → 2976×4209 px over 8.27×11.69 in, giving a
        // diagonal ratio of 5154.8 ÷ 14.32 ≈ 360.0 dpi.
        val widthPoint = (mmToPoints(getWidthMm(paperData)) * scaleScreen).toInt()
        val heightPoint = (mmToPoints(getHeightMm(paperData)) * scaleScreen).toInt()
        val widthInch = mmToInches(getWidthMm(paperData))
        val heightInch = mmToInches(getHeightMm(paperData))
        val dpi = roundToTenth(sqrt((widthPoint.toDouble().pow(2.0) + heightPoint.toDouble().pow(2.0)))/ sqrt(widthInch.pow(2.0) + heightInch.pow(2.0)))

        // Width and height swap for landscape, as in exportPdf.
        val bitmap = Bitmap.createBitmap(
            if (paperData.isPortrait) widthPoint else heightPoint,
            if (paperData.isPortrait) heightPoint else widthPoint,
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        // ARGB_8888 bitmaps start transparent, so the page is filled white before photos are
        // drawn.
        canvas.drawColor(Color.WHITE)

        val paint = Paint(Paint.ANTI_ALIAS_FLAG)

        val baseRect = RectF(cropRect)
        val imageMatrix = Matrix(imageMatrix)
        imageMatrix.mapRect(baseRect)

        // Same zoom cancellation as exportPdf, multiplied by 5 so the paper fills the enlarged
        // bitmap.
        val scaleBase = (cropRect.width() / baseRect.width()) * scaleScreen
        val targetRect = RectF(cropRect)

        imageMatrix.postScale(scaleBase, scaleBase)
        imageMatrix.mapRect(targetRect) // targetRect now in PDF coordinate space (points)

        for (item in photoViews) {
            val bmp = item.bitmapImage ?: continue
            canvas.save()

            val finalMatrix = Matrix(item.matrixImage)
            finalMatrix.postScale(scaleBase, scaleBase)
            finalMatrix.postTranslate(-targetRect.left, -targetRect.top)

            canvas.setMatrix(finalMatrix)
            canvas.drawBitmap(bmp, item.rect.left, item.rect.top, paint)
            canvas.restore()
        }

        return Pair(bitmap, dpi)
    }

    /**
     * Swaps in an edited bitmap for the selected photo. The photo is rescaled so it keeps its
     * on-screen size, its pending rotations and flips are reversed, and it is re-anchored at its
     * old top-left. Labels, the low-dpi state and the encoded data are refreshed afterwards.
     */
    fun applyTransfer(transferData: TransferData) {
        val bitmap = transferData.bitmap
        val rectF = transferData.rect
        val cropRect = transferData.rectCrop
        val cropType = transferData.cropType
        val paperUnit = paperData.unitType

        // sizeInfo holds the mm size from the last label computation. It is converted with the
        // paper unit before being divided by the transfer rect.
        val sizeMm = convertMmPair(paperUnit, sizeInfo.first, sizeInfo.second)

        val scaleX = sizeMm.first / rectF.width()
        val scaleY = sizeMm.second / rectF.height()
        // scaleX and scaleY are per-pixel factors for the transfer rect. The larger one is used.
        val scale = max(scaleX, scaleY)

        // With no selection, only the low-dpi check and the encode call below still run.
        selectedPhoto?.apply {
            val scaleFloat = scale.toFloat()
            this.photoData?.cropType = cropType
            val angle = rotationAngle
            // Throws if the selected photo has no bitmap.
            val oldBitmap = this.bitmap!!
            // A quarter turn (angle % 180 nonzero) swaps the old bitmap's width and height. For
            // -180, the result -0.0 equals 0f, so nothing is swapped. The larger ratio keeps the
            // new bitmap at least as large as the old one in both directions.
            val widthRatio = (if (angle % 180 != 0f) oldBitmap.height else oldBitmap.width) / (bitmap.width * scaleFloat)
            val heightRatio = (if (angle % 180 != 0f) oldBitmap.width else oldBitmap.height) / (bitmap.height * scaleFloat)
            val calculatedScale = max(
                widthRatio,
                heightRatio
            )
            // Old bitmap's screen bounds, captured before the swap for the final re-anchoring.
            val bitmapRect = RectF(0f, 0f, oldBitmap.width.toFloat(), oldBitmap.height.toFloat())
            concatMatrixImage.mapRect(bitmapRect)
            this.bitmap = bitmap

            val oldRect = RectF(rect)
            concatMatrixImage.mapRect(oldRect)
            // Scales around the origin, then translates so the rect's top-left returns to where it
            // was.
            concatMatrixImage.postScale(calculatedScale, calculatedScale)

            // Tính toán lại vùng chứa ảnh sau khi scale
            val newRect = RectF(rect)
            concatMatrixImage.mapRect(newRect)
            concatMatrixImage.postTranslate(-newRect.left + oldRect.left, -newRect.top + oldRect.top)

            // The crop frame comes from the transfer. The bitmap rect becomes the new bitmap's
            // full bounds.
            this.cropFrame = RectF(cropRect)
            val defaultRect = RectF(0f, 0f, this.bitmap!!.width.toFloat(),  this.bitmap!!.height.toFloat())
            this.rect = defaultRect
            // Walks listAction newest first with the opposite turn for each rotation. Flips are
            // replayed with false, and rotationAngle is reset. Clearing afterwards keeps the same
            // steps from being replayed twice.
            for (i in listAction.size - 1 downTo 0) {
                when(listAction[i]) {
                    ActionTransfer.ROTATE_LEFT -> {
                        rotate(90f)
                        rotationAngle = 0f
                    }
                    ActionTransfer.ROTATE_RIGHT -> {
                        rotate(-90f)
                        rotationAngle = 0f
                    }
                    ActionTransfer.FLIP_HORIZONTAL -> {
                        flipHorizontal(false)
                    }
                    ActionTransfer.FLIP_VERTICAL -> {
                        flipVertical(false)
                    }
                }
            }
            listAction.clear()

            // Moves the new bitmap's screen top-left onto the old bitmap's top-left captured
            // above.
            val rectResult = RectF(0f, 0f, this.bitmap!!.width.toFloat(),  this.bitmap!!.height.toFloat())
            concatMatrixImage.mapRect(rectResult)
            concatMatrixImage.postTranslate(bitmapRect.left - rectResult.left, bitmapRect.top - rectResult.top)

            invalidate()
        }

        // A second apply block reads the updated matrix for the frame and labels.
        selectedPhoto?.apply {
            infoView.showFrame(rectDefault, matrixImage, sizeAndDpiLabels())
        }
        updateLowDpiMessage()
        updatePhotoData()
    }

    /**
     * Puts the popup 50 px below the photo's yPopup, corrected by topOffset and never above 0. x
     * is moved only on tablets. Integer division applies: sideMargin 100 gives 25 left and 33 for
     * the edge check.
     */
    private fun updatePopupPosition() {
        infoView.iconVisible = false
        infoView.invalidate()
        val photo = selectedPhoto ?: return

        val offsetY = 50f   // Dịch popup xuống dưới một chút

        var newY = photo.yPopup - topOffset + offsetY
        var newX = photo.xPopup - (sideMargin / 4)
        val firstX = photo.xPopup + (sideMargin / 3)

        // Ràng buộc nằm trong màn hình
        if (newY < 0f) newY = 0f
        popupView.y = newY
        // On phones the popup keeps its x, since it spans the full width.
        if (resources.getBoolean(R.bool.isTablet)) {
            if (newX < 0f) newX = 0f
            else if (firstX > width) {
                Toast.makeText(context, "OK", Toast.LENGTH_SHORT).show()
                newX = width.toFloat() - (sideMargin / 2)
            }
            popupView.x = newX
        }

    }


    /**
     * Sets a new paper size and fits it inside the paper's current screen rectangle, keeping its
     * centre. Example: an old 2480×3508 paper shown at 496×701.6 px, switched to 3508×2480 → scale
     * min(0.707, 1.414) = 0.707 → 496×350.7 px. Must run before addPhoto.
     */
    fun layoutForPaper(cropWidth: Int, cropHeight: Int, paperData: PaperData) {
        this.paperData = paperData
        val baseRect = RectF(cropRect)
        imageMatrix.mapRect(baseRect)

        val rectSrc = RectF(0f, 0f, cropWidth.toFloat(), cropHeight.toFloat())
        imageMatrix.mapRect(rectSrc)

        val scaleValue = min(
            baseRect.width() / rectSrc.width(),
            baseRect.height() / rectSrc.height()
        )

        // The fit scale is applied to the existing matrix, so the current pan and zoom carry over.
        imageMatrix.postScale(scaleValue, scaleValue)

        val currentRect = RectF(0f, 0f, cropWidth.toFloat(), cropHeight.toFloat())
        imageMatrix.mapRect(currentRect)
        // Centres the new paper on the old paper's screen centre.
        imageMatrix.postTranslate(
            baseRect.centerX() - currentRect.centerX(),
            baseRect.centerY() - currentRect.centerY()
        )

        // cropRect is replaced by a new object, so holders of the old instance keep the old size
        // until reassigned. cropOverlay gets the new one just below.
        cropRect = RectF(0f, 0f, cropWidth.toFloat(), cropHeight.toFloat())
        initialCropRect = RectF(cropRect)
        // Maps initialCropRect in place, freezing the paper's screen rect at this layout for the
        // zoom lower bound.
        initialCropRect.also { imageMatrix.mapRect(it) }

        cropOverlay.rect = cropRect
        // A solid red bitmap the size of the paper in paper pixels, handed to the mask view.
        val maskBitmap = Bitmap.createBitmap(
            cropRect.width().toInt(),
            cropRect.height().toInt(),
            Bitmap.Config.ARGB_8888
        ).apply {
            eraseColor(Color.RED)
        }
        cropOverlay.overlayBitmap = maskBitmap
        // The mask gets its own copy of the current paper-to-screen transform.
        cropOverlay.matrix.set(imageMatrix)
        cropOverlay.invalidate()

        // Size labels depend on the paper size, so they are refreshed for the selected photo.
        selectedPhoto?.apply {
            infoView.updateMatrix(concatMatrixImage, sizeAndDpiLabels())
        }

        updateLowDpiMessage()
    }

    /**
     * With a photo selected, fingers drag its body, resize it from a corner, or open the popup
     * from the rotate handle. Otherwise they pan or pinch the sheet with all photos. A quick tap
     * on empty sheet selects the topmost photo under the finger.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val action = event.actionMasked

        when (action) {
            MotionEvent.ACTION_DOWN -> {
                val px = event.x
                val py = event.y

                // The selection survives a down only on the photo body or one of its five handles.
                // A touch anywhere else drops it, so this same down becomes a sheet gesture.
                val item = selectedPhoto
                if (item != null) {
                    if (!hitTest(item, px, py) &&
                        !item.isOnTopLeftHandle(px, py)      &&
                        !item.isOnBottomLeftHandle(px, py)   &&
                        !item.isOnTopRightHandle(px, py)     &&
                        !item.isOnBottomRightHandle(px, py)  &&
                        !item.isOnRotateHandle(px, py)) {
                        selectedPhoto = null
                    }
                } else {
                    selectedPhoto = null
                }

                val item0 = selectedPhoto
                if (item0 != null) {
                    item0.invalidate()
                    item0.touchX = px
                    item0.touchY = py

                    // The rotate handle is tested first and wins over an overlapping corner. Any
                    // other body touch is OUT_OF_BOUNDS.
                    item0.touchArea = when {
                        item0.isOnRotateHandle(px, py) ->
                            TouchArea.BUTTON_MORE

                        item0.isOnTopLeftHandle(px, py) ->
                            TouchArea.LEFT_TOP


                        item0.isOnTopRightHandle(px, py) ->
                            TouchArea.RIGHT_TOP


                        item0.isOnBottomLeftHandle(px, py) ->
                            TouchArea.LEFT_BOTTOM

                        item0.isOnBottomRightHandle(px, py) ->
                            TouchArea.RIGHT_BOTTOM


                        else -> TouchArea.OUT_OF_BOUNDS
                    }

                    // Corners resize, and everything else, including the rotate handle, counts as
                    // DRAG. ACTION_MOVE skips BUTTON_MORE touches.
                    item0.actionMode =
                        if (item0.touchArea == TouchArea.LEFT_TOP ||
                            item0.touchArea == TouchArea.RIGHT_TOP ||
                            item0.touchArea == TouchArea.LEFT_BOTTOM ||
                            item0.touchArea == TouchArea.RIGHT_BOTTOM)
                            ActionMode.CROP else ActionMode.DRAG

                    if (item0.touchArea == TouchArea.BUTTON_MORE) {
                        item0.onClickButtonEdit?.invoke(item0.yPopup)
                    }

                    // DRAG rebuilds from this snapshot on every move.
                    item0.downMatrix.set(item0.concatMatrixImage)

                } else {
                    // Empty-area down: clears selection and popup, then snapshots the sheet and
                    // every photo so a pan or zoom can rebuild from the start.
                    onClickPhoto?.invoke("")
                    lastTouchTime = SystemClock.elapsedRealtime()
                    popupView.visibility = View.GONE
                    infoView.hideFrame()
                    infoView.showIcon()
                    downX = event.x
                    downY = event.y
                    startMatrix.set(imageMatrix)
                    photoViews.forEach {
                        it.downMatrix.set(it.concatMatrixImage)
                    }
                    touchMode = ActionMode.DRAG
                }
                return true
            }

            // A second finger restarts the delta from the first pointer's position. The selected
            // photo zooms alone; otherwise the sheet and all photos prepare for a pinch.
            MotionEvent.ACTION_POINTER_DOWN -> {
                downX = event.x
                downY = event.y
                val item = selectedPhoto
                if (item != null) {
                    item.startZoom(event)
                } else {
                    startDistance = event.distance
                    pivot = event.pivotPoint()
                    startMatrix.set(imageMatrix)
                    photoViews.forEach { it.startZoom(event) }
                    touchMode = ActionMode.ZOOM_WITH_TWO_FINGER
                }
                return true
            }

            MotionEvent.ACTION_MOVE -> {
                // Guides are cleared on every move and rebuilt only during a photo drag.
                guideView.lines.clear()
                guideView.invalidate()
                selectedPhoto?.let { item ->
                    if (item.touchArea != TouchArea.BUTTON_MORE) {
                        var dx = event.x - item.touchX
                        var dy = event.y - item.touchY

                        // DRAG never updates touchX/touchY, so dx and dy are totals since down,
                        // applied on top of downMatrix.
                        when (item.actionMode) {
                            ActionMode.DRAG -> {
                                item.concatMatrixImage.set(item.downMatrix)
                                val tempMatrix = Matrix(item.concatMatrixImage)
                                val rectF = RectF(item.rect)
                                tempMatrix.mapRect(rectF)

                                // Clamps so the photo cannot be dragged fully past its own view's
                                // edges. Example: bottom at 30, dy −50 → dy −30, leaving the
                                // bottom edge at 0.
                                if (rectF.bottom + dy <= 0f) {
                                    dy = -rectF.bottom
                                } else if (rectF.top + dy >= item.height) {
                                    dy = item.height - rectF.top
                                }

                                if (rectF.right + dx <= 0f) {
                                    dx = -rectF.right
                                } else if (rectF.left + dx >= item.width) {
                                    dx = item.width - rectF.left
                                }

                                item.concatMatrixImage.postTranslate(dx, dy)
                            }

                            // Corner resize is uniform. dx and dy are negated for the left and top
                            // corners so that dragging outward is positive. After scaling about
                            // the origin, a translate pins the opposite corner.
                            ActionMode.CROP -> {
                                when (item.touchArea) {
                                    // Anchors the bottom-right corner.
                                    TouchArea.LEFT_TOP -> {
                                        val dxCrop = -dx
                                        val dyCrop = -dy
                                        if (!item.isBelowMinSize(dxCrop, dyCrop)) {
                                            val oldRect = RectF(item.rect)
                                            item.concatMatrixImage.mapRect(oldRect)
                                            val scale = item.computeScaleToFit(dxCrop, dyCrop)
                                            item.concatMatrixImage.postScale(scale, scale)
                                            val newRect = RectF(item.rect)
                                            item.concatMatrixImage.mapRect(newRect)
                                            item.concatMatrixImage.postTranslate(
                                                -newRect.right + oldRect.right,
                                                -newRect.bottom + oldRect.bottom
                                            )
                                        }
                                    }
                                    // Anchors the bottom-left corner.
                                    TouchArea.RIGHT_TOP -> {
                                        val dyCrop = -dy
                                        if (!item.isBelowMinSize(dx, dyCrop)) {
                                            val oldRect = RectF(item.rect)
                                            item.concatMatrixImage.mapRect(oldRect)
                                            val scale = item.computeScaleToFit(dx, dyCrop)
                                            item.concatMatrixImage.postScale(scale, scale)
                                            val newRect = RectF(item.rect)
                                            item.concatMatrixImage.mapRect(newRect)
                                            item.concatMatrixImage.postTranslate(
                                                -newRect.left + oldRect.left,
                                                -newRect.bottom + oldRect.bottom
                                            )
                                        }
                                    }
                                    // Anchors the top-right corner.
                                    TouchArea.LEFT_BOTTOM -> {
                                        val dxCrop = -dx
                                        if (!item.isBelowMinSize(dxCrop, dy)) {
                                            val oldRect = RectF(item.rect)
                                            item.concatMatrixImage.mapRect(oldRect)
                                            val scale = item.computeScaleToFit(dxCrop, dy)
                                            item.concatMatrixImage.postScale(scale, scale)
                                            val newRect = RectF(item.rect)
                                            item.concatMatrixImage.mapRect(newRect)
                                            item.concatMatrixImage.postTranslate(
                                                -newRect.right + oldRect.right,
                                                -newRect.top + oldRect.top
                                            )
                                        }
                                    }
                                    // Anchors the top-left corner.
                                    TouchArea.RIGHT_BOTTOM -> {
                                        if (!item.isBelowMinSize(dx, dy)) {
                                            val oldRect = RectF(item.rect)
                                            item.concatMatrixImage.mapRect(oldRect)
                                            val scale = item.computeScaleToFit(dx, dy)
                                            item.concatMatrixImage.postScale(scale, scale)
                                            val newRect = RectF(item.rect)
                                            item.concatMatrixImage.mapRect(newRect)
                                            item.concatMatrixImage.postTranslate(
                                                -newRect.left + oldRect.left,
                                                -newRect.top + oldRect.top
                                            )
                                        }
                                    }
                                    else -> {}
                                }
                                // Unlike DRAG, resize deltas are incremental, so the touch point
                                // is moved forward on every move.
                                item.touchX = event.x
                                item.touchY = event.y
                            }

                            else -> {}
                        }
                        if (item.actionMode != ActionMode.NONE) item.invalidate()
                    }

                    // The popup follows the photo only while it is open.
                    if (popupView.visibility == View.VISIBLE) {
                        updatePopupPosition()
                    }

                    updateLowDpiMessage()
                    // Snaps the dragged photo within 8 screen px of the paper centre lines, the
                    // paper edges, and other photos' edges and centres, adding a guide line for
                    // every match. canVertical gates further x shifts and canHorizontal gates y
                    // shifts, so the first snap per axis wins. f is read once, so later checks
                    // compare the position from before snapping.
                    if (item.actionMode == ActionMode.DRAG) {
                        val f = item.rectF
                        val c = RectF(cropRect)
                        imageMatrix.mapRect(c)
                        val threshold = 8f

                        var canVertical = true
                        var canHorizontal = true

                        // The centre or either side of the photo near the paper's vertical centre
                        // line snaps x. The centre takes priority.
                        if ((f.centerX() in (c.centerX() - threshold)..(c.centerX() + threshold)) ||
                            (f.right in (c.centerX() - threshold)..(c.centerX() + threshold)) ||
                            (f.left in (c.centerX() - threshold)..(c.centerX() + threshold))
                        ) {
                            if (item.actionMode != ActionMode.CROP) {
                                if (f.centerX() in (c.centerX() - threshold)..(c.centerX() + threshold)) {
                                    item.shift(c.centerX() - f.centerX(), 0f)
                                } else if (f.right in (c.centerX() - threshold)..(c.centerX() + threshold)) {
                                    item.shift(c.centerX() - f.right, 0f)
                                } else {
                                    item.shift(c.centerX() - f.left, 0f)
                                }
                                canVertical = false
                            }

                            guideView.lines.add(BaseLine(c.centerX(), c.top, c.centerX(), c.bottom))
                        }

                        if ((f.centerY() in (c.centerY() - threshold)..(c.centerY() + threshold)) ||
                            (f.top in (c.centerY() - threshold)..(c.centerY() + threshold)) ||
                            (f.bottom in (c.centerY() - threshold)..(c.centerY() + threshold))
                        ) {
                            if (item.actionMode != ActionMode.CROP) {
                                if (f.centerY() in (c.centerY() - threshold)..(c.centerY() + threshold)) {
                                    item.shift(0f, c.centerY() - f.centerY())
                                } else if (f.top in (c.centerY() - threshold)..(c.centerY() + threshold)) {
                                    item.shift(0f, c.centerY() - f.top)
                                } else {
                                    item.shift(0f, c.centerY() - f.bottom)
                                }
                                canHorizontal = false
                            }

                            guideView.lines.add(BaseLine(c.left, c.centerY(), c.right, c.centerY()))
                        }

                        // Example: photo top at 103 and paper top at 100 → shift −3, unless a y
                        // snap has already happened.
                        if (f.top in (c.top - threshold)..(c.top + threshold)) {
                            if (canHorizontal && item.actionMode != ActionMode.CROP) {
                                item.shift(0f, c.top - f.top)
                                canHorizontal = false
                            }
                            guideView.lines.add(BaseLine(c.left, c.top, c.right, c.top))
                        }

                        if (f.bottom in (c.bottom - threshold)..(c.bottom + threshold)) {
                            if (canHorizontal && item.actionMode != ActionMode.CROP) {
                                item.shift(0f, c.bottom - f.bottom)
                                canHorizontal= false
                            }
                            guideView.lines.add(BaseLine(c.left, c.bottom, c.right, c.bottom))
                        }

                        if (f.left in (c.left - threshold)..(c.left + threshold)) {
                            if (canVertical && item.actionMode != ActionMode.CROP) {
                                item.shift(c.left - f.left, 0f)
                                canVertical = false
                            }

                            guideView.lines.add(BaseLine(c.left, c.top, c.left, c.bottom))
                        }

                        if (f.right in (c.right - threshold)..(c.right + threshold)) {
                            if (canVertical && item.actionMode != ActionMode.CROP) {
                                item.shift(c.right - f.right, 0f)
                                canVertical = false
                            }

                            guideView.lines.add(BaseLine(c.right, c.top, c.right, c.bottom))
                        }

                        // Other photos are chosen by id, so a photo that shares the selected id is
                        // also left out.
                        val itemsOther = mutableListOf<PhotoItemView>()
                        photoViews.forEach {
                            if (it.idPhotoData != item.idPhotoData) {
                                itemsOther.add(it)
                            }
                        }

                        itemsOther.forEach {
                            val f0 = it.rectF

                            // Right to Right
                            if ((f.right in (f0.right - threshold)..(f0.right + threshold)) ||
                                (f.left in (f0.right - threshold)..(f0.right + threshold))
                            ) {
                                if (canVertical && item.actionMode != ActionMode.CROP) {
                                   if (f.right in (f0.right - threshold)..(f0.right + threshold)) {
                                       item.shift(f0.right - f.right, 0f)
                                   } else {
                                       item.shift(f0.right - f.left, 0f)
                                   }
                                    canVertical = false
                                }

                                guideView.lines.add(BaseLine(f0.right, c.top, f0.right, c.bottom))
                            }

                            // Left to Left
                            if ((f.left in (f0.left - threshold)..(f0.left + threshold)) ||
                                (f.right in (f0.left - threshold)..(f0.left + threshold))
                            ) {
                                if (canVertical && item.actionMode != ActionMode.CROP) {
                                    if (f.left in (f0.left - threshold)..(f0.left + threshold)) {
                                        item.shift(f0.left - f.left, 0f)
                                    } else {
                                        item.shift(f0.left - f.right, 0f)
                                    }
                                    canVertical = false
                                }

                                guideView.lines.add(BaseLine(f0.left, c.top, f0.left, c.bottom))
                            }
                            // Top to Top
                            if ((f.top in (f0.top - threshold)..(f0.top + threshold)) ||
                                (f.bottom in (f0.top - threshold)..(f0.top + threshold))
                            ) {
                                if (canHorizontal && item.actionMode != ActionMode.CROP) {
                                    if (f.top in (f0.top - threshold)..(f0.top + threshold)) {
                                        item.shift(0f, f0.top - f.top)
                                    } else {
                                        item.shift(0f, f0.top - f.bottom)
                                    }
                                    canHorizontal = false
                                }

                                guideView.lines.add(BaseLine(c.left, f0.top, c.right, f0.top))
                            }


                            // Bottom to Bottom
                            if ((f.bottom in (f0.bottom - threshold)..(f0.bottom + threshold)) ||
                                (f.top in (f0.bottom - threshold)..(f0.bottom + threshold))
                            ) {
                                if (canHorizontal && item.actionMode != ActionMode.CROP) {
                                   if (f.bottom in (f0.bottom - threshold)..(f0.bottom + threshold)) {
                                       item.shift(0f, f0.bottom - f.bottom)
                                   } else {
                                       item.shift(0f, f0.bottom - f.top)
                                   }
                                    canHorizontal = false
                                }

                                guideView.lines.add(BaseLine(c.left, f0.bottom, c.right, f0.bottom))
                            }

                            // Center X to Center X
                            if (f.centerX() in (f0.centerX() - threshold)..(f0.centerX() + threshold)) {
                                if (canVertical && item.actionMode != ActionMode.CROP) {
                                    item.shift(f0.centerX() - f.centerX(), 0f)
                                    canVertical = false
                                }

                                guideView.lines.add(BaseLine(f0.centerX(), c.top, f0.centerX(), c.bottom))
                            }

                            // Center Y to Center Y
                            if (f.centerY() in (f0.centerY() - threshold)..(f0.centerY() + threshold)) {
                                if (canHorizontal && item.actionMode != ActionMode.CROP) {
                                    item.shift(0f, f0.centerY() - f.centerY())
                                    canHorizontal = false
                                }

                                guideView.lines.add(BaseLine(c.left, f0.centerY(), c.right, f0.centerY()))
                            }
                        }
                        guideView.invalidate()
                    }
                    // Labels are refreshed after every move of a selected photo, whatever the
                    // mode.
                    infoView.updateMatrix(item.matrixImage, sizeAndDpiLabels())
                } ?: run {
                    // Sheet gesture: the sheet and every photo are rebuilt from their down
                    // snapshots plus the first pointer's total movement.
                    val dx = event.x - downX
                    val dy = event.y - downY
                    when (touchMode) {
                        ActionMode.DRAG -> {
                            imageMatrix.set(startMatrix)
                            imageMatrix.postTranslate(dx, dy)

                            cropOverlay.setBitmapMatrix(imageMatrix)

                            // Photos receive the same translation as the sheet, so they stay put
                            // on the paper.
                            photoViews.forEach { item ->
                                val itemMatrix = Matrix()
                                itemMatrix.set(item.downMatrix)
                                itemMatrix.postTranslate(dx, dy)
                                item.setBitmapMatrix(itemMatrix)
                            }
                        }

                        ActionMode.ZOOM_WITH_TWO_FINGER -> {
                            // Zoom factor = current finger spread ÷ spread at the second finger
                            // down. There is no upper limit.
                            var scale = event.distance / startDistance

                            val dest1 = RectF(cropRect)
                            val tempMatrix = Matrix(startMatrix)

                            val dest2 = RectF(cropRect)
                            tempMatrix.mapRect(dest2)

                            tempMatrix.postScale(scale, scale)
                            tempMatrix.mapRect(dest1)

                            // dest2 is the paper width at pinch start and dest1 the width after
                            // scaling. If dest1 would be at most half the initial width, the scale
                            // is set to reach exactly that half. Example: initial 600, start 400,
                            // pinch 0.5 → 200 ≤ 300 → scale 300 ÷ 400 = 0.75.
                            if (dest1.width() <= initialCropRect.width() / 2) {
                                scale = (initialCropRect.width() / 2) / dest2.width()
                            }

                            imageMatrix.set(startMatrix)
                            // Scales about the fixed pivot, then adds the first pointer's movement
                            // so a two-finger pan works during a pinch.
                            imageMatrix.postScale(scale, scale, pivot.x, pivot.y)
                            imageMatrix.postTranslate(dx, dy)

                            cropOverlay.setBitmapMatrix(imageMatrix)

                            // Photos get the same scale, pivot and shift as the sheet.
                            photoViews.forEach { item ->
                                val itemMatrix = Matrix()
                                itemMatrix.set(item.downMatrix)
                                itemMatrix.postScale(scale, scale, pivot.x, pivot.y)
                                itemMatrix.postTranslate(dx, dy)
                                item.setBitmapMatrix(itemMatrix)
                            }
                        }

                        else -> {}
                    }

                }
                invalidate()
                return true
            }

            // Ends a photo gesture. With no selection, a release within 120 ms of the down counts
            // as a tap: findLast takes the topmost hit, and the result, which may be null, becomes
            // the selection and is reported to onClickPhoto.
            MotionEvent.ACTION_UP -> {
                guideView.lines.clear()
                guideView.invalidate()
                val item = selectedPhoto

                if (item != null) {
                    item.actionMode = ActionMode.NONE
                    item.invalidate()
                } else {
                    if (SystemClock.elapsedRealtime() - lastTouchTime <= 120) {
                        // nếu chạm đủ nhanh, xử lý click
                        val itemClick = photoViews.findLast { item ->
                            hitTest(item, event.x, event.y)
                        }
                        selectedPhoto = itemClick
                        itemClick?.let { infoView.showFrame(it.rectDefault, it.matrixImage, sizeAndDpiLabels()) }
                        onClickPhoto?.invoke(selectedPhoto?.idPhotoData ?: "")
                    }
                    touchMode = ActionMode.NONE
                }

                return true
            }

            // Ends the gesture without tap handling.
            MotionEvent.ACTION_CANCEL -> {
                val item = selectedPhoto
                if (item != null) {
                    item.actionMode = ActionMode.NONE
                    item.invalidate()
                } else {
                    touchMode = ActionMode.NONE
                }
                return true
            }

            // Lifting either finger ends the gesture. The remaining finger does nothing until the
            // next down.
            MotionEvent.ACTION_POINTER_UP -> {
                val item = selectedPhoto
                if (item != null) {
                    item.actionMode = ActionMode.NONE
                    item.invalidate()
                } else {
                    touchMode = ActionMode.NONE
                }
                return true
            }
        }
        // Reached only for action types not handled above.
        return super.onTouchEvent(event)
    }


    /**
     * Fills white before the children draw, so uncovered space is plain white.
     */
    override fun dispatchDraw(canvas: Canvas) {
        canvas.drawColor(Color.WHITE)
        super.dispatchDraw(canvas)
    }


    /**
     * Uses the same size and dpi formula as sizeAndDpiLabels, for every photo. The callback runs
     * on every call, even when the result has not changed.
     */
    private fun updateLowDpiMessage() {
        val list = mutableListOf<PhotoItemView>()
        photoViews.forEach { item ->
            val paperWidthMm = getWidthMm(paperData)
            val paperHeightMm = getHeightMm(paperData)

            val sizeMm = if (paperData.isPortrait) paperWidthMm else paperHeightMm
            val rectF = RectF()
            rectF.set(item.rectDefault)

            val finalMat = Matrix()
            finalMat.set(item.concatMatrixImage)
            finalMat.mapRect(rectF)

            val matrixBaseCropForScaling = Matrix()
            matrixBaseCropForScaling.set(imageMatrix)

            val rectBaseCrop = RectF()
            rectBaseCrop.set(cropRect)
            matrixBaseCropForScaling.mapRect(rectBaseCrop)

            val scaleW = (sizeMm * rectF.width()) / rectBaseCrop.width()
            val scaleH = (scaleW * rectF.height()) / rectF.width()

            val sizeBitmapOriginal = item.sizeBitmap

            val dpi = roundToTenth(
                kotlin.math.sqrt(sizeBitmapOriginal.width.toDouble().pow(2.0) + sizeBitmapOriginal.height.toDouble().pow(2.0)) / kotlin.math.sqrt(
                    mmToInches(scaleW).pow(2.0) + mmToInches(
                        scaleH
                    ).pow(2.0)
                )
            )
            // 150 dpi is the cutoff. A photo at exactly 150.0 is not low.
            if (dpi < 150.0) {
                list.add(item)
            }
        }
        onLowDpiChanged?.invoke(list.isNotEmpty())
    }

    /**
     * mapRect gives the axis-aligned bounds of the mapped rectDefault, and the test includes the
     * edges.
     */
    private fun hitTest(photoView: PhotoItemView, px: Float, py: Float): Boolean {
        val screenRect = RectF()
        screenRect.set(photoView.rectDefault)
        val finalMatrix = Matrix(photoView.concatMatrixImage)

        finalMatrix.mapRect(screenRect)

        return px >= screenRect.left &&
                px <= screenRect.right &&
                py >= screenRect.top &&
                py <= screenRect.bottom
    }

    /**
     * An unknown id clears the selection but leaves the info frame and popup as they were.
     */
    fun selectPhotoById(id: String) {
        val item = photoViews.find { it.idPhotoData == id }
        selectedPhoto = item
        item?.let {
            infoView.showFrame(it.rectDefault, it.matrixImage, sizeAndDpiLabels())
            if (popupView.visibility == View.VISIBLE) {
                updatePopupPosition()
            }
        }
    }

    /**
     * The base64 encoding of the photo selected when this is called runs on the IO dispatcher. The
     * result is posted back to the main thread for the listener.
     */
    private fun updatePhotoData(selected: PhotoItemView? = selectedPhoto) = launch {
        // The encoding runs in a child coroutine on IO and is awaited straight away. A null result
        // posts nothing.
        val process = async {
            selected?.imageDataBase64
        }
        val photoData = process.await()
        // The listener update is posted to the main looper, since this code runs on IO.
        photoData?.let { photo ->
            Handler(Looper.getMainLooper()).post(PhotoChangedRunnable(this@FrameView, photo))
        }
    }

    /**
     * Swaps the paper data without relaying out cropRect or imageMatrix and without rerunning the
     * low-dpi check. Only the selected photo's labels are refreshed.
     */
    fun setPaperData(paperData: PaperData) {
        this.paperData = paperData
        if (selectedPhoto != null) infoView.setNameSize(sizeAndDpiLabels())
    }
}
