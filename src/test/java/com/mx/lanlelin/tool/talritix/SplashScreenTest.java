/*
 * Robolectric tests of app launch that check SplashScreen always leads on to MainActivity.
 * launch() resolves the package's launch intent, so SplashScreen is reached only if the manifest
 * names it as the launcher. With INTERNET and storage access granted, the splash starts
 * MainActivity without asking. With nothing granted, it requests permissions under code 911, and a
 * result that refuses storage shows a toast and still moves on.
 */
package com.mx.lanlelin.tool.talritix;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;

import com.mx.lanlelin.tool.talritix.activity.MainActivity;
import com.mx.lanlelin.tool.talritix.activity.SplashScreen;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The app's start: the manifest's launcher activity, then the main screen. */
public class SplashScreenTest extends Fixtures {

    static SplashScreen launch() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(SplashScreen.class, launcher).setup().get();
    }

    @Test
    public void withPermissionsGrantedItReachesTheMainScreen() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SplashScreen splash = launch();
        // The start does not follow launch at once, so the test waits until an intent is recorded.
        Intent next = await(() -> shadowOf(splash).getNextStartedActivity());
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // A new device has no PDFs yet.
        assertEquals(0, await(() -> main.adapter).getItemCount());
        System.out.println("Started " + splash.getLocalClassName() + ", reached " + main.getLocalClassName());
    }

    @Test
    public void withPermissionsDeniedItToastsAndGoesOn() throws Exception {
        SplashScreen splash = launch();
        // With nothing granted, the splash asks for permissions under request code 911, the code
        // answered below.
        assertEquals(911, shadowOf(splash).getLastRequestedPermission().requestCode);
        // Drops anything started so far, so the intent awaited below comes from the permission
        // result.
        shadowOf(splash).clearNextStartedActivities();
        // A device grants INTERNET at install, so denying storage answers {0, -1}.
        splash.onRequestPermissionsResult(911, new String[]{Manifest.permission.INTERNET, Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{0, -1});
        assertEquals("You have declined to grant sufficient rights", ShadowToast.getTextOfLatestToast());
        Intent next = await(() -> shadowOf(splash).getNextStartedActivity());
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }
}
