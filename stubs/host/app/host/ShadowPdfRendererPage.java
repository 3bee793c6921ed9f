// Stand-in for a page of the host's PDF renderer under Robolectric, not a renderer: it reports
// the MediaBox size and "renders" by filling the bitmap white.
package app.host;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.pdf.PdfRenderer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

@Implements(PdfRenderer.Page.class)
public class ShadowPdfRendererPage {
    private ShadowPdfRenderer document;
    private int index;
    private boolean closed;

    @Implementation
    protected void __constructor__(PdfRenderer renderer, int index) {
        document = Shadow.extract(renderer);
        this.index = index;
    }

    private int[] size() {
        document.checkOpen();
        if (closed) {
            throw new IllegalStateException("Already closed");
        }
        return document.sizes.get(index);
    }

    @Implementation
    protected int getIndex() {
        return index;
    }

    @Implementation
    protected int getWidth() {
        return size()[0];
    }

    @Implementation
    protected int getHeight() {
        return size()[1];
    }

    @Implementation
    protected void render(Bitmap destination, Rect destClip, Matrix transform, int renderMode) {
        size();
        destination.eraseColor(Color.WHITE);
    }

    @Implementation
    protected void close() {
        size();
        closed = true;
        document.openPage = null;
    }
}
