// Stand-in for the host's print spooler under Robolectric (registered in robolectric.properties): no
// printer and no print dialog. It drives the adapter it is handed as the spooler does: onStart,
// onLayout, then onWrite into <cache>/<job name>.pdf, and onFinish.
package app.host;

import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.PrintJob;
import android.print.PrintManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.IOException;

@Implements(PrintManager.class)
public class ShadowPrintManager {

    @Implementation
    protected PrintJob print(String printJobName, PrintDocumentAdapter adapter, PrintAttributes attributes) throws IOException {
        CancellationSignal signal = new CancellationSignal();
        boolean[] laidOut = new boolean[1];
        adapter.onStart();
        adapter.onLayout(null, attributes, signal, new PrintDocumentAdapter.LayoutResultCallback() {
            @Override
            public void onLayoutFinished(PrintDocumentInfo info, boolean changed) {
                laidOut[0] = true;
            }
        }, new Bundle());
        if (laidOut[0]) {
            File output = new File(RuntimeEnvironment.getApplication().getCacheDir(), printJobName + ".pdf");
            try (ParcelFileDescriptor destination = ParcelFileDescriptor.open(output, ParcelFileDescriptor.MODE_READ_WRITE
                    | ParcelFileDescriptor.MODE_CREATE | ParcelFileDescriptor.MODE_TRUNCATE)) {
                adapter.onWrite(new PageRange[]{PageRange.ALL_PAGES}, destination, signal, new PrintDocumentAdapter.WriteResultCallback() {
                });
            }
        }
        adapter.onFinish();
        // Returns null, with printing already done; the platform's print returns a PrintJob and
        // lets the spooler drive the adapter later.
        return null;
    }
}
