/*
 * Opens a rename dialog whose text field is prefilled with the current file name minus its
 * extension. The yes button gets a RenameConfirmListener holding the field and the File built from
 * the sheet's path, and the cancel button gets a RenameCancelListener. The sheet closes once the
 * dialog is shown.
 */
package app.files.actions;

import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.mx.lanlelin.tool.talritix.R;

import java.io.File;

// Shows a dialog to change the file name.
public final class RenameClickListener implements View.OnClickListener {
    public final FileOptionsSheet sheet;

    @Override
    public void onClick(View v) {
        String path = this.sheet.file.path;
        File file = new File(path);
        // The prefill is taken from the file name on disk.
        String nameOld = file.getName();

        FragmentActivity hostActivity = this.sheet.getActivity();

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(hostActivity);
        String title = this.sheet.getString(R.string.rename_file);
        dialogBuilder.setTitle(title);

        View dialogView = LayoutInflater.from(this.sheet.activity).inflate(R.layout.dialog_rename, null);
        EditText nameField = dialogView.findViewById(R.id.newName);
        String baseName = nameOld;
        // Only the name without the extension.
        int dot = baseName.lastIndexOf('.');
        // Example: notes.v2.pdf gives notes.v2, since only the last dot counts. A name with no
        // dot, or with only a leading dot as in .draft, is kept whole because dot is -1 or 0.
        baseName = baseName.substring(0, dot > 0 ? dot : baseName.length());
        nameField.setText(baseName);

        dialogBuilder.setView(dialogView);

        String buttonText = this.sheet.getString(R.string.yes);
        DialogInterface.OnClickListener buttonListener = new RenameConfirmListener(this.sheet, nameField, file);
        dialogBuilder.setPositiveButton(buttonText, buttonListener);

        buttonText = this.sheet.getString(R.string.cancel);
        buttonListener = new RenameCancelListener(this.sheet, nameField);
        dialogBuilder.setNegativeButton(buttonText, buttonListener);

        dialogBuilder.create().show();
        this.sheet.dismiss();
    }

    public RenameClickListener(FileOptionsSheet sheet) {
        this.sheet = sheet;
    }
}
