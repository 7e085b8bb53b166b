/*
 * Runs one question of a fill-in-the-blank arithmetic quiz. It shows operand1, an operator icon
 * and the result, with the second operand hidden as "?", and offers four tappable options of which
 * exactly one equals the hidden operand. Each question is its own instance of this activity, and
 * progress passes between instances only through intent extras: question number, previous result,
 * correct and incorrect counts, and the per-question right/wrong array; difficulty is re-read from
 * default shared preferences every time. onCreate sizes the quiz, binds views and listeners,
 * builds the question and paints the progress dots. A tap locks all options, grades the choice,
 * and after two chained delays on the shared handler starts either the next instance or, after the
 * last question, the result screen.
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

/**
 * The fields below hold only the current question; the running totals live in the launching intent
 * and are copied forward by nextQuestion.
 */
public class ActivitySub6FillBlank extends AppCompatActivity {

    /**
     * All view fields are bound in setAllOnClickListeners, so nothing may touch them before that
     * call in onCreate.
     */
    private TextView questionNumberTextView;
    /**
     * Each option has two labels: the up label shows at rest and the down label while pressed, and
     * both always carry the same number.
     */
    private TextView txt_up_opt1, txt_down_opt1, txt_up_opt2, txt_down_opt2, txt_up_opt3, txt_down_opt3, txt_up_opt4, txt_down_opt4;
    /**
     * Row of progress dots; its first ten children are treated as ImageViews, one per question.
     */
    LinearLayout rightWrongLayout;
    private TextView textViewOperand1, textViewOperand2, textViewResult;
    private ImageView imageViewOperation, imageViewOption1, imageViewOption2, imageViewOption3, imageViewOption4, imageViewRightWrong;

    /**
     * Bounds of the option last pressed, in parent coordinates; shared by all four touch listeners
     * and refreshed on every ACTION_DOWN.
     */
    Rect temp_rect;
    SharedPreferences prefs;
    /**
     * difficulty comes from preferences, where 1 to 3 are handled and any other value falls to the
     * default of each switch; the two counters stay 0 until nextQuestion loads them from the
     * intent.
     */
    int difficulty = 1, incorrect_answers = 0, correct_answers = 0;
    Animation rightWrongAnim_right, rightWrongAnim_wrong;
    /**
     * Operation code from the intent; ADD, SUB, MUL and DIV each select a question type in
     * setAccordingToQuestion.
     */
    String mathOperation = "";
    /**
     * resultAnswer starting at 0 makes every generation loop in setAccordingToQuestion run at
     * least once; operand2 is the hidden value the player must pick.
     */
    int operand1, operand2, resultAnswer = 0;
    /**
     * Once a question is built, holds four distinct candidates for the blank, one equal to
     * operand2, in shuffled order so the answer's slot varies.
     */
    List<Integer> answer_options_list = new ArrayList<>();

    /**
     * rightWrongImageToSet records the icon of the last graded answer and is read by the delayed
     * Runnable to choose animation and sound; totalQuestions is replaced by
     * setTotalQuestionNumber.
     */
    int rightWrongImageToSet = R.drawable.correct_64, totalQuestions = 10, questionNumber = 1;
    /** Runs the waits after an answer; Back cancels what is still pending. */
    private final Handler handler = new Handler();

    /**
     * Order matters: totalQuestions must be set before the question label and progress dots use
     * it, and the views must be bound by setAllOnClickListeners before setAccordingToQuestion
     * writes to them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the practice layout, which holds every id bound in setAllOnClickListeners.
        setContentView(R.layout.activity_sub2_practice);
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);

        mathOperation = getIntent().getStringExtra("OPERATION");
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // With no saved preference the difficulty is 1, which gives three questions.
        difficulty = prefs.getInt("PREF_DIFFICULTY", 1);

        // 1 when the extra is absent, which makes this the first question of a run.
        questionNumber = getIntent().getIntExtra("QUESTION_NUM", 1);

        setTotalQuestionNumber();

        initialOnCreateStuff();

        setAllOnClickListeners();

        setAccordingToQuestion();

        setRightWrongIndicator();
    }

    /**
     * Paints the progress row: dots past totalQuestions are hidden, the current and later
     * questions are yellow, and earlier ones are green or red from the boolean array carried in
     * the intent. The array holds one entry per answered question, so its length is questionNumber
     * - 1 and only indices below that are read. Example: difficulty 2 (7 questions) on question 3
     * reads entries 0 and 1, shows dots 2 to 6 yellow and hides dots 7 to 9.
     */
    private void setRightWrongIndicator() {

        rightWrongLayout = findViewById(R.id.layout_right_wrong);
        boolean[] rightWrongAnswerArray = getIntent().getBooleanArrayExtra("RIGHT_WRONG_ANSWER_LIST");
        // The loop is fixed at ten, the largest totalQuestions, so the layout needs at least ten
        // children.
        for(int i = 0; i < 10; i++){

            ImageView temp_imageview = (ImageView) rightWrongLayout.getChildAt(i);
            if(i >= totalQuestions){
                temp_imageview.setVisibility(View.GONE);
                continue;
            }else{
                temp_imageview.setVisibility(View.VISIBLE);
            }

            // i + 1 is the 1-based question of this dot, so the current question's dot is yellow
            // too.
            if(i + 1 >= questionNumber){
                temp_imageview.setImageResource(R.drawable.indicator_yellow);
            }else{
                if(rightWrongAnswerArray[i]){
                    temp_imageview.setImageResource(R.drawable.indicator_green);
                }else{
                    temp_imageview.setImageResource(R.drawable.indicator_red);
                }
            }
        }

    }

    /**
     * Maps difficulty to quiz length: 1 gives 3 questions, 2 gives 7, and 3 or any other value
     * gives 10.
     */
    private void setTotalQuestionNumber() {
        switch(difficulty){
            case 1:
                totalQuestions = 3;
                break;
            case 2:
                totalQuestions = 7;
                break;
            case 3:
                totalQuestions = 10;
                break;
            default:
                totalQuestions = 10;
        }
    }

    /**
     * Builds the question for mathOperation, fills answer_options_list and shows "operand1 op ? =
     * result". Each branch loops until the result is non-zero and differs from PREVIOUS_ANSWER,
     * the prior question's result, so two consecutive questions never share a result. Distractors
     * are drawn from a range set per operation and difficulty and redrawn while they duplicate an
     * earlier entry, so the four labels are distinct.
     */
    private void setAccordingToQuestion() {
        String questionString = "Question " + questionNumber + "/" + totalQuestions;
        questionNumberTextView.setText(questionString);

        // Hides the tick or cross until an answer is graded.
        imageViewRightWrong.setVisibility(View.INVISIBLE);

        // Operand bound; its value differs per operation and, for MUL and DIV, is reassigned later
        // to the distractor range.
        int highest_allowed;
        switch(mathOperation){
            case "ADD":
                imageViewOperation.setImageResource(R.drawable.op_plus_128);

                switch(difficulty){
                    case 1: highest_allowed = 7; break;
                    case 2: highest_allowed = 30; break;
                    case 3: highest_allowed = 99; break;
                    default: highest_allowed = 15;
                }

                // operand1 is 1 to highest_allowed - 1 and operand2 is 1 to highest_allowed -
                // operand1, so the sum never exceeds highest_allowed. Example at difficulty 1:
                // operand1 = 4 leaves operand2 in 1 to 3, for a sum of at most 7.
                while(resultAnswer == getIntent().getIntExtra("PREVIOUS_ANSWER", 0) || resultAnswer == 0){
                    operand1 = new Random().nextInt(highest_allowed-1) + 1;
                    operand2 = new Random().nextInt(highest_allowed-operand1) + 1;
                    resultAnswer = operand1 + operand2;
                }

                // set the options for the blank, one of them being the correct answer and the other three being random
                answer_options_list.clear();
                // The correct answer goes in first, so the duplicate check below can never add a
                // second copy of it.
                answer_options_list.add(operand2);
                for(int n = 0; n < 3; n++){

                    // repeat if this number has already been added to the list
                    int randAnswer = 0;
                    do{
                        // nextInt(highest_allowed + 2) + 1 yields 1 to highest_allowed + 2, e.g. 1
                        // to 9 at difficulty 1.
                        randAnswer = new Random().nextInt(highest_allowed + 2) + 1;
                    }while(answer_options_list.contains(randAnswer));

                    answer_options_list.add(randAnswer);
                }
                // Shuffling moves the answer away from the first slot, where it was inserted.
                Collections.shuffle(answer_options_list);
                break;
            case "SUB":
                imageViewOperation.setImageResource(R.drawable.op_minus_128);

                switch(difficulty){
                    case 1: highest_allowed = 7; break;
                    case 2: highest_allowed = 30; break;
                    case 3: highest_allowed = 99; break;
                    default: highest_allowed = 15;
                }

                // operand2 keeps its value between passes, starting from the field default of 0 in
                // a fresh instance, so the inner loop redraws it only when it is 0 or equals the
                // new operand1.
                while(resultAnswer == getIntent().getIntExtra("PREVIOUS_ANSWER", 0) || resultAnswer == 0){

                    // operand1 - operand2
                    operand1 = new Random().nextInt(highest_allowed) + 1;

                    // pick a new operand2 while it is still 0 or equal to operand1 (equal numbers would give 0 anyways)
                    while(operand1 == operand2 || operand2 == 0) {
                        // operand2 is 1 to highest_allowed - 1; the loop guarantees it differs
                        // from operand1, so the difference is never 0.
                        operand2 = new Random().nextInt(highest_allowed-1) + 1;
                    }

                    // keep the result non-negative
                    if(operand2 > operand1){
                        // swap numbers !!!
                        int temp = operand1;
                        // After the swap operand1 is the larger, so the result is positive.
                        // Example: operand1 = 3 and operand2 = 5 become 5 - 3 = 2, with 3 hidden.
                        operand1 = operand2;
                        operand2 = temp;
                    }

                    resultAnswer = operand1 - operand2;
                }

                // set the options for the blank, one of them being the correct answer and the other three being random
                answer_options_list.clear();
                answer_options_list.add(operand2);
                for(int n = 0; n < 3; n++){

                    // repeat if this number has already been added to the list
                    int randAnswer = 0;
                    do{
                        // Distractors here range 1 to highest_allowed, the same range as the
                        // operands.
                        randAnswer = new Random().nextInt(highest_allowed) + 1;
                    }while(answer_options_list.contains(randAnswer));

                    answer_options_list.add(randAnswer);
                }
                Collections.shuffle(answer_options_list);
                break;
            case "MUL":
                imageViewOperation.setImageResource(R.drawable.op_multiply_128);

                switch(difficulty){
                    case 1: highest_allowed = 3; break;
                    case 2: highest_allowed = 9; break;
                    case 3: highest_allowed = 20; break;
                    default: highest_allowed = 4;
                }

                // set highest_allowed (operand1 ka) and highest_allowed_2 (operand2 ka) !!!

                int highest_allowed_2;

                switch(difficulty){
                    case 1: highest_allowed_2 = 2; break;
                    case 2: highest_allowed_2 = 20; break;
                    case 3: highest_allowed_2 = 49; break;
                    default: highest_allowed_2 = 3;
                }

                while(resultAnswer == getIntent().getIntExtra("PREVIOUS_ANSWER", 0) || resultAnswer == 0){
                    // operand1 is 1 to highest_allowed and operand2 is 1 to highest_allowed_2;
                    // both are at least 1, so the product is never 0 and the loop repeats only to
                    // avoid the previous result. Example at difficulty 1: 3 × 2 = 6, with 2
                    // hidden.
                    operand1 = new Random().nextInt(highest_allowed) + 1;
                    operand2 = new Random().nextInt(highest_allowed_2) + 1;
                    resultAnswer = operand1 * operand2;
                }

                // set the options for the blank, one of them being the correct answer and the other three being random

                answer_options_list.clear();
                answer_options_list.add(operand2);

                // The bound is reassigned to a wider distractor range: 1 to 9, 200 or 999 by
                // difficulty, or 1 to 15 otherwise.
                switch(difficulty){
                    case 1: highest_allowed = 9; break;
                    case 2: highest_allowed = 200; break;
                    case 3: highest_allowed = 999; break;
                    default: highest_allowed = 15;
                }

                for(int n = 0; n < 3; n++){

                    // repeat if this number has already been added to the list
                    int randAnswer = 0;
                    do{
                        randAnswer = new Random().nextInt(highest_allowed) + 1;
                    }while(answer_options_list.contains(randAnswer));

                    answer_options_list.add(randAnswer);
                }
                Collections.shuffle(answer_options_list);
                break;
            case "DIV":
                imageViewOperation.setImageResource(R.drawable.op_divide_128);

                switch(difficulty){
                    case 1: highest_allowed = 3; break;
                    case 2: highest_allowed = 9; break;
                    case 3: highest_allowed = 20; break;
                    default: highest_allowed = 4;
                }

                int highest_allowed_3;

                switch(difficulty){
                    case 1: highest_allowed_3 = 2; break;
                    case 2: highest_allowed_3 = 20; break;
                    case 3: highest_allowed_3 = 49; break;
                    default: highest_allowed_3 = 3;
                }

                while(resultAnswer == getIntent().getIntExtra("PREVIOUS_ANSWER", 0) || resultAnswer == 0){
                    operand1 = new Random().nextInt(highest_allowed) + 1;
                    operand2 = new Random().nextInt(highest_allowed_3) + 1;
                    // Building operand1 as a multiple of operand2 makes the division exact, so
                    // resultAnswer equals the first draw. Example: a draw of 3 with operand2 = 2
                    // gives operand1 = 6, shown as 6 divided by ? = 3 with 2 hidden.
                    operand1 = operand1 * operand2;
                    resultAnswer = operand1 / operand2;
                }

                // set the options for the blank, one of them being the correct answer and the other three being random
                answer_options_list.clear();
                answer_options_list.add(operand2);

                // Distractors range 1 to 9, 200 or 999 by difficulty, and 1 to 9 otherwise.
                switch(difficulty){
                    case 1: highest_allowed = 9; break;
                    case 2: highest_allowed = 200; break;
                    case 3: highest_allowed = 999; break;
                    default: highest_allowed = 9;
                }

                for(int n = 0; n < 3; n++){

                    // repeat if this number has already been added to the list
                    int randAnswer = 0;
                    do{
                        randAnswer = new Random().nextInt(highest_allowed) + 1;
                    }while(answer_options_list.contains(randAnswer));

                    answer_options_list.add(randAnswer);
                }
                Collections.shuffle(answer_options_list);
                break;
        }

        textViewOperand1.setText(String.valueOf(operand1));
        // The second operand is the blank the player fills.
        textViewOperand2.setText("?");
        textViewResult.setText(String.valueOf(resultAnswer));

        // set the answer options
        txt_up_opt1.setText(String.valueOf(answer_options_list.get(0)));
        // Both labels of an option get the same text, so the number stays the same when the touch
        // listener swaps them.
        txt_down_opt1.setText(String.valueOf(answer_options_list.get(0)));

        txt_up_opt2.setText(String.valueOf(answer_options_list.get(1)));
        txt_down_opt2.setText(String.valueOf(answer_options_list.get(1)));

        txt_up_opt3.setText(String.valueOf(answer_options_list.get(2)));
        txt_down_opt3.setText(String.valueOf(answer_options_list.get(2)));

        txt_up_opt4.setText(String.valueOf(answer_options_list.get(3)));
        txt_down_opt4.setText(String.valueOf(answer_options_list.get(3)));


    }

    /**
     * Loads the two feedback animations, binds every view field, then gives each option a touch
     * listener for the pressed look and a click listener that grades it.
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
        textViewResult = findViewById(R.id.textViewQuestion);
        imageViewOperation = findViewById(R.id.imageView);

        imageViewOption1 = findViewById(R.id.btn_opt1);
        imageViewOption2 = findViewById(R.id.btn_opt2);
        imageViewOption3 = findViewById(R.id.btn_opt3);
        imageViewOption4 = findViewById(R.id.btn_opt4);
        imageViewRightWrong = findViewById(R.id.iv_correct_incorrect);

        // on touch listeners
        imageViewOption1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Switches to the pressed look and records the option's bounds in parent
                // coordinates; returning true claims the gesture so the later MOVE and UP events
                // arrive here.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {

                    txt_up_opt1.setVisibility(View.GONE);
                    txt_down_opt1.setVisibility(View.VISIBLE);
                    imageViewOption1.setImageResource(R.drawable.answer_option_button_c);

                    temp_rect = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
                    return true;
                } else if (event.getAction() == MotionEvent.ACTION_UP) {

                    // Event coordinates are relative to the option, so adding its left and top
                    // converts them to the parent coordinates of temp_rect; a release inside
                    // counts as a click, a release outside does nothing.
                    if(temp_rect.contains(v.getLeft() + (int) event.getX(), v.getTop() + (int) event.getY())){
                        // performClick runs the click listener, which grades the answer and
                        // removes these listeners before the look is reset below.
                        v.performClick();

                        txt_up_opt1.setVisibility(View.VISIBLE);
                        txt_down_opt1.setVisibility(View.GONE);
                        imageViewOption1.setImageResource(R.drawable.answer_option_button);
                    }
                    return true;
                } else if(event.getAction() == MotionEvent.ACTION_MOVE){
                    // Dragging outside only restores the unpressed look; the gesture stays live,
                    // so lifting back inside still clicks.
                    if(!temp_rect.contains(v.getLeft() + (int) event.getX(), v.getTop() + (int) event.getY())){
                        txt_up_opt1.setVisibility(View.VISIBLE);
                        txt_down_opt1.setVisibility(View.GONE);
                        imageViewOption1.setImageResource(R.drawable.answer_option_button);
                    }
                    return true;
                }
                // Other actions are not consumed.
                return false;
            }
        });
        // On touch this is reached through performClick above, because the touch listener consumes
        // the DOWN, MOVE and UP events that would otherwise produce a click.
        imageViewOption1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onAnswerOptionClicked(1);

            }
        });

        // Mirrors option 1's handling with option 2's labels and image.
        imageViewOption2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    txt_up_opt2.setVisibility(View.GONE);
                    txt_down_opt2.setVisibility(View.VISIBLE);
                    imageViewOption2.setImageResource(R.drawable.answer_option_button_c);

                    temp_rect = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
                    return true;
                } else if (event.getAction() == MotionEvent.ACTION_UP) {

                    if(temp_rect.contains(v.getLeft() + (int) event.getX(), v.getTop() + (int) event.getY())){
                        v.performClick();
                        txt_up_opt2.setVisibility(View.VISIBLE);
                        txt_down_opt2.setVisibility(View.GONE);
                        imageViewOption2.setImageResource(R.drawable.answer_option_button);
                    }
                    return true;
                }else if(event.getAction() == MotionEvent.ACTION_MOVE){
                    if(!temp_rect.contains(v.getLeft() + (int) event.getX(), v.getTop() + (int) event.getY())){
                        txt_up_opt2.setVisibility(View.VISIBLE);
                        txt_down_opt2.setVisibility(View.GONE);
                        imageViewOption2.setImageResource(R.drawable.answer_option_button);
                    }
                    return true;
                }
                return false;
            }
        });
        imageViewOption2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAnswerOptionClicked(2);
            }
        });

        imageViewOption3.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    txt_up_opt3.setVisibility(View.GONE);
                    txt_down_opt3.setVisibility(View.VISIBLE);
                    imageViewOption3.setImageResource(R.drawable.answer_option_button_c);

                    temp_rect = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
                    return true;
                } else if (event.getAction() == MotionEvent.ACTION_UP) {

                    if(temp_rect.contains(v.getLeft() + (int) event.getX(), v.getTop() + (int) event.getY())){
                        v.performClick();
                        txt_up_opt3.setVisibility(View.VISIBLE);
                        txt_down_opt3.setVisibility(View.GONE);
                        imageViewOption3.setImageResource(R.drawable.answer_option_button);
                    }
                    return true;
                }else if(event.getAction() == MotionEvent.ACTION_MOVE){
                    if(!temp_rect.contains(v.getLeft() + (int) event.getX(), v.getTop() + (int) event.getY())){
                        txt_up_opt3.setVisibility(View.VISIBLE);
                        txt_down_opt3.setVisibility(View.GONE);
                        imageViewOption3.setImageResource(R.drawable.answer_option_button);
                    }
                    return true;
                }

                return false;
            }
        });
        imageViewOption3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAnswerOptionClicked(3);
            }
        });

        imageViewOption4.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    txt_up_opt4.setVisibility(View.GONE);
                    txt_down_opt4.setVisibility(View.VISIBLE);
                    imageViewOption4.setImageResource(R.drawable.answer_option_button_c);

                    temp_rect = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());

                    return true;
                } else if (event.getAction() == MotionEvent.ACTION_UP) {

                    if(temp_rect.contains(v.getLeft() + (int) event.getX(), v.getTop() + (int) event.getY())){
                        v.performClick();
                        txt_up_opt4.setVisibility(View.VISIBLE);
                        txt_down_opt4.setVisibility(View.GONE);
                        imageViewOption4.setImageResource(R.drawable.answer_option_button);
                    }
                    return true;
                }else if(event.getAction() == MotionEvent.ACTION_MOVE){
                    if(!temp_rect.contains(v.getLeft() + (int) event.getX(), v.getTop() + (int) event.getY())){
                        txt_up_opt4.setVisibility(View.VISIBLE);
                        txt_down_opt4.setVisibility(View.GONE);
                        imageViewOption4.setImageResource(R.drawable.answer_option_button);
                    }
                    return true;
                }

                return false;
            }
        });
        imageViewOption4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAnswerOptionClicked(4);
            }
        });

        // Routed through onBackPressed so the on-screen button and system Back share the same
        // cancel-and-return path.
        findViewById(R.id.back_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * Grades option option_no (1 to 4) against operand2, removing all listeners first so only one
     * answer per question is accepted. The dot for this question changes color at once; after 200
     * ms the chosen button is colored, the tick or cross animates with its sound, and nextQuestion
     * is scheduled 1200 ms later for a right answer or 3000 ms later for a wrong one, which also
     * reveals the correct option. A right answer thus moves on about 1.4 s after the tap, a wrong
     * one about 3.2 s after.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void onAnswerOptionClicked(final int option_no) {
        MyGlobals.playSound(MyGlobals.soundId_click, MyGlobals.sound_volume_click);

        imageViewOption1.setOnTouchListener(null);
        imageViewOption1.setOnClickListener(null);

        imageViewOption2.setOnTouchListener(null);
        imageViewOption2.setOnClickListener(null);

        imageViewOption3.setOnTouchListener(null);
        imageViewOption3.setOnClickListener(null);

        imageViewOption4.setOnTouchListener(null);
        imageViewOption4.setOnClickListener(null);

        int imgResourceToSet;
        // check answer
        if(answer_options_list.get(option_no-1).equals(operand2)){
            imgResourceToSet = R.drawable.correct_option_button;
            // The field carries the outcome to the delayed Runnable; the dot at index
            // questionNumber - 1, yellow until now, turns green.
            rightWrongImageToSet = R.drawable.correct_64;

            ((ImageView)rightWrongLayout.getChildAt(questionNumber - 1)).setImageResource(R.drawable.indicator_green);

            disableAllButtonClicks();
        }else{
            imgResourceToSet = R.drawable.wrong_option_button;
            rightWrongImageToSet = R.drawable.cross_64;

            ((ImageView)rightWrongLayout.getChildAt(questionNumber - 1)).setImageResource(R.drawable.indicator_red);
        }

        // imgResourceToSet is assigned once in either branch, so it is effectively final and the
        // Runnable may capture it; posting on handler lets onBackPressed cancel this step.
        handler.postDelayed(new Runnable() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public void run() {
                switch(option_no){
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

                // right wrong animation
                imageViewRightWrong.setImageResource(rightWrongImageToSet);
                imageViewRightWrong.setVisibility(View.VISIBLE);
                // The icon field doubles as the right/wrong flag for both the animation and the
                // sound.
                if(rightWrongImageToSet == R.drawable.correct_64){
                    imageViewRightWrong.startAnimation(rightWrongAnim_right);
                }else{
                    imageViewRightWrong.startAnimation(rightWrongAnim_wrong);
                }
                // play sound
                if(rightWrongImageToSet == R.drawable.correct_64){
                    MyGlobals.playSound(MyGlobals.soundId_correct, MyGlobals.sound_volume_correct);
                }else {
                    MyGlobals.playSound(MyGlobals.soundId_wrong, MyGlobals.sound_volume_wrong);
                }

                // Wrong answers get the longer wait so the highlighted correct option stays
                // visible; nextQuestion only schedules, so the highlight right after it happens at
                // once.
                if(imgResourceToSet == R.drawable.correct_option_button){
                    nextQuestion(1200L, true);
                }else {
                    nextQuestion(3000L, false);
                    highlightCorrectAnswer();
                }
            }
        }, 200);

    }

    /**
     * Clears the click and touch listeners of all four options, leaving them inert for the rest of
     * this instance.
     */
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
     * Finds the slot holding operand2 and paints it with the correct-button image; option_no stays
     * 0 and nothing is painted if no slot matches. Called after a wrong answer, so the chosen
     * wrong button and the correct one show side by side.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void highlightCorrectAnswer() {

        int option_no = 0;
        for(int i = 0; i < 4; i++){
            if(answer_options_list.get(i).equals(operand2)){
                option_no = i + 1;
            }
        }

        switch(option_no){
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

    /**
     * Only applies the full-screen flags.
     */
    private void initialOnCreateStuff() {
        setProperFullScreen();
    }

    /**
     * Hides the system bars with the flags each API level supports: below API 16 only the
     * navigation bar, from API 19 sticky immersive mode, and in between full-screen layout without
     * immersive.
     */
    private void setProperFullScreen() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        } else {
            // ye saaree newer devices ke liye hai, jinke ui sticky hai
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            } else {
                // ye older devices ke liye hai
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            }
        }
    }

    /**
     * Re-applies full screen each time the window regains focus, so bars shown while it was away
     * are hidden again.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            setProperFullScreen();
        }
    }

    /**
     * Returns to the operand menu for the same operation. Quiz progress is not kept, because this
     * instance finishes, and the waits after an answer are cancelled.
     */
    @Override
    public void onBackPressed() {
        handler.removeCallbacksAndMessages(null);
        MyGlobals.playSound(MyGlobals.soundId_click, MyGlobals.sound_volume_click);
        Intent intent = new Intent(this, ActivityOperandMenu.class);
        intent.putExtra("OPERATION", mathOperation);
        intent.putExtra("navigatedBackToThisActivity", true);
        startActivity(intent);
        finish();
    }

    /**
     * After delay ms, carries the quiz state forward. Counts and the right/wrong array are read
     * from this instance's intent rather than from the fields, and this answer is added to them.
     * On the last question the result screen gets the totals; otherwise a new instance of this
     * activity gets questionNumber + 1, the extended array and this result as PREVIOUS_ANSWER.
     * Either way this instance finishes. Example: with 3 questions, answering question 3 opens the
     * result screen.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void nextQuestion(Long delay, final boolean answer_was_correct) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                correct_answers = getIntent().getIntExtra("CORRECT_ANSWERS", 0);
                incorrect_answers = getIntent().getIntExtra("INCORRECT_ANSWERS", 0);

                boolean[] rightWrongAnswerArray = getIntent().getBooleanArrayExtra("RIGHT_WRONG_ANSWER_LIST");

                // A missing array, as on question 1, starts an empty list, so after question k the
                // array holds k entries.
                List<Boolean> rightWrongAnswerList = new ArrayList<>();
                if (rightWrongAnswerArray != null) {
                    for (boolean b : rightWrongAnswerArray) {
                        rightWrongAnswerList.add(b);
                    }
                }
                rightWrongAnswerList.add(answer_was_correct);

                if (answer_was_correct) {
                    correct_answers++;
                } else {
                    incorrect_answers++;
                }

                // Using >= also ends the quiz if the question number ever exceeds the total.
                if (questionNumber >= totalQuestions) {
                    Intent intent = new Intent(ActivitySub6FillBlank.this, ActivityQuizResult.class);
                    intent.putExtra("TOTAL_QUESTIONS", totalQuestions);
                    intent.putExtra("CORRECT_ANSWERS", correct_answers);
                    intent.putExtra("INCORRECT_ANSWERS", incorrect_answers);
                    intent.putExtra("OPERATION", mathOperation);
                    // The result screen receives counts only; the per-question array is not passed
                    // on.
                    intent.putExtra("GAME_MODE", "FILL_BLANK");

                    startActivity(intent);
                    finish();
                } else {
                    // Intent extras take a primitive boolean[], so the list is copied back into
                    // one.
                    rightWrongAnswerArray = new boolean[rightWrongAnswerList.size()];
                    for(int i = 0; i < rightWrongAnswerList.size(); i++){
                        rightWrongAnswerArray[i] = rightWrongAnswerList.get(i);
                    }

                    Intent intent = new Intent(ActivitySub6FillBlank.this, ActivitySub6FillBlank.class);

                    intent.putExtra("OPERATION", mathOperation);
                    // Passing this result lets the next question's generation loop reject the same
                    // result.
                    intent.putExtra("PREVIOUS_ANSWER", resultAnswer);
                    intent.putExtra("QUESTION_NUM", questionNumber+1);
                    intent.putExtra("CORRECT_ANSWERS", correct_answers);
                    intent.putExtra("INCORRECT_ANSWERS", incorrect_answers);
                    intent.putExtra("RIGHT_WRONG_ANSWER_LIST", rightWrongAnswerArray);

                    startActivity(intent);
                    finish();
                }
            }
        }, delay);
    }

}
