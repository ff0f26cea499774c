/*
 * Robolectric tests for the level list opened from the launcher. They cover rows and lock icons
 * taken from the store's unlocked level, taps on unlocked and locked rows, the no-network snackbar
 * and its retry, the alert when there are no levels, the menu, and the refresh on resume. Each
 * test starts from a fresh launcher and writes the unlocked level it needs into MainActivity's
 * store before opening the list.
 */
package com.quiz.lk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.ToneGenerator;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Vibrator;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdView;
import com.quiz.lk.R;
import com.quiz.lk.helper.AppHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowToneGenerator;

import app.resources.AppConstants;

@RunWith(RobolectricTestRunner.class)
public class LevelActivityTest {
    private MainActivity main;

    @Before
    public void start() {
        main = Screens.start();
    }

    @After
    public void restoreLevels() {
        // totalLevels is static and outlives a test, so the value changed by
        // withNoLevelsAlertShows is set back to the question file's three levels.
        AppConstants.totalLevels = 3;
    }

    private ActivityController<LevelActivity> openLevels(int unlockedLevel) {
        // The store is written before the button opens the list, so the list reads this value when
        // it builds its rows.
        MainActivity.levelStore.setUnlockedLevel(AppConstants.levelGroupId, AppConstants.levelSubgroupId, unlockedLevel);
        main.findViewById(R.id.btnLevels).performClick();
        return Screens.next(main, LevelActivity.class);
    }

    private static LevelActivity.LevelAdapter.LevelViewHolder row(LevelActivity activity, int position) {
        // Rows are read back through their view holders by adapter position.
        return (LevelActivity.LevelAdapter.LevelViewHolder) activity.recyclerView.findViewHolderForAdapterPosition(position);
    }

    private static int iconOf(LevelActivity activity, int position) {
        return shadowOf(row(activity, position).lockIcon.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void listsLevelsWithLocksFromTheStore() {
        LevelActivity activity = openLevels(2).get();

        assertEquals(3, activity.recyclerView.getAdapter().getItemCount());
        for (int position = 0; position < 3; position++)
            assertEquals("Level " + (position + 1), row(activity, position).levelNumber.getText().toString());
        // With level 2 unlocked, rows for levels 1 and 2 show the open icon and the row for level
        // 3 shows the lock.
        assertEquals(R.drawable.unlock, iconOf(activity, 0));
        assertEquals(R.drawable.unlock, iconOf(activity, 1));
        assertEquals(R.drawable.lock, iconOf(activity, 2));
        // rows below the unlocked level turn gray
        int gray = ContextCompat.getColor(activity, R.color.lock_gray);
        // Row 1, below the unlocked level 2, is gray, while row 2, the unlocked level itself, is
        // not.
        assertEquals(gray, row(activity, 0).levelNumber.getCurrentTextColor());
        assertFalse(gray == row(activity, 1).levelNumber.getCurrentTextColor());
        assertTrue(activity.findViewById(R.id.banner_AdView) instanceof AdView);
    }

    @Test
    public void tapOnUnlockedRowOpensPlay() {
        main.findViewById(R.id.btnLevels).performClick();
        // The started intent gets an extra before the list is built by hand, to check that the
        // list passes the extra on to PlayActivity.
        Intent intent = shadowOf(main).getNextStartedActivity().putExtra("fromQue", "quiz");
        LevelActivity activity = Robolectric.buildActivity(LevelActivity.class, intent).setup().get();
        Screens.idle(0);

        row(activity, 0).container.performClick();

        assertEquals(1, AppHelper.selectedLevel);
        assertEquals("quiz", Screens.next(activity, PlayActivity.class).getIntent().getStringExtra("fromQue"));
        // A row tap goes through the click feedback. With sound and vibration on by default, it
        // plays a beep and a 100 ms vibration.
        assertEquals(ToneGenerator.TONE_PROP_BEEP, ShadowToneGenerator.getPlayedTones().get(0).type());
        assertEquals(100, shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
    }

    @Test
    public void tapOnLockedRowShowsToast() {
        LevelActivity activity = openLevels(1).get();

        // With only level 1 unlocked, the third row is locked, so a toast shows and no screen
        // starts.
        row(activity, 2).container.performClick();

        assertEquals(activity.getString(R.string.level_locked), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void withoutNetworkRetryFillsListOnceBack() {
        ConnectivityManager manager = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = manager.getActiveNetworkInfo();
        // With no active network, the list is not built and a snackbar with a retry action shows.
        // Restoring the old network before retry lets the list fill with all three levels.
        shadowOf(manager).setActiveNetworkInfo(null);
        LevelActivity activity = openLevels(1).get();

        assertNull(activity.recyclerView.getAdapter());
        TextView message = activity.findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals(activity.getString(R.string.msg_no_internet), message.getText().toString());

        shadowOf(manager).setActiveNetworkInfo(online);
        activity.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        assertEquals(3, activity.recyclerView.getAdapter().getItemCount());
    }

    @Test
    public void withNoLevelsAlertShows() {
        // With no levels, the alert text shows and the progress bar hides.
        AppConstants.totalLevels = 0;
        LevelActivity activity = openLevels(1).get();

        assertEquals(View.VISIBLE, activity.alertText.getVisibility());
        assertEquals(View.GONE, activity.progressBar.getVisibility());
    }

    @Test
    public void menuOpensSettingsAndGoesUp() {
        LevelActivity activity = openLevels(1).get();

        // The bookmark and report items are hidden on this screen. Settings opens SettingActivity,
        // and up closes the list.
        assertFalse(activity.toolbar.getMenu().findItem(R.id.bookmark).isVisible());
        assertFalse(activity.toolbar.getMenu().findItem(R.id.report).isVisible());
        shadowOf(activity).clickMenuItem(R.id.setting);
        Screens.next(activity, SettingActivity.class);
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void resumeShowsLevelUnlockedMeanwhile() {
        ActivityController<LevelActivity> controller = openLevels(1);
        assertEquals(R.drawable.lock, iconOf(controller.get(), 1));

        // The store changes while the list is open, and pause then resume must rebuild the rows so
        // level 2 shows the open icon.
        MainActivity.levelStore.setUnlockedLevel(AppConstants.levelGroupId, AppConstants.levelSubgroupId, 2);
        controller.pause().resume();
        Screens.idle(0);

        assertEquals(R.drawable.unlock, iconOf(controller.get(), 1));
    }
}
