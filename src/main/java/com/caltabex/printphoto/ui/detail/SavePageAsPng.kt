package com.caltabex.printphoto.ui.detail

import android.net.Uri
import kotlinx.coroutines.CoroutineScope

/** The page as a PNG image, written to uri through PrintViewModel.saveImage. */
class SavePageAsPng(val fragment: DetailFragment, val uri: Uri) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val (bitmap, dpi) = fragment.binding.frameView.createPreviewBitmap()
        // true selects PNG; otherwise this is the same as SavePageAsJpg.
        fragment.printViewModel.saveImage(bitmap, true, dpi, uri)
    }
}
