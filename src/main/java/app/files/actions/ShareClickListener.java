/*
 * Shares the sheet's file as a PDF through the system chooser, exposing it through a FileProvider
 * content URI with the app name as the subject. Any failure while building or starting the share
 * shows a long toast instead, and the sheet is dismissed either way.
 */
package app.files.actions;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import com.mx.lanlelin.tool.talritix.R;

import java.io.File;

public final class ShareClickListener implements View.OnClickListener {
    public final FileOptionsSheet sheet;

    @Override
    public void onClick(View v) {
        try {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("application/pdf");
            FragmentActivity hostActivity = this.sheet.getActivity();

            File sharedFile = new File(this.sheet.file.path);
            // getUriForFile throws if the path lies outside the roots configured for this provider
            // authority, and that exception is caught below.
            Uri uri = FileProvider.getUriForFile(hostActivity, "com.mx.lanlelin.tool.talritix.provider", sharedFile);
            share.putExtra(Intent.EXTRA_STREAM, uri);
            share.putExtra(Intent.EXTRA_SUBJECT, this.sheet.activity.getResources().getString(R.string.app_name));
            // The chooser title is the share string, a space, and the file name.
            share = Intent.createChooser(share, this.sheet.activity.getResources().getString(R.string.share) + ' ' + this.sheet.file.name);
            this.sheet.startActivity(share);
        } catch (Exception e) {
            Toast.makeText(this.sheet.getActivity(),
                    this.sheet.activity.getResources().getString(R.string.not_application_share),
                    Toast.LENGTH_LONG).show();
        }

        this.sheet.dismiss();
    }

    public ShareClickListener(FileOptionsSheet sheet) {
        this.sheet = sheet;
    }
}
