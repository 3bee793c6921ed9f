/*
 * Click listener that forwards every click to the reading activity's onBackPressed, so a view acts
 * like the back button.
 */
package app.talritix.ui;

import android.view.View;

import com.mx.lanlelin.tool.talritix.activity.ReadingActivity;

public final class BackClickListener implements View.OnClickListener {
    public final ReadingActivity activity;

    public BackClickListener(ReadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.onBackPressed();
    }
}
