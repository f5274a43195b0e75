/*
 * Exercises CropFragment hosted alone in a bare AppCompatActivity under Robolectric. Each test
 * goes through open, which writes a 600×400 PNG to the cache, wraps its path and the requested
 * print size in a CropData argument, adds the fragment on the back stack and polls until the crop
 * view has a default matrix. pick drives the crop type popup. apply presses Apply and reads the
 * activity's PrintViewModel cropResult, where the sent TransferData is expected. Every interaction
 * is followed by idle, so the next click lands past the debounce.
 */
package com.caltabex.printphoto.ui.crop

import android.graphics.Bitmap
import android.graphics.RectF
import android.os.Bundle
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.caltabex.printphoto.utilities.CropType
import com.caltabex.printphoto.utilities.UnitType
import com.caltabex.printphoto.view_model.PrintViewModel
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import transfer.TransferData

/** The crop screen hosted on its own: a 600×400 photo loaded through Glide, picked types, Apply. */
@RunWith(RobolectricTestRunner::class)
class CropFragmentTest {
    /**
     * Both are reassigned on each open, so after a second open they refer to the newest activity
     * and its view model.
     */
    private lateinit var activity: AppCompatActivity
    private lateinit var viewModel: PrintViewModel

    /**
     * When args is given it replaces the CropData bundle and the wait for the photo is skipped,
     * since there is then no photo path to load; widthMm and heightMm go unused in that case.
     */
    private fun open(widthMm: Double, heightMm: Double, unit: UnitType = UnitType.MM, args: Bundle? = null): CropFragment {
        activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        viewModel = ViewModelProvider(activity)[PrintViewModel::class.java]
        viewModel.unitType = unit
        val file = File(activity.cacheDir, "photo.png")
        // The PNG is written to disk because the fragment receives only a file path; its 600×400
        // size matches the bounds 0..600 and 0..400 passed in CropData.
        file.outputStream().use { Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val data = CropData(file.absolutePath, 0f, 600f, 0f, 400f, widthMm, heightMm, listOf(), CropType.RESIZE_AND_CROP.label)
        val fragment = CropFragment()
        fragment.arguments = args ?: Bundle().apply { putSerializable("ARG_CROP_DATA", data) }
        // The fragment goes on the back stack so Apply and Discard can close it; apply asserts
        // that it does.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).addToBackStack(null).commit()
        idle()
        // The photo loads asynchronously, so the test waits until the crop view reports a default
        // matrix before touching it.
        if (args == null) waitFor { fragment.binding.cropView.imageView.getDefaultMatrix() != null }
        return fragment
    }

    // also moves the clock past the 400 ms click debounce
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500))

    /**
     * Runs up to 500 rounds, each idling the main looper and then sleeping 10 ms of real time for
     * background loading; it returns as soon as the condition holds and otherwise fails.
     */
    private fun waitFor(condition: () -> Boolean) {
        repeat(500) { idle(); if (condition()) return; Thread.sleep(10) }
        fail("photo not loaded")
    }

    /**
     * Opens the crop type popup, finds the row whose text equals the type's label in the latest
     * popup window and clicks it; a missing label throws on the !!.
     */
    private fun pick(fragment: CropFragment, type: CropType) {
        fragment.binding.btnSelectCrop.performClick()
        idle()
        val popup = shadowOf(activity.application).latestPopupWindow
        findText(popup.contentView, type.label)!!.performClick()
        idle()
    }

    /**
     * Searches depth-first in child order and returns the first TextView with exactly this text,
     * or null when none matches.
     */
    private fun findText(view: View, text: String): View? {
        if (view is TextView && view.text.toString() == text) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) findText(view.getChildAt(i), text)?.let { return it }
        return null
    }

    /**
     * Also asserts that the fragment is leaving; returns null when nothing was posted to
     * cropResult.
     */
    private fun apply(fragment: CropFragment): TransferData? {
        fragment.binding.btnApply.performClick()
        idle()
        assertTrue("the crop screen closes", fragment.isRemoving || !fragment.isAdded)
        return viewModel.cropResult.value
    }

    /**
     * One pixel of tolerance per edge, enough for values such as 166.7 against 166.67.
     */
    private fun assertRect(expected: RectF, actual: RectF) {
        for ((e, a) in listOf(expected.left to actual.left, expected.top to actual.top, expected.right to actual.right, expected.bottom to actual.bottom))
            assertEquals("$expected vs $actual", e, a, 1f)
    }

    /**
     * RESIZE_AND_CROP is the type open already puts in CropData, so it is picked only for the
     * other types; the bitmap size is checked within 1 px.
     */
    private fun check(widthMm: Double, heightMm: Double, type: CropType, bitmapW: Int, bitmapH: Int, covered: RectF, size: RectF) {
        val fragment = open(widthMm, heightMm)
        if (type != CropType.RESIZE_AND_CROP) pick(fragment, type)
        assertEquals(type.label, fragment.binding.typeCropText.text.toString())
        val sent = apply(fragment)!!
        assertEquals(type, sent.cropType)
        assertEquals(bitmapW.toFloat(), sent.bitmap.width.toFloat(), 1f)
        assertEquals(bitmapH.toFloat(), sent.bitmap.height.toFloat(), 1f)
        assertRect(covered, sent.rectCrop)
        assertRect(size, sent.rect)
    }

    /**
     * Worked numbers: 2:3 of a 400 px tall photo is 266.7 px wide, centred at (600 − 266.7) / 2 =
     * 166.7 to 433.3. Aspect Ratio keeps the 150 mm height and sets the width to 150 × 600 / 400 =
     * 225 mm, sending the whole 600×400 photo.
     */
    @Test
    fun eachCropTypeAt100By150MmHandsOnTheCroppedBitmap() {
        // 100 × 150 mm (2:3) over a 600×400 photo: the middle 2:3 slice, the whole photo squeezed, or the size widened to the photo's 3:2
        check(100.0, 150.0, CropType.RESIZE_AND_CROP, 267, 400, RectF(166.7f, 0f, 433.3f, 400f), RectF(0f, 0f, 100f, 150f))
        check(100.0, 150.0, CropType.STRETCH, 267, 400, RectF(0f, 0f, 600f, 400f), RectF(0f, 0f, 100f, 150f))
        check(100.0, 150.0, CropType.ASPECT_RATIO, 600, 400, RectF(0f, 0f, 600f, 400f), RectF(0f, 0f, 225f, 150f))
    }

    @Test
    fun aspectRatioRewritesBothFieldsAndPickingTheCurrentTypeChangesNothing() {
        // 100 × 100 mm shown in centimetres reads 10.0 cm; Aspect Ratio keeps the height and
        // widens the width to 10 × 600 / 400 = 15 cm.
        val fragment = open(100.0, 100.0, UnitType.CM)
        assertEquals("10.0 cm", fragment.binding.widthEdit.text.toString())
        pick(fragment, CropType.ASPECT_RATIO)
        assertEquals("15.0 cm", fragment.binding.widthEdit.text.toString())
        assertEquals("10.0 cm", fragment.binding.heightEdit.text.toString())
        // A copy, so the later comparison is against a snapshot and not against the view's own
        // rect.
        val frame = RectF(fragment.binding.cropView.imageView.frameRect)
        pick(fragment, CropType.ASPECT_RATIO)
        assertEquals(frame, fragment.binding.cropView.imageView.frameRect)
        assertEquals("15.0 cm", fragment.binding.widthEdit.text.toString())
        // The field holds millimetres, 150, while the text shows 15.0 cm.
        assertEquals(150.0, mm(fragment, "cropWidth"), 1e-9)
        // setImage without a crop rect keeps the one it has, also where it reapplies the aspect ratio
        val image = fragment.binding.cropView.imageView
        // Snapshot of the crop rect taken before setImage is called with null in its place.
        val kept = RectF(image.cropRect)
        image.setImage(image.bitmap, RectF(image.frameRect), null, image.cropData, true)
        assertEquals(kept, image.imageBitmap!!.second)
        // back to Resize & Crop
        pick(fragment, CropType.RESIZE_AND_CROP)
        assertEquals(CropType.RESIZE_AND_CROP, apply(fragment)!!.cropType)
    }

    /**
     * Reads a private Double field of the fragment by name, so tests see the stored millimetres
     * rather than the formatted text.
     */
    private fun mm(fragment: CropFragment, field: String): Double =
        CropFragment::class.java.getDeclaredField(field).apply { isAccessible = true }.getDouble(fragment)

    @Test
    fun editedFieldKeepsMillimetresAndAnEmptiedFieldKeepsTheOldSize() {
        // 12 cm typed and confirmed with the keyboard's Done becomes 120 mm; layoutDone shows only
        // while a field has focus.
        val fragment = open(100.0, 150.0, UnitType.CM)
        val width = fragment.binding.widthEdit
        width.requestFocus()
        assertEquals(View.VISIBLE, fragment.binding.layoutDone.visibility)
        width.setText("12 cm")
        width.onEditorAction(EditorInfo.IME_ACTION_DONE)
        assertTrue(!width.isFocused)
        assertEquals(View.GONE, fragment.binding.layoutDone.visibility)
        assertEquals(120.0, mm(fragment, "cropWidth"), 1e-9)
        val height = fragment.binding.heightEdit
        height.requestFocus()
        // An emptied height confirmed with the Done button leaves cropHeight at its earlier 150
        // mm.
        height.setText("")
        fragment.binding.btnDoneInput.performClick()
        assertTrue(!height.isFocused)
        assertEquals(150.0, mm(fragment, "cropHeight"), 1e-9)
    }

    @Test
    fun missingArgumentShowsZeroAndApplySendsNothing() {
        // An empty Bundle has no ARG_CROP_DATA, so open skips the photo wait and the sizes passed
        // here are not used.
        val fragment = open(0.0, 0.0, args = Bundle())
        assertNull(fragment.cropData)
        assertEquals("0.0 mm", fragment.binding.widthEdit.text.toString())
        assertNull(apply(fragment))
    }

    @Test
    fun discardClosesWithoutSending() {
        // Discard pops the fragment without writing anything to cropResult.
        val fragment = open(100.0, 150.0)
        fragment.binding.btnDiscard.performClick()
        idle()
        assertTrue(!fragment.isAdded)
        assertNull(viewModel.cropResult.value)
    }

    @Test
    fun dragIsPinnedToTheFrameAndStretchIgnoresTouches() {
        // The image is dragged 5000 px right but stops with its left edge on the frame's left, so
        // the sent slice is the leftmost 267 × 400 instead of the centred one.
        val fragment = open(100.0, 150.0)
        val image = fragment.binding.cropView.imageView
        val frame = image.frameRect
        fun touch(action: Int, x: Float) = image.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, frame.centerY(), 0))
        // Maps the photo's pixel bounds through the image matrix into view coordinates.
        fun imageBounds() = RectF(0f, 0f, 600f, 400f).also { image.imageMatrix.mapRect(it) }
        touch(MotionEvent.ACTION_DOWN, frame.centerX())
        touch(MotionEvent.ACTION_MOVE, frame.centerX() + 5000f)
        touch(MotionEvent.ACTION_UP, frame.centerX() + 5000f)
        assertEquals(frame.left, imageBounds().left, 0.5f)
        assertRect(RectF(0f, 0f, 267f, 400f), apply(fragment)!!.rectCrop)
        // A second screen in a fresh activity: with Stretch the matrix does not move on touch, and
        // switching back to Resize & Crop sends the centred slice again.
        val stretched = open(100.0, 150.0)
        pick(stretched, CropType.STRETCH)
        // Copied, since a comparison against the live matrix would always match.
        val before = android.graphics.Matrix(stretched.binding.cropView.imageView.imageMatrix)
        val img = stretched.binding.cropView.imageView
        img.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
        img.dispatchTouchEvent(MotionEvent.obtain(0, 1, MotionEvent.ACTION_MOVE, 500f, 10f, 0))
        assertEquals(before, img.imageMatrix)
        pick(stretched, CropType.RESIZE_AND_CROP)
        assertRect(RectF(166.7f, 0f, 433.3f, 400f), apply(stretched)!!.rectCrop)
    }
}
