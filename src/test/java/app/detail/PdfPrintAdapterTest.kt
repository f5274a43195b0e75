package app.detail

import android.graphics.pdf.PdfDocument
import android.os.CancellationSignal
import android.print.PrintAttributes
import android.print.PrintDocumentAdapter
import android.print.PrintDocumentInfo
import app.print.PaperUtils
import com.caltabex.printphoto.model.PaperData
import com.caltabex.printphoto.utilities.UnitType
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The print adapter's layout answers and the media size the ANSI papers print on. */
@RunWith(RobolectricTestRunner::class)
class PdfPrintAdapterTest {
    @Test
    fun layoutIsCancelledOnRequestAndChangedOnlyWhenTheAttributesDiffer() {
        val results = mutableListOf<String>()
        val callback = object : PrintDocumentAdapter.LayoutResultCallback() {
            override fun onLayoutFinished(info: PrintDocumentInfo, changed: Boolean) { results += "finished $changed" }
            override fun onLayoutCancelled() { results += "cancelled" }
        }
        val (a4, a5) = listOf(PrintAttributes.MediaSize.ISO_A4, PrintAttributes.MediaSize.ISO_A5).map { PrintAttributes.Builder().setMediaSize(it).build() }
        val adapter = PdfPrintAdapter(PdfDocument())
        adapter.onLayout(a4, a4, CancellationSignal().apply { cancel() }, callback, null)
        adapter.onLayout(a4, a4, CancellationSignal(), callback, null)
        adapter.onLayout(a4, a5, CancellationSignal(), callback, null)
        assertEquals(listOf("cancelled", "finished false", "finished true"), results)
    }

    @Test
    fun ansiPapersPrintOnTheirOwnSizeInBothOrientations() {
        for (paper in PaperUtils.loadPapers(RuntimeEnvironment.getApplication()).filter { it.name.startsWith("ANSI") }) {
            val (w, h) = (paper.inch.width * 1000).toInt() to (paper.inch.height * 1000).toInt()
            val sizes = listOf(true, false).map { PaperUtils.toPrintMediaSize(PaperData(paper, UnitType.IN, it, 0.0, 0.0)) }
            assertEquals(paper.name, listOf(w, h, h, w), sizes.flatMap { listOf(it.widthMils, it.heightMils) })
        }
    }
}
