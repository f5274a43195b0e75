/*
 * Runs the crop flow from the detail screen end to end, using the detail package's helpers to open
 * A4, serve a 600×400 photo through a content uri and click with idling. The photo is picked
 * through the Add button, rotated in its edit popup and then cropped. The CropFragment's fields
 * are typed in and applied. The result read from the activity's PrintViewModel must be the same
 * Bitmap now drawn on the page, and the overlay must show the new size.
 */
package com.caltabex.printphoto.ui.crop

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import androidx.lifecycle.ViewModelProvider
import app.ui.frame.FrameOverlayView
import app.ui.frame.PhotoItemView
import com.android.billingclient.api.BillingClient
import com.caltabex.printphoto.R
import com.caltabex.printphoto.ui.detail.click
import com.caltabex.printphoto.ui.detail.openDetailOnA4
import com.caltabex.printphoto.ui.detail.servePhoto
import com.caltabex.printphoto.ui.detail.waitFor
import com.caltabex.printphoto.view_model.PrintViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Subscriber → A4 → Continue → a 600×400 photo added → rotated right in its edit popup → Crop → a typed size → Apply. */
@RunWith(RobolectricTestRunner::class)
class CropFromDetailTest {
    /**
     * Resets BillingClient after each test so the next one starts from a fresh billing state.
     */
    @After
    fun resetBilling() = BillingClient.reset()

    @Test
    fun cropFromTheEditPopupSetsTheTypedSizeAndSwapsThePhotoOnThePage() {
        val detail = openDetailOnA4()
        val activity = detail.requireActivity()
        // Granted first so the Add button goes straight to the picker instead of asking for the
        // permission.
        shadowOf(activity.application).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        val uri = servePhoto(activity, "picked.png", Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888))
        click(detail.binding.btnAdd)
        // The picker is answered with the served uri as if the user had chosen it.
        val pick = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(uri))
        val frame = detail.binding.frameView
        // Returns null until exactly one photo is on the page, so waitFor keeps polling past
        // partial states.
        fun photo() = (0 until frame.childCount).map { frame.getChildAt(it) }.filterIsInstance<PhotoItemView>().singleOrNull()
        waitFor("photo added") { photo()?.bitmap != null }
        // Turning right before Crop is what swaps the sizes shown in the crop fields.
        click(frame.popupView.findViewById(R.id.btn_rotate_right))
        click(frame.popupView.findViewById(R.id.btn_crop))
        // single() fails if the crop screen was not opened or was opened twice.
        val crop = activity.supportFragmentManager.fragments.filterIsInstance<CropFragment>().single()
        // the photo covers half of A4's shorter side: 105 × 70 mm, turned a quarter: 70 × 105
        assertEquals("70.0 mm", crop.binding.widthEdit.text.toString())
        assertEquals("105.0 mm", crop.binding.heightEdit.text.toString())
        // The photo loads asynchronously into the crop view, so typing waits for it.
        waitFor("photo in the crop view") { crop.binding.cropView.imageView.getDefaultMatrix() != null }

        // 60 × 60 mm typed, then Done: the fields show the unit and the frame turns square.
        crop.binding.widthEdit.requestFocus()
        crop.binding.widthEdit.setText("60")
        crop.binding.heightEdit.requestFocus()
        crop.binding.heightEdit.setText("60")
        click(crop.binding.btnDoneInput)
        assertEquals("60.0 mm" to "60.0 mm", crop.binding.widthEdit.text.toString() to crop.binding.heightEdit.text.toString())
        val frameRect = crop.binding.cropView.imageView.frameRect
        assertEquals(1f, frameRect.width() / frameRect.height(), 0.01f)

        click(crop.binding.btnApply)
        assertTrue(activity.supportFragmentManager.fragments.none { it is CropFragment })
        val sent = ViewModelProvider(activity)[PrintViewModel::class.java].cropResult.value!!
        // the middle square of the turned 400 × 600 photo, back on the page at 60 × 60 mm
        assertEquals(400 to 400, sent.bitmap.width to sent.bitmap.height)
        // The same object, not an equal copy: the page shows the bitmap the crop screen sent.
        assertSame(sent.bitmap, photo()!!.bitmap)
        val info = (0 until frame.childCount).map { frame.getChildAt(it) }.filterIsInstance<FrameOverlayView>().single()
        assertEquals("60.0×60.0 mm", info.name)
    }
}
