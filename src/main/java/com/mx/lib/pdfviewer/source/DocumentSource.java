/*
 * Describes a document's origin and opens a PdfRenderer for it, throwing IOException when it
 * cannot.
 */
package com.mx.lib.pdfviewer.source;

import android.content.Context;
import android.graphics.pdf.PdfRenderer;

import java.io.IOException;

/**
 * Where a document comes from. The caller owns the renderer and closes it.
 */
public interface DocumentSource {
    PdfRenderer createRenderer(Context context) throws IOException;
}
