package com.caltabex.printphoto.ui.detail

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.view.View
import app.print.PaperUtils
import com.caltabex.printphoto.model.PaperData
import com.caltabex.printphoto.openHomeAsSubscriber
import com.caltabex.printphoto.ui.home.HomeFragment
import com.caltabex.printphoto.utilities.UnitType
import com.google.gson.Gson
import java.io.File
import java.time.Duration
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

// Steps shared by the tests that reach the detail screen through MainActivity.

internal fun idle() = shadowOf(Looper.getMainLooper()).idle()

/**
 * Polls up to 500 times with 10 ms sleeps, about 5 s of real time, for work that finishes off the
 * main thread. On timeout it fails with `what` as the message.
 */
internal fun waitFor(what: String, condition: () -> Boolean) {
    repeat(500) { idle(); if (condition()) return; Thread.sleep(10) }
    fail(what)
}

/** Clicks after the debounce interval, then runs what the click posted. */
internal fun click(view: View) {
    // Advances the main looper clock 500 ms, so a click that follows an earlier one is not dropped
    // by the debounce.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
    // performClick returns true only when a click listener ran, so a view with no listener fails
    // here.
    assertTrue(view.performClick())
    idle()
}

/** A subscriber with A4 portrait saved reaches home and presses Continue: the detail screen. */
internal fun openDetailOnA4(): DetailFragment {
    val context = RuntimeEnvironment.getApplication()
    val a4 = PaperUtils.loadPapers(context).first { it.name == "A4" }
    // commit writes synchronously, so the saved paper is on disk before MainActivity starts and
    // reads it.
    context.getSharedPreferences("MainActivity", Context.MODE_PRIVATE).edit()
        .putString("PAPER_DATA", Gson().toJson(PaperData(a4, UnitType.MM, true, 0.0, 0.0))).commit()
    val activity = openHomeAsSubscriber()
    click(activity.supportFragmentManager.fragments.filterIsInstance<HomeFragment>().single().binding.btnContinue)
    return activity.supportFragmentManager.fragments.filterIsInstance<DetailFragment>().single()
}

/** The photo as a PNG file the test makes, served through its content uri. */
internal fun servePhoto(activity: Activity, name: String, photo: Bitmap): Uri {
    val file = File(activity.cacheDir, name)
    // PNG is lossless, and Android ignores the quality value for it.
    file.outputStream().use { photo.compress(Bitmap.CompressFormat.PNG, 100, it) }
    val uri = Uri.parse("content://detail.test/$name")
    // The supplier opens a fresh stream on each read, so the app can open the photo more than
    // once.
    shadowOf(activity.contentResolver).registerInputStreamSupplier(uri) { file.inputStream() }
    return uri
}
