/*
 * Runs when the rename dialog's cancel button is pressed. It renames nothing and only shows a
 * short toast with the text currently in the name field, or a fixed message when the field is
 * empty.
 */
package app.files.actions;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

public final class RenameCancelListener implements DialogInterface.OnClickListener {
    public final FileOptionsSheet sheet;
    public final EditText nameField;

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        CharSequence message;
        if (this.nameField.getText().toString().length() > 0) {
            message = this.nameField.getText().toString();
        } else {
            message = "lenght = 0";
        }

        Toast.makeText(this.sheet.activity, message, Toast.LENGTH_SHORT).show();
    }

    public RenameCancelListener(FileOptionsSheet sheet, EditText nameField) {
        this.sheet = sheet;
        this.nameField = nameField;
    }
}
