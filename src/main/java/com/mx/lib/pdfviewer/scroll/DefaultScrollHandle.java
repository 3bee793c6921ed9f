/*
 * A text label that shows a page number over a PDFView. attach places it at the view's top right.
 * show makes it visible and cancels any pending hide, and hideDelayed schedules it to turn
 * invisible 1000 ms later. The hider runnable is the only shared state. show, hideDelayed and
 * detach each remove it before doing anything else, so at most one hide is ever pending.
 */
package com.mx.lib.pdfviewer.scroll;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mx.lib.pdfviewer.PDFView;

/**
 * A page number label at the view's top right, hidden a second after the last move.
 */
public class DefaultScrollHandle extends TextView implements ScrollHandle {
    private static final int WRAP = ViewGroup.LayoutParams.WRAP_CONTENT;

    private final Runnable hider = () -> setVisibility(INVISIBLE);

    public DefaultScrollHandle(Context context) {
        super(context);
        // Padding is 8 dp in pixels, for example 16 px at density 2, and the vertical padding is
        // half of that.
        int pad = Math.round(8 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad / 2, pad, pad / 2);
        setTextColor(0xFFFFFFFF);
        setBackgroundColor(0x99000000);
        setVisibility(INVISIBLE);
    }

    @Override
    public void attach(PDFView pdfView) {
        // If the label sits in another parent, it is detached first, because addView throws when
        // the child already has a parent.
        if (getParent() != pdfView) {
            detach();
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(WRAP, WRAP);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            // The left padding also serves as the top and right margin, which keeps the label 8 dp
            // in from the corner.
            params.setMargins(0, getPaddingLeft(), getPaddingLeft(), 0);
            pdfView.addView(this, params);
        }
    }

    @Override
    public void detach() {
        removeCallbacks(hider);
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    @Override
    public void setPageNum(int pageNum) {
        setText(String.valueOf(pageNum));
    }

    @Override
    public void show() {
        removeCallbacks(hider);
        setVisibility(VISIBLE);
    }

    @Override
    public void hideDelayed() {
        removeCallbacks(hider);
        postDelayed(hider, 1000);
    }
}
