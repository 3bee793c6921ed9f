/*
 * Opens a PdfRenderer on a read-only file descriptor that the content resolver gives for the
 * stored URI.
 */
package com.mx.lib.pdfviewer.source;

import android.content.Context;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * A document behind a file: or content: URI, read through the content resolver.
 */
public class UriSource implements DocumentSource {
    private final Uri uri;

    public UriSource(Uri uri) {
        this.uri = uri;
    }

    /**
     * The renderer closes the descriptor when it is closed; a failed open closes it here.
     */
    @Override
    public PdfRenderer createRenderer(Context context) throws IOException {
        ParcelFileDescriptor fd = context.getContentResolver().openFileDescriptor(uri, "r");
        // A null descriptor is reported as a FileNotFoundException carrying the URI text, so
        // callers only have to handle IOException.
        if (fd == null) {
            throw new FileNotFoundException(String.valueOf(uri));
        }
        try {
            return new PdfRenderer(fd);
        } catch (IOException | RuntimeException e) {
            // No renderer exists to own the descriptor, so it is closed here to avoid leaking it;
            // the same exception is then rethrown unchanged.
            fd.close();
            throw e;
        }
    }
}
