package com.mx.lanlelin.tool.talritix.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.widget.Toast;

import com.mx.lanlelin.tool.talritix.R;
import app.talritix.ui.BaseActivity;

public final class SplashScreen extends BaseActivity {
    public Thread splashThread;

    @Override
    public void onResume() {
        super.onResume();
        // Runtime permissions exist from API 23 on. Older versions skip the check and go straight
        // to Splash.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.INTERNET) != PackageManager.PERMISSION_GRANTED || checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.INTERNET, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 911);

            } else {
                Splash();
            }
        } else {
            Splash();
        }
    }

    @Override public int getLayoutResId() {
        return R.layout.activity_splash_screen;
    }

    @Override public void initViews() {

    }

    /**
     * Waits 2000 ms off the main thread, then opens MainActivity and finishes. An interrupt skips
     * both. Only the first call starts the wait.
     */
    public final void Splash() {
        Runnable runnable = new Runnable() {
            @Override
            public final void run() {
                try {
                    Thread.sleep(2000);
                    Intent intent = new Intent(SplashScreen.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        };

        if (splashThread == null) {
            splashThread = new Thread(runnable);
            splashThread.start();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Leaving before the wait ends opens no main screen.
        if (splashThread != null) {
            splashThread.interrupt();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 911) {
            // When every permission is granted this returns, and the activity resumes after the
            // dialog so onResume checks again. Any denial still continues, after a toast.
            boolean granted = grantResults.length != 0;
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            if (granted) {
                return;
            }

            Toast.makeText(this, "You have declined to grant sufficient rights", Toast.LENGTH_SHORT).show();
            Splash();
        }

    }
}
