/*
 * Stands in for PdfDocument's native layer under Robolectric. startPage gives each page a Canvas
 * backed by an ARGB_8888 bitmap of the page's size and stores that page on the document as the
 * open one, while the native finish and close hooks do nothing. nativeWriteTo emits a small text
 * PDF with a catalog, a page tree counting the document's pages, and one page object per PageInfo
 * in real.getPages(), sized by its width and height. The static writer field is shared by all
 * instances and is overwritten on each write.
 */
package app.detail;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.pdf.PdfDocument;
import android.graphics.pdf.PdfDocument.PageInfo;
import java.io.IOException;
import java.io.OutputStream;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** Test shadow (Robolectric has no native PDF writer): pages draw on a bitmap; writeTo writes a PDF with a /MediaBox (points) per page. */
@Implements(PdfDocument.class)
public class ShadowPdfDocument {
    /**
     * The PdfDocument this shadow is attached to: startPage stores the open page on it, and
     * nativeWriteTo reads its page list.
     */
    @RealObject PdfDocument real;
    /** The thread that wrote the last document. */
    public static Thread writer;

    /**
     * Returns a fixed handle because no native document exists, so the finish and close hooks
     * below have nothing to release.
     */
    @Implementation protected long nativeCreateDocument() { return 1L; }
    @Implementation protected void nativeFinishPage(long document) {}
    @Implementation protected void nativeClose(long document) {}

    @Implementation
    protected PdfDocument.Page startPage(PageInfo info) {
        // The bitmap takes the page's own units as pixels, so a 595 × 842 page gets a 595 × 842
        // bitmap to draw on.
        Canvas canvas = new Canvas(Bitmap.createBitmap(info.getPageWidth(), info.getPageHeight(), Bitmap.Config.ARGB_8888));
        // Page has no public constructor, so it is built by reflection from the canvas and the
        // page info.
        PdfDocument.Page page = ReflectionHelpers.callConstructor(PdfDocument.Page.class,
                ClassParameter.from(Canvas.class, canvas), ClassParameter.from(PageInfo.class, info));
        // The document tracks its open page in mCurrentPage; without this, finishing the returned
        // page would not match an open page.
        ReflectionHelpers.setField(real, "mCurrentPage", page);
        return page;
    }

    @Implementation
    protected void nativeWriteTo(long document, OutputStream out, byte[] chunk) throws IOException {
        // Set before anything is written, so it is recorded even if writing to out throws.
        writer = Thread.currentThread();
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n1 0 obj <</Type/Catalog/Pages 2 0 R>> endobj\n2 0 obj <</Type/Pages/Count ")
                .append(real.getPages().size()).append(">> endobj\n");
        // Objects 1 and 2 are the catalog and the page tree, so page objects start at 3. With two
        // pages they become objects 3 and 4, each with Parent 2.
        int n = 3;
        for (PageInfo p : real.getPages()) {
            pdf.append(n++).append(" 0 obj <</Type/Page/Parent 2 0 R/MediaBox[0 0 ").append(p.getPageWidth()).append(' ')
                    .append(p.getPageHeight()).append("]>> endobj\n");
        }
        // Every character appended above is ASCII, so US-ASCII gives one byte per char.
        out.write(pdf.append("trailer <</Root 1 0 R>>\n%%EOF\n").toString().getBytes("US-ASCII"));
    }
}
