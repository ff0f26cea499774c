/*
 * Opens settings from the level list's menu and flips the sound, vibration and E mode switches. It
 * then checks that each new value is stored, shown again when settings is rebuilt, and obeyed when
 * a level is tapped.
 */
package com.quiz.lk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Vibrator;
import android.widget.CompoundButton;

import com.quiz.lk.R;
import com.quiz.lk.helper.NetworkHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToneGenerator;
import org.robolectric.shadows.ShadowVibrator;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    /**
     * Each call taps the settings menu item and builds a new settings screen from the intent it
     * started.
     */
    private static SettingActivity openFrom(LevelActivity levels) {
        shadowOf(levels).clickMenuItem(R.id.setting);
        return Screens.next(levels, SettingActivity.class).get();
    }

    @Test
    public void switchesAreStoredAndShownAgain() {
        MainActivity main = Screens.start();
        main.findViewById(R.id.btnLevels).performClick();
        LevelActivity levels = Screens.next(main, LevelActivity.class).get();
        SettingActivity settings = openFrom(levels);
        CompoundButton sound = settings.findViewById(R.id.switchSound);
        CompoundButton vibration = settings.findViewById(R.id.switchVibration);
        CompoundButton eMode = settings.findViewById(R.id.switchEMode);
        // Defaults: sound and vibration start on, and E mode starts off.
        assertTrue(sound.isChecked() && vibration.isChecked());
        assertFalse(eMode.isChecked());

        sound.performClick();
        vibration.performClick();
        eMode.performClick();

        assertFalse(NetworkHelper.isSoundEnabled(main));
        assertFalse(NetworkHelper.isVibrationEnabled(main));
        assertTrue(NetworkHelper.getBoolean(NetworkHelper.E_MODE, main));
        // A new activity is built from a fresh intent, so the checked states below can only come
        // from what was stored.
        settings = openFrom(levels);
        assertFalse(((CompoundButton) settings.findViewById(R.id.switchSound)).isChecked());
        assertFalse(((CompoundButton) settings.findViewById(R.id.switchVibration)).isChecked());
        assertTrue(((CompoundButton) settings.findViewById(R.id.switchEMode)).isChecked());

        // with both off, a tap on a level neither sounds nor vibrates
        int tones = ShadowToneGenerator.getPlayedTones().size();
        Vibrator vibrator = (Vibrator) main.getSystemService(Context.VIBRATOR_SERVICE);
        // Clears what the shadow vibrator recorded earlier, so the zero checked below counts only
        // this tap.
        ShadowVibrator.reset();
        levels.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The played-tones list is not cleared here, so its size is compared with the snapshot
        // taken before the tap.
        assertEquals(tones, ShadowToneGenerator.getPlayedTones().size());
        assertEquals(0, shadowOf(vibrator).getMilliseconds());
    }
}
