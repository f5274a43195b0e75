package com.caltabex.printphoto.ui.crop

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.view.View
import app.decor.PaperViewHolder
import app.ui.frame.PhotoItemView
import com.caltabex.printphoto.MainActivity
import com.caltabex.printphoto.R
import com.caltabex.printphoto.ui.detail.DetailFragment
import com.caltabex.printphoto.ui.home.HomeFragment
import com.caltabex.printphoto.view_model.PrintViewModel
import androidx.lifecycle.ViewModelProvider
import java.io.File
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Returning user → A4 → Continue → a 600×400 photo added → rotated right in its edit popup → Crop → Apply. */
@RunWith(RobolectricTestRunner::class)
class CropFromDetailTest {
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))

    private fun waitFor(what: String, condition: () -> Boolean) {
        repeat(300) { idle(); if (condition()) return; Thread.sleep(10) }
        fail(what)
    }

    @Test
    fun cropFromTheEditPopupSwapsThePhotoOnThePage() {
        val app = org.robolectric.RuntimeEnvironment.getApplication()
        app.getSharedPreferences("MainActivity", Context.MODE_PRIVATE).edit().putBoolean("IS_SHOW_ONBOARD", true).commit()
        android.provider.Settings.Secure.putString(app.contentResolver, android.provider.Settings.Secure.ANDROID_ID, "device-1")
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_EXTERNAL_STORAGE)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        val home = activity.supportFragmentManager.findFragmentById(R.id.root_layout) as HomeFragment
        val a4 = home.adapter!!.papers.indexOfFirst { it.name == "A4" }
        home.binding.rycPaper.scrollToPosition(a4)
        idle()
        (home.binding.rycPaper.findViewHolderForAdapterPosition(a4) as PaperViewHolder).binding.root.performClick()
        idle()
        home.binding.btnContinue.performClick()
        idle()
        val detail = activity.supportFragmentManager.findFragmentById(R.id.root_layout) as DetailFragment

        val file = File(activity.cacheDir, "picked.png")
        file.outputStream().use { Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        detail.binding.btnAdd.performClick()
        idle()
        val pick = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        val frame = detail.binding.frameView
        fun photo() = (0 until frame.childCount).map { frame.getChildAt(it) }.filterIsInstance<PhotoItemView>().singleOrNull()
        waitFor("photo added") { photo()?.bitmap != null }
        frame.popupView.findViewById<View>(R.id.btn_rotate_right).performClick()
        idle()
        frame.popupView.findViewById<View>(R.id.btn_crop).performClick()
        idle()
        val crop = activity.supportFragmentManager.fragments.filterIsInstance<CropFragment>().single()
        // the photo covers half of A4's shorter side: 105 × 70 mm, turned a quarter: 70 × 105
        assertEquals("70.0 mm", crop.binding.widthEdit.text.toString())
        assertEquals("105.0 mm", crop.binding.heightEdit.text.toString())
        waitFor("photo in the crop view") { crop.binding.cropView.imageView.getDefaultMatrix() != null }
        crop.binding.btnApply.performClick()
        idle()
        assertTrue(activity.supportFragmentManager.fragments.none { it is CropFragment })
        val sent = ViewModelProvider(activity)[PrintViewModel::class.java].imageBase64.value!!
        assertEquals(400, sent.bitmap.width)
        assertEquals(600, sent.bitmap.height)
        assertEquals(600f, sent.rectCrop.width(), 1f)
        assertSame(sent.bitmap, photo()!!.bitmap)
    }
}
