/*
 * Shows a read-only AlertDialog built from the dialog_information layout, holding the sheet file's
 * name, readable size, date added and path, then dismisses the sheet.
 */
package app.files.actions;

import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.mx.lanlelin.tool.talritix.R;

import java.text.SimpleDateFormat;
import java.util.Date;

// Shows an alertdialog with the file information.
public final class InfoClickListener implements View.OnClickListener {
    public final FileOptionsSheet sheet;

    @Override
    public void onClick(View v) {
        // The dialog uses the host activity as its context, not the sheet, so it can stay on
        // screen after the sheet is dismissed below.
        FragmentActivity hostActivity = this.sheet.getActivity();

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(hostActivity);
        View dialogView = LayoutInflater.from(this.sheet.getActivity()).inflate(R.layout.dialog_information, null);
        TextView dl_name = dialogView.findViewById(R.id.dl_name);
        TextView dl_size = dialogView.findViewById(R.id.dl_size);
        TextView dl_date = dialogView.findViewById(R.id.dl_date);
        TextView dl_path = dialogView.findViewById(R.id.dl_path);
        dl_name.setText(this.sheet.file.name);
        // formatFileSize turns the byte count into a short string with a unit suited to its size.
        String formattedSize = Formatter.formatFileSize(this.sheet.activity, this.sheet.file.size);
        dl_size.setText(formattedSize);

        Long dateAdded = this.sheet.file.dateAdded;
        // dateAdded is unboxed and read as milliseconds since the epoch, formatted in the default
        // time zone with the time of day dropped.
        String formattedDate = (new SimpleDateFormat("yyyy-MM-dd")).format(new Date(dateAdded));
        dl_date.setText(formattedDate);
        dl_path.setText(this.sheet.file.path);

        dialogBuilder.setView(dialogView);
        dialogBuilder.create().show();
        this.sheet.dismiss();
    }

    public InfoClickListener(FileOptionsSheet sheet) {
        this.sheet = sheet;
    }
}
