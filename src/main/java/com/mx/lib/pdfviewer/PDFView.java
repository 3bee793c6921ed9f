/*
 * Lays every page out at its fitted size in one strip, keeps the zoom and scroll offsets, and
 * renders only the on-screen slices of visible pages into bitmaps that onDraw paints. A
 * Configurator's load() calls open, which reads all page sizes. layoutPages then builds the zoom-1
 * rectangles once the view has a size, and jumpTo places the start page. Touch goes through a
 * GestureDetector into moveTo, jumpTo or PageAnimator. Moves that change what shows call
 * loadPages, which shares PagePart lists with PageBitmapPool under its lock.
 */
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
 * Shows a PDF as a strip of pages, top to bottom or left to right, rendered on the main thread
 * with the framework's PdfRenderer. Offsets are canvas translations, so zero or negative. Page
 * rectangles are kept at zoom 1 and multiplied by the zoom when used.
 */
public class PDFView extends RelativeLayout {
    /**
     * Cap on off-screen parts kept in pool.recycled. Beyond it, loadPages frees the parts it polls
     * first.
     */
    private static final int MAX_CACHED = 6;

    /**
     * Colour matrix set on the paint in night mode. It inverts red, green and blue and keeps
     * alpha.
     */
    private static final float[] INVERT = {
            -1, 0, 0, 0, 255, 0, -1, 0, 0, 255, 0, 0, -1, 0, 255, 0, 0, 0, 1, 0};

    private final PageAnimator animator;
    /**
     * activeBitmaps holds the parts drawn now, and recycled holds off-screen parts that can be
     * reused. This class changes activeBitmaps, recycled and pending only while holding pool.lock.
     */
    private final PageBitmapPool pool = new PageBitmapPool();
    private final GestureDetector gestures;
    private final Paint paint = new Paint();
    /**
     * Scratch rectangle shared by loadPages and onDraw. It is valid only right after visible or
     * toScreen fills it.
     */
    private final RectF rect = new RectF();
    private final Runnable flingStep = this::computeScroll;

    private Configurator config;
    private PdfRenderer renderer;
    private ScrollHandle scrollHandle;
    /**
     * Page sizes in PDF points, each at least 1, so the scale divisions never divide by zero.
     */
    private int[] pointWidths, pointHeights;
    /** Page rectangles at zoom 1; null until the view has a size. */
    private RectF[] pages;
    /**
     * docWidth and docHeight are the strip's size at zoom 1. After every move, each offset lies
     * between its minimum and 0.
     */
    private float docWidth, docHeight, zoom = 1f, currentXOffset, currentYOffset;
    /**
     * cacheCounter rises with every part sent to recycled and supplies its cacheOrder.
     */
    private int pageCount, currentPage = -1, cacheCounter;
    private boolean hor, scrolling;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        animator = new PageAnimator(this);
        gestures = new GestureDetector(context, new Gestures());
    }

    /** Loading the same Configurator again keeps the current page. */
    private void open(Configurator c) {
        animator.stopAnimation();
        // Must be read before close() resets currentPage to -1. Reloading the same Configurator
        // keeps the page, while a new one starts at 0.
        int start = c == config ? Math.max(currentPage, 0) : 0;
        close();
        config = c;
        hor = c.swipeHorizontal;
        // A handle from an earlier configuration is detached before the new one attaches.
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
            // Each page is opened once only to read its size. PdfRenderer allows one open page at
            // a time, so each one is closed in finally before the next is opened.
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
            // On failure the partial state is torn down and the error listener is told. No
            // load-complete call or jump follows.
            close();
            if (c.onErrorListener != null) {
                c.onErrorListener.onError(e);
            }
            return;
        }
        pageCount = pointWidths.length;
        // Does nothing while the view has no size. onSizeChanged lays out later.
        layoutPages();
        if (c.onLoadCompleteListener != null) {
            c.onLoadCompleteListener.onLoadComplete(pageCount);
        }
        // Without a layout, jumpTo only records the page, which onSizeChanged reuses.
        jumpTo(start, false);
    }

    private void close() {
        // Bitmaps are freed before the renderer closes, and zoom and offsets return to their start
        // values.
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
            // All three collections are gathered, freed and cleared together under the lock.
            List<PagePart> parts = new ArrayList<>(pool.activeBitmaps);
            parts.addAll(pool.recycled);
            parts.addAll(pool.pending);
            for (PagePart part : parts) {
                part.renderedBitmap.recycle();
            }
            pool.activeBitmaps.clear();
            pool.recycled.clear();
            pool.pending.clear();
        }
    }

    /** Scales each page by the fit policy and lines them up, centred across the strip. */
    private void layoutPages() {
        int w = getWidth(), h = getHeight();
        if (pointWidths == null || w == 0 || h == 0) {
            return;
        }
        recycleParts();
        // spacing is in dp and is converted to pixels with the display density.
        float gap = config.spacing * getResources().getDisplayMetrics().density;
        // breadth starts as the view's cross size and grows to the widest scaled page, so narrower
        // pages are centred within it.
        float breadth = hor ? h : w, pos = 0;
        float[] scales = new float[pageCount];
        for (int i = 0; i < pageCount; i++) {
            float sw = w / (float) pointWidths[i], sh = h / (float) pointHeights[i];
            FitPolicy fit = config.pageFitPolicy;
            // For example, a 600 x 800 point page in a 1200 x 1200 view gives sw 2 and sh 1.5.
            // WIDTH uses 2, HEIGHT uses 1.5, and any other policy uses the smaller, 1.5.
            scales[i] = fit == FitPolicy.WIDTH ? sw : fit == FitPolicy.HEIGHT ? sh : Math.min(sw, sh);
            breadth = Math.max(breadth, (hor ? pointHeights[i] : pointWidths[i]) * scales[i]);
        }
        pages = new RectF[pageCount];
        for (int i = 0; i < pageCount; i++) {
            float pw = pointWidths[i] * scales[i], ph = pointHeights[i] * scales[i];
            pages[i] = hor ? new RectF(pos, (breadth - ph) / 2, pos + pw, (breadth + ph) / 2)
                    : new RectF((breadth - pw) / 2, pos, (breadth + pw) / 2, pos + ph);
            pos += (hor ? pw : ph) + gap;
        }
        // Removes the gap after the last page. With no pages the length is 0.
        pos = Math.max(0, pos - gap);
        docWidth = hor ? pos : breadth;
        docHeight = hor ? breadth : pos;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Pages opened before the view had a size get their first layout here. Every resize
        // recomputes all rectangles.
        if (pointWidths != null) {
            animator.stopAnimation();
            // Keeps the page shown before the resize, or page 0 if none was set yet.
            int page = Math.max(currentPage, 0);
            layoutPages();
            jumpTo(page, false);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        animator.stopAnimation();
        // Releases the renderer and all bitmaps, so a re-attached view must load again.
        close();
        super.onDetachedFromWindow();
    }

    private float start(int page) {
        return hor ? pages[page].left : pages[page].top;
    }

    private float viewLength() {
        return hor ? getWidth() : getHeight();
    }

    private float minX() {
        // The most negative x offset: the view width minus the zoomed document width, or 0 when
        // the document fits. For example, width 1000, docWidth 1000 and zoom 2 give -1000.
        return Math.min(0, getWidth() - zoom * docWidth);
    }

    private float minY() {
        return Math.min(0, getHeight() - zoom * docHeight);
    }

    private static float clamp(float offset, float min) {
        // Keeps offset between min and 0. min is never positive, because minX and minY cap it at
        // 0.
        return Math.max(min, Math.min(0, offset));
    }

    /** The page under the view's centre, or the last page when scrolled to the end. */
    private int pageAtCentre() {
        float offset = hor ? currentXOffset : currentYOffset;
        // Being within 1 px of the end counts as the end, so a last page too short to reach the
        // centre still becomes current.
        if (offset < 0 && offset <= (hor ? minX() : minY()) + 1) {
            return pageCount - 1;
        }
        // Converts the view's centre to a zoom-1 document coordinate. For example, view 1000,
        // offset -3000 and zoom 2 give (500 + 3000) / 2 = 1750.
        float centre = (viewLength() / 2 - offset) / zoom;
        int page = 0;
        // The last page starting at or before the centre wins, so a gap belongs to the page before
        // it.
        while (page + 1 < pageCount && start(page + 1) <= centre) {
            page++;
        }
        return page;
    }

    private void setCurrentPage(int page) {
        // Listeners fire only on a real change.
        if (page == currentPage) {
            return;
        }
        currentPage = page;
        if (scrollHandle != null) {
            // The handle gets a one-based page number, while the listener gets the zero-based one.
            scrollHandle.setPageNum(page + 1);
        }
        if (config.onPageChangeListener != null) {
            config.onPageChangeListener.onPageChanged(page, pageCount);
        }
    }

    /** Moves the page's start to the view's start, as far as the document allows. */
    public void jumpTo(int page, boolean withAnimation) {
        if (pageCount == 0) {
            return;
        }
        // Out-of-range pages are clamped to the first or last page.
        page = Math.max(0, Math.min(page, pageCount - 1));
        if (pages == null) {
            setCurrentPage(page);
            return;
        }
        // For example, a page starting at 2000 at zoom 1.5 gives -3000, then clamped so the end of
        // the document leaves no empty space.
        float target = clamp(-start(page) * zoom, hor ? minX() : minY());
        if (withAnimation) {
            // Only the axis along the strip is animated. The cross offset stays as it is.
            animate(hor ? currentXOffset : currentYOffset, target);
        } else {
            animator.stopAnimation();
            // The page is set explicitly rather than from the centre, so a short page at the end
            // is still reported as the target.
            move(hor ? target : currentXOffset, hor ? currentYOffset : target, false, page);
            // Renders right away, because no scroll event follows a direct jump.
            loadPages();
        }
    }

    private void animate(float from, float to) {
        if (hor) {
            animator.animateXOffset(from, to);
        } else {
            animator.animateYOffset(from, to);
        }
    }

    public void moveTo(float offsetX, float offsetY, boolean moveHandle) {
        move(offsetX, offsetY, moveHandle, -1);
    }

    /** Clamps the offsets to the document and sets the given page, or if -1 the centre one. */
    private void move(float x, float y, boolean moveHandle, int page) {
        if (pages == null) {
            return;
        }
        currentXOffset = clamp(x, minX());
        currentYOffset = clamp(y, minY());
        // Because listeners and the handle are told, both drags and jumps report page changes.
        setCurrentPage(page >= 0 ? page : pageAtCentre());
        if (moveHandle && scrollHandle != null) {
            scrollHandle.show();
            scrollHandle.hideDelayed();
        }
        invalidate();
    }

    /** Keeps the pivot (view coordinates) over the same document point. */
    public void zoomCenteredTo(float zoom, PointF pivot) {
        // For example, going from zoom 1 to 2 with pivot x 500 and offset -100 gives 500 - 600 x 2
        // = -700.
        float factor = zoom / this.zoom;
        this.zoom = zoom;
        // moveTo does not render, so parts from the old zoom stay on screen until loadPages runs.
        moveTo(pivot.x - (pivot.x - currentXOffset) * factor,
                pivot.y - (pivot.y - currentYOffset) * factor, false);
    }

    /** Aligns the centre page's start with the view's, or if it is longer, closes any gap. */
    public void performPageSnap() {
        if (pages == null || pageCount == 0 || !config.pageSnap) {
            return;
        }
        int page = pageAtCentre();
        float offset = hor ? currentXOffset : currentYOffset, view = viewLength();
        // start and end are the page's edges in view pixels.
        float start = offset + start(page) * zoom;
        float end = offset + (hor ? pages[page].right : pages[page].bottom) * zoom;
        // A page that fits, or whose start lies past the view's start, is aligned to its start. A
        // longer page whose end falls short of the view's end is pulled until the ends meet.
        // Otherwise nothing moves: for example, view 1000 and a page from -200 to 1500 stays.
        float target = end - start <= view || start > 0 ? offset - start
                : end < view ? offset + view - end : offset;
        target = clamp(target, hor ? minX() : minY());
        // Moves under one pixel are skipped.
        if (Math.abs(target - offset) >= 1) {
            animate(offset, target);
        }
    }

    /** Recomputes the current page from the offsets and renders what came into view. */
    public void loadPageByOffset() {
        if (pages != null) {
            setCurrentPage(pageAtCentre());
            loadPages();
        }
    }

    /** Renders what shows at the current zoom, reusing parts; parts not shown go to recycled. */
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
                // Only the on-screen slice of each page is needed. It is mapped back to zoom-1
                // coordinates for matching.
                rect.intersect(0, 0, getWidth(), getHeight());
                RectF need = new RectF((rect.left - currentXOffset) / zoom, (rect.top - currentYOffset) / zoom,
                        (rect.right - currentXOffset) / zoom, (rect.bottom - currentYOffset) / zoom);
                // Reuse order: a part drawn now, then a recycled one, then a fresh render.
                PagePart part = find(pool.activeBitmaps, i, need);
                part = part != null ? part : find(pool.recycled, i, need);
                part = part != null ? part : render(i, need);
                if (part != null) {
                    shown.add(part);
                }
            }
            // Parts that left the screen get rising cacheOrder stamps, so the latest has the
            // highest.
            for (PagePart part : pool.activeBitmaps) {
                if (!shown.contains(part)) {
                    part.cacheOrder = ++cacheCounter;
                    pool.recycled.add(part);
                }
            }
            // Recycled parts used again in this pass move back to active.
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
        // The tolerance is one screen pixel expressed in zoom-1 units, so rounding does not force
        // a re-render. Zoom must match exactly, so any other zoom renders again.
        float e = 1 / zoom;
        for (PagePart p : parts) {
            RectF r = p.region;
            if (p.page == page && p.zoom == zoom && !p.renderedBitmap.isRecycled()
                    && r.left <= need.left + e && r.top <= need.top + e
                    && r.right >= need.right - e && r.bottom >= need.bottom - e) {
                return p;
            }
        }
        return null;
    }

    /** Renders the needed region plus half a view before and after it, within the page. */
    private PagePart render(int page, RectF need) {
        RectF region = new RectF(need), bounds = pages[page];
        // scale maps PDF points to screen pixels: the page's zoom-1 width over its point width,
        // times zoom. extra is half a view length in zoom-1 units.
        float extra = viewLength() / 2 / zoom, scale = bounds.width() / pointWidths[page] * zoom;
        // The region is widened only along the strip, so scrolling half a view needs no new
        // render.
        region.inset(hor ? -extra : 0, hor ? 0 : -extra);
        region.intersect(bounds);
        // The bitmap is the region's size at the current zoom, at least 1 px on each side.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, Math.round(region.width() * zoom)),
                Math.max(1, Math.round(region.height() * zoom)), Bitmap.Config.ARGB_8888);
        // PdfRenderer draws over the bitmap's existing pixels, so the page background is filled in
        // first.
        bitmap.eraseColor(Color.WHITE);
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        // Shifts the page so the region's top-left lands on the bitmap's origin.
        matrix.postTranslate((bounds.left - region.left) * zoom, (bounds.top - region.top) * zoom);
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

    /** Puts the page's screen rectangle in out; true if it shows. */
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
        // Overlays are drawn for every visible page, translated to its top-left, whether or not a
        // bitmap exists.
        for (int i = 0; listener != null && i < pageCount; i++) {
            if (visible(i, rect)) {
                int saved = canvas.save();
                canvas.translate(rect.left, rect.top);
                listener.onLayerDrawn(canvas, rect.width(), rect.height(), i);
                canvas.restoreToCount(saved);
            }
        }
    }

    /** Steps a fling. Each step posts the next, so a fling runs even where nothing draws. */
    @Override
    public void computeScroll() {
        super.computeScroll();
        // The framework also calls this on every draw. Without a fling it does nothing.
        if (!animator.isFlinging) {
            return;
        }
        OverScroller scroller = animator.scroller;
        if (scroller.computeScrollOffset()) {
            moveTo(scroller.getCurrX(), scroller.getCurrY(), true);
            loadPageByOffset();
            // Removing first keeps at most one pending step when both a draw and a post call in.
            removeCallbacks(flingStep);
            postOnAnimation(flingStep);
        } else {
            // When the fling ends, the final view is rendered, then snapped, then the handle is
            // hidden.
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
            // A new touch stops any fling or animation.
            animator.stopAnimation();
        }
        gestures.onTouchEvent(event);
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scrolling) {
            scrolling = false;
            // Snaps only after a drag with nothing else moving, because a fling snaps itself when
            // it ends.
            if (!animator.isFlinging && (animator.animator == null || !animator.animator.isRunning())) {
                performPageSnap();
            }
        }
        // Always consumes the event, so the detector receives the whole gesture.
        return true;
    }

    private class Gestures extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            return config != null && config.onTapListener != null && config.onTapListener.onTap(e);
        }

        /** Steps the zoom 1, 1.75, 3 and back to 1 around the tap. */
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            if (pages != null) {
                // The thresholds sit just under each step so that float error cannot skip a step.
                animator.animateZoom(e.getX(), e.getY(), zoom, zoom < 1.74f ? 1.75f : zoom < 2.99f ? 3f : 1f);
            }
            return pages != null;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
            if (pages == null || !config.enableSwipe) {
                return false;
            }
            scrolling = true;
            // dx and dy are the distance since the last event. They are subtracted because offsets
            // are translations.
            moveTo(currentXOffset - dx, currentYOffset - dy, true);
            loadPages();
            return true;
        }

        /** With pageFling a fling moves one page; otherwise the scroller carries it on. */
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
            if (pages == null || !config.enableSwipe) {
                return false;
            }
            if (config.pageFling) {
                // A negative velocity along the strip means swiping towards the end, which moves
                // to the next page. A positive one moves to the previous page.
                jumpTo(currentPage + ((hor ? vx : vy) < 0 ? 1 : -1), true);
            } else {
                // The limits are minX to 0 and minY to 0, truncated to int.
                animator.fling((int) currentXOffset, (int) currentYOffset, (int) vx, (int) vy,
                        (int) minX(), 0, (int) minY(), 0);
                // Takes the first step directly, since no draw may be scheduled yet.
                computeScroll();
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
     * Settings for one document: assign the fields, then call load(). Calling load() again
     * re-opens the document with the changed settings. autoSpacing, annotationRendering and
     * fitEachPage are only stored: every page is fitted on its own and annotations are drawn.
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
         * enableSwipe and antialiasing default to true, and the other flags to false.
         */
        public boolean enableSwipe = true, swipeHorizontal, pageSnap, pageFling, autoSpacing, nightMode,
                annotationRendering, fitEachPage, antialiasing = true;

        public Configurator(DocumentSource documentSource) {
            this.documentSource = documentSource;
        }

        public void load() {
            open(this);
        }
    }
}
