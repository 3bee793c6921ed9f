package app.files.actions;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import com.mx.lanlelin.tool.talritix.activity.MainActivity;

public final class RenameCancelListener implements DialogInterface.OnClickListener {
    public final FileOptionsSheet sheet;
    public final EditText nameField;

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        EditText ed = this.nameField;
        CharSequence message;
        MainActivity activity;
        if (ed.getText().toString().length() > 0) {
            activity = this.sheet.activity;
            ed = this.nameField;
            message = ed.getText().toString();
        } else {
            activity = this.sheet.activity;
            message = "lenght = 0";
        }

        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }

    public RenameCancelListener(FileOptionsSheet sheet, EditText nameField) {
        this.sheet = sheet;
        this.nameField = nameField;
    }
}
