// Stand-in for the host's PDF renderer page under Robolectric, which has none. It is not a
// renderer: it reports the page's MediaBox size and "renders" by filling the bitmap white.
package app.host;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.pdf.PdfRenderer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;

@Implements(PdfRenderer.Page.class)
public class ShadowPdfRendererPage {
    @RealObject
    private PdfRenderer.Page real;
    private ShadowPdfRenderer document;
    private int index;
    private boolean closed;

    @Implementation
    protected void __constructor__(PdfRenderer renderer, int index) {
        this.document = Shadow.extract(renderer);
        this.index = index;
    }

    private void checkOpen() {
        document.checkOpen();
        if (closed) {
            throw new IllegalStateException("Already closed");
        }
    }

    @Implementation
    protected int getIndex() {
        return index;
    }

    @Implementation
    protected int getWidth() {
        checkOpen();
        return document.sizes.get(index)[0];
    }

    @Implementation
    protected int getHeight() {
        checkOpen();
        return document.sizes.get(index)[1];
    }

    @Implementation
    protected void render(Bitmap destination, Rect destClip, Matrix transform, int renderMode) {
        checkOpen();
        destination.eraseColor(Color.WHITE);
    }

    @Implementation
    protected void close() {
        checkOpen();
        closed = true;
        if (document.openPage == real) {
            document.openPage = null;
        }
    }
}
