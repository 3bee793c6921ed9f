// Stand-in for a page of the host's PDF renderer under Robolectric: PDFBox gives the page's crop
// box size in points and draws the page over the bitmap's pixels, under the caller's transform or
// scaled to the bitmap.
package app.host;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.pdf.PdfRenderer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.IOException;

import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.rendering.PDFRenderer;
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

    private PDRectangle size() {
        document.checkOpen();
        if (closed) {
            throw new IllegalStateException("Already closed");
        }
        return document.document.getPage(index).getCropBox();
    }

    @Implementation
    protected int getWidth() {
        return Math.round(size().getWidth());
    }

    @Implementation
    protected int getHeight() {
        return Math.round(size().getHeight());
    }

    /**
     * destClip and renderMode are ignored and the bitmap is not checked, so the page is drawn over
     * the whole bitmap. The platform instead clips to destClip and throws IllegalArgumentException
     * for a non-ARGB_8888 bitmap or an unknown mode.
     */
    @Implementation
    protected void render(Bitmap destination, Rect destClip, Matrix transform, int renderMode) throws IOException {
        PDRectangle box = size();
        int width = destination.getWidth(), height = destination.getHeight();
        int[] pixels = new int[width * height];
        destination.getPixels(pixels, 0, width, 0, 0, width, height);
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        image.setRGB(0, 0, width, height, pixels, 0, width);
        Graphics2D graphics = image.createGraphics();
        if (transform == null) {
            graphics.scale(width / box.getWidth(), height / box.getHeight());
        } else {
            float[] m = new float[9];
            transform.getValues(m);
            graphics.transform(new AffineTransform(m[0], m[3], m[1], m[4], m[2], m[5]));
        }
        graphics.setBackground(Color.WHITE);
        new PDFRenderer(document.document).renderPageToGraphics(index, graphics);
        graphics.dispose();
        image.getRGB(0, 0, width, height, pixels, 0, width);
        destination.setPixels(pixels, 0, width, 0, 0, width, height);
    }

    @Implementation
    protected void close() {
        size();
        closed = true;
        document.openPage = null;
    }
}
