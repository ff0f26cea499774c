/*
 * The launcher screen: it creates the level store that other screens, PlayActivity among them,
 * reach through the static field, and wires two buttons that open the level list and the bookmark
 * play.
 */
package com.quiz.lk.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.quiz.lk.R;

import quiz.app.data.LevelStore;

/**
 * The launcher: opens the level list and the bookmark play.
 */
public class MainActivity extends AppCompatActivity {
    public static LevelStore levelStore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // A new store is made on each creation of this screen, so it must run before any screen
        // that reads the field.
        levelStore = new LevelStore(this);

        findViewById(R.id.btnLevels).setOnClickListener(v -> startActivity(new Intent(this, LevelActivity.class)));
        findViewById(R.id.btnBookmarks).setOnClickListener(v -> startActivity(new Intent(this, BookmarkPlay.class)));
    }
}
