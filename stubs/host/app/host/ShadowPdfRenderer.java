// Stand-in for the host's PDF renderer under Robolectric, which has none. It is not a renderer:
// it only counts the pages and reads their MediaBox sizes, and "renders" plain white.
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
    private static final String NUM = "\\s*(-?[0-9.]+)";
    private static final Pattern BOX = Pattern.compile("/MediaBox\\s*\\[" + NUM + NUM + NUM + NUM + "\\s*\\]");

    @RealObject
    private PdfRenderer real;
    private ParcelFileDescriptor input;
    /** Page sizes in points, {width, height} per page. */
    final List<int[]> sizes = new ArrayList<>();
    PdfRenderer.Page openPage;
    boolean closed;

    /** Reads the file with positional reads; the descriptor stays open until close(). */
    @Implementation
    protected void __constructor__(ParcelFileDescriptor input) throws IOException {
        FileChannel channel = new FileInputStream(input.getFileDescriptor()).getChannel();
        ByteBuffer buffer = ByteBuffer.allocate((int) channel.size());
        while (buffer.hasRemaining() && channel.read(buffer, buffer.position()) > 0) {
            // keeps reading until the whole file is in
        }
        String text = new String(buffer.array(), 0, buffer.position(), StandardCharsets.ISO_8859_1);
        if (!text.startsWith("%PDF-")) {
            throw new IOException("file not in PDF format or corrupted");
        }
        this.input = input;
        Matcher page = PAGE.matcher(text);
        Matcher box = BOX.matcher(text);
        boolean anyBox = box.find();
        while (page.find()) {
            // The page's own MediaBox lies in its object; otherwise the first one (the inherited
            // one from /Pages, usually) or US Letter.
            int from = Math.max(0, text.lastIndexOf("obj", page.start()));
            int to = text.indexOf("endobj", page.end());
            box.region(from, to < 0 ? text.length() : to);
            if (!box.find() && !(anyBox && box.reset().find())) {
                sizes.add(new int[] {612, 792});
                continue;
            }
            float[] v = new float[4];
            for (int i = 0; i < 4; i++) {
                v[i] = Float.parseFloat(box.group(i + 1));
            }
            sizes.add(new int[] {Math.round(Math.abs(v[2] - v[0])), Math.round(Math.abs(v[3] - v[1]))});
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
        checkOpen();
        if (openPage != null) {
            throw new IllegalStateException("Current page not closed");
        }
        if (index < 0 || index >= sizes.size()) {
            throw new IllegalArgumentException("Invalid page index");
        }
        openPage = ReflectionHelpers.callConstructor(PdfRenderer.Page.class,
                ClassParameter.from(PdfRenderer.class, real), ClassParameter.from(int.class, index));
        return openPage;
    }

    @Implementation
    protected void close() {
        checkOpen();
        if (openPage != null) {
            throw new IllegalStateException("Current page not closed");
        }
        closed = true;
        try {
            input.close();
        } catch (IOException ignored) {
            // nothing left to release
        }
    }
}
