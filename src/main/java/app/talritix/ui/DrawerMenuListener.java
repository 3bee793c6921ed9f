/*
 * Handles taps on the main screen's navigation drawer items. Each recognised item id starts one
 * external action: a PDF picker (only with storage write permission), a plain-text share chooser,
 * an email composer, or store pages opened through a market URI with a web fallback. Failures end
 * in a toast, a printed stack trace or the fallback intent. Every path, including unknown ids,
 * then closes the drawer from the start edge and returns true.
 */
package app.talritix.ui;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Process;
import android.util.Log;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.mx.lanlelin.tool.talritix.R;
import com.mx.lanlelin.tool.talritix.activity.MainActivity;

public final class DrawerMenuListener implements NavigationView.OnNavigationItemSelectedListener {

   public final MainActivity activity;

   public DrawerMenuListener(MainActivity activity) {
      this.activity = activity;
   }

   @Override
   public boolean onNavigationItemSelected(MenuItem item) {
      // An id matching no case skips straight to closing the drawer.
      switch(item.getItemId()) {
      case R.id.folder:
         // Without the grant only a toast appears and no picker opens.
         if (this.activity.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED) {
            MainActivity mainActivity = this.activity;
            // GET_CONTENT with a PDF MIME type lets any content provider offer a file; the choice
            // comes back to the activity under the request code PICK_FILE_REQUEST.
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("application/pdf");
            try {
               // With no app able to pick content this throws ActivityNotFoundException, which
               // only shows a short toast.
               mainActivity.startActivityForResult(intent, mainActivity.PICK_FILE_REQUEST);
            } catch (ActivityNotFoundException activityNotFoundException) {
               Toast.makeText(mainActivity, R.string.toast_pick_file_error, Toast.LENGTH_SHORT).show();
            }
         } else {
            // The denied path only informs the user; it does not request the permission.
            Toast.makeText(this.activity, this.activity.getString(R.string.permisson_write_external), Toast.LENGTH_SHORT).show();
         }
         break;
      case R.id.share:
         try {
            // Taken before the share intent is built, so the debug log below records the
            // milliseconds spent building it and starting the chooser.
            long currentTimeMillis = System.currentTimeMillis();
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, this.activity.getString(R.string.app_name));
            intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.mx.lanlelin.tool.talritix\n\n");
            this.activity.startActivity(Intent.createChooser(intent, "choose one"));
            Log.d("ststst", String.valueOf(System.currentTimeMillis() - currentTimeMillis));
         } catch (Exception exception) {
            // Any failure here is only printed; the drawer still closes below.
            exception.printStackTrace();
         }
         break;
      case R.id.feedback:
         try {
            // SENDTO with a bare mailto: URI limits handlers to email apps, and the recipient
            // travels in EXTRA_EMAIL as a one-element array.
            Intent intent = new Intent(Intent.ACTION_SENDTO);
            intent.setData(Uri.parse("mailto:"));
            intent.putExtra(Intent.EXTRA_EMAIL,
                  new String[]{this.activity.getResources().getString(R.string.email)});
            intent.putExtra(Intent.EXTRA_SUBJECT, this.activity.getString(R.string.app_name));
            // The body starts with a blank line ahead of the message text.
            intent.putExtra(Intent.EXTRA_TEXT, "\n" + this.activity.getString(R.string.message_content));
            this.activity.startActivity(Intent.createChooser(intent, "Choose one"));
         } catch (Exception exception) {
            exception.printStackTrace();
         }
         break;
      case R.id.rate:
         try {
            // The market scheme needs an installed store app; if none handles it,
            // ActivityNotFoundException switches to the web page for the same package.
            Uri uri = Uri.parse("market://details?id=com.mx.lanlelin.tool.talritix");
            this.activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
         } catch (ActivityNotFoundException activityNotFoundException) {
            this.activity.startActivity(new Intent(Intent.ACTION_VIEW,
                  Uri.parse("http://play.google.com/store/apps/details?id=com.mx.lanlelin.tool.talritix")));
         }
         break;
      case R.id.other_applications:
         try {
            // Same pattern as rate: a market search first, a web listing when no app takes the
            // market URI.
            this.activity.startActivity(new Intent(Intent.ACTION_VIEW,
                  Uri.parse("market://search?q=pub:\"sample+studio\"")));
         } catch (ActivityNotFoundException activityNotFoundException) {
            this.activity.startActivity(new Intent(Intent.ACTION_VIEW,
                  Uri.parse("https://play.google.com/store/apps/developer?id=sample+studio")));
         }
      }

      // Reached after every case, whether its action succeeded or failed.
      DrawerLayout drawerLayout = (DrawerLayout)activity.findViewCached(R.id.drawer_layout);
      drawerLayout.closeDrawer(GravityCompat.START);

      // Returning true tells NavigationView the selection was handled and the item may be shown as
      // selected.
      return true;
   }
}
