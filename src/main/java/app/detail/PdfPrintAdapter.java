/*
 * Feeds a PdfDocument that is already built to the Android print framework. In onLayout it reports
 * a single document of unknown page count, or cancels if asked to. In onWrite it streams the whole
 * PDF to the file descriptor the framework supplies.
 */
package app.detail;

import android.graphics.pdf.PdfDocument;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;

import kotlin.jvm.internal.Intrinsics;

import java.io.FileOutputStream;
import java.io.IOException;

public final class PdfPrintAdapter extends PrintDocumentAdapter {
    public final PdfDocument pdfDocument;

    public PdfPrintAdapter(PdfDocument pdfDocument) {
        this.pdfDocument = pdfDocument;
    }

    @Override
    public final void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes, CancellationSignal cancellationSignal, PrintDocumentAdapter.LayoutResultCallback layoutResultCallback, Bundle bundle) {
        Intrinsics.checkNotNullParameter(oldAttributes, "printAttributes");
        Intrinsics.checkNotNullParameter(newAttributes, "printAttributes1");
        Intrinsics.checkNotNullParameter(cancellationSignal, "cancellationSignal");
        Intrinsics.checkNotNullParameter(layoutResultCallback, "layoutResultCallback");
        // Honours cancellation before doing any work; the framework expects exactly one of the
        // finished, failed or cancelled callbacks per layout.
        if (cancellationSignal.isCanceled()) {
            layoutResultCallback.onLayoutCancelled();
            return;
        }
        // The name is the suggested output file name; PAGE_COUNT_UNKNOWN leaves the page count to
        // be learned from the written PDF.
        PrintDocumentInfo info = new PrintDocumentInfo.Builder("print_output.pdf").setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT).setPageCount(PrintDocumentInfo.PAGE_COUNT_UNKNOWN).build();
        // The second argument tells the framework whether the layout changed; it is true whenever
        // the new attributes differ from the old, so an identical request can reuse the earlier
        // output.
        layoutResultCallback.onLayoutFinished(info, !Intrinsics.areEqual(newAttributes, oldAttributes));
    }

    @Override
    public final void onWrite(PageRange[] pageRanges, ParcelFileDescriptor parcelFileDescriptor, CancellationSignal cancellationSignal, PrintDocumentAdapter.WriteResultCallback writeResultCallback) {
        Intrinsics.checkNotNullParameter(parcelFileDescriptor, "parcelFileDescriptor");
        Intrinsics.checkNotNullParameter(cancellationSignal, "cancellationSignal");
        Intrinsics.checkNotNullParameter(writeResultCallback, "writeResultCallback");
        try {
            // Writes every page regardless of the requested page ranges and without checking the
            // cancellation signal.
            this.pdfDocument.writeTo(new FileOutputStream(parcelFileDescriptor.getFileDescriptor()));
        } catch (IOException e) {
            // On an I/O error the exception text becomes the failure message, and returning here
            // skips reporting success.
            writeResultCallback.onWriteFailed(e.toString());
            return;
        }
        // Reports ALL_PAGES, which matches the whole document being written above.
        PageRange[] pageRanges2 = new PageRange[1];
        pageRanges2[0] = PageRange.ALL_PAGES;
        writeResultCallback.onWriteFinished(pageRanges2);
    }
}
