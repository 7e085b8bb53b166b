/*
 * Runs one question of a timed arithmetic quiz, and each question is shown by a fresh instance of
 * this activity. onCreate reads the operation from the intent and the difficulty from shared
 * preferences, then derives the question count. It builds the question with four shuffled options,
 * colours the progress dots and starts a countdown. An answer stops the clock and removes the
 * button listeners. Feedback appears after 200 ms, and a later task opens either the next instance
 * or the result screen. Tallies, answer history, the previous answer and the remaining time pass
 * only through intent extras, and a countdown that reaches zero first opens the result screen with
 * TIME_UP set.
 */
package com.solraro.mathgamekids9990;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class ActivitySub3Timed extends AppCompatActivity {
    SharedPreferences prefs;
    /**
     * Bounds of the last option pressed, in its parent's coordinates. One rect is shared by all
     * four touch listeners and is replaced on every ACTION_DOWN, so it always describes the
     * gesture in progress.
     */
    Rect temp_rect;
    /**
     * Read from PREF_DIFFICULTY. Values 1 and 2 give smaller ranges and fewer questions, while 3,
     * 4 and any other value share the largest settings in every branch below.
     */
    int difficulty = 1;
    int incorrect_answers = 0;
    int correct_answers = 0;
    String mathOperation = "";

    int operand1, operand2;
    /**
     * Starts at 0, which the generation loops treat as not chosen yet, so each loop draws at least
     * once. Afterwards it holds the correct value, which for division is the quotient.
     */
    int resultAnswer = 0;
    /**
     * The correct answer plus three distinct distractors in shuffled order; index i is shown on
     * option button i + 1.
     */
    List<Integer> answer_options_list = new ArrayList<Integer>();
    private ImageView imageViewOperation, imageViewOption1, imageViewOption2, imageViewOption3, imageViewOption4, imageViewRightWrong;
    private TextView textViewOperand1, textViewOperand2, questionNumberTextView, txt_up_opt1, txt_up_opt2, txt_up_opt3, txt_up_opt4, txt_down_opt1, txt_down_opt2, txt_down_opt3, txt_down_opt4;
    LinearLayout rightWrongLayout;
    Animation rightWrongAnim_wrong, rightWrongAnim_right;

    /**
     * Set when an option is clicked. nextQuestion measures elapsed time only up to this moment, so
     * the feedback delays after a click are not charged to the quiz clock.
     */
    long time_at_answer_click = System.currentTimeMillis();
    /**
     * Start of this question's clock. It is first set when the timer starts and moved forward 500
     * ms later, unless an answer came first.
     */
    private long time_at_question_start;
    int rightWrongImageToSet = R.drawable.correct_64;
    /**
     * Replaced in onCreate from the difficulty with 3, 7 or 10.
     */
    int totalQuestions = 10;
    /**
     * One-based number from QUESTION_NUM; it also selects progress dot questionNumber - 1.
     */
    int questionNumber = 1;
    long totalTime = 30000;
    /**
     * Quiz time left when this question began, read from QUIZ_TIME_LEFT. Every remaining-time
     * figure is this value minus the time elapsed since time_at_question_start.
     */
    long time_left_at_start_mills = 30000;
    private TextView tvTimeLeft;
    /**
     * Set once an answer, a time-up or leaving ends the question. The tick chain and the 500 ms
     * reset run on their own Handlers, so they check this flag and return instead of being
     * removed.
     */
    boolean stopTimeHandler = false;
    /** Runs the waits after an answer; Back cancels what is still pending. */
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub3_timed);
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);

        // OPERATION is required, since setAccordingToQuestion switches on it.
        mathOperation = getIntent().getStringExtra("OPERATION");
        prefs = PreferenceManager.getDefaultSharedPreferences(this);

        difficulty = prefs.getInt("PREF_DIFFICULTY", 1);
        // QUESTION_NUM defaults to 1, so a quiz can start with only the OPERATION extra.
        questionNumber = getIntent().getIntExtra("QUESTION_NUM", 1);
        // Both derivations depend on difficulty, so they must follow the preference read above.
        setTotalQuestionNumber();
        setTotalTime();

        initialOnCreateStuff();
        // Besides installing listeners, this looks up every view field, so it must run before
        // setAccordingToQuestion writes into those views.
        setAllOnClickListeners();

        setAccordingToQuestion();
        // Needs totalQuestions and questionNumber to be set already, because it hides surplus dots
        // and colours those before the current question.
        setRightWrongIndicator();
        // The clock starts last, after the question is on screen.
        startTimeLeftHandler();
    }

    /**
     * Shows the remaining time and starts a once-a-second tick chain. The clock really starts 500
     * ms later: the text stays white until time_at_question_start is reset and then turns yellow,
     * so the first half second of each question is not charged. An answer within that half second
     * has stopped the clock already, and the reset is skipped.
     */
    @SuppressLint("SetTextI18n")
    private void startTimeLeftHandler() {
        if (tvTimeLeft == null) {
            tvTimeLeft = findViewById(R.id.tv_time_left);
        }

        // White marks the half-second grace period; the delayed task below turns the text yellow
        // when charging begins.
        tvTimeLeft.setTextColor(getResources().getColor(R.color.white));

        // Without a QUIZ_TIME_LEFT extra the clock starts at 30000 ms. Later questions receive
        // whatever the previous instance left.
        time_left_at_start_mills = getIntent().getLongExtra("QUIZ_TIME_LEFT", 30000);
        // Provisional start. If an answer arrives during the grace period, this value stays and
        // elapsed time is counted from here.
        time_at_question_start = System.currentTimeMillis();

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (stopTimeHandler) return;
                // Moving the start about 500 ms later is what leaves the grace period uncharged.
                time_at_question_start = System.currentTimeMillis();
                tvTimeLeft.setTextColor(getResources().getColor(R.color.yellow));
            }
        }, 500);

        // Rounds to the nearest second, so 30000 ms shows 30 and 25800 ms shows 26.
        int secondsLeft = Math.round((float) time_left_at_start_mills / 1000);
        tvTimeLeft.setText(Integer.toString(secondsLeft));

        // The first tick comes one second later, and each tick schedules the next one.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                updateTimeText();
            }
        }, 1000);
    }

    @SuppressLint("SetTextI18n")
    private void updateTimeText() {
        // Ends the chain once an answer, a time-up or Back has set the flag.
        if (stopTimeHandler) return;
        if (tvTimeLeft == null) {
            tvTimeLeft = findViewById(R.id.tv_time_left);
        }

        // Recomputed from the wall clock on every tick, so late ticks do not add up to an error.
        // For example, 30000 ms at start with 14400 ms passed leaves 15600 ms, and
        // Math.round(15.6f) shows 16.
        long time_passed = System.currentTimeMillis() - time_at_question_start;

        long time_left_mills = time_left_at_start_mills - time_passed;
        int secondsLeft = Math.round((float) time_left_mills / 1000);
        tvTimeLeft.setText(Integer.toString(secondsLeft));

        // Because of the rounding, this becomes true once fewer than 500 ms remain. At 499 ms,
        // round(0.499) gives 0 and ends the quiz, while 500 ms still shows 1. Negative values also
        // round to 0 or below.
        if (secondsLeft <= 0) {
            timeUp();
            return;
        }

        // Each tick is posted 1000 ms after the previous one ran, so the timing can drift later,
        // but the shown value is always recomputed as above.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                updateTimeText();
            }
        }, 1000);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void timeUp() {
        // Detaching the listeners keeps a late tap from scoring a question whose time has already
        // run out.
        imageViewOption1.setOnTouchListener(null);
        imageViewOption1.setOnClickListener(null);
        imageViewOption2.setOnTouchListener(null);
        imageViewOption2.setOnClickListener(null);
        imageViewOption3.setOnTouchListener(null);
        imageViewOption3.setOnClickListener(null);
        imageViewOption4.setOnTouchListener(null);
        imageViewOption4.setOnClickListener(null);

        // Tallies come straight from the intent, so the question on screen counts as neither right
        // nor wrong.
        correct_answers = getIntent().getIntExtra("CORRECT_ANSWERS", 0);
        incorrect_answers = getIntent().getIntExtra("INCORRECT_ANSWERS", 0);
        boolean[] right_wrong_ans_array = getIntent().getBooleanArrayExtra("RIGHT_WRONG_ANSWER_LIST");
        List<Boolean> right_wrong_list = new ArrayList<>();
        if (right_wrong_ans_array != null) {
            for (boolean ans : right_wrong_ans_array) {
                right_wrong_list.add(ans);
            }
        }

        // Unlike the result intent in nextQuestion, this one carries TIME_UP set to true.
        Intent intent = new Intent(ActivitySub3Timed.this, ActivityQuizResult.class);
        intent.putExtra("TOTAL_QUESTIONS", totalQuestions);
        intent.putExtra("CORRECT_ANSWERS", correct_answers);
        intent.putExtra("INCORRECT_ANSWERS", incorrect_answers);
        intent.putExtra("OPERATION", mathOperation);
        intent.putExtra("GAME_MODE", "TIMED");
        intent.putExtra("TIME_UP", true);

        // Total time taken is the quiz total from MyGlobals minus what is left. For example, a
        // total of 30000 ms with 300 ms left gives 29700.
        long time_passed = System.currentTimeMillis() - time_at_question_start;

        long time_left_mills = time_left_at_start_mills - time_passed;
        intent.putExtra("TOTAL_TIME_TAKEN", MyGlobals.getTotalTimeTimedMode(this) - time_left_mills);

        // Set before leaving, so a tick already posted returns at once instead of calling timeUp
        // again.
        stopTimeHandler = true;
        startActivity(intent);
        finish();
    }

    /**
     * Colours the row of progress dots from the history passed in RIGHT_WRONG_ANSWER_LIST.
     */
    private void setRightWrongIndicator() {
        rightWrongLayout = findViewById(R.id.layout_right_wrong);

        boolean[] right_wrong_list = getIntent().getBooleanArrayExtra("RIGHT_WRONG_ANSWER_LIST");

        // Assumes the layout holds at least ten ImageView children. Dots beyond totalQuestions are
        // hidden, so only three stay visible at difficulty 1.
        for (int i = 0; i < 10; i++) {
            ImageView imgView = (ImageView) rightWrongLayout.getChildAt(i);
            if (i >= totalQuestions) {
                imgView.setVisibility(View.GONE);
                continue;
            }

            imgView.setVisibility(View.VISIBLE);
            // The current question and all later ones are yellow. With questionNumber 3, dots 0
            // and 1 come from the history and dots from 2 onward are yellow.
            if (i + 1 >= questionNumber) {
                imgView.setImageResource(R.drawable.indicator_yellow);
            } else {
                // Earlier dots need a history with at least questionNumber - 1 entries.
                // nextQuestion appends exactly one entry per answered question, so a chain that
                // starts with no list keeps that length.
                if (right_wrong_list[i]) {
                    imgView.setImageResource(R.drawable.indicator_green);
                } else {
                    imgView.setImageResource(R.drawable.indicator_red);
                }
            }
        }
    }

    /**
     * Difficulty 1 asks 3 questions, 2 asks 7 and any other value 10. The count drives the
     * question label, the visible dots and when nextQuestion switches to the result screen.
     */
    private void setTotalQuestionNumber() {
        switch (difficulty) {
            case 1:
                totalQuestions = 3;
                break;
            case 2:
                totalQuestions = 7;
                break;
            case 3:
                totalQuestions = 10;
                break;
            case 4:
                totalQuestions = 10;
                break;
            default:
                totalQuestions = 10;
                break;
        }
    }
    /**
     * Maps difficulty to totalTime in milliseconds: 36000 for 1, 45000 for 2 and 30000 otherwise.
     */
    private void setTotalTime() {
        switch (difficulty) {
            case 1:
                totalTime = 36000;
                break;
            case 2:
                totalTime = 45000;
                break;
            case 3:
                totalTime = 30000;
                break;
            case 4:
                totalTime = 30000;
                break;
            default:
                totalTime = 30000;
                break;
        }
    }

    /**
     * Builds the shown question. It draws operands until the result is neither 0 nor equal to
     * PREVIOUS_ANSWER, fills answer_options_list with the result and three distinct distractors,
     * shuffles the list and writes operands and options to the views.
     */
    private void setAccordingToQuestion() {
        String qNum_string = "Question " + questionNumber + "/" + totalQuestions;
        questionNumberTextView.setText(qNum_string);

        // Hides the tick or cross icon until an answer reveals it.
        imageViewRightWrong.setVisibility(View.INVISIBLE);

        int operationInteger = -1;
        // OPERATION must be ADD, SUB, MUL or DIV. A switch on a null String throws, and any other
        // value leaves the list empty, so the get(0) at the end fails.
        switch (mathOperation) {
            case "ADD":
                operationInteger = 0;
                break;
            case "SUB":
                operationInteger = 1;
                break;
            case "MUL":
                operationInteger = 2;
                break;
            case "DIV":
                operationInteger = 3;
                break;
        }

        switch (operationInteger) {
            case 0://addition
                imageViewOperation.setImageResource(R.drawable.op_plus_128);

                switch (difficulty) {
                    case 1:
                        int limit = 7;
                        // operand1 is 1..limit-1 and operand2 is 1..limit-operand1, so the sum
                        // lies in 2..limit. With limit 7 and operand1 4, operand2 is 1..3 and the
                        // sum 5..7. A sum equal to the previous question's answer is redrawn, so
                        // consecutive questions differ.
                        while (resultAnswer == getIntent().getIntExtra("PREVIOUS_ANSWER", 0) || resultAnswer == 0) {
                            operand1 = new Random().nextInt(limit - 1) + 1;
                            operand2 = new Random().nextInt(limit - operand1) + 1;
                            resultAnswer = operand1 + operand2;
                        }

                        answer_options_list.clear();
                        answer_options_list.add(resultAnswer);
                        for (int k = 0; k < 3; k++) {
                            while (true) {
                                // Distractors range over 1..limit+2, which is 1..9 at limit 7. The
                                // contains check rejects repeats and the correct answer alike, so
                                // all four options are distinct.
                                int temp_opt = new Random().nextInt(limit + 2) + 1;
                                if (!answer_options_list.contains(temp_opt)) {
                                    answer_options_list.add(temp_opt);
                                    break;
                                }
                            }
                        }

                        // Shuffling puts the correct answer on a random button.
                        Collections.shuffle(answer_options_list);
                        break;

                    case 2:
                        // The remaining addition cases repeat these steps with limit 20 at
                        // difficulty 2 and 36 otherwise.
                        limit = 20;
                        while (resultAnswer == getIntent().getIntExtra("PREVIOUS_ANSWER", 0) || resultAnswer == 0) {
                            operand1 = new Random().nextInt(limit - 1) + 1;
                            operand2 = new Random().nextInt(limit - operand1) + 1;
                            resultAnswer = operand1 + operand2;
                        }

                        answer_options_list.clear();
                        answer_options_list.add(resultAnswer);
                        for (int k = 0; k < 3; k++) {
                            while (true) {
                                int temp_opt = new Random().nextInt(limit + 2) + 1;
                                if (!answer_options_list.contains(temp_opt)) {
                                    answer_options_list.add(temp_opt);
                                    break;
                                }
                            }
                        }

                        Collections.shuffle(answer_options_list);
                        break;

                    case 3:
                        limit = 36;
                        while (resultAnswer == getIntent().getIntExtra("PREVIOUS_ANSWER", 0) || resultAnswer == 0) {
                            operand1 = new Random().nextInt(limit - 1) + 1;
                            operand2 = new Random().nextInt(limit - operand1) + 1;
                            resultAnswer = operand1 + operand2;
                        }

                        answer_options_list.clear();
                        answer_options_list.add(resultAnswer);
                        for (int k = 0; k < 3; k++) {
                            while (true) {
                                int temp_opt = new Random().nextInt(limit + 2) + 1;
                                if (!answer_options_list.contains(temp_opt)) {
                                    answer_options_list.add(temp_opt);
                                    break;
                                }
                            }
                        }

                        Collections.shuffle(answer_options_list);
                        break;

                    case 4:
                        limit = 36;
                        while (resultAnswer == getIntent().getIntExtra("PREVIOUS_ANSWER", 0) || resultAnswer == 0) {
                            operand1 = new Random().nextInt(limit - 1) + 1;
                            operand2 = new Random().nextInt(limit - operand1) + 1;
                            resultAnswer = operand1 + operand2;
                        }

                        answer_options_list.clear();
                        answer_options_list.add(resultAnswer);
                        for (int k = 0; k < 3; k++) {
                            while (true) {
                                int temp_opt = new Random().nextInt(limit + 2) + 1;
                                if (!answer_options_list.contains(temp_opt)) {
                                    answer_options_list.add(temp_opt);
                                    break;
                                }
                            }
                        }

                        Collections.shuffle(answer_options_list);
                        break;

                    default:
                        limit = 36;
                        while (resultAnswer == getIntent().getIntExtra("PREVIOUS_ANSWER", 0) || resultAnswer == 0) {
                            operand1 = new Random().nextInt(limit - 1) + 1;
                            operand2 = new Random().nextInt(limit - operand1) + 1;
                            resultAnswer = operand1 + operand2;
                        }

                        answer_options_list.clear();
                        answer_options_list.add(resultAnswer);
                        for (int k = 0; k < 3; k++) {
                            while (true) {
                                int temp_opt = new Random().nextInt(limit + 2) + 1;
                                if (!answer_options_list.contains(temp_opt)) {
                                    answer_options_list.add(temp_opt);
                                    break;
                                }
                            }
                        }

                        Collections.shuffle(answer_options_list);
                        break;
                }
                break;

            case 1://subtraction
                imageViewOperation.setImageResource(R.drawable.op_minus_128);
                // This declaration is also in scope for the multiply and divide cases below,
                // because it shares their switch block. Those cases assign it in every inner
                // branch before use, and the initial 9 is always overwritten here.
                int limit = 9;

                switch (difficulty) {
                    case 1:
                        limit = 7;
                        break;
                    case 2:
                        limit = 20;
                        break;
                    case 3:
                        limit = 36;
                        break;
                    case 4:
                        limit = 36;
                        break;
                    default:
                        limit = 36;
                        break;
                }

                while (resultAnswer == getIntent().getIntExtra("PREVIOUS_ANSWER", 0) || resultAnswer == 0) {
                    // operand1 is 1..limit and operand2 is 1..limit-1. The inner loop redraws
                    // operand2 while it is 0 or equal to operand1, so the difference is never 0. A
                    // fresh instance starts with operand2 at 0, which forces the first draw.
                    operand1 = new Random().nextInt(limit) + 1;

                    while (operand1 == operand2 || operand2 == 0) {
                        operand2 = new Random().nextInt(limit - 1) + 1;
                    }
                    // Swapping the larger value into operand1 keeps results in 1..limit-1. For
                    // example, 3 and 6 become 6 - 3 = 3.
                    if (operand2 > operand1) {
                        int temp = operand1;
                        operand1 = operand2;
                        operand2 = temp;
                    }
                    resultAnswer = operand1 - operand2;
                }

                answer_options_list.clear();
                answer_options_list.add(resultAnswer);
                for (int k = 0; k < 3; k++) {
                    while (true) {
                        // Subtraction distractors come from 1..limit, the same span as the
                        // operands.
                        int temp_opt = new Random().nextInt(limit) + 1;
                        if (!answer_options_list.contains(temp_opt)) {
                            answer_options_list.add(temp_opt);
                            break;
                        }
                    }
                }

                Collections.shuffle(answer_options_list);
                break;

            case 2://multiply
                imageViewOperation.setImageResource(R.drawable.op_multiply_128);
                // limit bounds operand2, limit_operand1 bounds operand1 and limit_options is the
                // distractor range. At difficulty 1 products are at most 3 * 2 = 6, with
                // distractors from 1..9.
                int limit_operand1 = 10;
                int limit_options = 90;

                switch (difficulty) {
                    case 1:
                        limit = 2;
                        limit_operand1 = 3;
                        limit_options = 9;
                        break;
                    case 2:
                        limit = 9;
                        limit_operand1 = 5;
                        limit_options = 90;
                        break;
                    case 3:
                        limit = 10;
                        limit_operand1 = 10;
                        limit_options = 90;
                        break;
                    default:
                        limit = 10;
                        limit_operand1 = 10;
                        limit_options = 90;
                        break;
                }

                // Product of 1..limit_operand1 and 1..limit, for example 4 * 9 = 36 at difficulty
                // 2. A product is never 0, so only a match with PREVIOUS_ANSWER causes a redraw.
                while (resultAnswer == getIntent().getIntExtra("PREVIOUS_ANSWER", 0) || resultAnswer == 0) {
                    operand1 = new Random().nextInt(limit_operand1) + 1;
                    operand2 = new Random().nextInt(limit) + 1;
                    resultAnswer = operand1 * operand2;
                }

                answer_options_list.clear();
                answer_options_list.add(resultAnswer);
                for (int k = 0; k < 3; k++) {
                    while (true) {
                        // At difficulty 2 the largest product is 5 * 9 = 45, inside the distractor
                        // range 1..90.
                        int temp_opt = new Random().nextInt(limit_options) + 1;
                        if (!answer_options_list.contains(temp_opt)) {
                            answer_options_list.add(temp_opt);
                            break;
                        }
                    }
                }

                Collections.shuffle(answer_options_list);
                break;

            case 3://division

                imageViewOperation.setImageResource(R.drawable.op_divide_128);
                // These variables were declared in the multiply case and are reassigned here
                // before the difficulty switch.
                limit_operand1 = 10;
                limit_options = 99;

                switch (difficulty) {
                    case 1:
                        limit = 2;
                        limit_operand1 = 3;
                        limit_options = 9;
                        break;
                    case 2:
                        limit = 9;
                        limit_operand1 = 5;
                        limit_options = 45;
                        break;
                    case 3:
                        limit = 10;
                        limit_operand1 = 10;
                        limit_options = 99;
                        break;
                    default:
                        limit = 10;
                        limit_operand1 = 10;
                        limit_options = 99;
                        break;
                }

                // Division is built backwards so it is always exact. The first draw becomes the
                // quotient and the answer, then operand1 is overwritten with quotient times
                // divisor. At difficulty 1, draws of 3 and 2 show 6 ÷ 2 with answer 3. Each retry
                // draws operand1 afresh, so the overwrite never feeds the next try.
                while (resultAnswer == getIntent().getIntExtra("PREVIOUS_ANSWER", 0) || resultAnswer == 0) {
                    operand1 = new Random().nextInt(limit_operand1) + 1;
                    operand2 = new Random().nextInt(limit) + 1;
                    resultAnswer = operand1;
                    operand1 = operand1 * operand2;
                }

                answer_options_list.clear();
                answer_options_list.add(resultAnswer);
                for (int k = 0; k < 3; k++) {
                    while (true) {
                        // At difficulty 1 quotients are 1..3 and distractors 1..9, so every option
                        // looks plausible.
                        int temp_opt = new Random().nextInt(limit_options) + 1;
                        if (!answer_options_list.contains(temp_opt)) {
                            answer_options_list.add(temp_opt);
                            break;
                        }
                    }
                }

                Collections.shuffle(answer_options_list);
                break;

            default:
                break;
        }

        // Each option has an up and a down text view holding the same value. The touch listeners
        // show one or the other to give the pressed look.
        textViewOperand1.setText(String.valueOf(operand1));
        textViewOperand2.setText(String.valueOf(operand2));
        txt_up_opt1.setText(String.valueOf(answer_options_list.get(0)));
        txt_down_opt1.setText(String.valueOf(answer_options_list.get(0)));
        txt_up_opt2.setText(String.valueOf(answer_options_list.get(1)));
        txt_down_opt2.setText(String.valueOf(answer_options_list.get(1)));
        txt_up_opt3.setText(String.valueOf(answer_options_list.get(2)));
        txt_down_opt3.setText(String.valueOf(answer_options_list.get(2)));
        txt_up_opt4.setText(String.valueOf(answer_options_list.get(3)));
        txt_down_opt4.setText(String.valueOf(answer_options_list.get(3)));
    }

    /**
     * Looks up the views and animations used by the rest of the activity, then installs a touch
     * listener and a click listener on each option button, plus the on-screen Back action.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void setAllOnClickListeners() {
        rightWrongAnim_wrong = AnimationUtils.loadAnimation(this, R.anim.cross_icon);
        rightWrongAnim_right = AnimationUtils.loadAnimation(this, R.anim.correct_icon);
        questionNumberTextView = findViewById(R.id.question_number);
        txt_up_opt1 = findViewById(R.id.btn_txt_up_opt1);
        txt_down_opt1 = findViewById(R.id.btn_txt_down_opt1);
        txt_up_opt2 = findViewById(R.id.btn_txt_up_opt2);
        txt_down_opt2 = findViewById(R.id.btn_txt_down_opt2);
        txt_up_opt3 = findViewById(R.id.btn_txt_up_opt3);
        txt_down_opt3 = findViewById(R.id.btn_txt_down_opt3);
        txt_up_opt4 = findViewById(R.id.btn_txt_up_opt4);
        txt_down_opt4 = findViewById(R.id.btn_txt_down_opt4);
        textViewOperand1 = findViewById(R.id.textView);
        textViewOperand2 = findViewById(R.id.textView2);
        imageViewOperation = findViewById(R.id.imageView);
        imageViewOption1 = findViewById(R.id.btn_opt1);
        imageViewOption2 = findViewById(R.id.btn_opt2);
        imageViewOption3 = findViewById(R.id.btn_opt3);
        imageViewOption4 = findViewById(R.id.btn_opt4);
        imageViewRightWrong = findViewById(R.id.iv_correct_incorrect);

        // Emulates a button press. ACTION_DOWN shows the pressed image and text and records the
        // view bounds in parent coordinates; event x and y are relative to the view, so getLeft
        // and getTop are added before each test. ACTION_UP inside the bounds fires the click, and
        // ACTION_MOVE outside reverts the look. Returning true consumes the gesture, so the click
        // comes only from performClick.
        imageViewOption1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    txt_up_opt1.setVisibility(View.GONE);
                    txt_down_opt1.setVisibility(View.VISIBLE);
                    imageViewOption1.setImageResource(R.drawable.answer_option_button_c);

                    // Stored so the later MOVE and UP events of the same gesture can test whether
                    // the finger is still on the button.
                    temp_rect = new Rect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    if (temp_rect.contains(view.getLeft() + (int) motionEvent.getX(), view.getTop() + (int) motionEvent.getY())) {
                        // performClick runs onAnswerOptionClicked synchronously, which removes
                        // these listeners; the lines after it still restore the unpressed look.
                        view.performClick();
                        txt_up_opt1.setVisibility(View.VISIBLE);
                        txt_down_opt1.setVisibility(View.GONE);
                        imageViewOption1.setImageResource(R.drawable.answer_option_button);
                    }
                } else if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
                    if (!temp_rect.contains(view.getLeft() + (int) motionEvent.getX(), view.getTop() + (int) motionEvent.getY())) {
                        txt_up_opt1.setVisibility(View.VISIBLE);
                        txt_down_opt1.setVisibility(View.GONE);
                        imageViewOption1.setImageResource(R.drawable.answer_option_button);
                    }
                } else {
                    // Other actions are not consumed, and the button keeps its current look.
                    return false;
                }
                return true;
            }
        });
        imageViewOption1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onAnswerOptionClicked(1);
            }
        });

        // Options 2 to 4 repeat the option 1 handling with their own views. temp_rect is shared,
        // so it always reflects the latest ACTION_DOWN on any of them.
        imageViewOption2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    txt_up_opt2.setVisibility(View.GONE);
                    txt_down_opt2.setVisibility(View.VISIBLE);
                    imageViewOption2.setImageResource(R.drawable.answer_option_button_c);

                    temp_rect = new Rect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    if (temp_rect.contains(view.getLeft() + (int) motionEvent.getX(), view.getTop() + (int) motionEvent.getY())) {
                        view.performClick();
                        txt_up_opt2.setVisibility(View.VISIBLE);
                        txt_down_opt2.setVisibility(View.GONE);
                        imageViewOption2.setImageResource(R.drawable.answer_option_button);
                    }
                } else if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
                    if (!temp_rect.contains(view.getLeft() + (int) motionEvent.getX(), view.getTop() + (int) motionEvent.getY())) {
                        txt_up_opt2.setVisibility(View.VISIBLE);
                        txt_down_opt2.setVisibility(View.GONE);
                        imageViewOption2.setImageResource(R.drawable.answer_option_button);
                    }
                } else {
                    return false;
                }
                return true;
            }
        });
        imageViewOption2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onAnswerOptionClicked(2);
            }
        });

        imageViewOption3.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    txt_up_opt3.setVisibility(View.GONE);
                    txt_down_opt3.setVisibility(View.VISIBLE);
                    imageViewOption3.setImageResource(R.drawable.answer_option_button_c);

                    temp_rect = new Rect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    if (temp_rect.contains(view.getLeft() + (int) motionEvent.getX(), view.getTop() + (int) motionEvent.getY())) {
                        view.performClick();
                        txt_up_opt3.setVisibility(View.VISIBLE);
                        txt_down_opt3.setVisibility(View.GONE);
                        imageViewOption3.setImageResource(R.drawable.answer_option_button);
                    }
                } else if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
                    if (!temp_rect.contains(view.getLeft() + (int) motionEvent.getX(), view.getTop() + (int) motionEvent.getY())) {
                        txt_up_opt3.setVisibility(View.VISIBLE);
                        txt_down_opt3.setVisibility(View.GONE);
                        imageViewOption3.setImageResource(R.drawable.answer_option_button);
                    }
                } else {
                    return false;
                }
                return true;
            }
        });
        imageViewOption3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onAnswerOptionClicked(3);
            }
        });

        imageViewOption4.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    txt_up_opt4.setVisibility(View.GONE);
                    txt_down_opt4.setVisibility(View.VISIBLE);
                    imageViewOption4.setImageResource(R.drawable.answer_option_button_c);

                    temp_rect = new Rect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    if (temp_rect.contains(view.getLeft() + (int) motionEvent.getX(), view.getTop() + (int) motionEvent.getY())) {
                        view.performClick();
                        txt_up_opt4.setVisibility(View.VISIBLE);
                        txt_down_opt4.setVisibility(View.GONE);
                        imageViewOption4.setImageResource(R.drawable.answer_option_button);
                    }
                } else if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
                    if (!temp_rect.contains(view.getLeft() + (int) motionEvent.getX(), view.getTop() + (int) motionEvent.getY())) {
                        txt_up_opt4.setVisibility(View.VISIBLE);
                        txt_down_opt4.setVisibility(View.GONE);
                        imageViewOption4.setImageResource(R.drawable.answer_option_button);
                    }
                } else {
                    return false;
                }
                return true;
            }
        });
        imageViewOption4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onAnswerOptionClicked(4);
            }
        });

        // The on-screen back arrow takes the same path as the system Back key.
        findViewById(R.id.back_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * Scores the chosen option, numbered 1..4, against resultAnswer, then runs the feedback and
     * schedules the move to the next screen.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void onAnswerOptionClicked(int option_num) {
        MyGlobals.playSound(MyGlobals.soundId_click, MyGlobals.sound_volume_click);

        // Removing every listener first means a second tap cannot answer the same question twice.
        imageViewOption1.setOnTouchListener(null);
        imageViewOption1.setOnClickListener(null);
        imageViewOption2.setOnTouchListener(null);
        imageViewOption2.setOnClickListener(null);
        imageViewOption3.setOnTouchListener(null);
        imageViewOption3.setOnClickListener(null);
        imageViewOption4.setOnTouchListener(null);
        imageViewOption4.setOnClickListener(null);

        // The click time freezes elapsed time for nextQuestion, and the flag ends the tick chain,
        // so time-up cannot fire during feedback.
        time_at_answer_click = System.currentTimeMillis();
        stopTimeHandler = true;
        tvTimeLeft.setTextColor(getResources().getColor(R.color.white));

        final int imgResourceToSet;
        // option_num is one-based while the list is zero-based. equals compares the boxed Integer
        // with the autoboxed int by value.
        if (answer_options_list.get(option_num - 1).equals(resultAnswer)) {
            imgResourceToSet = R.drawable.correct_option_button;
            // The progress dot for this question changes at once, before the 200 ms feedback
            // delay.
            rightWrongImageToSet = R.drawable.correct_64;
            ((ImageView) rightWrongLayout.getChildAt(questionNumber - 1)).setImageResource(R.drawable.indicator_green);

            disableAllButtonClicks();
        } else {//wrong
            imgResourceToSet = R.drawable.wrong_option_button;
            rightWrongImageToSet = R.drawable.cross_64;
            ((ImageView) rightWrongLayout.getChildAt(questionNumber - 1)).setImageResource(R.drawable.indicator_red);
        }

        // Runs on the shared handler so Back can cancel it. After 200 ms the chosen button turns
        // green or red and the tick or cross icon animates with its sound.
        handler.postDelayed(new Runnable() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public void run() {
                switch (option_num) {
                    case 1:
                        imageViewOption1.setImageResource(imgResourceToSet);
                        break;
                    case 2:
                        imageViewOption2.setImageResource(imgResourceToSet);
                        break;
                    case 3:
                        imageViewOption3.setImageResource(imgResourceToSet);
                        break;
                    case 4:
                        imageViewOption4.setImageResource(imgResourceToSet);
                        break;
                }

                imageViewRightWrong.setImageResource(rightWrongImageToSet);
                imageViewRightWrong.setVisibility(View.VISIBLE);
                if (rightWrongImageToSet == R.drawable.correct_64) {
                    imageViewRightWrong.startAnimation(rightWrongAnim_right);
                } else {
                    imageViewRightWrong.startAnimation(rightWrongAnim_wrong);
                }

                if (rightWrongImageToSet == R.drawable.correct_64) {
                    MyGlobals.playSound(MyGlobals.soundId_correct, MyGlobals.sound_volume_correct);
                } else {
                    MyGlobals.playSound(MyGlobals.soundId_wrong, MyGlobals.sound_volume_wrong);
                }

                // A right answer moves on after 1200 ms. A wrong one waits 3000 ms and highlights
                // the right button, so the correct value stays in view before the next question.
                if (imgResourceToSet == R.drawable.correct_option_button) {
                    nextQuestion(1200L, true);
                } else {
                    nextQuestion(3000L, false);
                    highlightCorrectAnswer();
                }
            }
        }, 200);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void disableAllButtonClicks() {
        imageViewOption1.setOnClickListener(null);
        imageViewOption1.setOnTouchListener(null);
        imageViewOption2.setOnClickListener(null);
        imageViewOption2.setOnTouchListener(null);
        imageViewOption3.setOnClickListener(null);
        imageViewOption3.setOnTouchListener(null);
        imageViewOption4.setOnClickListener(null);
        imageViewOption4.setOnTouchListener(null);
    }

    /**
     * Finds the button holding resultAnswer and turns it green. Options are distinct and include
     * the answer, so exactly one button matches.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void highlightCorrectAnswer() {
        int option_num = 0;

        for (int i = 0; i < 4; i++) {
            if (answer_options_list.get(i).equals(resultAnswer)) {
                option_num = i + 1;
            }
        }

        switch (option_num) {
            case 1:
                imageViewOption1.setImageResource(R.drawable.correct_option_button);
                break;
            case 2:
                imageViewOption2.setImageResource(R.drawable.correct_option_button);
                break;
            case 3:
                imageViewOption3.setImageResource(R.drawable.correct_option_button);
                break;
            case 4:
                imageViewOption4.setImageResource(R.drawable.correct_option_button);
                break;
        }
    }

    private void initialOnCreateStuff() {
        setProperFullScreen();
    }

    /**
     * Hides the system bars with the flags each API level supports: immersive sticky from KitKat,
     * stable full-screen layout from Jelly Bean, and only navigation hiding before that.
     */
    private void setProperFullScreen() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // same flags as below plus immersive sticky
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            } else {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
            }
        } else {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The system can clear these flags, for example when the user reveals the bars, so they
        // are reapplied whenever focus returns.
        if (hasFocus) setProperFullScreen();
    }

    /**
     * Leaves the quiz without a result. stopTimeHandler keeps a pending tick from reaching timeUp
     * after finish, and the waits after an answer are cancelled.
     */
    @Override
    public void onBackPressed() {
        // Removes the pending 200 ms feedback task and nextQuestion task, so no new question or
        // result screen opens after leaving.
        handler.removeCallbacksAndMessages(null);
        MyGlobals.playSound(MyGlobals.soundId_click, MyGlobals.sound_volume_click);
        Intent intent = new Intent(this, ActivityOperandMenu.class);
        intent.putExtra("OPERATION", mathOperation);
        intent.putExtra("navigatedBackToThisActivity", true);
        stopTimeHandler = true;
        startActivity(intent);
        finish();
    }

    /**
     * After delay_millis, combines the tallies and history received in the intent with this
     * answer. It then opens the result screen after the last question, or a new instance for the
     * next one.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void nextQuestion(Long delay_millis, final boolean answer_was_correct) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Tallies are reread from the intent rather than from the fields, because each
                // instance only knows what the previous one passed on.
                correct_answers = getIntent().getIntExtra("CORRECT_ANSWERS", 0);
                incorrect_answers = getIntent().getIntExtra("INCORRECT_ANSWERS", 0);
                boolean[] right_wrong_ans_array = getIntent().getBooleanArrayExtra("RIGHT_WRONG_ANSWER_LIST");
                List<Boolean> right_wrong_list = new ArrayList<>();
                if (right_wrong_ans_array != null) {
                    for (boolean ans : right_wrong_ans_array) {
                        right_wrong_list.add(ans);
                    }
                }
                // The history gains one entry per answered question, in question order, matching
                // the dot indexes that setRightWrongIndicator reads.
                right_wrong_list.add(answer_was_correct);

                if (answer_was_correct) {
                    correct_answers++;
                } else {
                    incorrect_answers++;
                }

                // questionNumber is one-based, so reaching totalQuestions means this was the last
                // question. At difficulty 1, question 3 of 3 ends the quiz.
                if (questionNumber >= totalQuestions) {
                    Intent intent = new Intent(ActivitySub3Timed.this, ActivityQuizResult.class);
                    intent.putExtra("TOTAL_QUESTIONS", totalQuestions);
                    intent.putExtra("CORRECT_ANSWERS", correct_answers);
                    intent.putExtra("INCORRECT_ANSWERS", incorrect_answers);
                    intent.putExtra("OPERATION", mathOperation);
                    intent.putExtra("GAME_MODE", "TIMED");

                    // Elapsed time is measured up to the click, so the feedback delay is excluded.
                    // The quiz total minus the time left gives the time spent.
                    long time_passed = time_at_answer_click - time_at_question_start;
                    long time_left_mills = time_left_at_start_mills - time_passed;
                    intent.putExtra("TOTAL_TIME_TAKEN", MyGlobals.getTotalTimeTimedMode(ActivitySub3Timed.this) - time_left_mills);

                    stopTimeHandler = true;
                    startActivity(intent);
                    finish();
                } else {
                    // The history is copied into a boolean array for putExtra, matching
                    // getBooleanArrayExtra on the receiving side.
                    boolean[] right_wrong_list_bool_array = new boolean[right_wrong_list.size()];
                    for (int i = 0; i < right_wrong_list.size(); i++) {
                        right_wrong_list_bool_array[i] = right_wrong_list.get(i);
                    }

                    Intent intent = new Intent(ActivitySub3Timed.this, ActivitySub3Timed.class);
                    intent.putExtra("OPERATION", mathOperation);
                    // Lets the next instance redraw if its first question lands on the same
                    // answer.
                    intent.putExtra("PREVIOUS_ANSWER", resultAnswer);
                    intent.putExtra("QUESTION_NUM", questionNumber + 1);
                    intent.putExtra("CORRECT_ANSWERS", correct_answers);
                    intent.putExtra("INCORRECT_ANSWERS", incorrect_answers);
                    intent.putExtra("RIGHT_WRONG_ANSWER_LIST", right_wrong_list_bool_array);

                    // Remaining time carried forward. With 30000 ms at start and a click 4200 ms
                    // after the clock started, the next question begins with 25800 ms.
                    long time_passed = time_at_answer_click - time_at_question_start;
                    intent.putExtra("QUIZ_TIME_LEFT", time_left_at_start_mills - time_passed);

                    // Stops this instance's tick chain before finishing, because the next instance
                    // starts its own clock.
                    stopTimeHandler = true;
                    startActivity(intent);
                    finish();
                }
            }
        }, delay_millis);
    }
}
