/*
 * Maps a URI to a file path and keeps MediaStore in step with files on disk. removeMedia deletes
 * the rows recorded for a path that is gone, and scanMediaFile asks the scanner to index a path.
 * Run together for the old and new path, they reflect a rename. Both use
 * GlobalApplication.appContext, which must be set before they are called.
 */
package app.files.util;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;

import com.mx.lanlelin.tool.talritix.activity.GlobalApplication;

import java.io.File;

/**
 * File paths behind URIs, and the MediaStore rows of the files the app renames.
 */
public final class MediaFileHelper {

    /**
     * A file URI gives its path; a content URI the file path its provider stores, or null when it
     * has none.
     */
    public static String getPath(Context context, Uri uri) {
        // A file URI already carries its path, so no provider query is made.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        String[] projection = {MediaStore.MediaColumns.DATA};
        // Only the DATA column is requested, and try-with-resources closes the cursor even on the
        // early return. A null cursor or an empty result gives null, and so does a null DATA
        // value.
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        }
        return null;
    }

    /**
     * Drops the MediaStore row of a file that no longer stands at that path.
     */
    public static void removeMedia(File file) {
        ContentResolver resolver = GlobalApplication.appContext.getContentResolver();
        // The Files table of the external volume covers every media type, so a row is found
        // whatever kind of file the path holds.
        Uri files = MediaStore.Files.getContentUri("external");
        // Matches the exact absolute path and deletes every matching row by its _ID appended to
        // the Files URI, so duplicate rows are all removed.
        try (Cursor cursor = resolver.query(files, new String[]{MediaStore.MediaColumns._ID},
                MediaStore.MediaColumns.DATA + "=?", new String[]{file.getAbsolutePath()}, null)) {
            while (cursor != null && cursor.moveToNext()) {
                resolver.delete(ContentUris.withAppendedId(files, cursor.getLong(0)), null, null);
            }
        }
    }

    /**
     * Has the media scanner add the file at path to MediaStore.
     */
    public static void scanMediaFile(String path) {
        // No MIME types and no callback are passed, so the scan runs asynchronously and the caller
        // is not told when the row exists.
        MediaScannerConnection.scanFile(GlobalApplication.appContext, new String[]{path}, null, null);
    }
}
