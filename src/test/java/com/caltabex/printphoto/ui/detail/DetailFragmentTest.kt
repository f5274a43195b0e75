/*
 * Drives DetailFragment inside MainActivity, opened through openDetailOnA4 and the package's
 * click, idle, waitFor and servePhoto helpers. pickPhoto grants the media permission, presses Add,
 * answers the started picker with a served uri and waits until the fragment's photo list grows by
 * one. Tests compare that list, the RecyclerView's rows and the PhotoItemView children on the
 * page. Where sizes matter, they decode the base64 thumbnails. BillingClient is reset after each
 * test.
 */
package com.caltabex.printphoto.ui.detail

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.RectF
import android.util.Base64
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.ui.frame.PhotoItemView
import com.android.billingclient.api.BillingClient
import com.caltabex.printphoto.MainActivity
import com.caltabex.printphoto.R
import com.caltabex.printphoto.ui.crop.CropData
import com.caltabex.printphoto.ui.crop.CropFragment
import com.caltabex.printphoto.ui.custom.detail.ActionTransfer
import com.caltabex.printphoto.ui.detail.dialog_choose_paper.ChooserPaperDialog
import com.caltabex.printphoto.ui.home.HomeFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowAlertDialog

/** The detail screen through MainActivity: a subscriber on A4 portrait presses Continue. */
@RunWith(RobolectricTestRunner::class)
class DetailFragmentTest {
    private lateinit var activity: MainActivity
    private lateinit var detail: DetailFragment

    @After
    fun resetBilling() = BillingClient.reset()

    @Before
    fun setUp() {
        detail = openDetailOnA4()
        activity = detail.requireActivity() as MainActivity
    }

    private fun home() = activity.supportFragmentManager.fragments.filterIsInstance<HomeFragment>().single()
    /**
     * A getter, so it reads the current binding each time.
     */
    private val frame get() = detail.binding.frameView
    private fun pagePhotos() = (0 until frame.childCount).map { frame.getChildAt(it) }.filterIsInstance<PhotoItemView>()
    private fun popup(id: Int) = click(frame.popupView.findViewById(id))
    private fun lowDpiShown() = detail.binding.tvLowDpi.visibility == View.VISIBLE

    private fun servePhoto(name: String, w: Int, h: Int) =
        servePhoto(activity, name, Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888))

    private fun pickPhoto(name: String, w: Int, h: Int) {
        val uri = servePhoto(name, w, h)
        shadowOf(activity.application).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        // Counted before the click so the wait is for exactly one more photo.
        val count = detail.photos.size
        click(detail.binding.btnAdd)
        val request = shadowOf(activity).nextStartedActivityForResult
        // The Add button must have started a pick intent.
        assertEquals(Intent.ACTION_PICK, request.intent.action)
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(uri))
        waitFor("photo $name loaded") { detail.photos.size == count + 1 }
    }

    /**
     * Thumbnails are stored as base64 of an encoded image; this decodes one back so its size can
     * be checked.
     */
    private fun decodeThumbnail(index: Int): Bitmap {
        val bytes = Base64.decode(detail.photos[index].imageBase64, Base64.DEFAULT)
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
    }

    /**
     * Measures and lays out the list at 1000×200 so the row is bound; !! fails if the position has
     * no view holder.
     */
    private fun thumbnail(index: Int): View {
        val list = detail.binding.recyclerView
        list.measure(0, 0); list.layout(0, 0, 1000, 200)
        return list.findViewHolderForAdapterPosition(index)!!.itemView
    }

    /**
     * The photo's rect mapped through its concat matrix into frame coordinates.
     */
    private fun screenRect(view: PhotoItemView) = RectF(view.rect).also { view.concatMatrixImage.mapRect(it) }

    @Test
    fun openingLaysOutTheChosenPaper() {
        // The page is laid out after opening, so the test waits for a non-empty rect.
        waitFor("page laid out") { frame.cropRect.width() > 0f }
        // A4 in points (210 × 297 mm), portrait; the mask's hole is the page
        assertEquals(RectF(0f, 0f, 595f, 841f), frame.cropRect)
        assertEquals(frame.cropRect, frame.cropOverlay.rect)
        assertEquals(frame.width / 2f, frame.initialCropRect.centerX(), 1f)
        assertTrue(detail.binding.tvPaperName.text.startsWith("A4"))
    }

    @Test
    fun addedPhotosAreScaledListedSelectedAndFittedOnThePage() {
        waitFor("page laid out") { frame.cropRect.width() > 0f }
        val frameHeight = frame.height
        pickPhoto("wide.png", 3600, 200)
        // tall.png's 600 px across 105 mm, half of the 210 mm width, is 600 / 4.134 in, about 145
        // dpi.
        pickPhoto("tall.png", 300, 600)
        // Only the newest photo is selected.
        assertEquals(listOf(false, true), detail.photos.map { it.isSelected })
        assertEquals(2, detail.binding.recyclerView.adapter!!.itemCount)
        val pages = pagePhotos()
        // The 3600 px photo is held reduced on the page, while the 300 px one keeps its width.
        assertEquals(listOf(3240, 300), pages.map { it.bitmap.width })
        assertEquals(512, decodeThumbnail(0).width)
        val pageRect = RectF(frame.cropRect).also { frame.imageMatrix.mapRect(it) }
        val half = minOf(pageRect.width(), pageRect.height()) / 2f
        // Each photo's longer side takes half the page's shorter side: the wide one in width, the
        // tall one in height.
        assertEquals(half, screenRect(pages[0]).width(), 1f)
        assertEquals(half, screenRect(pages[1]).height(), 1f)
        // 300×600 px on half the page's width prints below 150 dpi; the message takes no room from the page
        assertTrue(lowDpiShown())
        assertEquals(frameHeight, frame.height)
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // real text widths
    fun thumbnailTapSelectsOnThePageAndTheEditPopupActsOnIt() {
        // 1000 px across 105 mm is about 242 dpi, so no message shows.
        pickPhoto("a.png", 1000, 500)
        pickPhoto("b.png", 500, 1000)
        assertFalse(lowDpiShown())
        click(thumbnail(0))
        assertEquals(listOf(true, false), detail.photos.map { it.isSelected })
        // copy: a third photo of a.png, selected, 50 px off its source
        popup(R.id.btn_copy)
        assertEquals(3, detail.photos.size)
        assertEquals(detail.photos[0].uri, detail.photos[2].uri)
        assertTrue(detail.photos[0].id != detail.photos[2].id)
        assertEquals(listOf(false, false, true), detail.photos.map { it.isSelected })
        val pages = pagePhotos()
        // The copy is offset 50 px to the right in frame coordinates.
        assertEquals(screenRect(pages[0]).left + 50f, screenRect(pages[2]).left, 0.5f)
        // rotate: the thumbnail follows
        popup(R.id.btn_rotate_right)
        // Thumbnails are rebuilt asynchronously; the 2:1 photo turned a quarter becomes taller
        // than wide.
        waitFor("thumbnail rotated") { decodeThumbnail(2).height > decodeThumbnail(2).width }
        // flip vertical has room on a 360 dp phone: with the popup shown by the photo's more
        // button, a finger's tap at its middle reaches it
        pages[2].onClickButtonEdit.invoke(pages[2].yPopup)
        idle()
        val flip = frame.popupView.findViewById<View>(R.id.btn_flip_vertical)
        // The tap goes through the window at the button's centre, so it lands only if the button
        // is laid out and reachable there.
        val at = IntArray(2).also { flip.getLocationInWindow(it) }
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP))
            activity.window.decorView.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at[0] + flip.width / 2f, at[1] + flip.height / 2f, 0))
        idle()
        assertEquals(ActionTransfer.FLIP_VERTICAL, pages[2].actionList.last())
        // crop: the crop screen opens over this one with the photo
        popup(R.id.btn_crop)
        val crop = activity.supportFragmentManager.fragments.filterIsInstance<CropFragment>().single()
        // The crop argument carries the copy's uri, which is also a.png's.
        assertEquals(detail.photos[2].uri.toString(), (crop.requireArguments().getSerializable("ARG_CROP_DATA") as CropData).photoUri)
    }

    @Test
    fun deletingPhotosDownToTheLastEmptiesPageAndList() {
        pickPhoto("small.png", 300, 600)
        pickPhoto("a.png", 1000, 500)
        // small.png's 600 px over 105 mm is about 145 dpi, so the message shows.
        assertTrue(lowDpiShown())
        // Thumbnail 0 is small.png; deleting it leaves only a.png, whose dpi clears the message.
        click(thumbnail(0))
        popup(R.id.btn_delete)
        assertEquals(listOf("a.png"), detail.photos.map { it.uri.lastPathSegment })
        assertFalse(lowDpiShown())
        // the row that moved up selects its own photo
        click(thumbnail(0))
        assertTrue(detail.photos[0].isSelected)
        popup(R.id.btn_delete)
        assertEquals(0, detail.photos.size)
        assertEquals(0, detail.binding.recyclerView.adapter!!.itemCount)
        assertTrue(pagePhotos().isEmpty())
        // a second delete with nothing selected changes nothing
        popup(R.id.btn_delete)
        assertTrue(pagePhotos().isEmpty())
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi") // on the default 320 dp screen the photo's middle is within the rotate handle's reach
    fun draggingMovesTheSelectedPhoto() {
        pickPhoto("a.png", 1000, 500)
        val before = screenRect(pagePhotos()[0])
        // One down time covers the whole gesture; a move of 20 px right shifts the photo by the
        // same amount.
        val t = android.os.SystemClock.uptimeMillis()
        for ((action, dx) in listOf(MotionEvent.ACTION_DOWN to 0f, MotionEvent.ACTION_MOVE to 20f, MotionEvent.ACTION_UP to 20f))
            frame.dispatchTouchEvent(MotionEvent.obtain(t, t, action, before.centerX() + dx, before.centerY(), 0))
        assertEquals(before.left + 20f, screenRect(pagePhotos()[0]).left, 0.5f)
    }

    @Test
    fun permissionDeniedOffersTheAppSettings() {
        // Without the permission granted, Add asks for it first.
        click(detail.binding.btnAdd)
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(Manifest.permission.READ_MEDIA_IMAGES, request.requestedPermissions.single())
        // The denial leads the fragment to show a dialog.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        idle()
        shadowOf(activity).clearNextStartedActivities() // the permission request itself
        val dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        // The negative button starts nothing; a second dialog then offers the settings.
        click(dialog.getButton(AlertDialog.BUTTON_NEGATIVE))
        assertNull(shadowOf(activity).nextStartedActivity)
        val settings = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        settings.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        val intent = shadowOf(activity).nextStartedActivity
        // The positive button opens the app's details page in Settings, addressed by a package
        // uri.
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", intent.action)
        assertEquals("package:" + activity.packageName, intent.dataString)
    }

    @Test
    fun pickerResultNotOkOrWithoutDataAddsNothing() {
        shadowOf(activity.application).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        click(detail.binding.btnAdd)
        val first = shadowOf(activity).nextStartedActivityForResult
        // A cancelled result with data, then an OK result without data; neither may add a photo.
        shadowOf(activity).receiveResult(first.intent, Activity.RESULT_CANCELED, Intent().setData(servePhoto("x.png", 100, 100)))
        click(detail.binding.btnAdd)
        val second = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(second.intent, Activity.RESULT_OK, Intent())
        // A hundred idle rounds give any load time to finish before checking that nothing
        // appeared.
        repeat(100) { idle(); Thread.sleep(10) }
        assertTrue(detail.photos.isEmpty())
        assertTrue(pagePhotos().isEmpty())
    }

    @Test
    fun choosingAnotherPaperRelaysThePageAndTellsHome() {
        pickPhoto("a.png", 1000, 500)
        click(detail.binding.btnChoosePaper)
        val chooser = detail.childFragmentManager.fragments.filterIsInstance<ChooserPaperDialog>().single()
        val rows = chooser.requireView().findViewById<RecyclerView>(R.id.ryc_paper)
        val a5 = chooser.adapter.papers.indexOfFirst { it.name == "A5" }
        rows.scrollToPosition(a5); idle()
        click(rows.findViewHolderForAdapterPosition(a5)!!.itemView)
        click(chooser.requireView().findViewById(R.id.btn_landscape))
        // A5 is 148 × 210 mm: landscape gives 595 × 419 pt
        assertEquals(RectF(0f, 0f, 595f, 419f), frame.cropRect)
        // The page is laid out again but the photo stays, and Home's paper data follows the
        // choice.
        assertEquals(1, pagePhotos().size)
        assertEquals("A5", home().paperData.name)
        assertFalse(home().paperData.isPortrait)
        assertTrue(detail.binding.tvPaperName.text.startsWith("A5"))
    }

    @Test
    fun backReturnsToTheHomeScreen() {
        // Back removes the detail screen; Home keeps A4 and shows again.
        click(detail.binding.btnBack)
        assertFalse(detail.isAdded)
        assertEquals("A4", home().paperData.name)
        assertTrue(home().isVisible)
    }
}
