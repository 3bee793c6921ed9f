/*
 * Shows the settings screen by inflating its layout. The class has no logic of its own beyond
 * that.
 */
package com.mx.lanlelin.tool.talritix.activity;

import android.os.Bundle;

import com.mx.lanlelin.tool.talritix.R;

import androidx.appcompat.app.AppCompatActivity;

public final class SettingActivity extends AppCompatActivity {
    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
    }
}
