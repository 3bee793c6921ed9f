/*
 * Holds the settings for an AndroidX AlertDialog as public fields: texts, cancelable flag,
 * gravity, width, height, a builder and a ButtonCallback. Nothing here builds or shows the dialog.
 */
package dialog.builder;

import android.content.Context;
import android.view.Gravity;

import androidx.appcompat.app.AlertDialog;

import kotlin.jvm.internal.Intrinsics;

public final class DialogBuilder extends DialogBase {
    public Context context;
    public String title;
    public String message;
    public String positiveText;
    public AlertDialog.Builder dialog;
    public ButtonCallback callback;
    public boolean cancelable;
    /**
     * Gravity flags for placement, Gravity.CENTER by default.
     */
    public int gravity;
    public int width;
    public int height;

    /**
     * Defaults are empty texts, cancelable and centred. Width, height, dialog and callback stay
     * unset until assigned.
     */
    public DialogBuilder(Context context) {
        // A null context throws here before any default is assigned.
        Intrinsics.checkParameterIsNotNull(context, "context");
        this.title = "";
        this.message = "";
        this.positiveText = "";
        this.cancelable = true;
        this.gravity = Gravity.CENTER;
        this.context = context;
    }
}
