/*
 * Holds one rendered bitmap tile of a page, with the zoom and the zoom-1 region it covers. PDFView
 * reuses a part only when page, zoom and region match, and drops recycled parts in cacheOrder.
 */
package app.pdf.viewer.view.model;

import android.graphics.Bitmap;
import android.graphics.RectF;

/**
 * A rendered piece of one page. The region is in document coordinates at zoom 1, and the bitmap
 * holds it rendered at the given zoom.
 */
public class PagePart {
    public final int page;
    public final float zoom;
    public final RectF region;
    public final Bitmap renderedBitmap;
    /** Order in which the part left the screen; the lowest is dropped first. */
    public int cacheOrder;

    public PagePart(int page, float zoom, RectF region, Bitmap renderedBitmap) {
        this.page = page;
        this.zoom = zoom;
        this.region = region;
        this.renderedBitmap = renderedBitmap;
    }
}
