/*
 * A one-method callback that receives the page count once loading finishes.
 */
package com.mx.lib.pdfviewer.listener;

/**
 * Told once the document is open, with its number of pages.
 */
public interface OnLoadCompleteListener {
    void onLoadComplete(int nbPages);
}
