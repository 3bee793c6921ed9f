/*
 * A one-method callback given the new page index and the total page count.
 */
package com.mx.lib.pdfviewer.listener;

/**
 * Told when the current (zero-based) page changes.
 */
public interface OnPageChangeListener {
    void onPageChanged(int page, int pageCount);
}
