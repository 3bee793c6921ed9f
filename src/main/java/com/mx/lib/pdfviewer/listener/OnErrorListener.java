/*
 * A one-method callback that receives the failure raised while opening or rendering a document.
 */
package com.mx.lib.pdfviewer.listener;

/**
 * Told when the document cannot be opened or a page cannot be rendered.
 */
public interface OnErrorListener {
    void onError(Throwable t);
}
