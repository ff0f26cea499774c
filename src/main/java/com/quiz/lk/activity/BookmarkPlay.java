/*
 * Runs a timed quiz over the bookmarked questions in BookmarkList.bookmarks, one question at a
 * time. loadQuestion resets the five option rows, shuffles the current question's options into the
 * static shuffledOptions list and restarts the countdown. A tap on a row goes through onClick to
 * checkAnswer, which scores the tap, marks the right row and posts nextQuestionRunnable after a
 * second. When the countdown runs out first, QuestionCountdown.onFinish counts a wrong answer and
 * advances. currentIndex, the two counters and the countdown are shared by these paths, and
 * onPause stores remainingMillis in AppConstants.savedRemainingTime so onResume can restart the
 * countdown from it.
 */
package com.quiz.lk.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.speech.tts.TextToSpeech.OnInitListener;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.toolbox.ImageLoader;
import com.quiz.lk.R;
import com.quiz.lk.helper.AppController;
import com.quiz.lk.helper.AppHelper;
import com.quiz.lk.helper.CircleTimer;
import com.quiz.lk.helper.NetworkHelper;
import com.quiz.lk.helper.TouchImageView;

import app.resources.AppConstants;
import app.resources.model.Question;

import java.util.ArrayList;
import java.util.Collections;

public class BookmarkPlay extends AppCompatActivity implements OnClickListener {
    /**
     * Shared by onCreate, which sets its scale in seconds, and QuestionCountdown.onTick, which
     * looks it up again if it is null.
     */
    public static CircleTimer circleTimer;
    /**
     * Replaced by startTimer and onResume, so cancelTimer only reaches the countdown most recently
     * stored here.
     */
    public static QuestionCountdown countDownTimer;
    /**
     * The current question's options in display order: index 0 to 4 fill rows A to E. The
     * show-answer button reads it to find the letter of the true answer.
     */
    public static ArrayList<String> shuffledOptions;
    /**
     * Set on every tick and zeroed when a question loads, on back and on destroy; onPause copies
     * it into AppConstants.savedRemainingTime.
     */
    public static long remainingMillis = 0;

    /**
     * Entry animations replayed on the option texts each time a question loads.
     */
    public Animation animOptionA;
    public Animation animOptionB;
    public Animation animOptionC;
    public Animation animOptionD;
    public Animation animOptionE;
    public Animation animFadeOut;

    public TextView questionText;
    public TextView questionTextWithImage;
    public TextView optionAText;
    public TextView optionBText;
    public TextView optionCText;
    public TextView optionDText;
    public TextView optionEText;
    public TextView trueCountText;
    public TextView falseCountText;

    public RelativeLayout contentLayout;
    public RelativeLayout checkLayout;
    public Button retryButton;

    public RelativeLayout layoutA;
    public RelativeLayout layoutB;
    public RelativeLayout layoutC;
    public RelativeLayout layoutD;
    public RelativeLayout layoutE;

    /**
     * Holds the same list object as BookmarkList.bookmarks, assigned in onCreate. Its size is the
     * upper bound for currentIndex and the maximum of both progress bars.
     */
    public ArrayList<Question> questionList;
    public Question currentQuestion;
    public TouchImageView questionImage;
    public ProgressBar imageProgress;
    public ProgressBar rightProgressBar;
    public ProgressBar wrongProgressBar;
    public ImageView zoomButton;
    /**
     * Set up in onCreate to repeat forever in reverse, so the correct row keeps pulsing until
     * loadQuestion clears the row animations.
     */
    private Animation rightAnswerAnim;
    public TextView noConnectionText;
    public TextView indexText;
    public TextView showAnswerButton;
    /**
     * Letter shown by the show-answer button; it keeps its last value when no shuffled option
     * matches the true answer.
     */
    public String selectedLetter;
    public Toolbar toolbar;
    public ScrollView mainScroll;
    public ScrollView questionScroll;
    public TextToSpeech tts;

    /**
     * Index of the question on screen. checkAnswer and onFinish move it forward before the next
     * load, and it equals the list size once every question is done.
     */
    public int currentIndex = 0;
    public int rightCount = 0;
    public int wrongCount = 0;
    /**
     * Created with the activity, so posted runnables run on the thread that created it. onDestroy
     * removes any pending next-question post.
     */
    private final Handler handler = new Handler();
    public ImageLoader imageLoader = AppController.getInstance().getImageLoader();
    /**
     * Counts zoom taps. loadQuestion does not reset it, so the step carries over from one image
     * question to the next.
     */
    int zoomStep = 0;

    /**
     * Posted after an answer or a timeout. The currentIndex it loads has already been moved
     * forward by then.
     */
    private final Runnable nextQuestionRunnable = new Runnable() {
        @Override
        public void run() {
            if (getApplicationContext() != null)
                loadQuestion();
        }
    };

    /**
     * Plays a click sound and a 100 ms vibration, each only if the matching setting is on.
     */
    public void playClickFeedback() {
        if (NetworkHelper.isSoundEnabled(getApplicationContext()))
            AppHelper.playClickSound(getApplicationContext());

        if (NetworkHelper.isVibrationEnabled(getApplicationContext()))
            AppHelper.vibrate(getApplicationContext(), 100);

    }

    /**
     * Reuses the no-connection panel to show the completion message instead of the quiz content.
     */
    public void showCompletion() {

        contentLayout.setVisibility(View.GONE);
        checkLayout.setVisibility(View.VISIBLE);

        noConnectionText.setText(getString(R.string.all_complete_msg));

    }

    /**
     * Language, rate and pitch are applied only when the engine reports an init status other than
     * ERROR.
     */
    public void initTextToSpeech() {
        tts = new TextToSpeech(this, new OnInitListener() {

            @Override
            public void onInit(int status) {

                if (status != TextToSpeech.ERROR) {
                    tts.setLanguage(AppConstants.ttsLocale);
                    tts.setSpeechRate(1f);
                    tts.setPitch(1.1f);
                }
            }
        });
    }

    /**
     * Compares each row's displayed text with the true answer, ignoring case, in the order A to E.
     * Only the first match is highlighted and set pulsing.
     */
    public void highlightCorrectOption(){

        if (optionAText.getText().toString().equalsIgnoreCase(currentQuestion.getTrueAnswer())) {
            layoutA.setBackgroundResource(R.drawable.right_gradient);
            layoutA.startAnimation(rightAnswerAnim);

        } else if (optionBText.getText().toString().equalsIgnoreCase(currentQuestion.getTrueAnswer())) {
            layoutB.setBackgroundResource(R.drawable.right_gradient);
            layoutB.startAnimation(rightAnswerAnim);

        } else if (optionCText.getText().toString().equalsIgnoreCase(currentQuestion.getTrueAnswer())) {
            layoutC.setBackgroundResource(R.drawable.right_gradient);
            layoutC.startAnimation(rightAnswerAnim);

        } else if (optionDText.getText().toString().equalsIgnoreCase(currentQuestion.getTrueAnswer())) {
            layoutD.setBackgroundResource(R.drawable.right_gradient);
            layoutD.startAnimation(rightAnswerAnim);

        } else if (optionEText.getText().toString().equalsIgnoreCase(currentQuestion.getTrueAnswer())) {
            layoutE.setBackgroundResource(R.drawable.right_gradient);
            layoutE.startAnimation(rightAnswerAnim);
        }

    }

    /**
     * Wrong-answer sound and a 100 ms vibration, each only if enabled. checkAnswer and a timeout
     * both use it.
     */
    private void playWrongAnswerFeedback() {

        if (NetworkHelper.isSoundEnabled(BookmarkPlay.this))
            AppHelper.playWrongSound(BookmarkPlay.this);

        if (NetworkHelper.isVibrationEnabled(BookmarkPlay.this))
            AppHelper.vibrate(BookmarkPlay.this, 100);

    }

    /**
     * Right-answer sound and a 100 ms vibration, each only if enabled.
     */
    public void playRightAnswerFeedback() {

        if (NetworkHelper.isSoundEnabled(BookmarkPlay.this))
            AppHelper.playRightSound(BookmarkPlay.this);

        if (NetworkHelper.isVibrationEnabled(BookmarkPlay.this))
            AppHelper.vibrate(BookmarkPlay.this, 100);

    }

    /**
     * Locks all rows so a second tap cannot score the same question twice. It then scores the
     * tapped row, records the choice on the question, shows the correct row and schedules the next
     * question.
     */
    public void checkAnswer(Question question, TextView optionText, RelativeLayout optionLayout) {
        layoutA.setClickable(false);
        layoutB.setClickable(false);
        layoutC.setClickable(false);
        layoutD.setClickable(false);
        layoutE.setClickable(false);

        // Example: with rightCount at 2, a right tap makes it 3, and both the right bar and its
        // label show 3.
        if (optionText.getText().toString().equalsIgnoreCase(question.getTrueAnswer())) {
            playRightAnswerFeedback();
            optionLayout.setBackgroundResource(R.drawable.right_gradient);
            rightCount++;
            rightProgressBar.setProgress(rightCount);
            trueCountText.setText(String.valueOf(rightCount));
        } else {
            playWrongAnswerFeedback();
            optionLayout.setBackgroundResource(R.drawable.wrong_gradient);
            wrongCount++;
            wrongProgressBar.setProgress(wrongCount);
            falseCountText.setText(String.valueOf(wrongCount));
        }

        question.setSelectedAnswer(optionText.getText().toString());
        highlightCorrectOption();
        question.setAttended(true);
        // The countdown is stopped before moving on so that onFinish cannot also count this
        // question as wrong.
        cancelTimer();
        // Moved forward before the post so that the runnable loads the next question and not this
        // one.
        currentIndex++;
        // The one-second delay keeps the right and wrong colours on screen before the rows are
        // reset.
        handler.postDelayed(nextQuestionRunnable, 1000);
    }


    /**
     * Stops any speech, starts a fresh full-length countdown and zeroes the saved time. It then
     * resets the rows and, when currentIndex is still in range, fills in the question and its
     * shuffled options.
     */
    private void loadQuestion() {

        if (tts != null)
            tts.stop();

        // The countdown restarts even when the list is finished. In that case its onFinish only
        // calls showCompletion again.
        cancelTimer();
        startTimer();
        AppConstants.savedRemainingTime = 0;
        remainingMillis = 0;

        // Past the end it shows the completion panel but still resets the rows below. The guarded
        // block further down is what avoids reading past the list.
        if (currentIndex >= questionList.size()) {
            showCompletion();
        }

        showAnswerButton.setText("Show Answer");

        layoutA.setBackgroundResource(R.drawable.answer_bg);
        layoutB.setBackgroundResource(R.drawable.answer_bg);
        layoutC.setBackgroundResource(R.drawable.answer_bg);
        layoutD.setBackgroundResource(R.drawable.answer_bg);
        layoutE.setBackgroundResource(R.drawable.answer_bg);

        layoutA.clearAnimation();
        layoutB.clearAnimation();
        layoutC.clearAnimation();
        layoutD.clearAnimation();
        layoutE.clearAnimation();

        layoutA.setClickable(true);
        layoutB.setClickable(true);
        layoutC.setClickable(true);
        layoutD.setClickable(true);
        layoutE.setClickable(true);

        optionAText.startAnimation(animOptionA);
        optionBText.startAnimation(animOptionB);
        optionCText.startAnimation(animOptionC);
        optionDText.startAnimation(animOptionD);
        optionEText.startAnimation(animOptionE);
        questionTextWithImage.startAnimation(animFadeOut);

        // Only an index inside the list reads a question; otherwise the screen keeps its last
        // question text.
        if (currentIndex < questionList.size()) {
            this.currentQuestion = this.questionList.get(this.currentIndex);

            // Clears any zoom left over from the previous image.
            questionImage.resetZoom();

            // Shown 1-based: currentIndex 0 displays "1".
            this.indexText.setText("" + (currentIndex + 1));

            // A non-empty image URL switches to the image layout and the zoom button. The zoom
            // listener is set again on each image question.
            if (!this.currentQuestion.getImage().isEmpty()) {
                zoomButton.setVisibility(View.VISIBLE);
                this.questionTextWithImage.setVisibility(View.VISIBLE);
                this.questionText.setVisibility(View.GONE);
                this.questionImage.setImageUrl(this.currentQuestion.getImage(), this.imageLoader);
                this.questionImage.setVisibility(View.VISIBLE);
                this.imageProgress.setVisibility(View.GONE);
                // each tap zooms in one step, the fourth tap starts over
                zoomButton.setOnClickListener(view -> {
                    zoomStep++;
                    if (zoomStep == 1)
                        this.questionImage.setZoom(1.25f);
                    else if (zoomStep == 2)
                        this.questionImage.setZoom(1.5f);
                    else if (zoomStep == 3)
                        this.questionImage.setZoom(1.75f);
                    else if (zoomStep == 4) {
                        this.questionImage.setZoom(2.0f);
                        // Resetting to 0 here means the fifth tap starts again at 1.25.
                        zoomStep = 0;
                    }
                });
            } else {
                zoomButton.setVisibility(View.GONE);
                this.questionImage.setVisibility(View.GONE);
                this.questionTextWithImage.setVisibility(View.GONE);
                this.questionText.setVisibility(View.VISIBLE);
            }

            this.questionText.setText(Html.fromHtml(this.currentQuestion.getQuestion()));
            this.questionTextWithImage.setText(Html.fromHtml(this.currentQuestion.getQuestion()));
            // A new list each load, filled from the question's options and then shuffled. The rows
            // and the show-answer button both read this order.
            shuffledOptions = new ArrayList<>();
            shuffledOptions.addAll(this.currentQuestion.getOptions());

            Collections.shuffle(shuffledOptions);

            // In five-option mode, a question with four options hides row E. Outside that mode,
            // row E's visibility is left as it is.
            if (NetworkHelper.getBoolean("e_mode", getApplicationContext())) {
                if (shuffledOptions.size() == 4)
                    layoutE.setVisibility(View.GONE);
                else
                    layoutE.setVisibility(View.VISIBLE);
            }



            // Rows A to D are always filled, so every question needs at least four options, or get
            // throws IndexOutOfBoundsException.
            optionAText.setText(Html.fromHtml(shuffledOptions.get(0).trim()));
            optionBText.setText(Html.fromHtml(shuffledOptions.get(1).trim()));
            optionCText.setText(Html.fromHtml(shuffledOptions.get(2).trim()));
            optionDText.setText(Html.fromHtml(shuffledOptions.get(3).trim()));

            // Row E's text changes only for a five-option question in five-option mode; otherwise
            // it keeps its earlier text.
            if (NetworkHelper.getBoolean("e_mode", getApplicationContext())) {
                if (shuffledOptions.size() == 5)
                    optionEText.setText(Html.fromHtml(shuffledOptions.get(4).trim()));
            }
        }
    }


    /**
     * The countdown is stopped first. onPause then stores the last ticked time, so onResume can
     * continue from it.
     */
    public void openSettings() {
        playClickFeedback();
        cancelTimer();
        Intent i = new Intent(getApplicationContext(), SettingActivity.class);
        startActivity(i);
        overridePendingTransition(R.anim.open_next, R.anim.close_next);
    }

    /**
     * One question's full time, ticking every AppConstants.timerTickMillis.
     */
    public void startTimer() {
        countDownTimer = new QuestionCountdown(AppConstants.questionTimeMillis, AppConstants.timerTickMillis);
        countDownTimer.start();
    }

    public void cancelTimer() {
        if (countDownTimer != null)
            countDownTimer.cancel(); // cancel the countdown
    }

    /**
     * Zeroing the saved time stops onResume in any later instance from resuming this countdown.
     */
    @Override
    public void onBackPressed() {
        cancelTimer();
        AppConstants.savedRemainingTime = 0;
        remainingMillis = 0;
        finish();
        super.onBackPressed();
    }

    /**
     * Works only while a question is in range. It reloads the current question, locks the rows and
     * sends the tapped row's text and layout to checkAnswer.
     */
    @Override
    public void onClick(View v) {
        if (currentIndex < questionList.size()) {
            this.currentQuestion = this.questionList.get(this.currentIndex);

            layoutA.setClickable(false);
            layoutB.setClickable(false);
            layoutC.setClickable(false);
            layoutD.setClickable(false);
            layoutE.setClickable(false);

            // A tap ends this question, so there is no time left to resume.
            AppConstants.savedRemainingTime = 0;

            switch (v.getId()) {
                case R.id.a_layout:
                    checkAnswer(this.currentQuestion, this.optionAText, this.layoutA);
                    break;

                case R.id.b_layout:
                    checkAnswer(this.currentQuestion, this.optionBText, this.layoutB);
                    break;

                case R.id.c_layout:
                    checkAnswer(this.currentQuestion, this.optionCText, this.layoutC);
                    break;

                case R.id.d_layout:
                    checkAnswer(this.currentQuestion, this.optionDText, this.layoutD);
                    break;

                case R.id.e_layout:
                    checkAnswer(this.currentQuestion, this.optionEText, this.layoutE);
                    break;
            }
        }
    }

    /**
     * Views must be found and questionList assigned before loadQuestion runs further down, because
     * loading reads both.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_bookmark_play);

        findViewById(R.id.a_layout).setOnClickListener(this);
        findViewById(R.id.b_layout).setOnClickListener(this);
        findViewById(R.id.c_layout).setOnClickListener(this);
        findViewById(R.id.d_layout).setOnClickListener(this);
        findViewById(R.id.e_layout).setOnClickListener(this);

        this.toolbar = this.findViewById(R.id.toolBar);

        setSupportActionBar(this.toolbar);

        getSupportActionBar().setTitle(getString(R.string.bookmark_play1));

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        initTextToSpeech();

        // The progress maxima set further down use this list's size.
        this.questionList = BookmarkList.bookmarks;

        this.animOptionA = AnimationUtils.loadAnimation(this.getApplicationContext(), R.anim.anim_right_a);
        this.animOptionB = AnimationUtils.loadAnimation(this.getApplicationContext(), R.anim.anim_right_b);
        this.animOptionC = AnimationUtils.loadAnimation(this.getApplicationContext(), R.anim.anim_right_c);
        this.animOptionD = AnimationUtils.loadAnimation(this.getApplicationContext(), R.anim.anim_right_d);
        this.animOptionE = AnimationUtils.loadAnimation(this.getApplicationContext(), R.anim.anim_right_e);
        this.animFadeOut = AnimationUtils.loadAnimation(this.getApplicationContext(), R.anim.fade_out);

        this.contentLayout = findViewById(R.id.innerLayout);
        this.contentLayout.setVisibility(View.GONE);

        circleTimer = findViewById(R.id.progressBarTwo);
        // Scaled in whole seconds, to match the seconds that onTick passes in.
        circleTimer.setMaxProgress(AppConstants.questionTimeSeconds);
        circleTimer.setCurrentProgress(AppConstants.questionTimeSeconds);


        this.indexText = findViewById(R.id.tvIndex);
        this.mainScroll = findViewById(R.id.mainScroll);
        this.questionScroll = findViewById(R.id.queScroll);
        this.imageProgress = this.findViewById(R.id.imgProgress);
        this.rightProgressBar = this.findViewById(R.id.rightProgress);
        this.wrongProgressBar = this.findViewById(R.id.wrongProgress);
        this.optionAText = this.findViewById(R.id.btnOpt1);
        this.optionBText = this.findViewById(R.id.btnOpt2);
        this.optionCText = this.findViewById(R.id.btnOpt3);
        this.optionDText = this.findViewById(R.id.btnOpt4);
        this.optionEText = this.findViewById(R.id.btnOpt5);
        this.questionImage = this.findViewById(R.id.imgQuestion);
        this.checkLayout = this.findViewById(R.id.checkLayout);
        this.retryButton = this.findViewById(R.id.btnTry);
        this.showAnswerButton = this.findViewById(R.id.btnAnswer);
        this.noConnectionText = this.findViewById(R.id.tvNoConnection);

        this.zoomButton = this.findViewById(R.id.imgZoom);
        this.trueCountText = this.findViewById(R.id.txtTrueQuestion);
        this.trueCountText.setText("0");
        this.falseCountText = this.findViewById(R.id.txtFalseQuestion);
        this.falseCountText.setText("0");
        this.questionTextWithImage = this.findViewById(R.id.txtQuestion1);
        this.questionText = this.findViewById(R.id.txtQuestion);
        this.layoutA = this.findViewById(R.id.a_layout);
        this.layoutB = this.findViewById(R.id.b_layout);
        this.layoutC = this.findViewById(R.id.c_layout);
        this.layoutD = this.findViewById(R.id.d_layout);
        this.layoutE = this.findViewById(R.id.e_layout);


        // the fifth option is only shown in five-option mode
        if (NetworkHelper.getBoolean("e_mode", getApplicationContext()))
            layoutE.setVisibility(View.VISIBLE);



        // A 500 ms linear pulse that reverses and repeats forever, used by highlightCorrectOption.
        rightAnswerAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.right_ans_anim);
        rightAnswerAnim.setDuration(500);
        rightAnswerAnim.setInterpolator(new LinearInterpolator());
        rightAnswerAnim.setRepeatCount(Animation.INFINITE);
        rightAnswerAnim.setRepeatMode(Animation.REVERSE);


        // Example: with 3 questions and 2 right answers, the right bar shows 2 of 3.
        this.rightProgressBar.setMax(this.questionList.size());

        this.wrongProgressBar.setMax(this.questionList.size());

        // Touching the outer scroll lets the parent intercept again, while touching the question
        // scroll asks its parent not to intercept, so the inner text can scroll. Both return
        // false, so the scroll views still handle the event.
        this.mainScroll.setOnTouchListener((v, event) -> {
            mainScroll.findViewById(R.id.queScroll).getParent().requestDisallowInterceptTouchEvent(false);
            return false;
        });
        this.questionScroll.setOnTouchListener((v, event) -> {
            questionScroll.getParent().requestDisallowInterceptTouchEvent(true);
            return false;
        });


        // The quiz loads only when a network is available; otherwise the check panel is shown and
        // its button closes the screen.
        if (AppHelper.isNetworkAvailable(BookmarkPlay.this)) {
            contentLayout.setVisibility(View.VISIBLE);
            loadQuestion();
            checkLayout.setVisibility(View.GONE);

        } else {
            contentLayout.setVisibility(View.GONE);
            checkLayout.setVisibility(View.VISIBLE);
        }


        // Retry only closes the screen; it does not reload.
        retryButton.setOnClickListener(v -> finish());

        showAnswerButton.setOnClickListener(v -> {

            // Matches the true answer against the shuffled options ignoring case and outer
            // spacing, as scoring does.
            if (currentQuestion.getTrueAnswer().equalsIgnoreCase(shuffledOptions.get(0).trim()))
                selectedLetter = "A";
            else if (currentQuestion.getTrueAnswer().equalsIgnoreCase(shuffledOptions.get(1).trim()))
                selectedLetter = "B";
            else if (currentQuestion.getTrueAnswer().equalsIgnoreCase(shuffledOptions.get(2).trim()))
                selectedLetter = "C";
            else if (currentQuestion.getTrueAnswer().equalsIgnoreCase(shuffledOptions.get(3).trim()))
                selectedLetter = "D";
            else if (NetworkHelper.getBoolean("e_mode", getApplicationContext()) && shuffledOptions.size() == 5 && currentQuestion.getTrueAnswer().equalsIgnoreCase(shuffledOptions.get(4).trim())) {
                selectedLetter = "E";
            }

            // Shows the letter picked above, or the letter from an earlier press if nothing
            // matched this time.
            showAnswerButton.setText(getString(R.string.true_ans) + selectedLetter);
        });

    }

    /**
     * Uses the shared main menu; onPrepareOptionsMenu hides the items this screen does not use.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        // Clears the static saved time so a later instance does not resume this countdown, and drops
        // a pending next question so it cannot start a countdown on this closed screen.
        AppConstants.savedRemainingTime = 0;
        remainingMillis = 0;
        if (tts != null) {
            // Releases the speech engine together with the screen.
            tts.shutdown();
        }
        cancelTimer();
        handler.removeCallbacks(nextQuestionRunnable);

        super.onDestroy();
    }

    /**
     * The toolbar's up arrow takes the same path as back. The settings item opens settings, and
     * any other item goes to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        if (id != android.R.id.home) {


            if (id == R.id.setting) {
                openSettings();
                return true;
            }
            return super.onOptionsItemSelected(item);
        } else {
            onBackPressed();
            return true;
        }
    }

    @Override
    public void onPause() {
        // keep the time left so the countdown can resume in onResume
        AppConstants.savedRemainingTime = remainingMillis;
        cancelTimer();
        if (tts != null) {
            tts.shutdown();
        }
        super.onPause();
    }

    /**
     * Bookmark and report entries are hidden on this screen.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        menu.findItem(R.id.bookmark).setVisible(false);
        menu.findItem(R.id.report).setVisible(false);

        return true;
    }

    @Override
    public void onResume() {

        // Resumes only if onPause saved a nonzero time.
        if (AppConstants.savedRemainingTime != 0) {
            // Starts from remainingMillis, which holds the same value that onPause saved. Example:
            // paused with 7400 ms left, the new countdown runs for 7400 ms.
            countDownTimer = new QuestionCountdown(remainingMillis, AppConstants.timerTickMillis);
            countDownTimer.start();
        }

        super.onResume();
    }


    /**
     * Timer for one question. onTick drives the circular display and onFinish scores a timeout as
     * a wrong answer.
     */
    public class QuestionCountdown extends CountDownTimer {
        private QuestionCountdown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // A countdown that ends after the last question only shows the completion panel.
            if(currentIndex >= questionList.size())
            {
                showCompletion();
            }
            else {
                layoutA.setClickable(false);
                layoutB.setClickable(false);
                layoutC.setClickable(false);
                layoutD.setClickable(false);
                layoutE.setClickable(false);
                // A timeout is counted like a wrong tap, but no row is marked and the correct row
                // is not shown.
                playWrongAnswerFeedback();
                wrongCount++;
                falseCountText.setText(String.valueOf(wrongCount));
                wrongProgressBar.setProgress(wrongCount);
                // The post comes before the increment, but the runnable runs later on the same
                // thread, so it sees the new index.
                handler.postDelayed(nextQuestionRunnable, 100);
                currentIndex++;
            }
        }

        /**
         * Stores the time left for onPause and converts it to whole seconds by truncation: 5999 ms
         * shows 5.
         */
        @Override
        public void onTick(long millisUntilFinished) {
            remainingMillis = millisUntilFinished;
            int secondsRemaining = (int) (millisUntilFinished / 1000);

            // When the field is null, it is looked up again and this tick's progress is skipped.
            if (circleTimer == null) {
                circleTimer = findViewById(R.id.progressBarTwo);
            } else {
                circleTimer.setCurrentProgress(secondsRemaining);
            }

            // At 6000 ms or less the ring turns red; above that it uses the configured timer
            // colour.
            if (millisUntilFinished <= 6000) {
                circleTimer.setTimerColors(Color.RED, Color.RED);
            } else {
                circleTimer.setTimerColors(Color.parseColor(AppConstants.timerColor), Color.parseColor(AppConstants.timerColor));
            }
        }
    }
}
