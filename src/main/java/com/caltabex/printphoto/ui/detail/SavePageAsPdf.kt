package com.caltabex.printphoto.ui.detail

import android.net.Uri
import kotlinx.coroutines.CoroutineScope

/** The page as a one-page PDF, written to uri through PrintViewModel.savePDFFile. */
class SavePageAsPdf(val fragment: DetailFragment, val uri: Uri) : suspend (CoroutineScope) -> Unit {
    /**
     * scope is not used; the export runs on the coroutine that calls this.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.printViewModel.savePDFFile(fragment.binding.frameView.exportPdf(), uri)
    }
}
