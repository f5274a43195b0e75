package com.caltabex.printphoto.ui.crop

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import androidx.lifecycle.ViewModelProvider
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

/** Subscriber → A4 → Continue → a 600×400 photo added → rotated right in its edit popup → Crop → Apply. */
@RunWith(RobolectricTestRunner::class)
class CropFromDetailTest {
    @After
    fun resetBilling() = BillingClient.reset()

    @Test
    fun cropFromTheEditPopupSwapsThePhotoOnThePage() {
        val detail = openDetailOnA4()
        val activity = detail.requireActivity()
        shadowOf(activity.application).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        val uri = servePhoto(activity, "picked.png", Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888))
        click(detail.binding.btnAdd)
        val pick = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(uri))
        val frame = detail.binding.frameView
        fun photo() = (0 until frame.childCount).map { frame.getChildAt(it) }.filterIsInstance<PhotoItemView>().singleOrNull()
        waitFor("photo added") { photo()?.bitmap != null }
        click(frame.popupView.findViewById(R.id.btn_rotate_right))
        click(frame.popupView.findViewById(R.id.btn_crop))
        val crop = activity.supportFragmentManager.fragments.filterIsInstance<CropFragment>().single()
        // the photo covers half of A4's shorter side: 105 × 70 mm, turned a quarter: 70 × 105
        assertEquals("70.0 mm", crop.binding.widthEdit.text.toString())
        assertEquals("105.0 mm", crop.binding.heightEdit.text.toString())
        waitFor("photo in the crop view") { crop.binding.cropView.imageView.getDefaultMatrix() != null }

        click(crop.binding.btnApply)
        assertTrue(activity.supportFragmentManager.fragments.none { it is CropFragment })
        val sent = ViewModelProvider(activity)[PrintViewModel::class.java].imageBase64.value!!
        assertEquals(400 to 600, sent.bitmap.width to sent.bitmap.height)
        assertSame(sent.bitmap, photo()!!.bitmap)
    }
}
