/*
 * A callback for drawing over each page, given its zero-based index and its size on screen.
 */
package com.mx.lib.pdfviewer.listener;

import android.graphics.Canvas;

/**
 * Draws over each visible page. The canvas is translated to the page's top left corner and the
 * sizes are the page's size on screen.
 */
public interface OnDrawListener {
    void onLayerDrawn(Canvas canvas, float pageWidth, float pageHeight, int displayedPage);
}
