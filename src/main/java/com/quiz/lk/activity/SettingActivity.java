/*
 * Shows switches for sound, vibration and five-option mode, each tied to a boolean in the settings
 * store read through NetworkHelper. Each switch first shows the stored value, then writes every
 * change straight back. Other screens see a change the next time they read that setting.
 */
package com.quiz.lk.activity;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import com.quiz.lk.R;
import com.quiz.lk.helper.NetworkHelper;

/**
 * Switches for sound, vibration and five-option mode, kept where NetworkHelper reads them.
 */
public class SettingActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        setSupportActionBar(findViewById(R.id.toolBar));
        getSupportActionBar().setTitle(R.string.setting);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Sound and vibration are read with a default of on, and five-option mode through
        // getBoolean with a default of off, so a fresh install shows only the first two checked.
        bindSwitch(R.id.switchSound, NetworkHelper.SOUND, NetworkHelper.isSoundEnabled(this));
        bindSwitch(R.id.switchVibration, NetworkHelper.VIBRATION, NetworkHelper.isVibrationEnabled(this));
        bindSwitch(R.id.switchEMode, NetworkHelper.E_MODE, NetworkHelper.getBoolean(NetworkHelper.E_MODE, this));
    }

    /** Shows the stored value and stores each change at once. */
    private void bindSwitch(int id, String key, boolean value) {
        SwitchCompat toggle = findViewById(id);
        // The value is set before the listener is attached, so showing it does not write it back.
        toggle.setChecked(value);
        toggle.setOnCheckedChangeListener((button, checked) -> NetworkHelper.setBoolean(key, checked, this));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
