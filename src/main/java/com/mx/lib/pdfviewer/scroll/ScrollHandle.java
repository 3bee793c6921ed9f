/*
 * The contract for the page-number overlay. attach and detach place it on a PDFView, setPageNum
 * updates the number, and show and hideDelayed switch its visibility while the document moves.
 */
package com.mx.lib.pdfviewer.scroll;

import com.mx.lib.pdfviewer.PDFView;

/**
 * A view over the PDFView that shows the current page number while the document moves.
 */
public interface ScrollHandle {
    /** Adds the handle to the view; calling it again for the same view does nothing. */
    void attach(PDFView pdfView);

    void detach();

    /** The one-based number of the current page. */
    void setPageNum(int pageNum);

    void show();

    void hideDelayed();
}
