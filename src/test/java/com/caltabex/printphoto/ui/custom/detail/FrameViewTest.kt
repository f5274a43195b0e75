/*
 * Tests FrameView on its own. setUp sizes the view to 1000×1400 px, sets the page rect to A4 in
 * points and translates it by ((1000 − 595) / 2, (1400 − 842) / 2) = (202.5, 279) to centre it,
 * then lays out the paper. Photos go in through addPhoto followed by a fresh layout, and the
 * popup's buttons act on the selected photo. Every listener callback is recorded into a list, and
 * the tests assert on those lists. Thumbnail updates arrive asynchronously, so awaitUpdates polls
 * for them.
 */
package com.caltabex.printphoto.ui.custom.detail

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.RectF
import android.net.Uri
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import app.detail.PhotoActionListener
import app.detail.ShadowPdfDocument
import app.ui.frame.FrameOverlayView
import app.ui.frame.PhotoItemView
import com.caltabex.printphoto.R
import com.caltabex.printphoto.model.Paper
import com.caltabex.printphoto.model.PaperData
import com.caltabex.printphoto.model.PaperSize
import com.caltabex.printphoto.model.PhotoCopy
import com.caltabex.printphoto.model.PhotoData
import com.caltabex.printphoto.utilities.CropType
import com.caltabex.printphoto.utilities.UnitType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import transfer.TransferData
import java.time.Duration

/** FrameView alone in an activity: an A4 page of 595×842 pt shown at 1 px per pt, centred in 1000×1400 px. */
@RunWith(RobolectricTestRunner::class)
class FrameViewTest {
    private lateinit var frame: FrameView
    /**
     * Each low-dpi flag from onLowDpiChanged in order; the last entry is the current state.
     */
    private val messages = mutableListOf<Boolean>()
    private val deleted = mutableListOf<String>()
    private val copies = mutableListOf<PhotoCopy>()
    private val updated = mutableListOf<PhotoData>()
    /**
     * Each crop request as [photo id, crop rect, size in mm, edits], destructured by the tests.
     */
    private val crops = mutableListOf<List<Any>>()
    private val a4 = Paper(name = "A4", millimeter = PaperSize(210.0, 297.0, "mm"))

    @Before
    fun setUp() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        frame = FrameView(activity, null)
        activity.setContentView(frame, ViewGroup.LayoutParams(1000, 1400))
        layout()
        // what CropFrameUpdater does once the view has its size
        frame.cropRect = RectF(0f, 0f, 595f, 842f)
        frame.imageMatrix.setTranslate(202.5f, 279f)
        // A page of 595×842 px. The third argument is the portrait flag, which the export test
        // passes as false for landscape, and both margins are 0.
        frame.layoutForPaper(595, 842, PaperData(a4, UnitType.MM, true, 0.0, 0.0))
        frame.onLowDpiChanged = { messages.add(it) }
        frame.photoActionListener = object : PhotoActionListener {
            override fun onPhotoDeleted(photoId: String) { deleted.add(photoId) }
            override fun onPhotoCopyAdded(photoCopy: PhotoCopy) { copies.add(photoCopy) }
            override fun onPhotoChanged(photoData: PhotoData) { updated.add(photoData) }
            override fun onPhotoCropped(p: PhotoData, r: RectF, s: Pair<Double, Double>, a: List<ActionTransfer>) { crops.add(listOf(p.id, r, s, a)) }
        }
    }

    private fun layout() {
        // EXACTLY specs force 1000×1400 whatever the content view would give.
        val spec = { n: Int -> View.MeasureSpec.makeMeasureSpec(n, View.MeasureSpec.EXACTLY) }
        frame.measure(spec(1000), spec(1400))
        frame.layout(0, 0, 1000, 1400)
    }

    /**
     * Adds a single-colour bitmap with no matrix, crop rect or edits, using the id in both the uri
     * and the PhotoData, then lays out again; the new photo is taken to be the last PhotoItemView
     * child.
     */
    private fun add(id: String, w: Int, h: Int, color: Int = Color.RED): PhotoItemView {
        val bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }
        frame.addPhoto(bmp, PhotoData(Uri.parse("content://t/$id"), id), null, null, 0f, listOf(), listOf())
        layout()
        return photos().last()
    }

    // the photo data is encoded on the IO dispatcher and handed on through the main looper
    private fun awaitUpdates(count: Int) {
        // Runs up to 200 rounds of 10 ms, draining the main looper each time; it does not fail on
        // its own, and the caller's assertion does.
        for (i in 0 until 200) {
            if (updated.size >= count) break
            Thread.sleep(10); shadowOf(Looper.getMainLooper()).idle()
        }
    }

    private fun photos() = (0 until frame.childCount).map { frame.getChildAt(it) }.filterIsInstance<PhotoItemView>()
    private fun info() = (0 until frame.childCount).map { frame.getChildAt(it) }.filterIsInstance<FrameOverlayView>().single()
    /**
     * performClick returns true only when a click listener ran, so a button without one fails
     * here.
     */
    private fun click(id: Int) = assertTrue(frame.popupView.findViewById<View>(id).performClick())
    /**
     * Calls onTouchEvent directly, skipping dispatch and any interception; both event times are 0.
     */
    private fun touch(action: Int, x: Float, y: Float) = frame.onTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0))
    private fun assertRect(l: Float, t: Float, w: Float, h: Float, r: RectF) {
        assertEquals(l, r.left, 0.1f); assertEquals(t, r.top, 0.1f)
        assertEquals(w, r.width(), 0.1f); assertEquals(h, r.height(), 0.1f)
    }

    @Test
    fun newPhotoFitsHalfThePageWithSizeAndDpiLabelsAndTheLowDpiMessage() {
        // The photo is centred on the page: left 202.5 + (595 − 297.5) / 2 = 351.25, top 279 +
        // (842 − 198.33) / 2 = 600.83.
        val big = add("big", 3000, 2000)
        // half of the page's shorter side (297.5 px) is 105 mm on a 210 mm page
        assertRect(351.25f, 600.83f, 297.5f, 198.33f, big.rectF)
        assertEquals("105.0×70.0 mm", info().name)
        // 3000 px across 105 mm, that is 4.134 in, gives 725.7 dpi.
        assertEquals("725.7 dpi", info().size)
        assertEquals(false, messages.last())
        // 300 px across the same 105 mm gives 72.6 dpi, low enough to raise the message.
        add("small", 300, 200)
        assertEquals("72.6 dpi", info().size)
        assertEquals(true, messages.last())
        // Switching the unit to centimetres only relabels the size.
        frame.setPaperData(PaperData(a4, UnitType.CM, true, 0.0, 0.0))
        assertEquals("10.5×7.0 cm", info().name)
        // Delete acts on the selected photo, the newest one; the photo that remains clears the
        // message.
        click(R.id.btn_delete)
        assertEquals(listOf("small"), deleted)
        assertEquals(listOf("big"), photos().map { it.idPhotoData })
        assertEquals(false, messages.last())
    }

    @Test
    fun popupRotatesFlipsAndCopiesTheSelectedPhotoAndUpdatesItsData() {
        // Turning keeps the centre (500, 700): the 198.33 × 297.5 box starts at 500 − 99.17 =
        // 400.83 and 700 − 148.75 = 551.25.
        val photo = add("a", 3000, 2000)
        click(R.id.btn_rotate_right)
        assertRect(400.83f, 551.25f, 198.33f, 297.5f, photo.rectF)
        assertEquals(90f, photo.rotationAngle)
        assertEquals("70.0×105.0 mm", info().name)
        // v[0]·v[4] − v[1]·v[3] is the determinant of the matrix's scale and skew part: positive
        // means no mirroring, and negative means mirrored.
        val v = FloatArray(9)
        photo.concatMatrixImage.getValues(v)
        assertTrue(v[0] * v[4] - v[1] * v[3] > 0)
        click(R.id.btn_flip_vertical)
        photo.concatMatrixImage.getValues(v)
        assertTrue(v[0] * v[4] - v[1] * v[3] < 0)
        // Turning left brings the angle back to 0 but is still recorded, so three edits are
        // listed.
        click(R.id.btn_rotate_left)
        val steps = listOf(ActionTransfer.ROTATE_RIGHT, ActionTransfer.FLIP_VERTICAL, ActionTransfer.ROTATE_LEFT)
        assertEquals(steps, photo.listAction)
        assertEquals(steps, photo.actionHistory)
        assertEquals(0f, photo.rotationAngle)
        // each change hands the photo, with its image as base64, to the listener (thumbnail)
        awaitUpdates(3)
        assertTrue(updated.isNotEmpty() && updated.all { it.id == "a" && it.imageBase64.isNotEmpty() })
        // crop asks for the photo, its crop rect, its printed size in mm and its recorded edits
        click(R.id.btn_crop)
        val (id, rect, size, edits) = crops.single()
        // The crop rect is the whole bitmap in its own pixels, and the size is 105 × 70 mm because
        // the angle is back to 0.
        assertEquals(listOf("a", RectF(0f, 0f, 3000f, 2000f), steps), listOf(id, rect, edits))
        assertEquals(105.0, (size as Pair<*, *>).first as Double, 0.01)
        assertEquals(70.0, size.second as Double, 0.01)
        click(R.id.btn_copy)
        val c = copies.single()
        // The copy is added again as a caller would, with its own id; it lands 50 px right and
        // down of its source and keeps its edits.
        frame.addPhoto(c.bitmap, c.photoData.copy(id = "a2"), c.matrix, c.rectCrop, c.angle, c.listAction, c.listActionDefault)
        val copy = photos().last()
        assertRect(photo.rectF.left + 50, photo.rectF.top + 50, photo.rectF.width(), photo.rectF.height(), copy.rectF)
        assertEquals(steps, copy.listAction)
    }

    @Test
    fun rotateAfterAThumbnailOffThePageClearedTheSelectionTurnsNothing() {
        val photo = add("a", 3000, 2000)
        // An id with no photo on the page clears the selection, so both turns find nothing to act
        // on.
        frame.selectPhotoById("gone")
        click(R.id.btn_rotate_left)
        click(R.id.btn_rotate_right)
        assertEquals(0f, photo.rotationAngle)
    }

    @Test
    fun gesturesDragScalePanTapAndPinch() {
        val photo = add("a", 3000, 2000)
        // A drag from the photo's middle by (60, −40) moves it from (351.25, 600.83) to (411.25,
        // 560.83).
        touch(MotionEvent.ACTION_DOWN, 500f, 700f)
        touch(MotionEvent.ACTION_MOVE, 560f, 660f)
        touch(MotionEvent.ACTION_UP, 560f, 660f)
        assertRect(411.25f, 560.83f, 297.5f, 198.33f, photo.rectF)
        // the bottom-right handle scales about the opposite corner
        touch(MotionEvent.ACTION_DOWN, 708.75f, 759.17f)
        // The handle sits at 411.25 + 297.5 = 708.75 and 560.83 + 198.33 = 759.17; moving it by
        // (30, 20) keeps the 3:2 shape at 327.5 × 218.33, with the top-left fixed.
        touch(MotionEvent.ACTION_MOVE, 738.75f, 779.17f)
        touch(MotionEvent.ACTION_UP, 738.75f, 779.17f)
        assertRect(411.25f, 560.83f, 327.5f, 218.33f, photo.rectF)
        // outside the photo: clears the selection and pans page and photos together
        var clicked = "?"
        frame.onClickPhoto = { clicked = it }
        // The empty string is what onClickPhoto receives when the touch misses every photo.
        touch(MotionEvent.ACTION_DOWN, 100f, 100f)
        assertEquals("", clicked)
        // The pan moves page and photo by (10, 20), putting the page at 212.5, 299.
        touch(MotionEvent.ACTION_MOVE, 110f, 120f)
        touch(MotionEvent.ACTION_UP, 110f, 120f)
        assertRect(421.25f, 580.83f, 327.5f, 218.33f, photo.rectF)
        val page = RectF(frame.cropRect).also { frame.imageMatrix.mapRect(it) }
        assertRect(212.5f, 299f, 595f, 842f, page)
        // a quick tap on a photo selects it
        touch(MotionEvent.ACTION_DOWN, 500f, 700f)
        touch(MotionEvent.ACTION_UP, 500f, 700f)
        assertEquals("a", clicked)
        // pinch from 400 to 600 px apart around (500, 700) zooms page and photo 1.5 times
        touch(MotionEvent.ACTION_DOWN, 300f, 700f)
        // Second pointer down: ACTION_POINTER_DOWN with pointer index 1 shifted into the action's
        // index bits.
        pinch(MotionEvent.ACTION_POINTER_DOWN or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), 700f)
        pinch(MotionEvent.ACTION_MOVE, 900f)
        page.set(frame.cropRect); frame.imageMatrix.mapRect(page)
        // Both scale by 600 / 400 = 1.5: 595 × 1.5 = 892.5 and 327.5 × 1.5 = 491.25.
        assertEquals(892.5f, page.width(), 0.1f)
        assertEquals(491.25f, photo.rectF.width(), 0.1f)
    }

    /**
     * Builds a two-pointer event with ids 0 and 1, the first held at (300, 700) and the second at
     * x1 on the same line.
     */
    private fun pinch(action: Int, x1: Float) {
        val props = Array(2) { MotionEvent.PointerProperties().apply { id = it } }
        val coords = arrayOf(MotionEvent.PointerCoords().apply { x = 300f; y = 700f }, MotionEvent.PointerCoords().apply { x = x1; y = 700f })
        frame.onTouchEvent(MotionEvent.obtain(0, 0, action, 2, props, coords, 0, 0, 1f, 1f, 0, 0, 0, 0))
    }

    @Test
    fun croppedBitmapReplacesThePhotoInPlaceWithItsFlipUndone() {
        // A 400×400 photo fits as a 297.5 px square with its top at 279 + (842 − 297.5) / 2 =
        // 551.25.
        val photo = add("p", 400, 400)
        click(R.id.btn_flip_horizontal)
        val cropped = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888)
        // The second rect is the printed size in mm, and the third becomes the photo's cropFrame.
        frame.applyTransfer(TransferData(cropped, RectF(0f, 0f, 105f, 52.5f), RectF(10f, 20f, 210f, 120f), CropType.STRETCH))
        assertTrue(photo.bitmapImage === cropped)
        // the crop's bitmap already holds the flip: the matrix must not mirror or turn it again
        val v = FloatArray(9)
        photo.concatMatrixImage.getValues(v)
        assertTrue(v[Matrix.MSCALE_X] > 0 && v[Matrix.MSCALE_Y] > 0)
        // The new box keeps the old left and top; 105 × 52.5 mm at 297.5 px per 105 mm is 297.5 ×
        // 148.75 px.
        assertRect(351.25f, 551.25f, 297.5f, 148.75f, photo.rectF)
        assertEquals("105.0×52.5 mm", info().name)
        assertEquals(CropType.STRETCH, photo.photoData!!.cropType)
        assertEquals(RectF(10f, 20f, 210f, 120f), photo.cropFrame)
        // The edit list is emptied, while Crop below still asks with the flip.
        assertTrue(photo.listAction.isEmpty())
        // the crop screen starts again from the photo at its uri, so Crop asks with every edit since it was added
        click(R.id.btn_crop)
        assertEquals(listOf(ActionTransfer.FLIP_HORIZONTAL), crops.single()[3])
        click(R.id.btn_copy)
        val c = copies.single()
        // The copy carries that history, so cropping it asks with the flip under its own id.
        frame.addPhoto(c.bitmap, c.photoData.copy(id = "p2"), c.matrix, c.rectCrop, c.angle, c.listAction, c.listActionDefault)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)) // past the crop button's 400 ms debounce
        click(R.id.btn_crop)
        assertEquals(listOf("p2", listOf(ActionTransfer.FLIP_HORIZONTAL)), crops.last().let { listOf(it[0], it[3]) })
    }

    @Test
    fun aCropUnderAPixelOnThePageStillHandsOnItsThumbnail() {
        add("p", 400, 400)
        // 0.1 × 0.1 mm typed for a photo printed 105 mm wide: it shrinks below a pixel on screen
        frame.applyTransfer(TransferData(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888), RectF(0f, 0f, 0.1f, 0.1f), RectF(), CropType.STRETCH))
        // At 297.5 px per 105 mm, 0.1 mm is about 0.28 px; the update still arrives once, for p.
        awaitUpdates(1)
        assertEquals(listOf("p"), updated.map { it.id })
    }

    @Test
    @Config(shadows = [ShadowPdfDocument::class]) // h7's test shadow: Robolectric has no native PDF writer
    fun exportAndPreviewHaveThePaperSizeInItsOrientation() {
        add("r", 300, 300)
        // Page sizes are the millimetres converted to points and truncated: 210 / 25.4 × 72 =
        // 595.3 → 595 and 297 / 25.4 × 72 = 841.9 → 841.
        val page = frame.exportPdf().run { pages.single().also { close() } }
        assertEquals(595, page.pageWidth)
        assertEquals(841, page.pageHeight)
        // At 360 dpi: 210 / 25.4 × 360 = 2976.4 → 2976 and 297 / 25.4 × 360 = 4209.4 → 4209.
        val (bmp, dpi) = frame.createPreviewBitmap()
        assertEquals(2976, bmp.width)
        assertEquals(4209, bmp.height)
        assertEquals(360.0, dpi, 0.0)
        // The landscape layout swaps the page to 842×595 px, and the PDF page follows.
        frame.layoutForPaper(842, 595, PaperData(a4, UnitType.MM, false, 0.0, 0.0))
        val landscape = frame.exportPdf().run { pages.single().also { close() } }
        assertEquals(841, landscape.pageWidth)
        assertEquals(595, landscape.pageHeight)
    }
}
