/*
 * A one-method callback that lets the caller consume confirmed single taps on the view.
 */
package com.mx.lib.pdfviewer.listener;

import android.view.MotionEvent;

/**
 * Gets confirmed single taps; returns true when it handled the tap.
 */
public interface OnTapListener {
    boolean onTap(MotionEvent e);
}
