/*
 * Shared tap listener for the PDF viewer that reports every tap as handled by returning true.
 */
package app.talritix.ui;

import android.view.MotionEvent;

public final class ConsumeAllTouchListener implements com.mx.lib.pdfviewer.listener.OnTapListener {
    public static final ConsumeAllTouchListener instance = new ConsumeAllTouchListener();

    @Override
    public final boolean onTap(MotionEvent e) {
        return true;
    }
}
