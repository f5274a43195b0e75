/*
 * Drives the detail screen's save and print paths from start to finish under Robolectric. setUp
 * opens the detail screen on A4 portrait, serves two photos as content uris and adds each one
 * through the add button and the picker result. The save helper walks through the save sheet,
 * answers the create-document picker with a uri whose output it captures, and waits until
 * isSavePending is false, so every later assertion sees a finished write. ShadowPrintManager
 * records what PrintManager.print receives in a companion field, which the PDF test then drives by
 * hand.
 */
package com.caltabex.printphoto.ui.detail.bottom_sheet

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.*
import android.net.Uri
import android.os.CancellationSignal
import android.os.ParcelFileDescriptor
import android.print.*
import android.view.View
import app.detail.ShadowPdfDocument
import app.ui.frame.PhotoItemView
import com.android.billingclient.api.BillingClient
import com.caltabex.printphoto.MainActivity
import com.caltabex.printphoto.R
import com.caltabex.printphoto.ui.detail.DetailFragment
import com.caltabex.printphoto.ui.detail.click
import com.caltabex.printphoto.ui.detail.idle
import com.caltabex.printphoto.ui.detail.openDetailOnA4
import com.caltabex.printphoto.ui.detail.servePhoto
import com.caltabex.printphoto.ui.detail.waitFor
import com.google.firebase.firestore.FirebaseFirestore
import java.io.ByteArrayOutputStream
import java.io.File
import org.junit.Assert.*
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.*
import org.robolectric.shadows.ShadowToast

/** Test shadow: the system print service keeps the job handed to it. */
@Implements(PrintManager::class)
class ShadowPrintManager {
    /**
     * Returns no job and records the adapter and attributes; the job name is not kept.
     */
    @Implementation
    fun print(name: String, adapter: PrintDocumentAdapter, attributes: PrintAttributes?): PrintJob? = null.also { printed = adapter to attributes }
    /**
     * Holds the last adapter and attributes passed to print, or null until print is called.
     */
    companion object { var printed: Pair<PrintDocumentAdapter, PrintAttributes?>? = null }
}

/** Save and print from the detail screen: a subscriber, A4 portrait, Continue, a wide red and a tall blue photo. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowPdfDocument::class, ShadowPrintManager::class])
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SaveFromDetailTest {
    private lateinit var activity: MainActivity
    private lateinit var detail: DetailFragment

    /**
     * The billing client is reset after each test, so no purchase state carries over to the next
     * test.
     */
    @After
    fun resetBilling() = BillingClient.reset()

    @Before
    fun setUp() {
        detail = openDetailOnA4()
        activity = detail.requireActivity() as MainActivity
        // The permission is granted before any add click, so each add runs with it already held.
        shadowOf(activity.application).grantPermissions(android.Manifest.permission.READ_MEDIA_IMAGES)
        // The red photo is 400 × 100 (wide) and the blue one is 100 × 400 (tall). They are added
        // in this order, which pointOnPage later relies on through index 0 and 1.
        for ((name, photo) in listOf("red.png" to bitmap(400, 100, Color.RED), "blue.png" to bitmap(100, 400, Color.BLUE))) {
            val uri = servePhoto(activity, name, photo)
            click(detail.binding.btnAdd)
            // Answers the picker that the add click just started, with RESULT_OK and the served
            // uri as its data.
            answer(Activity.RESULT_OK, uri)
            // Adding is asynchronous, so waitFor idles the main looper up to 500 times with 10 ms
            // sleeps until the photo shows up, and fails with its name otherwise.
            waitFor(name) { detail.photos.any { it.uri.lastPathSegment == name } }
        }
    }

    private fun bitmap(w: Int, h: Int, color: Int) = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }
    /**
     * Pops the next intent started for a result, feeds it back with the given code and an optional
     * data uri, and returns the request so callers can check its action and type.
     */
    private fun answer(code: Int, uri: Uri?): Intent =
        shadowOf(activity).nextStartedActivityForResult.intent.also { shadowOf(activity).receiveResult(it, code, uri?.let { u -> Intent().setData(u) }) }
    /**
     * single() fails unless exactly one save sheet is attached to the detail fragment.
     */
    private fun sheet() = detail.childFragmentManager.fragments.filterIsInstance<SaveButtonSheetDialog>().single().binding
    private fun successDialog() = detail.childFragmentManager.fragments.filterIsInstance<SaveFileSuccessDialog>().firstOrNull()
    /**
     * Reads -1 while the export count key has never been written.
     */
    private fun localCount() = activity.getSharedPreferences("PRINT_SIZE", Context.MODE_PRIVATE).getLong("NUMBER_EXPORT", -1)
    /**
     * Pulls every "/MediaBox[0 0 w h]" with integer sides out of the raw bytes, so "/MediaBox[0 0
     * 595 841]" yields "595x841", one entry per box found.
     */
    private fun mediaBoxes(bytes: ByteArray) = Regex("/MediaBox\\[0 0 (\\d+) (\\d+)]").findAll(String(bytes)).map { it.groupValues[1] + "x" + it.groupValues[2] }.toList()

    /** Save sheet, a type's button, then the create-document picker answers with a uri whose stream the test holds. */
    private fun save(type: SaveType, mime: String, name: String, ok: Boolean = true): ByteArrayOutputStream {
        click(detail.binding.btnSave)
        // Picks the sheet button that matches the type; the !! fails for a type that has no
        // button.
        click(with(sheet()) { mapOf(SaveType.PDF to btnPdf, SaveType.PNG to btnPng, SaveType.JPG to btnJpg)[type]!! })
        assertEquals(type, detail.saveType)
        // With ok false, the uri has a different authority and no output stream is registered for
        // it, so the returned buffer stays empty.
        val uri = Uri.parse("content://" + (if (ok) "com.android.externalstorage.documents" else "gone") + "/document/$name")
        val out = ByteArrayOutputStream().also { if (ok) shadowOf(activity.contentResolver).registerOutputStream(uri, it) }
        val request = answer(Activity.RESULT_OK, uri)
        // The save must ask for ACTION_CREATE_DOCUMENT with the type's MIME.
        assertEquals(listOf(Intent.ACTION_CREATE_DOCUMENT, mime), listOf(request.action, request.type))
        // The suggested file name must end in the type's label in lower case, for example ".jpg".
        assertTrue(request.getStringExtra(Intent.EXTRA_TITLE)!!.endsWith("." + type.label.lowercase()))
        // The write finishes off the main thread, so this waits for the pending flag to clear
        // before any result is read.
        waitFor("save of $name") { !detail.isSavePending }
        return out
    }

    /** A point 10 % into a photo from its top left (off the crossing photo), in pixels of an image pageWidthPx wide. */
    private fun pointOnPage(index: Int, pageWidthPx: Int): Pair<Int, Int> {
        val frame = detail.binding.frameView
        // The page is the frame's crop rect mapped into view pixels through the frame's image
        // matrix.
        val page = RectF(frame.cropRect).also { frame.imageMatrix.mapRect(it) }
        // Takes the photo views in child order, skipping other children.
        val photo = (0 until frame.childCount).map { frame.getChildAt(it) }.filterIsInstance<PhotoItemView>()[index]
        // The photo's rect is mapped through its own combined matrix into the same view pixels as
        // the page.
        val r = RectF(photo.rect).also { photo.concatMatrixImage.mapRect(it) }
        val scale = pageWidthPx / page.width()
        // Takes the point 10 % into the photo relative to the page's top left, then scales it to
        // the output image. For example, with a page 600 px wide at left 50, a photo at left 100
        // and 300 px wide, and a 2976 px image: scale is 4.96 and x = (100 + 30 − 50) × 4.96 ≈
        // 396.
        return ((r.left + r.width() / 10 - page.left) * scale).toInt() to ((r.top + r.height() / 10 - page.top) * scale).toInt()
    }

    @Test
    fun pngAndJpgHoldThePageAndEachSaveIsCountedAndReported() {
        assertEquals(-1L, localCount())
        // withIndex gives count 0 for PNG and 1 for JPG, which the counter checks below use.
        for ((count, type) in listOf(SaveType.PNG, SaveType.JPG).withIndex()) {
            val name = "page." + type.label.lowercase()
            val bytes = save(type, if (type == SaveType.PNG) "image/png" else "image/jpeg", name).toByteArray()
            val image = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
            // 5 px per point: A4 is 595.3 × 841.9 pt
            assertEquals(listOf(2976, 4209), listOf(image.width, image.height))
            for ((index, color) in listOf(Color.RED, Color.BLUE).withIndex()) {
                val pixel = pointOnPage(index, image.width).let { (x, y) -> image.getPixel(x, y) }
                // Each RGB channel may differ by less than 16 from the photo's colour, which
                // allows for JPEG loss and resampling.
                assertTrue(listOf(Color::red, Color::green, Color::blue).all { Math.abs(it(pixel) - it(color)) < 16 })
            }
            // A pixel near the page corner lies outside both photos and must be the white page.
            assertEquals(Color.WHITE, image.getPixel(2, 2))
            // JFIF density: unit 1 (dpi), X and Y = the 360 dpi the page holds (5 px per point)
            if (type == SaveType.JPG) assertEquals(listOf<Byte>(1, 1, 104, 1, 104), bytes.slice(13..17))
            // The !! fails if no success dialog followed the save.
            val dialog = successDialog()!!
            assertEquals(name, dialog.binding.tvNameFile.text.toString())
            // counted from none: the first save stores 1, the second 2
            assertEquals(count + 1L, localCount())
            // The remote counter must match the local one; reading result directly requires the
            // get task to be already complete.
            assertEquals(count + 1L, FirebaseFirestore.getInstance().collection("devices").document("device-1").get().result.getLong("exportCount"))
            click(dialog.binding.btnOpenFile)
            val view = shadowOf(activity).nextStartedActivity
            // Open file starts ACTION_VIEW on a uri whose last segment is the saved name.
            assertEquals(listOf(Intent.ACTION_VIEW, name), listOf(view.action, view.data!!.lastPathSegment))
            click(dialog.binding.btnShareFile)
            // Share starts an intent that wraps the real send intent in EXTRA_INTENT.
            val share = shadowOf(activity).nextStartedActivity.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
            // The send intent must carry the same uri that open file viewed.
            assertEquals(listOf<Any?>(Intent.ACTION_SEND, view.data), listOf(share.action, share.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)))
            click(dialog.binding.btnClose)
            // Closing removes the dialog, so the next loop pass finds only the new save's dialog.
            assertNull(successDialog())
        }
    }

    @Test
    fun pdfHasOnePageOfThePaperAndPrintWritesTheSame() {
        // Exactly one page box, at A4 in whole points.
        assertEquals(listOf("595x841"), mediaBoxes(save(SaveType.PDF, "application/pdf", "page.pdf").toByteArray()))
        // the file is written off the main thread, so the screen does not freeze meanwhile
        assertNotSame(activity.mainLooper.thread, ShadowPdfDocument.writer)
        assertEquals("page.pdf", successDialog()!!.binding.tvNameFile.text.toString())
        click(detail.binding.btnPrint)
        // The print click must reach PrintManager.print; the !! fails otherwise.
        val (adapter, attributes) = ShadowPrintManager.printed!!
        assertEquals(PrintAttributes.MediaSize.ISO_A4.asPortrait(), attributes!!.mediaSize)
        val file = File(activity.cacheDir, "print.pdf")
        ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_WRITE_ONLY or ParcelFileDescriptor.MODE_CREATE).use {
            // Calls onWrite directly, with null pages and an empty callback, into a fresh file in
            // the cache.
            adapter.onWrite(null, it, CancellationSignal(), object : PrintDocumentAdapter.WriteResultCallback() {})
        }
        // The printed document has the same single A4 page as the saved one.
        assertEquals(listOf("595x841"), mediaBoxes(file.readBytes()))
    }

    @Test
    fun unopenableUriToastsCancelledPickerAndCancelButtonDoNothing() {
        save(SaveType.PNG, "image/png", "page.png", ok = false)
        // A PNG save to a uri that cannot be opened shows the image failure toast.
        assertEquals(activity.getString(R.string.message_save_image_false), ShadowToast.getTextOfLatestToast())
        save(SaveType.PDF, "application/pdf", "page.pdf", ok = false)
        // A PDF save that fails shows its own failure toast.
        assertEquals(activity.getString(R.string.message_save_pdf_false), ShadowToast.getTextOfLatestToast())
        click(detail.binding.btnSave)
        click(sheet().btnJpg)
        // A cancelled picker must end with no loading view, no dialog and no count.
        answer(Activity.RESULT_CANCELED, null)
        idle()
        assertEquals(View.GONE, detail.binding.loadingView.visibility)
        assertNull(successDialog())
        // None of the three failed or cancelled saves is counted.
        assertEquals(-1L, localCount())
        click(detail.binding.btnSave)
        click(sheet().btnCancel)
        assertTrue(detail.childFragmentManager.fragments.none { it is SaveButtonSheetDialog })
        // Cancel closes the sheet without starting any picker.
        assertNull(shadowOf(activity).nextStartedActivityForResult)
    }
}
