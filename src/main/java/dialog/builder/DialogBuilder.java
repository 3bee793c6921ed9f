package dialog.builder;

import android.content.Context;

import g.b.c.i_2;

import i.j.b.d;

public final class DialogBuilder extends DialogBase {
    public Context context;
    public String title;
    public String message;
    public String positiveText;
    public i_2.a dialog;
    public ButtonCallback callback;
    public boolean cancelable;
    public int gravity;
    public int width;
    public int height;

    /**
     * Defaults are empty texts, cancelable and gravity 17. Width, height, dialog and callback stay
     * unset until assigned.
     */
    public DialogBuilder(Context context) {
        d.f(context, "context");
        this.title = "";
        this.message = "";
        this.positiveText = "";
        this.cancelable = true;
        this.gravity = 17;
        this.context = context;
    }
}
