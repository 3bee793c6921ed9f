package com.mx.lib.pdfviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.pdf.PdfRenderer;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.OverScroller;
import android.widget.RelativeLayout;

import app.pdf.viewer.view.model.PagePart;

import com.mx.lib.pdfviewer.listener.OnDrawListener;
import com.mx.lib.pdfviewer.listener.OnErrorListener;
import com.mx.lib.pdfviewer.listener.OnLoadCompleteListener;
import com.mx.lib.pdfviewer.listener.OnPageChangeListener;
import com.mx.lib.pdfviewer.listener.OnTapListener;
import com.mx.lib.pdfviewer.scroll.ScrollHandle;
import com.mx.lib.pdfviewer.source.DocumentSource;
import com.mx.lib.pdfviewer.util.FitPolicy;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import pdf.view.PageAnimator;
import pdf.view.PageBitmapPool;

/**
 * Shows a PDF as a strip of pages, top to bottom or left to right, rendered with the framework's
 * PdfRenderer on the main thread. Offsets are canvas translations, so they are zero or negative.
 * Layout is kept in document coordinates at zoom 1 and multiplied by the zoom when used.
 */
public class PDFView extends RelativeLayout {
    /** Parts kept off screen for reuse, besides the pool's own limit. */
    private static final int MAX_CACHED = 6;

    private static final float[] INVERT = {
            -1, 0, 0, 0, 255, 0, -1, 0, 0, 255, 0, 0, -1, 0, 255, 0, 0, 0, 1, 0};

    private final PageAnimator animator;
    private final PageBitmapPool pool = new PageBitmapPool();
    private final GestureDetector gestures;
    private final Paint paint = new Paint();
    private final RectF rect = new RectF();

    private Configurator config;
    private PdfRenderer renderer;
    private ScrollHandle scrollHandle;
    /** Page sizes in points, known once a document is open. */
    private int[] pointWidths, pointHeights;
    /** Page rectangles and pixels per point at zoom 1; null until the view has a size. */
    private RectF[] pages;
    private float[] scales;
    /** Document size along the scroll direction and across it, at zoom 1. */
    private float docLength, docBreadth;
    private int pageCount, currentPage = -1, cacheCounter;
    private float zoom = 1f, currentXOffset, currentYOffset;
    private boolean scrolling;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        animator = new PageAnimator(this);
        gestures = new GestureDetector(context, new Gestures());
    }

    /**
     * Closes any open document, opens the configured one and shows it. Loading the same
     * Configurator again keeps the current page.
     */
    private void open(Configurator c) {
        animator.stopAnimation();
        int start = c == config ? Math.max(currentPage, 0) : 0;
        close();
        config = c;
        if (scrollHandle != null && scrollHandle != c.scrollHandle) {
            scrollHandle.detach();
        }
        scrollHandle = c.scrollHandle;
        if (scrollHandle != null) {
            scrollHandle.attach(this);
        }
        paint.setAntiAlias(c.antialiasing);
        paint.setFilterBitmap(c.antialiasing);
        paint.setColorFilter(c.nightMode ? new ColorMatrixColorFilter(INVERT) : null);
        try {
            renderer = c.documentSource.createRenderer(getContext());
            int count = renderer.getPageCount();
            pointWidths = new int[count];
            pointHeights = new int[count];
            for (int i = 0; i < count; i++) {
                PdfRenderer.Page page = renderer.openPage(i);
                try {
                    pointWidths[i] = Math.max(1, page.getWidth());
                    pointHeights[i] = Math.max(1, page.getHeight());
                } finally {
                    page.close();
                }
            }
        } catch (Exception e) {
            close();
            if (c.onErrorListener != null) {
                c.onErrorListener.onError(e);
            }
            return;
        }
        pageCount = pointWidths.length;
        layoutPages();
        if (c.onLoadCompleteListener != null) {
            c.onLoadCompleteListener.onLoadComplete(pageCount);
        }
        jumpTo(start, false);
    }

    /** Drops the document, its layout and all rendered parts. */
    private void close() {
        recycleParts();
        if (renderer != null) {
            renderer.close();
            renderer = null;
        }
        pointWidths = pointHeights = null;
        pages = null;
        pageCount = 0;
        currentPage = -1;
        zoom = 1f;
        currentXOffset = currentYOffset = 0;
        invalidate();
    }

    private void recycleParts() {
        synchronized (pool.lock) {
            for (PagePart part : pool.activeBitmaps) {
                part.renderedBitmap.recycle();
            }
            for (PagePart part : pool.recycled) {
                part.renderedBitmap.recycle();
            }
            for (PagePart part : pool.pending) {
                part.renderedBitmap.recycle();
            }
            pool.activeBitmaps.clear();
            pool.recycled.clear();
            pool.pending.clear();
        }
    }

    /**
     * Scales each page by the fit policy and lines the pages up, centred across the strip. Does
     * nothing until the view has a size.
     */
    private void layoutPages() {
        int w = getWidth(), h = getHeight();
        if (pointWidths == null || w == 0 || h == 0) {
            return;
        }
        recycleParts();
        boolean hor = config.swipeHorizontal;
        float gap = config.spacing * getResources().getDisplayMetrics().density;
        pages = new RectF[pageCount];
        scales = new float[pageCount];
        docBreadth = hor ? h : w;
        for (int i = 0; i < pageCount; i++) {
            float sw = w / (float) pointWidths[i], sh = h / (float) pointHeights[i];
            FitPolicy fit = config.pageFitPolicy;
            scales[i] = fit == FitPolicy.WIDTH ? sw : fit == FitPolicy.HEIGHT ? sh : Math.min(sw, sh);
            docBreadth = Math.max(docBreadth, (hor ? pointHeights[i] : pointWidths[i]) * scales[i]);
        }
        float pos = 0;
        for (int i = 0; i < pageCount; i++) {
            float pw = pointWidths[i] * scales[i], ph = pointHeights[i] * scales[i];
            pages[i] = hor ? new RectF(pos, (docBreadth - ph) / 2, pos + pw, (docBreadth + ph) / 2)
                    : new RectF((docBreadth - pw) / 2, pos, (docBreadth + pw) / 2, pos + ph);
            pos += (hor ? pw : ph) + gap;
        }
        docLength = Math.max(0, pos - gap);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (pointWidths != null) {
            animator.stopAnimation();
            int page = Math.max(currentPage, 0);
            layoutPages();
            jumpTo(page, false);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        animator.stopAnimation();
        close();
        super.onDetachedFromWindow();
    }

    private boolean horizontal() {
        return config.swipeHorizontal;
    }

    private float start(int page) {
        return horizontal() ? pages[page].left : pages[page].top;
    }

    private float viewLength() {
        return horizontal() ? getWidth() : getHeight();
    }

    /** The most negative offset along the scroll direction. */
    private float minMainOffset() {
        return Math.min(0, viewLength() - zoom * docLength);
    }

    private static float clamp(float offset, float min) {
        return Math.max(Math.min(0, min), Math.min(0, offset));
    }

    /** The page under the view's centre, or the last page when scrolled to the end. */
    private int pageAtCentre() {
        float offset = -(horizontal() ? currentXOffset : currentYOffset);
        if (offset > 0 && offset >= -minMainOffset() - 1) {
            return pageCount - 1;
        }
        float centre = (offset + viewLength() / 2) / zoom;
        int page = 0;
        while (page + 1 < pageCount && start(page + 1) <= centre) {
            page++;
        }
        return page;
    }

    private void setCurrentPage(int page) {
        if (page == currentPage) {
            return;
        }
        currentPage = page;
        if (scrollHandle != null) {
            scrollHandle.setPageNum(page + 1);
        }
        if (config.onPageChangeListener != null) {
            config.onPageChangeListener.onPageChanged(page, pageCount);
        }
    }

    /** Moves so the page's start meets the view's start, as far as the document allows. */
    public void jumpTo(int page, boolean withAnimation) {
        if (pageCount == 0) {
            return;
        }
        page = Math.max(0, Math.min(page, pageCount - 1));
        if (pages == null) {
            setCurrentPage(page);
            return;
        }
        float target = clamp(-start(page) * zoom, minMainOffset());
        if (withAnimation) {
            if (horizontal()) {
                animator.animateXOffset(currentXOffset, target);
            } else {
                animator.animateYOffset(currentYOffset, target);
            }
        } else {
            animator.stopAnimation();
            move(horizontal() ? target : currentXOffset, horizontal() ? currentYOffset : target, false, page);
            loadPages();
        }
    }

    public void moveTo(float offsetX, float offsetY, boolean moveHandle) {
        move(offsetX, offsetY, moveHandle, -1);
    }

    /** Clamps the offsets to the document, then sets the given page or, if -1, the centre one. */
    private void move(float x, float y, boolean moveHandle, int page) {
        if (pages == null) {
            return;
        }
        float contentW = zoom * (horizontal() ? docLength : docBreadth);
        float contentH = zoom * (horizontal() ? docBreadth : docLength);
        currentXOffset = clamp(x, getWidth() - contentW);
        currentYOffset = clamp(y, getHeight() - contentH);
        setCurrentPage(page >= 0 ? page : pageAtCentre());
        if (moveHandle && scrollHandle != null) {
            scrollHandle.show();
            scrollHandle.hideDelayed();
        }
        invalidate();
    }

    /** Keeps the pivot (view coordinates) on the same document point while the zoom changes. */
    public void zoomCenteredTo(float zoom, PointF pivot) {
        float factor = zoom / this.zoom;
        this.zoom = zoom;
        moveTo(pivot.x - (pivot.x - currentXOffset) * factor,
                pivot.y - (pivot.y - currentYOffset) * factor, false);
    }

    /**
     * With pageSnap, animates the page under the centre into place: its start to the view's
     * start if it fits the view, otherwise only far enough that no gap shows beside it.
     */
    public void performPageSnap() {
        if (pages == null || pageCount == 0 || !config.pageSnap) {
            return;
        }
        int page = pageAtCentre();
        float offset = horizontal() ? currentXOffset : currentYOffset;
        float start = offset + start(page) * zoom;
        float end = offset + (horizontal() ? pages[page].right : pages[page].bottom) * zoom;
        float target = offset;
        if (end - start <= viewLength() || start > 0) {
            target = offset - start;
        } else if (end < viewLength()) {
            target = offset + viewLength() - end;
        }
        target = clamp(target, minMainOffset());
        if (Math.abs(target - offset) < 1) {
            return;
        }
        if (horizontal()) {
            animator.animateXOffset(offset, target);
        } else {
            animator.animateYOffset(offset, target);
        }
    }

    /** Recomputes the current page from the offsets and renders what has come into view. */
    public void loadPageByOffset() {
        if (pages != null) {
            setCurrentPage(pageAtCentre());
            loadPages();
        }
    }

    /**
     * Makes sure every visible piece of every page has a part rendered at the current zoom,
     * reusing cached parts, and moves parts that left the screen to the recycled queue.
     */
    public void loadPages() {
        if (pages == null || renderer == null) {
            return;
        }
        List<PagePart> shown = new ArrayList<>();
        synchronized (pool.lock) {
            for (int i = 0; i < pageCount; i++) {
                if (!visible(i, rect)) {
                    continue;
                }
                rect.intersect(0, 0, getWidth(), getHeight());
                RectF need = new RectF((rect.left - currentXOffset) / zoom, (rect.top - currentYOffset) / zoom,
                        (rect.right - currentXOffset) / zoom, (rect.bottom - currentYOffset) / zoom);
                PagePart part = find(pool.activeBitmaps, i, need);
                if (part == null) {
                    part = find(pool.recycled, i, need);
                }
                if (part == null) {
                    part = render(i, need);
                }
                if (part != null) {
                    shown.add(part);
                }
            }
            for (PagePart part : pool.activeBitmaps) {
                if (!shown.contains(part)) {
                    part.cacheOrder = ++cacheCounter;
                    pool.recycled.add(part);
                }
            }
            pool.recycled.removeAll(shown);
            pool.activeBitmaps.clear();
            pool.activeBitmaps.addAll(shown);
            while (pool.recycled.size() > MAX_CACHED) {
                pool.recycled.poll().renderedBitmap.recycle();
            }
        }
        pool.trimPool();
        invalidate();
    }

    private PagePart find(Collection<PagePart> parts, int page, RectF need) {
        float e = 1 / zoom;
        for (PagePart p : parts) {
            RectF r = p.region;
            if (p.page == page && p.zoom == zoom && !p.renderedBitmap.isRecycled() && r.left <= need.left + e
                    && r.top <= need.top + e && r.right >= need.right - e && r.bottom >= need.bottom - e) {
                return p;
            }
        }
        return null;
    }

    /** Renders the needed region plus half a view ahead and behind, within the page. */
    private PagePart render(int page, RectF need) {
        RectF region = new RectF(need);
        float extra = viewLength() / 2 / zoom;
        if (horizontal()) {
            region.inset(-extra, 0);
        } else {
            region.inset(0, -extra);
        }
        region.intersect(pages[page]);
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, Math.round(region.width() * zoom)),
                Math.max(1, Math.round(region.height() * zoom)), Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        Matrix matrix = new Matrix();
        matrix.setScale(scales[page] * zoom, scales[page] * zoom);
        matrix.postTranslate((pages[page].left - region.left) * zoom, (pages[page].top - region.top) * zoom);
        try {
            PdfRenderer.Page pdfPage = renderer.openPage(page);
            try {
                pdfPage.render(bitmap, null, matrix, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
            } finally {
                pdfPage.close();
            }
        } catch (RuntimeException e) {
            bitmap.recycle();
            if (config.onErrorListener != null) {
                config.onErrorListener.onError(e);
            }
            return null;
        }
        return new PagePart(page, zoom, region, bitmap);
    }

    /** Puts the page's rectangle on screen into out; true if any of it is inside the view. */
    private boolean visible(int page, RectF out) {
        toScreen(pages[page], out);
        return out.intersects(0, 0, getWidth(), getHeight());
    }

    private void toScreen(RectF doc, RectF out) {
        out.set(doc.left * zoom + currentXOffset, doc.top * zoom + currentYOffset,
                doc.right * zoom + currentXOffset, doc.bottom * zoom + currentYOffset);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (pages == null) {
            return;
        }
        // Parts from another zoom are drawn scaled until loadPages() replaces them.
        for (PagePart part : pool.activeBitmaps) {
            if (!part.renderedBitmap.isRecycled()) {
                toScreen(part.region, rect);
                canvas.drawBitmap(part.renderedBitmap, null, rect, paint);
            }
        }
        OnDrawListener listener = config.onDrawListener;
        for (int i = 0; listener != null && i < pageCount; i++) {
            if (visible(i, rect)) {
                int saved = canvas.save();
                canvas.translate(rect.left, rect.top);
                listener.onLayerDrawn(canvas, rect.width(), rect.height(), i);
                canvas.restoreToCount(saved);
            }
        }
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        if (!animator.isFlinging) {
            return;
        }
        OverScroller scroller = animator.scroller;
        if (scroller.computeScrollOffset()) {
            moveTo(scroller.getCurrX(), scroller.getCurrY(), true);
            loadPageByOffset();
        } else {
            animator.isFlinging = false;
            loadPages();
            performPageSnap();
            PageAnimator.hideScrollHandle(animator);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            animator.stopAnimation();
        }
        gestures.onTouchEvent(event);
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scrolling) {
            scrolling = false;
            boolean animating = animator.animator != null && animator.animator.isRunning();
            if (!animator.isFlinging && !animating) {
                performPageSnap();
            }
        }
        return true;
    }

    private class Gestures extends GestureDetector.SimpleOnGestureListener {
        private boolean swipe() {
            return pages != null && config.enableSwipe;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            return config != null && config.onTapListener != null && config.onTapListener.onTap(e);
        }

        /** Steps the zoom 1, 1.75, 3 and back to 1 around the tap. */
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            if (pages == null) {
                return false;
            }
            float target = zoom < 1.74f ? 1.75f : zoom < 2.99f ? 3f : 1f;
            animator.animateZoom(e.getX(), e.getY(), zoom, target);
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
            if (!swipe()) {
                return false;
            }
            scrolling = true;
            moveTo(currentXOffset - dx, currentYOffset - dy, true);
            loadPages();
            return true;
        }

        /** With pageFling a fling moves one page, otherwise it scrolls on through the scroller. */
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
            if (!swipe()) {
                return false;
            }
            if (config.pageFling) {
                jumpTo(currentPage + ((horizontal() ? vx : vy) < 0 ? 1 : -1), true);
            } else {
                int minX = (int) Math.min(0, getWidth() - zoom * (horizontal() ? docLength : docBreadth));
                int minY = (int) Math.min(0, getHeight() - zoom * (horizontal() ? docBreadth : docLength));
                animator.fling((int) currentXOffset, (int) currentYOffset, (int) vx, (int) vy, minX, 0, minY, 0);
                postInvalidateOnAnimation();
            }
            return true;
        }
    }

    public ScrollHandle getScrollHandle() {
        return scrollHandle;
    }

    public float getCurrentXOffset() {
        return currentXOffset;
    }

    public float getCurrentYOffset() {
        return currentYOffset;
    }

    /** Zero-based; -1 while no document is shown. */
    public int getCurrentPage() {
        return currentPage;
    }

    public int getPageCount() {
        return pageCount;
    }

    public float getZoom() {
        return zoom;
    }

    /**
     * Settings for one document. Assign the fields, then call load(); calling load() again
     * re-opens the document with the changed settings.
     */
    public class Configurator {
        public final DocumentSource documentSource;
        public OnLoadCompleteListener onLoadCompleteListener;
        public OnErrorListener onErrorListener;
        public OnPageChangeListener onPageChangeListener;
        public OnDrawListener onDrawListener;
        public OnTapListener onTapListener;
        public ScrollHandle scrollHandle;
        public FitPolicy pageFitPolicy = FitPolicy.WIDTH;
        /** Gap between pages, in dp. */
        public int spacing;
        /**
         * autoSpacing, annotationRendering and fitEachPage are only stored: every page is fitted
         * on its own, and the renderer always draws annotations.
         */
        public boolean enableSwipe = true, swipeHorizontal, pageSnap, pageFling, autoSpacing, nightMode,
                annotationRendering, fitEachPage, antialiasing = true;

        public Configurator(DocumentSource documentSource) {
            this.documentSource = documentSource;
        }

        /** For callers that pass a password; the framework renderer opens no encrypted files. */
        public Configurator(DocumentSource documentSource, String password) {
            this(documentSource);
        }

        public void load() {
            open(this);
        }
    }
}
