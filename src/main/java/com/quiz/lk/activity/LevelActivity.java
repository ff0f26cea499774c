/*
 * Shows a list of quiz levels, marks which ones are open, and starts the play screen when an open
 * level is tapped. onCreate reads the highest unlocked level for the current group and subgroup
 * from MainActivity.levelStore. It then builds one Level per AppConstants.totalLevels, numbered
 * from 1. The list is handed to LevelAdapter only if the network check passes; otherwise a
 * snackbar offers a retry that repeats the check. The adapter re-reads the unlocked level on every
 * bind and shares it with the click handler through the static unlockedLevel field, and onResume
 * rebinds all rows so a changed stored value shows on return.
 */
package com.quiz.lk.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.resources.AppConstants;
import quiz.app.data.model.Level;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.snackbar.Snackbar;
import com.quiz.lk.R;
import com.quiz.lk.helper.AppHelper;
import com.quiz.lk.helper.NetworkHelper;

import java.util.ArrayList;
import java.util.List;

public class LevelActivity extends AppCompatActivity {

    List<Level> levels;
    RecyclerView recyclerView;
    LevelAdapter adapter;
    public Toolbar toolbar;
    /**
     * One-based number of the highest open level, so a value of 3 means levels 1 to 3 can be
     * played. Because it is static, it is shared by every instance and overwritten both in
     * onCreate and on each bind.
     */
    private static int unlockedLevel = 1;
    /**
     * Copied from the launching intent's "fromQue" extra and passed unchanged to PlayActivity; it
     * may be null if the extra is absent.
     */
    public static String fromQue;
    public RelativeLayout layout;

    public TextView alertText;
    public ProgressBar progressBar;

    /**
     * When the network check fails, no adapter is created, so the adapter field stays null and
     * onResume skips its refresh.
     */
    private void setupAdapter() {

        if (AppHelper.isNetworkAvailable(this)) {
            adapter = new LevelAdapter(this, levels);
            recyclerView.setAdapter(adapter);
        } else {
            showNoInternetSnackbar();
        }
    }


    public void showNoInternetSnackbar() {
        Snackbar snackbar = Snackbar
                .make(layout, getString(R.string.msg_no_internet), Snackbar.LENGTH_INDEFINITE)
                .setAction(getString(R.string.retry), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Retrying simply repeats the check, so if the device is still offline a
                        // new indefinite snackbar is shown.
                        setupAdapter();
                    }
                });
        snackbar.setActionTextColor(Color.RED);
        snackbar.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_level);
        layout = findViewById(R.id.layout);

        toolbar = findViewById(R.id.toolBar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.select_level);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        AdView adView = findViewById(R.id.banner_AdView);
        adView.loadAd(new AdRequest.Builder().build());

        invalidateOptionsMenu();


        progressBar = findViewById(R.id.progressBar);
        recyclerView = findViewById(R.id.recyclerView);
        alertText = findViewById(R.id.tvAlert);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Read before the Level objects are built so that each one records the same unlocked
        // value.
        unlockedLevel = MainActivity.levelStore.getUnlockedLevel(AppConstants.levelGroupId, AppConstants.levelSubgroupId);

        Intent intent = getIntent();
        fromQue = intent.getStringExtra("fromQue");

        levels = new ArrayList<Level>();
        for (int i = 0; i < AppConstants.totalLevels; i++) {
            Level level = new Level();
            level.setUnlockedLevel(unlockedLevel);
            // Level numbers are stored as strings: i + 1 is added first, then concatenated with
            // "", so i = 0 gives "1".
            level.setLevelNo(i + 1 + "");
            levels.add(level);
        }

        // The list can only be empty when totalLevels is zero or negative; in that case the alert
        // text replaces the spinner.
        if (levels.size() == 0) {
            alertText.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        } else {
            setupAdapter();
        }
    }

    public class LevelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public Activity activity;
        private List<Level> levels;

        public LevelAdapter(Activity activity, List<Level> levels) {
            this.levels = levels;
            this.activity = activity;
        }

        public class LevelViewHolder extends RecyclerView.ViewHolder {
            TextView levelNumber;
            ImageView lockIcon;
            RelativeLayout container;

            public LevelViewHolder(View v) {
                super(v);

                lockIcon = v.findViewById(R.id.lock);
                levelNumber = v.findViewById(R.id.level_no);
                container = v.findViewById(R.id.relativeLayout);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.level_lyt, parent, false);

            return new LevelViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {

            final LevelViewHolder holder = (LevelViewHolder) viewHolder;
            // Re-read on every bind, not cached from onCreate, so the notifyDataSetChanged in
            // onResume picks up a value changed on another screen.
            unlockedLevel = MainActivity.levelStore.getUnlockedLevel(AppConstants.levelGroupId, AppConstants.levelSubgroupId);

            final Level info = levels.get(position);
            holder.levelNumber.setText(getString(R.string.level_txt) + info.getLevelNo());

            // Levels up to the unlocked one can be played
            if (unlockedLevel >= (position + 1)) {
                holder.lockIcon.setImageResource(R.drawable.unlock);
            } else {
                holder.lockIcon.setImageResource(R.drawable.lock);
            }

            // Tinting uses a different boundary than the lock icon. With unlockedLevel 3,
            // positions 0 and 1 get grey icon and text, while position 2 and every locked row get
            // the primary dark tint.
            if (position >= unlockedLevel - 1) {
                holder.lockIcon.setColorFilter(ContextCompat.getColor(activity, R.color.colorPrimaryDark));
            } else {
                holder.lockIcon.setColorFilter(ContextCompat.getColor(activity, R.color.lock_gray));
                holder.levelNumber.setTextColor(ContextCompat.getColor(activity, R.color.lock_gray));
            }

            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (NetworkHelper.isSoundEnabled(activity)) {
                        AppHelper.playClickSound(activity);
                    }

                    if (NetworkHelper.isVibrationEnabled(activity)) {
                        AppHelper.vibrate(activity, 100L);
                    }

                    // The selected level is recorded before the lock check, so tapping a locked
                    // row still updates it.
                    AppHelper.selectedLevel = position + 1;
                    // The check uses the shared static value from the latest bind, not the row's
                    // Level object.
                    if (unlockedLevel >= (position + 1)) {
                        Intent intent = new Intent(LevelActivity.this, PlayActivity.class);
                        intent.putExtra("fromQue", fromQue);
                        startActivity(intent);
                    } else {
                        Toast.makeText(activity, getString(R.string.level_locked), Toast.LENGTH_SHORT).show();
                    }
                }
            });

        }

        @Override
        public int getItemCount() {
            return levels.size();
        }

        /**
         * Returning the position gives every row its own view type. A holder is therefore never
         * reused for another position, so the grey text colour set on one row cannot carry over to
         * a different row.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        switch (id) {
            // The home arrow was enabled in onCreate; tapping it behaves like the back button.
            case android.R.id.home:
                onBackPressed();
                return true;

            case R.id.setting:
                AppHelper.prepareNavigation(this);
                startActivity(new Intent(this, SettingActivity.class));
                overridePendingTransition(R.anim.open_next, R.anim.close_next);
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }

    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Hides the bookmark and report entries that main_menu defines for other screens. findItem
        // must find both ids, or the call on the result fails.
        menu.findItem(R.id.bookmark).setVisible(false);
        menu.findItem(R.id.report).setVisible(false);
        return true;
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The adapter is null when the screen opened offline and no retry has succeeded yet.
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }
}
