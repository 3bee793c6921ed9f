/*
 * Sends a file's bytes, unchanged, to the Android print framework. onLayout reports a document
 * with an unknown page count. onWrite then copies the file at filePath into the descriptor the
 * framework supplies and reports finished, cancelled or failed through the callback.
 */
package pdf.print;

import android.content.Context;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Print  a File
 */

public class FilePrintAdapter extends PrintDocumentAdapter
{

    public String filePath = "";

    /**
     * The context is not kept; only the path is stored.
     */
    public FilePrintAdapter(Context context, String filePath)
    {
        this.filePath = filePath;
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
            File file = new File(filePath);
            input = new FileInputStream(file);
            output = new FileOutputStream(destination.getFileDescriptor());
            // Copies in 16384-byte chunks until read returns -1 at end of file or a cancellation
            // is seen between chunks.
            byte[] buf = new byte[16384];
            int bytesRead;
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
            // Any exception, such as a missing file, goes to the framework with its message.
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
