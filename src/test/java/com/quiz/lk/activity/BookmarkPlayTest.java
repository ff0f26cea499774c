/*
 * Robolectric tests that open the bookmark play screen from the launcher with two bookmarked
 * questions. They check the first question and its shuffled options, the counters and countdown,
 * scoring of taps and timeouts, and the revealed answer letter. They also cover an image question
 * served from a local HTTP server and zoomed, the completion and no-network panels, pausing for
 * settings, going back, and five-option mode. Each test starts from a fresh launcher and the same
 * two bookmarks, and advances time with Screens.idle instead of waiting.
 */
package com.quiz.lk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quiz.lk.R;
import com.quiz.lk.helper.NetworkHelper;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import app.resources.AppConstants;
import app.resources.model.Question;

@RunWith(RobolectricTestRunner.class)
public class BookmarkPlayTest {
    private MainActivity main;
    private Question first;
    private Question second;

    @Before
    public void bookmarkTwo() {
        // Launching MainActivity also creates the level store. The bookmark list is static and
        // outlives each test, so it is cleared before the two questions are added.
        main = Screens.start();
        first = question("Capital of Italy?", "Rome", "Rome", "Paris", "Oslo", "Bern");
        // The true answers, Rome and 5, appear among the options, so tests find them by text
        // whatever order the screen shows.
        second = question("2 + 3?", "5", "4", "5", "6", "7");
        BookmarkList.bookmarks.clear();
        BookmarkList.bookmarks.addAll(Arrays.asList(first, second));
    }

    private static Question question(String text, String trueAnswer, String... options) {
        return new Question(text, new ArrayList<>(Arrays.asList(options)), trueAnswer, "");
    }

    private ActivityController<BookmarkPlay> open() {
        // Opens the screen the way a user does, through the launcher button, and takes the
        // activity started from it.
        main.findViewById(R.id.btnBookmarks).performClick();
        return Screens.next(main, BookmarkPlay.class);
    }

    private static List<TextView> options(BookmarkPlay activity) {
        return Arrays.asList(activity.optionAText, activity.optionBText, activity.optionCText, activity.optionDText, activity.optionEText);
    }

    /** The layout of the shown option with this text. */
    private static RelativeLayout option(BookmarkPlay activity, String text) {
        for (TextView option : options(activity))
            if (option.getText().toString().equals(text))
                return (RelativeLayout) option.getParent();
        throw new AssertionError("no option " + text);
    }

    private static int backgroundOf(View view) {
        // Backgrounds are compared by the drawable resource id they were created from.
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    private static String shown(TextView view) {
        return view.getText().toString();
    }

    @Test
    public void showsFirstBookmarkAndRunsTimer() {
        BookmarkPlay activity = open().get();

        assertEquals("Capital of Italy?", shown(activity.questionText));
        assertEquals(new HashSet<>(first.getOptions()), new HashSet<>(Arrays.asList(shown(activity.optionAText),
                shown(activity.optionBText), shown(activity.optionCText), shown(activity.optionDText))));
        assertEquals("1", shown(activity.indexText));
        assertEquals("0", shown(activity.trueCountText));
        assertEquals("0", shown(activity.falseCountText));
        // After three seconds the static remaining time should be about 3000 ms below the 20000 ms
        // start. The 1000 ms tolerance covers the one-second tick.
        Screens.idle(3000);
        assertEquals(AppConstants.questionTimeMillis - 3000, BookmarkPlay.remainingMillis, 1000);
    }

    @Test
    public void tapsScoreRightAndWrong() {
        BookmarkPlay activity = open().get();

        RelativeLayout rome = option(activity, "Rome");
        rome.performClick();
        assertEquals("1", shown(activity.trueCountText));
        assertEquals(R.drawable.right_gradient, backgroundOf(rome));
        assertEquals("Rome", first.getSelectedAnswer());
        assertTrue(first.isAttended());

        // The next question loads one second after a tap, so idling that long shows question 2.
        Screens.idle(1000);
        assertEquals("2", shown(activity.indexText));
        assertEquals("2 + 3?", shown(activity.questionText));
        RelativeLayout four = option(activity, "4");
        four.performClick();
        assertEquals("1", shown(activity.falseCountText));
        assertEquals(R.drawable.wrong_gradient, backgroundOf(four));
        RelativeLayout five = option(activity, "5");
        // A wrong tap also gives the true option the right-answer background and starts an
        // animation on it.
        assertEquals(R.drawable.right_gradient, backgroundOf(five));
        assertNotNull(five.getAnimation());
        assertEquals("4", second.getSelectedAnswer());
    }

    @Test
    public void timeoutCountsAsWrong() {
        BookmarkPlay activity = open().get();

        // Letting the 20-second countdown run out, plus 200 ms, counts a wrong answer and moves on
        // to the second question.
        Screens.idle(AppConstants.questionTimeMillis + 200);

        assertEquals("1", shown(activity.falseCountText));
        assertEquals("2", shown(activity.indexText));
    }

    @Test
    public void showAnswerGivesLetterOfTrueOption() {
        BookmarkPlay activity = open().get();
        // The expected letter is the true answer's position in the shuffled list; for example,
        // Rome at index 2 gives C.
        String letter = String.valueOf("ABCD".charAt(BookmarkPlay.shuffledOptions.indexOf("Rome")));

        activity.showAnswerButton.performClick();

        assertEquals("True answer: " + letter, shown(activity.showAnswerButton));
    }

    @Test
    public void showAnswerAndScoringIgnoreCaseAndSpacing() {
        // Five-option mode is on and the true answer is stored as "rome ", which Question trims to
        // "rome". The letter and the scoring must still match the option Rome.
        NetworkHelper.setBoolean(NetworkHelper.E_MODE, true, main);
        BookmarkList.bookmarks.set(0, question("Capital of Italy?", "rome ", "Rome", "Paris", "Oslo", "Bern"));
        BookmarkPlay activity = open().get();
        String letter = String.valueOf("ABCD".charAt(BookmarkPlay.shuffledOptions.indexOf("Rome")));

        activity.showAnswerButton.performClick();
        assertEquals("True answer: " + letter, shown(activity.showAnswerButton));
        option(activity, "Rome").performClick();
        assertEquals("1", shown(activity.trueCountText));
    }

    private static Bitmap bitmapOf(BookmarkPlay activity) {
        Drawable drawable = activity.questionImage.getDrawable();
        return drawable == null ? null : ((BitmapDrawable) drawable).getBitmap();
    }

    @Test
    public void imageQuestionLoadsAndZoomsInSteps() throws Exception {
        byte[] png;
        // The image served is the app's own unlock drawable, so the decoded width of 48 checked
        // below is known in advance.
        try (InputStream in = main.getResources().openRawResource(R.drawable.unlock)) {
            png = in.readAllBytes();
        }
        // Port 0 lets the system pick a free port on the loopback address, and the URL is built
        // from the bound address.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/q.png", exchange -> {
            exchange.sendResponseHeaders(200, png.length);
            exchange.getResponseBody().write(png);
            exchange.close();
        });
        server.start();
        try {
            String url = "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/q.png";
            BookmarkList.bookmarks.set(0, new Question("Which shape?", first.getOptions(), "Rome", url));
            BookmarkPlay activity = open().get();
            // Volley's ImageLoader delivers through a delayed post, so the clock moves on while it loads.
            for (long end = SystemClock.uptimeMillis() + 5000; bitmapOf(activity) == null && SystemClock.uptimeMillis() < end; ) {
                // Polls for up to five seconds of uptime, alternating looper idling with short
                // real sleeps so Volley's network threads can deliver.
                Screens.idle(20);
                Thread.sleep(10);
            }
            assertEquals(48, bitmapOf(activity).getWidth());
            assertEquals(View.VISIBLE, activity.zoomButton.getVisibility());

            // Each tap raises the scale by 0.25 up to 2.0, and the tap after 2.0 wraps to 1.25,
            // not 1.0.
            for (float zoom : new float[]{1.25f, 1.5f, 1.75f, 2.0f, 1.25f}) {
                activity.zoomButton.performClick();
                assertEquals(zoom, activity.questionImage.getScaleX(), 0.001f);
            }
        } finally {
            // The server is stopped in finally, so a failed assertion does not leave it bound.
            server.stop(0);
        }
    }

    @Test
    public void completionShowsAfterLastQuestion() {
        BookmarkPlay activity = open().get();

        // Answering both bookmarks, with a one-second wait after each, ends the list and shows the
        // completion message in the check panel.
        option(activity, "Rome").performClick();
        Screens.idle(1000);
        option(activity, "5").performClick();
        Screens.idle(1000);

        assertEquals(View.VISIBLE, activity.checkLayout.getVisibility());
        assertEquals(activity.getString(R.string.all_complete_msg), shown(activity.noConnectionText));
    }

    @Test
    public void withoutNetworkMessageShowsAndRetryCloses() {
        // Removing the active network before opening makes the screen hide its content and show
        // the check panel, whose retry button closes it.
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        BookmarkPlay activity = open().get();

        assertEquals(View.GONE, activity.contentLayout.getVisibility());
        assertEquals(View.VISIBLE, activity.checkLayout.getVisibility());
        activity.retryButton.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void settingsPauseCountdownAndUpCloses() {
        ActivityController<BookmarkPlay> controller = open();
        BookmarkPlay activity = controller.get();
        Screens.idle(3000);

        shadowOf(activity).clickMenuItem(R.id.setting);
        // Opening settings and then pausing stores the remaining time, about 17000 ms after three
        // seconds, in AppConstants.savedRemainingTime. While paused, the static remaining time
        // must not move.
        Screens.next(activity, SettingActivity.class);
        controller.pause();
        long left = AppConstants.savedRemainingTime;
        assertEquals(AppConstants.questionTimeMillis - 3000, left, 1000);
        Screens.idle(5000);
        assertEquals(left, BookmarkPlay.remainingMillis);

        // After resume the countdown continues from the saved value and is about 2000 ms lower two
        // seconds later.
        controller.resume();
        Screens.idle(2000);
        assertEquals(left - 2000, BookmarkPlay.remainingMillis, 500);

        // After going up, a full question time passes without a timeout being counted, so the
        // countdown stops once the screen finishes.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
        Screens.idle(AppConstants.questionTimeMillis);
        assertEquals("0", shown(activity.falseCountText));
    }

    @Test
    public void backDuringPauseAfterAnswerLoadsNothingMore() {
        ActivityController<BookmarkPlay> controller = open();
        BookmarkPlay activity = controller.get();

        // Back is pressed inside the one-second delay after an answer, then the activity is
        // destroyed. The pending next question must not load and no timeout may count, so the
        // index stays 1 and the wrong count 0.
        option(activity, "Rome").performClick();
        activity.onBackPressed();
        controller.pause().stop().destroy();
        Screens.idle(AppConstants.questionTimeMillis + 1000);

        assertEquals("1", shown(activity.indexText));
        assertEquals("0", shown(activity.falseCountText));
    }

    @Test
    public void fiveOptionModeFillsE() {
        NetworkHelper.setBoolean(NetworkHelper.E_MODE, true, main);
        // A five-option question is put in front of the list. With the mode on, all five options
        // show, including the E row.
        Question five = question("10 / 2?", "5", "2", "5", "10", "20", "8");
        BookmarkList.bookmarks.add(0, five);
        BookmarkPlay activity = open().get();

        assertEquals(View.VISIBLE, activity.layoutE.getVisibility());
        HashSet<String> shownOptions = new HashSet<>();
        for (TextView option : options(activity))
            shownOptions.add(shown(option));
        assertEquals(new HashSet<>(five.getOptions()), shownOptions);

        // The next question, Capital of Italy, has four options, so the E row hides again.
        option(activity, "5").performClick();
        Screens.idle(1000);
        assertEquals(View.GONE, activity.layoutE.getVisibility());
    }
}
