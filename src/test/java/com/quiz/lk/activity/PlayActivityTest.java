/*
 * Plays level 1 from the main screen under Robolectric: each test first writes an unlocked level
 * to the shared level store, then taps answer options, waiting a second after each tap. The tests
 * check answer colouring, how finishing the level moves the unlocked level, and that a bookmarked
 * question reaches the bookmark screen.
 */
package com.quiz.lk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.quiz.lk.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.resources.AppConstants;

@RunWith(RobolectricTestRunner.class)
public class PlayActivityTest {
    private MainActivity main;

    @Before
    public void start() {
        main = Screens.start();
        // The bookmark list is static and outlives each test, so it is emptied here to keep the
        // bookmark test's size check at exactly one.
        BookmarkList.bookmarks.clear();
    }

    private int unlockedLevel() {
        return MainActivity.levelStore.getUnlockedLevel(AppConstants.levelGroupId, AppConstants.levelSubgroupId);
    }

    /** Opens level 1 from the level list, with the given level unlocked. */
    private PlayActivity playLevelOne(int unlockedLevel) {
        MainActivity.levelStore.setUnlockedLevel(AppConstants.levelGroupId, AppConstants.levelSubgroupId, unlockedLevel);
        main.findViewById(R.id.btnLevels).performClick();
        LevelActivity levels = Screens.next(main, LevelActivity.class).get();
        levels.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        return Screens.next(levels, PlayActivity.class).get();
    }

    private static void answerAll(PlayActivity activity) {
        for (int i = 0; i < activity.questionList.size(); i++) {
            activity.optionTexts[0].performClick();
            // The next question only appears after delayed work on the main looper runs, so
            // without this wait every tap would land on the same question.
            Screens.idle(1000);
        }
    }

    @Test
    public void clearingLevelUnlocksNextAndCloses() {
        PlayActivity activity = playLevelOne(1);

        assertEquals("What is 2 + 2?", activity.questionText.getText().toString());
        TextView wrong = activity.optionTexts[0];
        wrong.performClick();
        // Option 0 is a wrong answer to the first question, so its background is created from the
        // wrong gradient.
        assertEquals(R.drawable.wrong_gradient, shadowOf(wrong.getBackground()).getCreatedFromResId());
        Screens.idle(1000);
        assertEquals("Which planet is known as the Red Planet?", activity.questionText.getText().toString());
        TextView right = activity.optionTexts[1];
        right.performClick();
        assertEquals(R.drawable.right_gradient, shadowOf(right.getBackground()).getCreatedFromResId());
        Screens.idle(1000);
        // After this answer and its wait, the level is over: the unlocked level has moved from 1
        // to 2 and the screen is closing.
        activity.optionTexts[0].performClick();
        Screens.idle(1000);

        assertEquals(2, unlockedLevel());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void replayKeepsHigherUnlockedLevel() {
        answerAll(playLevelOne(3));

        // Finishing level 1 with level 3 already unlocked leaves 3 in place rather than lowering
        // it to 2.
        assertEquals(3, unlockedLevel());
    }

    @Test
    public void bookmarkedQuestionPlaysInBookmarkPlay() {
        PlayActivity activity = playLevelOne(1);

        shadowOf(activity).clickMenuItem(R.id.bookmark);
        // The second tap still leaves a single entry, so bookmarking the same question twice adds
        // no duplicate.
        shadowOf(activity).clickMenuItem(R.id.bookmark);
        assertEquals(1, BookmarkList.bookmarks.size());
        assertEquals("What is 2 + 2?", BookmarkList.bookmarks.get(0).getQuestion());

        main.findViewById(R.id.btnBookmarks).performClick();
        BookmarkPlay bookmarkPlay = Screens.next(main, BookmarkPlay.class).get();
        assertEquals("What is 2 + 2?", bookmarkPlay.questionText.getText().toString());
    }
}
