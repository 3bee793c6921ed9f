/*
 * Closes the dialog stored in the shared holder rather than the DialogInterface passed to onClick,
 * so it acts on the same instance that the other button listener sees.
 */
package app.files.actions;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import kotlin.jvm.internal.Ref;

public final class DialogDismissListener implements DialogInterface.OnClickListener {
    public final Ref.ObjectRef dialogRef;

    public DialogDismissListener(Ref.ObjectRef dialogRef) {
        this.dialogRef = dialogRef;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        ((AlertDialog) dialogRef.element).dismiss();
    }
}
