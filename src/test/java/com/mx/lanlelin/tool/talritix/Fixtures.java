/*
 * A Robolectric base class shared by the app's tests. Two @Before methods reset process-wide state
 * that outlives one test's application: the AppPreferences singleton and FileProvider's cached
 * roots. The static helpers write PDFs with PDFBox, write plain files, and insert MediaStore rows.
 * They also open ReadingActivity on a file and provide await, which pumps the main looper until
 * background work posts a result.
 */
package com.mx.lanlelin.tool.talritix;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;

import android.content.Intent;

import androidx.core.content.FileProvider;

import app.files.util.AppPreferences;

import com.mx.lanlelin.tool.talritix.activity.ReadingActivity;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Map;
import java.util.function.Supplier;

/** What the tests share: fresh preferences and provider roots for each test's application, files, waits. */
@RunWith(RobolectricTestRunner.class)
public abstract class Fixtures {

    @Before
    public void freshPreferences() {
        // Clearing the singleton keeps a previous test's AppPreferences, bound to that test's
        // application, from being reused.
        AppPreferences.instance = null;
    }

    /** FileProvider keeps each authority's roots for the JVM, and every test has its own storage. */
    @Before
    public void freshFileProviderRoots() throws Exception {
        // sCache is FileProvider's private static map, so it is reached by reflection. Clearing it
        // makes each authority's roots resolve again against the current test's storage.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    /** ReadingActivity as the main screen opens it, with the "path_file" extra. */
    public static ReadingActivity read(File file) {
        // The path goes as the path_file string extra, the same way MainActivity starts this
        // screen in aRowOpensTheReadingScreen.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReadingActivity.class).putExtra("path_file", file.getPath());
        // setup drives the activity through create, start and resume and makes it visible before
        // get returns it.
        return Robolectric.buildActivity(ReadingActivity.class, intent).setup().get();
    }

    /** Writes a PDF in external storage with one page per {width, height} in points. */
    public static File pdf(String name, int[]... pages) throws IOException {
        // For example, pdf("ad.pdf", new int[]{200, 300}) writes a one-page file of 200 x 300
        // points at the storage root.
        return pdf(new File(Environment.getExternalStorageDirectory(), name), pages);
    }

    /** Has PDFBox write the PDF, so that its pages sit in an object stream as most tools write them. */
    public static File pdf(File file, int[]... pages) throws IOException {
        // Parent folders such as Documents may not exist yet; mkdirs only creates what is missing.
        file.getParentFile().mkdirs();
        // try-with-resources closes the document even when save throws.
        try (PDDocument document = new PDDocument()) {
            for (int[] page : pages) {
                document.addPage(new PDPage(new PDRectangle(page[0], page[1])));
            }
            document.save(file);
        }
        return file;
    }

    public static File write(File file, String content) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // ISO-8859-1 maps chars 0 to 255 one-to-one onto bytes, so the string lands in the
            // file byte for byte.
            out.write(content.getBytes("ISO-8859-1"));
        }
        return file;
    }

    /**
     * Saves a PDF of pageCount pages into Documents through MediaStore, as an app does, and
     * returns its row.
     */
    public static Uri media(String displayName, long dateAddedSeconds, int pageCount) throws IOException {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, displayName);
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, "Documents/");
        values.put(MediaStore.MediaColumns.MIME_TYPE, "application/pdf");
        // The row is inserted first so that MediaStore assigns the on-disk path under Documents,
        // which path(uri) then reads back.
        Uri uri = resolver.insert(MediaStore.Files.getContentUri("external"), values);
        int[][] pages = new int[pageCount][];
        // Every page shares one 200 x 300 array; this works because pdf only reads the arrays.
        Arrays.fill(pages, new int[]{200, 300});
        File file = pdf(new File(path(uri)), pages);
        values.clear();
        // Size and date are written after the PDF exists, because only then is the length known.
        // DATE_ADDED is in seconds, so 2000 later reads back as 2_000_000 ms in MediaFile.
        values.put(MediaStore.MediaColumns.SIZE, file.length());
        values.put(MediaStore.MediaColumns.DATE_ADDED, dateAddedSeconds);
        resolver.update(uri, values, null, null);
        return uri;
    }

    public static String path(Uri uri) {
        try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            // Returns the DATA column of the first row, or null when the query finds no row.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    /** Runs the main looper until the condition holds, for work that other threads post to it. */
    public static <T> T await(Supplier<T> value) throws InterruptedException {
        // Tries at most 200 times, 20 ms apart, so about four seconds plus idling time, then fails
        // with "timed out".
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T result = value.get();
            // Both null and Boolean.FALSE count as not ready, so the supplier may return an object
            // or a condition; await(() -> true) just idles the looper once.
            if (result != null && !Boolean.FALSE.equals(result)) {
                return result;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }
}
