// Stand-in for the host's PDF renderer under Robolectric, not a renderer: it counts the pages
// and reads their MediaBox sizes (points); pages "render" plain white.
package app.host;

import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@Implements(PdfRenderer.class)
public class ShadowPdfRenderer {
    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![A-Za-z])");
    private static final Pattern BOX = Pattern.compile("/MediaBox\\s*\\[\\s*([-+.\\d]+)\\s+([-+.\\d]+)\\s+([-+.\\d]+)\\s+([-+.\\d]+)\\s*]");

    @RealObject
    private PdfRenderer real;
    private ParcelFileDescriptor input;
    /** {width, height} of each page. */
    final List<int[]> sizes = new ArrayList<>();
    PdfRenderer.Page openPage;
    boolean closed;

    /**
     * Reads the file with positional reads, leaving the descriptor open. A page's MediaBox is
     * looked for in its own object, then anywhere (an inherited one); else the page is US Letter.
     */
    @Implementation
    protected void __constructor__(ParcelFileDescriptor input) throws IOException {
        FileChannel channel = new FileInputStream(input.getFileDescriptor()).getChannel();
        ByteBuffer buffer = ByteBuffer.allocate((int) channel.size());
        while (buffer.hasRemaining() && channel.read(buffer, buffer.position()) > 0) {
            // reads on until the whole file is in
        }
        String text = new String(buffer.array(), 0, buffer.position(), StandardCharsets.ISO_8859_1);
        if (!text.startsWith("%PDF-")) {
            throw new IOException("file not in PDF format or corrupted");
        }
        this.input = input;
        Matcher page = PAGE.matcher(text), box = BOX.matcher(text);
        while (page.find()) {
            int end = text.indexOf("endobj", page.end());
            box.region(Math.max(0, text.lastIndexOf("obj", page.start())), end < 0 ? text.length() : end);
            if (box.find() || box.reset().find()) {
                float[] v = new float[4];
                for (int i = 0; i < 4; i++) {
                    v[i] = Float.parseFloat(box.group(i + 1));
                }
                sizes.add(new int[] {Math.round(Math.abs(v[2] - v[0])), Math.round(Math.abs(v[3] - v[1]))});
            } else {
                sizes.add(new int[] {612, 792});
            }
        }
    }

    void checkOpen() {
        if (closed) {
            throw new IllegalStateException("Already closed");
        }
    }

    @Implementation
    protected int getPageCount() {
        checkOpen();
        return sizes.size();
    }

    @Implementation
    protected PdfRenderer.Page openPage(int index) {
        checkNoPage();
        if (index < 0 || index >= sizes.size()) {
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
