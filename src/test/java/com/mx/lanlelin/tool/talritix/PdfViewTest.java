/*
 * Robolectric tests of the PDF view in ReadingActivity. They cover loading, page changes by jump,
 * drag and fling, night and horizontal modes, error reporting, trimming of the bitmap pool, and
 * snapping at the end of a zoom. Most tests open a two-page PDF whose pages differ in size and set
 * fields on reading.pdfConfig. They then call load so the settings take effect, and move the main
 * looper's clock with idleFor so animations can finish.
 */
package com.mx.lanlelin.tool.talritix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import app.pdf.viewer.view.model.PagePart;

import com.mx.lanlelin.tool.talritix.activity.ReadingActivity;
import com.mx.lib.pdfviewer.PDFView;

import org.junit.Test;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import pdf.view.PageAnimator;
import pdf.view.PageBitmapPool;

public class PdfViewTest extends Fixtures {
    ReadingActivity reading;
    PDFView view;

    void open() throws IOException {
        // Page 0 is 200 x 300 points and page 1 is 400 x 200, so the two pages fit the view
        // differently.
        reading = read(pdf("two-sizes.pdf", new int[]{200, 300}, new int[]{400, 200}));
        view = reading.findViewById(R.id.pdfview);
    }

    static void idleFor(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** A vertical swipe from y0 to y1; a slow one is a drag, a fast one a fling. */
    void swipe(float y0, float y1, int millis) {
        // All events share the down time t, and their event times advance in four equal steps
        // across millis.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 160, y0, 0));
        for (int step = 1; step <= 4; step++) {
            // x stays at 160 while y moves in equal steps, for example from 350 to 50 in steps of
            // 75.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + millis * step / 4, MotionEvent.ACTION_MOVE, 160, y0 + (y1 - y0) * step / 4, 0));
        }
        // A drag holds still before it lifts; a fling lifts at once.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + millis + (millis > 100 ? 200 : 5), MotionEvent.ACTION_UP, 160, y1, 0));
        // One second of looper time lets any fling or snap animation settle.
        idleFor(1000);
    }

    @Test
    public void loadsThePagesAndChangesPageByJumpDragAndFling() throws Exception {
        open();
        int[] loaded = {0};
        // The listener is set before load so that this load reports its page count to it.
        reading.pdfConfig.onLoadCompleteListener = pages -> loaded[0] = pages;
        reading.pdfConfig.load();
        assertEquals(2, loaded[0]);
        view.jumpTo(1, false);
        assertEquals(1, reading.pageIndex);
        view.jumpTo(0, true);
        // An animated jump needs looper time before the page index updates.
        idleFor(500);
        assertEquals(0, reading.pageIndex);
        // A 300 px move spread over two seconds counts as a drag and moves exactly one page.
        swipe(350, 50, 2000);
        assertEquals(1, reading.pageIndex);
        swipe(50, 350, 2000);
        assertEquals(0, reading.pageIndex);
        // 60 px alone stays on page 0; the fling carries on to the end.
        swipe(300, 240, 20);
        assertEquals(1, reading.pageIndex);
    }

    @Test
    public void nightAndHorizontalModesLayOutAndDraw() throws Exception {
        open();
        List<String> layers = new ArrayList<>();
        // Records each drawn layer's page index and on-screen size, rounded to whole pixels.
        reading.pdfConfig.onDrawListener = (canvas, width, height, page) -> layers.add(page + ":" + Math.round(width) + "x" + Math.round(height));
        reading.pdfConfig.nightMode = true;
        reading.pdfConfig.swipeHorizontal = true;
        reading.pdfConfig.load();
        view.jumpTo(1, false);
        // In horizontal mode the view moves only along x, so page 1 gives a negative x offset and
        // a y offset of zero.
        assertTrue(view.getCurrentXOffset() < 0 && view.getCurrentYOffset() == 0);
        Canvas canvas = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        // Page 1, 400 x 200 points, fits the view's width: 320 x 160.
        assertTrue(layers.toString(), layers.contains("1:320x160"));
        // Night mode draws through a ColorMatrixColorFilter, which appears in the description of
        // the shadow canvas.
        assertTrue(shadowOf(canvas).getDescription().contains("ColorMatrixColorFilter"));
    }

    @Test
    public void aFileThatIsNotAPdfReachesOnError() throws Exception {
        // A plain-text file named .pdf cannot be opened as a PDF.
        reading = read(write(new File(Environment.getExternalStorageDirectory(), "notes.pdf"), "plain text"));
        Throwable[] error = new Throwable[1];
        reading.pdfConfig.onErrorListener = t -> error[0] = t;
        reading.pdfConfig.load();
        // The open failure reaches onError as an IOException.
        assertTrue(error[0] instanceof IOException);
    }

    @Test
    public void trimPoolRecyclesTheOldestPendingPartsFirstToStayUnderItsLimit() {
        PageBitmapPool pool = new PageBitmapPool();
        List<PagePart> pending = new ArrayList<>();
        // Creates 130 parts: cacheOrder 0 to 79 go to recycled, and 80 to 129 go to pending and
        // are also tracked in order.
        for (int i = 0; i < 130; i++) {
            PagePart part = new PagePart(0, 1, new RectF(), Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
            part.cacheOrder = i;
            (i < 80 ? pool.recycled : pool.pending).add(part);
            if (i >= 80) {
                pending.add(part);
            }
        }
        pool.trimPool();
        // trimPool removes 11 parts, leaving 119, and they are the oldest pending ones (cacheOrder
        // 80 to 90), so pending index 10 is recycled while index 11 is not.
        assertEquals(119, pool.recycled.size() + pool.pending.size());
        assertTrue(pending.get(10).renderedBitmap.isRecycled() && !pending.get(11).renderedBitmap.isRecycled());
    }

    @Test
    public void theEndOfAZoomSnapsToAPage() throws Exception {
        open();
        reading.pdfConfig.pageSnap = true;
        // Starting 100 px down the first page makes the snap show as a return to offset 0.
        view.moveTo(0, -100, false);
        // The test expects the zoom to finish at 1, so any change in offset comes from the snap
        // when the zoom ends.
        new PageAnimator(view).animateZoom(160, 200, 1, 1);
        // Idling twice gives the snap that follows the zoom time of its own to finish.
        idleFor(500);
        idleFor(500);
        assertEquals(0, view.getCurrentYOffset(), 0.5);
        assertEquals(1, view.getZoom(), 0);
    }
}
