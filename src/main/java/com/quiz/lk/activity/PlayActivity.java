/*
 * Loads one level's questions from a raw text resource and shows them one at a time with four or
 * five option views. On each tap it colours the tapped view, records the answer on the Question,
 * and one second later loads the next question or clears the level. The methods share the question
 * list, the current index and the current question, and onCreate builds the option views before
 * loadQuestion fills them. Clearing writes to MainActivity's level store, so MainActivity must
 * have created it first. The menu adds the current question to the shared bookmark list or opens
 * settings.
 */
package com.quiz.lk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.quiz.lk.R;
import com.quiz.lk.helper.AppHelper;
import com.quiz.lk.helper.NetworkHelper;

import app.resources.AppConstants;
import app.resources.model.Question;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Plays the level in AppHelper.selectedLevel one question at a time. Answering its last question
 * clears the level: the next level is unlocked in the level store and the screen closes.
 */
public class PlayActivity extends AppCompatActivity implements View.OnClickListener {
    public ArrayList<Question> questionList;
    public Question currentQuestion;
    /**
     * Index of the question shown. onClick advances it before posting the next step, so when
     * clearLevel runs it equals the list size.
     */
    public int currentIndex = 0;
    public TextView questionText;
    public TextView[] optionTexts;
    /**
     * The no-argument Handler binds to the looper of the thread that creates it, here the main
     * thread, and carries the one-second delay after an answer.
     */
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play);
        setSupportActionBar(findViewById(R.id.toolBar));
        getSupportActionBar().setTitle(getString(R.string.level_txt) + AppHelper.selectedLevel);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        questionText = findViewById(R.id.txtQuestion);
        optionTexts = new TextView[]{findViewById(R.id.btnOpt1), findViewById(R.id.btnOpt2),
                findViewById(R.id.btnOpt3), findViewById(R.id.btnOpt4), findViewById(R.id.btnOpt5)};
        for (TextView option : optionTexts)
            option.setOnClickListener(this);

        // The level comes from AppHelper.selectedLevel, which is set before this screen opens.
        // loadQuestion then reads index 0 straight away.
        questionList = loadLevel(AppHelper.selectedLevel);
        loadQuestion();
    }

    /**
     * Reads the level's questions from res/raw/questions.txt, one a line:
     * level|question|true answer|option|option|...
     */
    private ArrayList<Question> loadLevel(int level) {
        ArrayList<Question> questions = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                getResources().openRawResource(R.raw.questions), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // Split takes a regex, so the bar is escaped. For example,
                // 2|Capital?|Rome|Rome|Paris|Oslo|Bern gives level 2, the question, true answer
                // Rome, and the options from index 3 on: Rome, Paris, Oslo and Bern.
                String[] parts = line.split("\\|");
                // The level field is compared as text, so level 2 matches only a field that is
                // exactly 2.
                if (parts[0].equals(String.valueOf(level)))
                    questions.add(new Question(parts[1], new ArrayList<>(Arrays.asList(parts).subList(3, parts.length)), parts[2], ""));
            }
        } catch (IOException e) {
            // A read failure becomes an unchecked exception, so onCreate fails instead of going on
            // with a partial list.
            throw new IllegalStateException(e);
        }
        return questions;
    }

    private void loadQuestion() {
        currentQuestion = questionList.get(currentIndex);
        questionText.setText(currentQuestion.getQuestion());
        ArrayList<String> options = currentQuestion.getOptions();
        // As in BookmarkPlay, a fifth option shows only in five-option mode.
        boolean showFifth = options.size() == 5 && NetworkHelper.getBoolean(NetworkHelper.E_MODE, this);
        for (int i = 0; i < optionTexts.length; i++) {
            boolean shown = i < 4 || showFifth;
            optionTexts[i].setVisibility(shown ? View.VISIBLE : View.GONE);
            // Hidden views get empty text. Every view gets its plain background back and becomes
            // clickable again, because onClick changed both for the previous question.
            optionTexts[i].setText(shown ? options.get(i) : "");
            optionTexts[i].setBackgroundResource(R.drawable.answer_bg);
            optionTexts[i].setClickable(true);
        }
    }

    @Override
    public void onClick(View v) {
        // All options are locked at once, so a second tap during the one-second delay cannot
        // record another answer or advance the index twice.
        for (TextView option : optionTexts)
            option.setClickable(false);

        String answer = ((TextView) v).getText().toString();
        // The stored true answer is trimmed and the comparison ignores case, so a true answer
        // given as "rome " matches the option Rome.
        boolean right = answer.equalsIgnoreCase(currentQuestion.getTrueAnswer());
        v.setBackgroundResource(right ? R.drawable.right_gradient : R.drawable.wrong_gradient);
        currentQuestion.setSelectedAnswer(answer);
        currentQuestion.setAttended(true);
        // The index moves before the choice below. With three questions, the third tap makes it 3,
        // equal to the size, so clearLevel is posted instead of loadQuestion.
        currentIndex++;
        // The colour stays for a second before the next question, or the end of the level.
        handler.postDelayed(currentIndex < questionList.size() ? this::loadQuestion : this::clearLevel, 1000);
    }

    /** Unlocks the next level, unless a higher one is unlocked already, and goes back to the list. */
    private void clearLevel() {
        // Clearing level 2 gives next = 3, which is written only if it exceeds the stored value,
        // so replaying a lower level never lowers progress. Clearing level 3 stores 4.
        int next = AppHelper.selectedLevel + 1;
        if (next > MainActivity.levelStore.getUnlockedLevel(AppConstants.levelGroupId, AppConstants.levelSubgroupId))
            MainActivity.levelStore.setUnlockedLevel(AppConstants.levelGroupId, AppConstants.levelSubgroupId, next);
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Nothing takes a report, so the item stays hidden as on the other screens.
        menu.findItem(R.id.report).setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
        } else if (id == R.id.bookmark) {
            // Question does not override equals, so contains compares identity, and the same
            // object is added at most once.
            if (!BookmarkList.bookmarks.contains(currentQuestion))
                BookmarkList.bookmarks.add(currentQuestion);
        } else if (id == R.id.setting) {
            // The click sound and vibration play first, each according to its setting, before
            // settings open.
            AppHelper.prepareNavigation(this);
            startActivity(new Intent(this, SettingActivity.class));
            overridePendingTransition(R.anim.open_next, R.anim.close_next);
        } else {
            // Any other item, the hidden report item among them, falls to the default handling.
            return super.onOptionsItemSelected(item);
        }
        return true;
    }
}
