package com.mx.lib.pdfviewer.scroll;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mx.lib.pdfviewer.PDFView;

/**
 * A page number label at the view's top right, hidden one second after the last move.
 */
public class DefaultScrollHandle extends TextView implements ScrollHandle {
    private static final long HIDE_DELAY = 1000;

    private final Runnable hider = () -> setVisibility(INVISIBLE);

    public DefaultScrollHandle(Context context) {
        super(context);
        int pad = Math.round(8 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad / 2, pad, pad / 2);
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        setTextColor(Color.WHITE);
        setBackgroundColor(0x99000000);
        setVisibility(INVISIBLE);
    }

    @Override
    public void attach(PDFView pdfView) {
        if (getParent() == pdfView) {
            return;
        }
        detach();
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        int margin = getPaddingLeft();
        params.setMargins(margin, margin, margin, margin);
        pdfView.addView(this, params);
    }

    @Override
    public void detach() {
        removeCallbacks(hider);
        if (getParent() instanceof ViewGroup) {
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
        postDelayed(hider, HIDE_DELAY);
    }
}
