/*
 * Handles the delete option of a FileOptionsSheet by asking for confirmation in an AlertDialog
 * hosted by the sheet's activity. The cancel button gets a DialogDismissListener and the yes
 * button a DeleteConfirmListener, which deletes the file. Both listeners reach the dialog through
 * one shared Ref holder. The sheet is dismissed right after the dialog is shown.
 */
package app.files.actions;

import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.files.model.MediaFile;

import com.mx.lanlelin.tool.talritix.R;

import kotlin.jvm.internal.Ref;

// Shows a confirmation alertdialog.
public final class DeleteClickListener implements View.OnClickListener {
    public final FileOptionsSheet sheet;

    @Override
    public final void onClick(View v) {
        MediaFile file = this.sheet.file;
        // A mutable holder lets the listeners built below reach a dialog object that is assigned
        // separately.
        Ref.ObjectRef dialogRef = new Ref.ObjectRef<>();
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this.sheet.activity);
        dialogRef.element = dialogBuilder.create();

        String message = this.sheet.getString(R.string.want_to_delete);
        dialogBuilder.setMessage(message);

        /*
        * There's two buttons, cancel and confirm
        * */
        CharSequence buttonText = this.sheet.getResources().getText(R.string.cancel);
        DialogInterface.OnClickListener buttonListener = new DialogDismissListener(dialogRef);
        dialogBuilder.setNegativeButton(buttonText, buttonListener);

        buttonText = this.sheet.getResources().getText(R.string.yes);
        buttonListener = new DeleteConfirmListener(this.sheet, file, dialogRef);
        dialogBuilder.setPositiveButton(buttonText, buttonListener);

        dialogBuilder.create().show();
        this.sheet.dismiss();
    }

    public DeleteClickListener(FileOptionsSheet sheet) {
        this.sheet = sheet;
    }
}
