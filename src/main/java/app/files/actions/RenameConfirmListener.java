/*
 * Renames the file on disk to the name typed in the dialog. When the move succeeds, it builds an
 * updated MediaFile, reports the old and new entries to the sheet's listener, and calls
 * MediaFileHelper to remove the old path and scan the new one. An empty name only shows a toast.
 */
package app.files.actions;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import app.files.model.MediaFile;
import app.files.util.MediaFileHelper;

import java.io.File;

public final class RenameConfirmListener implements DialogInterface.OnClickListener {
    public final FileOptionsSheet sheet;
    public final EditText nameField;
    public final File file;

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        EditText ed = this.nameField;
        if (ed.getText().toString().length() > 0) {
            FileOptionsSheet sheet = this.sheet;
            MediaFile oldFile = sheet.file;
            ed = this.nameField;
            String nameNew = ed.getText().toString();
            File fileOld = this.file;
            // The typed name always gets a .pdf extension, so typing report yields report.pdf in
            // the same parent folder.
            StringBuffer newName = new StringBuffer();
            newName.append(nameNew);
            newName.append(".");
            newName.append("pdf");

            try {
                File target = new File(fileOld.getParent(), newName.toString());
                // renameTo reports failure by returning false, and then nothing is updated;
                // exceptions are only printed.
                boolean renamed = fileOld.renameTo(target);
                if (renamed) {
                    // The copy keeps the old entry's dateAdded, size and mediaId. Its name becomes
                    // the typed text without the extension, and its path and kind are set
                    // afterwards.
                    MediaFile newFile = new MediaFile(
                            oldFile.name, oldFile.path, oldFile.dateAdded, oldFile.size, oldFile.mediaId);
                    newFile.name = nameNew;
                    String newPath = (new StringBuilder()).append(fileOld.getParent()).append("/").append(newName).toString();
                    newFile.path = newPath;
                    newFile.kind = oldFile.kind;
                    sheet.listener.onFileRenamed(oldFile, newFile);
                    MediaFileHelper.removeMedia(new File(oldFile.path));
                    MediaFileHelper.scanMediaFile(newFile.path);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(this.sheet.activity, "lenght = 0", Toast.LENGTH_SHORT).show();
        }
    }

    public RenameConfirmListener(FileOptionsSheet sheet, EditText nameField, File file) {
        this.sheet = sheet;
        this.nameField = nameField;
        this.file = file;
    }
}
