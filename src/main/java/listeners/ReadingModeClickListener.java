/*
 * Handles a tap on one reading-mode row. It flips that mode's stored flag, copies the flag into
 * the activity's pdfConfig, recolours the row's icon and label, and reloads the document. The
 * current value comes from activity.prefs and the negated value is written through prefs.editor.
 * pdfConfig.load runs last, so the reload always sees the changed config fields.
 */
package listeners;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.files.util.AppPreferences;
import com.mx.lanlelin.tool.talritix.R;
import com.mx.lanlelin.tool.talritix.activity.ReadingActivity;

/**
 * A reading-menu row that turns one mode on or off: 0 dark, 1 horizontal, 2 swipe. The flag is
 * stored, the row recoloured as ReadingMenuClickListener colours it, and the open document shown
 * again with the new setting.
 */
public final class ReadingModeClickListener implements View.OnClickListener {
    /**
     * Selects the mode this row toggles; any value other than 0 or 1 is handled as swipe mode.
     */
    public final int mode;
    /**
     * The label colour restored when the mode turns off; the icon uses R.color.colorIcon instead.
     */
    public final int defaultColor;
    public final ReadingActivity activity;
    public final View menuView;

    public ReadingModeClickListener(int mode, int defaultColor, ReadingActivity activity, View menuView) {
        this.mode = mode;
        this.defaultColor = defaultColor;
        this.activity = activity;
        this.menuView = menuView;
    }

    @Override
    public void onClick(View v) {
        AppPreferences prefs = activity.prefs;
        boolean on;
        int iconId;
        int labelId;
        if (mode == 0) {
            // The new state is the negation of the stored flag, so the preference decides the
            // result, not the row's current colour.
            on = !prefs.isDarkMode();
            prefs.editor.putBoolean("mode_dark", on);
            activity.pdfConfig.nightMode = on;
            iconId = R.id.iv_dark_mode;
            labelId = R.id.tv_dark_mode;
        } else if (mode == 1) {
            on = !prefs.isHorizontalMode();
            prefs.editor.putBoolean("mode_horizontal", on);
            activity.pdfConfig.swipeHorizontal = on;
            iconId = R.id.iv_horizontal_mode;
            labelId = R.id.tv_horizontal_mode;
        } else {
            on = !prefs.isSwipePageMode();
            prefs.editor.putBoolean("mode_swipe", on);
            // swipe mode drives autoSpacing, pageFling and pageSnap together, as in onCreate.
            activity.pdfConfig.autoSpacing = on;
            activity.pdfConfig.pageFling = on;
            activity.pdfConfig.pageSnap = on;
            iconId = R.id.iv_swipe_mode;
            labelId = R.id.tv_swipe_mode;
        }
        // A single apply after the branches commits whichever putBoolean ran, before the row is
        // recoloured and the view reloaded.
        prefs.editor.apply();
        int enabled = ContextCompat.getColor(activity, R.color.colorIconEnable);
        ((ImageView) menuView.findViewById(iconId)).setColorFilter(on ? enabled : ContextCompat.getColor(activity, R.color.colorIcon));
        ((TextView) menuView.findViewById(labelId)).setTextColor(on ? enabled : defaultColor);
        // Reloading after every field has been set makes the view pick up the new mode.
        activity.pdfConfig.load();
    }
}
