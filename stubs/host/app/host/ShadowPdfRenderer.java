// Stand-in for the host's PDF renderer under Robolectric: it hands the document to PDFBox, which
// reads the pages (object streams included) and draws them (ShadowPdfRendererPage).
package app.host;

import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@Implements(PdfRenderer.class)
public class ShadowPdfRenderer {
    @RealObject
    private PdfRenderer real;
    private ParcelFileDescriptor input;
    PDDocument document;
    PdfRenderer.Page openPage;
    boolean closed;

    /** Positional reads leave the descriptor open; PDFBox throws IOException on a non-PDF. */
    @Implementation
    protected void __constructor__(ParcelFileDescriptor input) throws IOException {
        FileChannel channel = new FileInputStream(input.getFileDescriptor()).getChannel();
        ByteBuffer buffer = ByteBuffer.allocate((int) channel.size());
        while (buffer.hasRemaining() && channel.read(buffer, buffer.position()) > 0) {
            // reads on until the whole file is in
        }
        // A password-protected file fails here with PDFBox's IOException, where the platform
        // renderer throws SecurityException.
        document = Loader.loadPDF(buffer.array());
        this.input = input;
    }

    void checkOpen() {
        if (closed) {
            throw new IllegalStateException("Already closed");
        }
    }

    @Implementation
    protected int getPageCount() {
        checkOpen();
        return document.getNumberOfPages();
    }

    @Implementation
    protected PdfRenderer.Page openPage(int index) {
        checkNoPage();
        if (index < 0 || index >= document.getNumberOfPages()) {
            throw new IllegalArgumentException("Invalid page index");
        }
        return openPage = ReflectionHelpers.callConstructor(PdfRenderer.Page.class,
                ClassParameter.from(PdfRenderer.class, real), ClassParameter.from(int.class, index));
    }

    @Implementation
    protected void close() {
        checkNoPage();
        closed = true;
        try {
            document.close();
            input.close();
        } catch (IOException ignored) {
            // nothing left to release
        }
    }

    /** Throws as the framework does while a page is open. */
    private void checkNoPage() {
        checkOpen();
        if (openPage != null) {
            throw new IllegalStateException("Current page not closed");
        }
    }
}
