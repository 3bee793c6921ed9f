/*
 * Sends the bytes behind a content Uri, unchanged, to the Android print framework. onLayout
 * reports a document with an unknown page count. onWrite opens the Uri through the context's
 * content resolver, copies it into the framework's descriptor, and reports finished, cancelled or
 * failed through the callback.
 */
package pdf.print;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Print the document behind a content Uri
 */

public class UriPrintAdapter extends PrintDocumentAdapter
{
    /**
     * Kept for the content resolver used in onWrite.
     */
    public Context context = null;
    public Uri uri;

    public UriPrintAdapter(Context context, Uri uri)
    {
        this.context = context;
        this.uri = uri;
    }

    @Override
    public void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes, CancellationSignal cancellationSignal,
                         LayoutResultCallback callback, Bundle extras) {
        if (cancellationSignal.isCanceled()) {
            callback.onLayoutCancelled();
            return;
        }
        PrintDocumentInfo pdi = new PrintDocumentInfo.Builder(" file name").setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)
                .setPageCount(PrintDocumentInfo.PAGE_COUNT_UNKNOWN)
                .build();
        // Reports the layout as changed whenever the new print attributes differ from the old
        // ones.
        callback.onLayoutFinished(pdi, !newAttributes.equals(oldAttributes));
    }

    @Override
    public void onWrite(PageRange[] pageRanges, ParcelFileDescriptor destination, CancellationSignal cancellationSignal,
                        WriteResultCallback callback) {
        InputStream input = null;
        OutputStream output = null;
        try {
            // Opens the Uri read-only; an unreadable Uri throws, which leads to onWriteFailed.
            ParcelFileDescriptor parcelFileDescriptor = context.getContentResolver().openFileDescriptor(uri, "r");

            // Closing this stream also closes the descriptor opened above.
            input = new ParcelFileDescriptor.AutoCloseInputStream(parcelFileDescriptor);
            output = new FileOutputStream(destination.getFileDescriptor());
            byte[] buf = new byte[16384];
            int bytesRead;
            // Copies in 16384-byte chunks until read returns -1 or a cancellation is seen between
            // chunks.
            while ((bytesRead = input.read(buf)) >= 0 && !cancellationSignal.isCanceled()) {
                output.write(buf, 0, bytesRead);
            }

            // pageRanges is never read, so a full copy reports ALL_PAGES.
            if (cancellationSignal.isCanceled()) {
                callback.onWriteCancelled();
            } else {
                callback.onWriteFinished(new PageRange[]{PageRange.ALL_PAGES});
            }
        } catch (Exception e) {
            callback.onWriteFailed(e.getMessage());
        } finally {
            try {
                input.close();
                output.close();
            } catch (Exception e) {
            }
        }
    }
}
