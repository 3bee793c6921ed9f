/*
 * Stores the application context in a static field at startup, for code that has no Context at
 * hand.
 */
package com.mx.lanlelin.tool.talritix.activity;

import android.app.Application;
import android.content.Context;

public class GlobalApplication extends Application {
   public static Context appContext;

    @Override
    public void onCreate () {
        super.onCreate();
        appContext = getApplicationContext();

    }
}
