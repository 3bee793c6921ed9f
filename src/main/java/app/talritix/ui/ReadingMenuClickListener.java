/*
 * Builds and shows the reading screen's popup menu on each click. Every click inflates a fresh
 * layout and creates a new PopupWindow, stored in the activity's popupMenu field. The dark,
 * horizontal and swipe rows are coloured from the activity's prefs, each row gets a click handler,
 * and the current page number is filled in. The popup then appears full width at the bottom of the
 * window. The dark-mode label's original text colour is captured once and serves as the shared off
 * colour for labels.
 */
package app.talritix.ui;

import android.view.LayoutInflater;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.files.util.AppPreferences;
import com.mx.lanlelin.tool.talritix.R;
import com.mx.lanlelin.tool.talritix.activity.ReadingActivity;

import listeners.ReadingModeClickListener;
import unnamed.ReadingActionListener;

public final class ReadingMenuClickListener implements View.OnClickListener {
    public final ReadingActivity activity;

    public ReadingMenuClickListener(ReadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        ReadingActivity readingActivity = this.activity;
        // Null root, so the popup's size comes from the width and height given to PopupWindow.
        View view = LayoutInflater.from(readingActivity).inflate(R.layout.menu_reading, null);
        (readingActivity.popupMenu = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)).setFocusable(true);
        PopupWindow popupMenu = readingActivity.popupMenu;
        if (popupMenu == null) {
            throw new NullPointerException();
        }
        popupMenu.setOutsideTouchable(false);
        TextView darkModeLabel = view.findViewById(R.id.tv_dark_mode);
        // Read before the dark-mode label is recoloured further down, so this is the layout's
        // default colour. If it were read after that step with dark mode on, the value would be
        // colorIconEnable, and the mode rows would receive it as their off colour.
        int currentTextColor = darkModeLabel.getCurrentTextColor();

        ImageView darkModeIcon = view.findViewById(R.id.iv_dark_mode);
        // Prefs is null-checked before each read. A null throws NullPointerException before the
        // popup is shown, though the new PopupWindow is already stored on the activity.
        AppPreferences pref = readingActivity.prefs;
        if (pref == null) {
            throw new NullPointerException();
        }
        // The Boolean is unboxed, so a null from the getter would also throw. Enabled icons take
        // colorIconEnable and disabled icons take colorIcon.
        Boolean darkMode = pref.isDarkMode();
        darkModeIcon.setColorFilter(darkMode.booleanValue() ? ContextCompat.getColor(readingActivity, R.color.colorIconEnable) : ContextCompat.getColor(readingActivity, R.color.colorIcon));

        ImageView horizontalModeIcon = view.findViewById(R.id.iv_horizontal_mode);
        pref = readingActivity.prefs;
        if (pref == null) {
            throw new NullPointerException();
        }
        Boolean horizontalMode = pref.isHorizontalMode();
        horizontalModeIcon.setColorFilter(horizontalMode.booleanValue() ? ContextCompat.getColor(readingActivity, R.color.colorIconEnable) : ContextCompat.getColor(readingActivity, R.color.colorIcon));

        ImageView swipeModeIcon = view.findViewById(R.id.iv_swipe_mode);
        pref = readingActivity.prefs;
        if (pref == null) {
            throw new NullPointerException();
        }
        Boolean swipeMode = pref.isSwipePageMode();
        swipeModeIcon.setColorFilter(swipeMode.booleanValue() ? ContextCompat.getColor(readingActivity, R.color.colorIconEnable) : ContextCompat.getColor(readingActivity, R.color.colorIcon));

        // The print row and the split-to-image row share ReadingActionListener, built with 0 and 1
        // respectively.
        view.findViewById(R.id.print).setOnClickListener(new ReadingActionListener(0, readingActivity));

        // This is the same view as darkModeLabel. Off labels keep the captured colour rather than
        // colorIcon: with dark mode false, the label stays at its default while its icon turns
        // colorIcon.
        TextView darkModeText = view.findViewById(R.id.tv_dark_mode);
        pref = readingActivity.prefs;
        if (pref == null) {
            throw new NullPointerException();
        }
        Boolean darkModeOn = pref.isDarkMode();
        darkModeText.setTextColor(darkModeOn.booleanValue() ? ContextCompat.getColor(readingActivity, R.color.colorIconEnable) : currentTextColor);

        TextView horizontalModeText = view.findViewById(R.id.tv_horizontal_mode);
        pref = readingActivity.prefs;
        if (pref == null) {
            throw new NullPointerException();
        }
        Boolean horizontalModeOn = pref.isHorizontalMode();
        horizontalModeText.setTextColor(horizontalModeOn.booleanValue() ? ContextCompat.getColor(readingActivity, R.color.colorIconEnable) : currentTextColor);

        TextView swipeModeText = view.findViewById(R.id.tv_swipe_mode);
        pref = readingActivity.prefs;
        if (pref == null) {
            throw new NullPointerException();
        }
        Boolean swipeModeOn = pref.isSwipePageMode();
        swipeModeText.setTextColor(swipeModeOn.booleanValue() ? ContextCompat.getColor(readingActivity, R.color.colorIconEnable) : currentTextColor);

        // Each mode row gets its own index (0 dark, 1 horizontal, 2 swipe) together with the off
        // colour, the activity and the popup's root view.
        view.findViewById(R.id.lay_dark)
                .setOnClickListener(new ReadingModeClickListener(0, currentTextColor, readingActivity, view));
        view.findViewById(R.id.lay_horizontal)
                .setOnClickListener(new ReadingModeClickListener(1, currentTextColor, readingActivity, view));
        view.findViewById(R.id.lay_swipe)
                .setOnClickListener(new ReadingModeClickListener(2, currentTextColor, readingActivity, view));

        // Adds one for display, so pageIndex 4 shows as P.5.
        TextView pageName = view.findViewById(R.id.page_name);
        pageName.setText("P." + (readingActivity.pageIndex + 1));
        view.findViewById(R.id.lay_split_to_image).setOnClickListener(new ReadingActionListener(1, readingActivity));

        popupMenu = readingActivity.popupMenu;
        if (popupMenu == null) {
            throw new NullPointerException();
        }
        // The clicked view serves only as the anchor supplying the window. Gravity.BOTTOM with
        // zero offsets puts the full-width popup on the bottom edge. Focusable was set before this
        // call, which is when PopupWindow applies it.
        popupMenu.showAtLocation(v, Gravity.BOTTOM, 0, 0);
    }
}
