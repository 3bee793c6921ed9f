/*
 * Deletes the sheet's file from disk when the user confirms. The sheet's listener is notified only
 * if the deletion succeeded, and the dialog is closed either way.
 */
package app.files.actions;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import app.files.model.MediaFile;

import java.io.File;

import kotlin.jvm.internal.Ref;

// Deletes the selected file.
public final class DeleteConfirmListener implements DialogInterface.OnClickListener {
    public final FileOptionsSheet sheet;
    public final MediaFile item;
    public final Ref.ObjectRef dialogRef;

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        boolean result;
        String path = this.sheet.file.path;

        try {
            // File.delete reports failure by returning false. A thrown exception is caught and
            // treated the same way, so the listener is never told about a file whose delete call
            // failed.
            result = (new File(path)).delete();
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }

        if (result) {
            this.sheet.listener.onFileDeleted(this.item);
        }

        ((AlertDialog) this.dialogRef.element).dismiss();
    }

    public DeleteConfirmListener(FileOptionsSheet sheet, MediaFile item, Ref.ObjectRef dialogRef) {
        this.sheet = sheet;
        this.item = item;
        this.dialogRef = dialogRef;
    }
}
