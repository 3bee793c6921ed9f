/*
 * Runnable that calls setupFileList on the activity held by the given LoadFilesTask, so that call
 * can be handed off for later execution.
 */
package app.talritix.ui;

import com.mx.lanlelin.tool.talritix.activity.MainActivity;

public final class MainActivityRunnable implements Runnable {

    public final MainActivity.LoadFilesTask owner;

    public MainActivityRunnable(MainActivity.LoadFilesTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.activity.setupFileList();
    }
}
