package app.files.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.mx.lanlelin.tool.talritix.activity.GlobalApplication;

public class AppPreferences {

    public static AppPreferences instance;
    public SharedPreferences prefs;
    public SharedPreferences.Editor editor;

    public AppPreferences() {
    }


    /**
     * Lazily creates one shared instance without synchronization. edit must still run before any
     * getter reads prefs.
     */
    public static AppPreferences getInstance() {
        if (instance != null) {
            return instance;
        }
        instance = new AppPreferences();
        return instance;
    }

    /**
     * Read when the instance is created, so GlobalApplication.appContext must already be set by
     * then.
     */
    public Context appContext = GlobalApplication.appContext;

    // Loads the shared preferences and opens an editor on them
    public AppPreferences edit() {
        prefs = this.appContext.getSharedPreferences("key_shared_pref", Context.MODE_PRIVATE);
        this.editor = prefs.edit();
        return this;
    }

    /**
     * Every flag reads false until it has been stored.
     */
    public Boolean isDarkMode() {
        return prefs.getBoolean("mode_dark", false);
    }

    public boolean isGridMode() {
        return prefs.getBoolean("mode_grid", false);
    }

    public Boolean isHorizontalMode() {
        return prefs.getBoolean("mode_horizontal", false);
    }

    public Boolean isSwipePageMode() {
        return prefs.getBoolean("mode_swipe", false);
    }

}
