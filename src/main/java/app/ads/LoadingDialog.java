/*
 * Builds a dialog with the dialog_loading layout that the user cannot cancel. It stays up until
 * code dismisses it, as InterstitialLoader's load callbacks do.
 */
package app.ads;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.mx.lanlelin.tool.talritix.R;

/*
* Helper class to encapsulate
* a dialog for ads.
* */

public class LoadingDialog extends AlertDialog {
    public LoadingDialog(Context context, int themeRes) {
        super(context, themeRes);
        LayoutInflater inflater = this.getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_loading, null);
        this.setView(view);
        this.setCancelable(false);
    }
}
