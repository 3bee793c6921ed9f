/*
 * Moves a PDFView by fling, by an animated x or y offset, or by an animated zoom. Every start
 * method first calls stopAnimation, so at most one ValueAnimator runs and any fling is halted
 * before a new motion begins. The inner listeners push each animated value into the view. On end
 * or cancel they reload pages and hide the scroll handle after a delay, and a finished zoom also
 * snaps to a page.
 */
package pdf.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.PointF;
import android.view.animation.DecelerateInterpolator;
import android.widget.OverScroller;

import com.mx.lib.pdfviewer.PDFView;

/**
 * the pdf page animation implements of the {@link PDFView}
 */

public class PageAnimator {
    /**
     * fling only starts this scroller; this class never reads its position back.
     */
    public OverScroller scroller;
    /**
     * The current offset or zoom animation; it is null when none has started and after
     * stopAnimation.
     */
    public ValueAnimator animator;
    public PDFView pdfView;

    /**
     * isFlinging is set by fling and cleared by stopFling.
     */
    public boolean isFlinging = false, isAnimating = false;

    public PageAnimator(PDFView pdfView) {
        this.pdfView = pdfView;
        scroller = new OverScroller(pdfView.getContext());
    }

    /**
     * Static so the inner listeners can pass PageAnimator.this; it does nothing when the view has
     * no scroll handle.
     */
    public static void hideScrollHandle(PageAnimator animator) {
        if (animator.pdfView.getScrollHandle() != null) {
            animator.pdfView.getScrollHandle().hideDelayed();
        }
    }

    /**
     * Calls stopAnimation first so a running offset or zoom tween cannot fight the fling, then
     * sets the flag and starts the scroller within the given bounds.
     */
    public void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY, int maxY) {
        stopAnimation();
        isFlinging = true;
        scroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY);
    }

    /**
     * Tweens the x offset from xOffset to endXOffset over 400 ms with deceleration. The y offset
     * is read from the view on each frame, so it keeps its current value.
     */
    public void animateXOffset(float xOffset, float endXOffset) {
        stopAnimation();
        animator = ValueAnimator.ofFloat(xOffset, endXOffset);
        XOffsetListener listener = new XOffsetListener();
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(listener);
        animator.addListener(listener);
        animator.setDuration(400);
        animator.start();
    }

    /**
     * Mirrors animateXOffset for the y axis and keeps the current x offset.
     */
    public void animateYOffset(float yOffset, float endYOffset) {
        stopAnimation();
        animator = ValueAnimator.ofFloat(yOffset, endYOffset);
        YOffsetListener listener = new YOffsetListener();
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(listener);
        animator.addListener(listener);
        animator.setDuration(400);
        animator.start();
    }

    /**
     * Tweens the zoom from zoom to endZoom about the fixed point given by centerX and centerY, for
     * example from 1 to 2 over 400 ms.
     */
    public void animateZoom(float centerX, float centerY, float zoom, float endZoom) {
        stopAnimation();
        animator = ValueAnimator.ofFloat(zoom, endZoom);
        animator.setInterpolator(new DecelerateInterpolator());
        ZoomListener listener = new ZoomListener(centerX, centerY);
        animator.addUpdateListener(listener);
        animator.addListener(listener);
        animator.setDuration(400);
        animator.start();

    }

    /**
     * Cancelling a running animator calls its listener's cancel handler, so pages still reload
     * when a motion is interrupted; the field is cleared afterwards.
     */
    public void stopAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        stopFling();
    }

    public void stopFling() {
        isFlinging = false;
        // Stops the scroller where it is rather than letting the fling finish.
        scroller.forceFinished(true);
    }

    public class XOffsetListener extends AnimatorListenerAdapter implements ValueAnimator.AnimatorUpdateListener {

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            float xOffset = (float) animation.getAnimatedValue();
            pdfView.moveTo(xOffset, pdfView.getCurrentYOffset(), true);
            pdfView.loadPageByOffset();
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            pdfView.loadPages();
            isAnimating = false;
            hideScrollHandle(PageAnimator.this);
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            pdfView.loadPages();
            isAnimating = false;
            hideScrollHandle(PageAnimator.this);
        }
    }

    public class YOffsetListener extends AnimatorListenerAdapter implements ValueAnimator.AnimatorUpdateListener {

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            float yOffset = (float) animation.getAnimatedValue();
            pdfView.moveTo(pdfView.getCurrentXOffset(), yOffset, true);
            pdfView.loadPageByOffset();
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            pdfView.loadPages();
            isAnimating = false;
            hideScrollHandle(PageAnimator.this);
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            pdfView.loadPages();
            isAnimating = false;
            hideScrollHandle(PageAnimator.this);
        }
    }

    /**
     * Implements the full AnimatorListener instead of extending the adapter, so the start and
     * repeat handlers need empty bodies.
     */
    public class ZoomListener implements ValueAnimator.AnimatorUpdateListener, Animator.AnimatorListener {

        public final float centerX;

        public final float centerY;

        public ZoomListener(float centerX, float centerY) {
            this.centerX = centerX;
            this.centerY = centerY;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            float zoom = (Float) animation.getAnimatedValue();
            pdfView.zoomCenteredTo(zoom, new PointF(centerX, centerY));
        }

        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            pdfView.loadPages();
            // Only a finished zoom snaps to a page; a cancelled zoom just reloads.
            pdfView.performPageSnap();
            hideScrollHandle(PageAnimator.this);
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            pdfView.loadPages();
            hideScrollHandle(PageAnimator.this);
        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    }
}
