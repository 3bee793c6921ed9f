/*
 * Lists the three ways a page can be scaled to fit the view.
 */
package com.mx.lib.pdfviewer.util;

/**
 * How a page is scaled to the view: its width fits, its height fits, or the whole page fits.
 */
public enum FitPolicy {
    WIDTH, HEIGHT, BOTH
}
