/*
 * Runs one multiple-choice arithmetic practice question per activity instance. onCreate reads the
 * operation, difficulty and question number, builds a random question with four distinct answer
 * choices, and draws a row of progress dots. A tap on a choice is graded and shown with colours,
 * an animated icon and a sound. After a delay, nextQuestion either relaunches this same activity
 * for the next question or opens the result screen. Everything carried between questions travels
 * in intent extras, because each instance finishes itself once it hands over, and one Handler
 * holds the delayed steps so Back can cancel them.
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

public class ActivitySub2Practice extends AppCompatActivity {

    SharedPreferences prefs;

    /**
     * Operation code from the OPERATION extra. ADD, SUB, MUL and DIV each pick a branch in
     * setAccordingToQuestion, and the code is passed on unchanged to the next screen.
     */
    String mathOperation = "";
    private TextView questionNumberTextView;
    private TextView textViewOperand1;
    private TextView textViewOperand2;
    private ImageView imageViewOperation;
    private ImageView imageViewOption1;
    private ImageView imageViewOption2;
    private ImageView imageViewOption3;
    private ImageView imageViewOption4;
    private TextView txt_up_opt1;
    private TextView txt_down_opt1;
    private TextView txt_up_opt2;
    private TextView txt_down_opt2;
    private TextView txt_up_opt3;
    private TextView txt_down_opt3;
    private TextView txt_up_opt4;
    private TextView txt_down_opt4;
    private ImageView imageViewRightWrong;
    /**
     * View bounds, in parent coordinates, saved on ACTION_DOWN by whichever option button was
     * pressed. All four touch listeners share this field and test later UP and MOVE points against
     * it.
     */
    Rect temp_rect;
    int operand1, operand2;
    /**
     * Read from the PREF_DIFFICULTY preference in onCreate. Values 1, 2 and 3 select the number
     * ranges and the question count; any other value falls to each switch's default.
     */
    int difficulty = 1;
    /**
     * Both counters are set only inside nextQuestion, from the incoming extras plus this answer,
     * and are then forwarded to the next screen.
     */
    int incorrect_answers = 0;
    int correct_answers = 0;
    /**
     * Correct answer for the shown question. Starting at 0 forces each generation loop to run at
     * least once, because 0 is rejected as an answer.
     */
    int resultAnswer = 0;
    /**
     * Holds four entries after setAccordingToQuestion: the answer plus three distinct distractors,
     * shuffled. Index i is shown on option button i+1.
     */
    List<Integer> answer_options_list = new ArrayList<Integer>();
    LinearLayout rightWrongLayout;
    /**
     * Chosen when the answer is graded and read by the delayed runnable to pick the animation and
     * the sound.
     */
    int rightWrongImageToSet = R.drawable.correct_64;
    Animation rightWrongAnim_right, rightWrongAnim_wrong;
    /**
     * totalQuestions is overwritten by setTotalQuestionNumber; questionNumber is 1-based and comes
     * from the QUESTION_NUM extra.
     */
    int totalQuestions = 10, questionNumber = 1;
    /** Runs the waits after an answer; Back cancels what is still pending. */
    private final Handler handler = new Handler();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub2_practice);
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);

        mathOperation = getIntent().getStringExtra("OPERATION");

        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Difficulty must be known before the question count and the number ranges are chosen.
        difficulty = prefs.getInt("PREF_DIFFICULTY", 1);
        questionNumber = getIntent().getIntExtra("QUESTION_NUM", 1);
        setTotalQuestionNumber();

        initialOnCreateStuff();
        // Besides wiring listeners, this call looks up every view field, so it must run before
        // setAccordingToQuestion writes text into those views.
        setAllOnClickListeners();


        setAccordingToQuestion();

        setRightWrongIndicator();
    }


    /**
     * Paints the progress row. Dots past totalQuestions are hidden, earlier questions show green
     * or red from the passed outcome array, and the current and later questions show yellow.
     */
    private void setRightWrongIndicator() {

        rightWrongLayout = findViewById(R.id.layout_right_wrong);

        boolean[] rightWrongAnswerArray = getIntent().getBooleanArrayExtra("RIGHT_WRONG_ANSWER_LIST");
        ImageView imgV;

        // Reads children 0 to 9, so the layout row is expected to hold ten dots.
        for (int i = 0; i < 10; i++) {
            imgV = (ImageView) rightWrongLayout.getChildAt(i);
            if (i >= totalQuestions)
                imgV.setVisibility(View.GONE);
            else {
                imgV.setVisibility(View.VISIBLE);
                // With questionNumber 1 every visible dot takes this branch, so a missing
                // RIGHT_WRONG_ANSWER_LIST on the first question is never read. For question 3,
                // dots 0 and 1 come from the array and dot 2 onward is yellow.
                if (i + 1 >= questionNumber)
                    imgV.setImageResource(R.drawable.indicator_yellow);
                else if (rightWrongAnswerArray[i])
                    imgV.setImageResource(R.drawable.indicator_green);
                else
                    imgV.setImageResource(R.drawable.indicator_red);
            }
        }
    }

    private void setTotalQuestionNumber() {

        // Difficulty 1 gives 3 questions, 2 gives 7, and 3 or any other value gives 10, which
        // matches the ten dots in the progress row.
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
            default:
                totalQuestions = 10;
                break;
        }
    }

    /**
     * Builds the question for the current operation and difficulty, storing the operands,
     * resultAnswer and the shuffled options in fields, then writes them into the views.
     */
    private void setAccordingToQuestion() {

        String s = "Question " + questionNumber + "/" + totalQuestions;
        questionNumberTextView.setText(s);

        imageViewRightWrong.setVisibility(View.INVISIBLE);

        int operationInteger = 0;
        // Maps the operation code to a branch number. An unrecognized code gets -1, which matches
        // no case below.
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
            default:
                operationInteger = -1;
                break;
        }

        switch (operationInteger) {
            case 0:
                imageViewOperation.setImageResource(R.drawable.op_plus_128);
                // Upper bound for the sum at this difficulty.
                int limit;
                switch (difficulty) {
                    case 1:
                        limit = 7;
                        break;
                    case 2:
                        limit = 30;
                        break;
                    default:
                        limit = 99;
                        break;
                }
                // Redraws until the sum is non-zero and differs from the previous question's
                // answer, so two questions in a row never share an answer. PREVIOUS_ANSWER
                // defaults to 0 on the first question.
                while (resultAnswer == getIntent().getIntExtra("PREVIOUS_ANSWER", 0) || resultAnswer == 0) {
                    // operand1 is 1..limit-1 and operand2 is 1..limit-operand1, so the sum never
                    // exceeds limit. With limit 7 and operand1 4, operand2 is 1..3 and the sum is
                    // 5..7.
                    operand1 = new Random().nextInt(limit - 1) + 1;
                    operand2 = new Random().nextInt(limit - operand1) + 1;
                    resultAnswer = operand1 + operand2;
                }

                answer_options_list.clear();
                answer_options_list.add(resultAnswer);
                // Each of the three distractors comes from 1..limit+2 and is redrawn until it
                // differs from the answer and from earlier picks. The range holds at least nine
                // values, so the loop always finds one.
                for (int i = 0; i < 3; i++) {
                    int optionToAdd;
                    do {
                        optionToAdd = new Random().nextInt(limit + 2) + 1;
                    } while (answer_options_list.contains(optionToAdd));
                    answer_options_list.add(optionToAdd);
                }
                // Shuffling puts the answer on a random button.
                Collections.shuffle(answer_options_list);

                break;
            case 1:
                imageViewOperation.setImageResource(R.drawable.op_minus_128);

                int limit2;
                switch (difficulty) {
                    case 1:
                        limit2 = 7;
                        break;
                    case 2:
                        limit2 = 30;
                        break;
                    case 3:
                        limit2 = 99;
                        break;
                    default:
                        limit2 = 15;
                }
                // Same retry rule as addition: the result must be non-zero and differ from the
                // previous answer.
                while (resultAnswer == getIntent().getIntExtra("PREVIOUS_ANSWER", 0) || resultAnswer == 0) {
                    // operand1 is drawn from 1..limit2, and operand2 from 1..limit2-1 below.
                    operand1 = new Random().nextInt(limit2) + 1;
                    // keep operand2 non-zero and different from operand1
                    while (operand1 == operand2 || operand2 == 0) {
                        // operand2 is a field, so on a retry of the outer loop it keeps its
                        // earlier value unless that value equals the new operand1.
                        operand2 = new Random().nextInt(limit2 - 1) + 1;
                    }
                    // The swap makes operand1 the larger value, so the difference is positive and
                    // at least 1 because the two differ. If 3 and 8 are drawn, the question
                    // becomes 8 − 3 = 5.
                    if (operand2 > operand1) {
                        int temp = operand1;
                        operand1 = operand2;
                        operand2 = temp;
                    }
                    resultAnswer = operand1 - operand2;
                }

                answer_options_list.clear();
                answer_options_list.add(resultAnswer);
                // Distractors are drawn from 1..limit2 and kept distinct from the answer and from
                // each other. With limit2 at least 7 there are always enough values.
                for (int i = 0; i < 3; i++) {
                    int optionToAdd;
                    do {
                        optionToAdd = new Random().nextInt(limit2) + 1;
                    } while (answer_options_list.contains(optionToAdd));
                    answer_options_list.add(optionToAdd);
                }
                Collections.shuffle(answer_options_list);

                break;
            case 2:
                imageViewOperation.setImageResource(R.drawable.op_multiply_128);

                // Difficulty sets the range of each factor and of the distractors. The default
                // case keeps the declared multiplicandLimit 3 and multiplyOptionsLimit 15.
                int multiplierLimit;
                int multiplicandLimit = 3;
                int multiplyOptionsLimit = 15;
                switch (difficulty) {
                    case 1:
                        multiplierLimit = 3;
                        multiplicandLimit = 2;
                        multiplyOptionsLimit = 9;
                        break;
                    case 2:
                        multiplierLimit = 9;
                        multiplicandLimit = 20;
                        multiplyOptionsLimit = 200;
                        break;
                    case 3:
                        multiplierLimit = 20;
                        multiplicandLimit = 49;
                        multiplyOptionsLimit = 990;
                        break;
                    default:
                        multiplierLimit = 4;
                }
                // operand1 is 1..multiplierLimit and operand2 is 1..multiplicandLimit. Each option
                // range covers the largest product: 3×2=6 within 9, 9×20=180 within 200, 20×49=980
                // within 990, and 4×3=12 within 15.
                while (resultAnswer == getIntent().getIntExtra("PREVIOUS_ANSWER", 0) || resultAnswer == 0) {
                    operand1 = new Random().nextInt(multiplierLimit) + 1;
                    operand2 = new Random().nextInt(multiplicandLimit) + 1;
                    resultAnswer = operand1 * operand2;
                }

                answer_options_list.clear();
                answer_options_list.add(resultAnswer);
                // Three distractors from 1..multiplyOptionsLimit, each unique and different from
                // the product.
                for (int i = 0; i < 3; i++) {
                    int optionToAdd;
                    do {
                        optionToAdd = new Random().nextInt(multiplyOptionsLimit) + 1;
                    } while (answer_options_list.contains(optionToAdd));
                    answer_options_list.add(optionToAdd);
                }
                Collections.shuffle(answer_options_list);

                break;
            case 3:
                imageViewOperation.setImageResource(R.drawable.op_divide_128);

                // Mirrors multiplication: the quotient and divisor ranges depend on difficulty,
                // and the declared divisorLimit 3 and divideOptionsLimit 9 are kept outside
                // difficulties 1 to 3.
                int quotientLimit;
                int divisorLimit = 3;
                int divideOptionsLimit = 9;
                switch (difficulty) {
                    case 1:
                        quotientLimit = 3;
                        divisorLimit = 2;
                        divideOptionsLimit = 9;
                        break;
                    case 2:
                        quotientLimit = 9;
                        divisorLimit = 20;
                        divideOptionsLimit = 200;
                        break;
                    case 3:
                        quotientLimit = 20;
                        divisorLimit = 49;
                        divideOptionsLimit = 999;
                        break;
                    default:
                        quotientLimit = 4;
                }
                // The quotient is at least 1, so after the first pass the loop repeats only when
                // the new answer equals the previous one.
                while (resultAnswer == getIntent().getIntExtra("PREVIOUS_ANSWER", 0) || resultAnswer == 0) {
                    operand1 = new Random().nextInt(quotientLimit) + 1;
                    operand2 = new Random().nextInt(divisorLimit) + 1;
                    // show the product as dividend; the first random number is the answer
                    int quotient = operand1;
                    // The dividend is built as a product, so the division is always exact. With
                    // quotient = 3 and operand2 = 2 the screen shows 6 ÷ 2 and the answer is 3.
                    operand1 = operand2 * quotient;
                    resultAnswer = quotient;
                }

                answer_options_list.clear();
                answer_options_list.add(resultAnswer);
                for (int i = 0; i < 3; i++) {
                    int optionToAdd;
                    do {
                        // Distractors are drawn from 1..divideOptionsLimit. Any four-value range
                        // works, since the answer is at most quotientLimit.
                        optionToAdd = new Random().nextInt(divideOptionsLimit) + 1;
                    } while (answer_options_list.contains(optionToAdd));
                    answer_options_list.add(optionToAdd);
                }
                Collections.shuffle(answer_options_list);

                break;
        }


        // For division, operand1 here is the dividend built above, not the first random draw.
        textViewOperand1.setText(String.valueOf(operand1));
        textViewOperand2.setText(String.valueOf(operand2));

        // Each button has an up label and a down label that the touch listener switches between.
        // Both carry the same number, so the value stays visible while the button is pressed.
        txt_up_opt1.setText(String.valueOf(answer_options_list.get(0)));
        txt_down_opt1.setText(String.valueOf(answer_options_list.get(0)));

        txt_up_opt2.setText(String.valueOf(answer_options_list.get(1)));
        txt_down_opt2.setText(String.valueOf(answer_options_list.get(1)));

        txt_up_opt3.setText(String.valueOf(answer_options_list.get(2)));
        txt_down_opt3.setText(String.valueOf(answer_options_list.get(2)));

        txt_up_opt4.setText(String.valueOf(answer_options_list.get(3)));
        txt_down_opt4.setText(String.valueOf(answer_options_list.get(3)));
    }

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

        // Returns true for down, up and move so the button receives the whole gesture. The click
        // fires only through performClick, on a release inside the button.
        imageViewOption1.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    txt_up_opt1.setVisibility(View.GONE);
                    txt_down_opt1.setVisibility(View.VISIBLE);
                    imageViewOption1.setImageResource(R.drawable.answer_option_button_c);

                    // Bounds are in the parent's coordinates while event.getX and getY are
                    // relative to the button, so the checks below add getLeft and getTop first. A
                    // release at (10, 5) on a button at left 100, top 200 is tested as (110, 205).
                    temp_rect = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());

                    return true;
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    // A release inside the button counts as a click and restores the normal look.
                    // A release outside does nothing, because leaving the button during a move has
                    // already restored it.
                    if (temp_rect.contains(v.getLeft() + (int) event.getX(), v.getTop() + (int) event.getY())) {
                        v.performClick();
                        txt_up_opt1.setVisibility(View.VISIBLE);
                        txt_down_opt1.setVisibility(View.GONE);
                        imageViewOption1.setImageResource(R.drawable.answer_option_button);
                    }
                    return true;
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    // Dragging off the button restores its unpressed look but keeps consuming
                    // events, so lifting the finger later outside the button gives no click.
                    if (!temp_rect.contains(v.getLeft() + (int) event.getX(), v.getTop() + (int) event.getY())) {
                        txt_up_opt1.setVisibility(View.VISIBLE);
                        txt_down_opt1.setVisibility(View.GONE);
                        imageViewOption1.setImageResource(R.drawable.answer_option_button);
                    }
                    return true;
                }
                return false;
            }
        });
        // The option number is 1-based and maps to index number-1 of answer_options_list.
        imageViewOption1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAnswerOptionClicked(1);
            }
        });

        // Same pressed-state handling as option 1, applied to option 2's views.
        imageViewOption2.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    txt_up_opt2.setVisibility(View.GONE);
                    txt_down_opt2.setVisibility(View.VISIBLE);
                    imageViewOption2.setImageResource(R.drawable.answer_option_button_c);

                    temp_rect = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());

                    return true;
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (temp_rect.contains(v.getLeft() + (int) event.getX(), v.getTop() + (int) event.getY())) {
                        v.performClick();
                        txt_up_opt2.setVisibility(View.VISIBLE);
                        txt_down_opt2.setVisibility(View.GONE);
                        imageViewOption2.setImageResource(R.drawable.answer_option_button);
                    }
                    return true;
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    if (!temp_rect.contains(v.getLeft() + (int) event.getX(), v.getTop() + (int) event.getY())) {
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

        // Same pressed-state handling as option 1, applied to option 3's views.
        imageViewOption3.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    txt_up_opt3.setVisibility(View.GONE);
                    txt_down_opt3.setVisibility(View.VISIBLE);
                    imageViewOption3.setImageResource(R.drawable.answer_option_button_c);

                    temp_rect = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());

                    return true;
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (temp_rect.contains(v.getLeft() + (int) event.getX(), v.getTop() + (int) event.getY())) {
                        v.performClick();
                        txt_up_opt3.setVisibility(View.VISIBLE);
                        txt_down_opt3.setVisibility(View.GONE);
                        imageViewOption3.setImageResource(R.drawable.answer_option_button);
                    }
                    return true;
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    if (!temp_rect.contains(v.getLeft() + (int) event.getX(), v.getTop() + (int) event.getY())) {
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

        // Same pressed-state handling as option 1, applied to option 4's views.
        imageViewOption4.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    txt_up_opt4.setVisibility(View.GONE);
                    txt_down_opt4.setVisibility(View.VISIBLE);
                    imageViewOption4.setImageResource(R.drawable.answer_option_button_c);

                    temp_rect = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());

                    return true;
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (temp_rect.contains(v.getLeft() + (int) event.getX(), v.getTop() + (int) event.getY())) {
                        v.performClick();
                        txt_up_opt4.setVisibility(View.VISIBLE);
                        txt_down_opt4.setVisibility(View.GONE);
                        imageViewOption4.setImageResource(R.drawable.answer_option_button);
                    }
                    return true;
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    if (!temp_rect.contains(v.getLeft() + (int) event.getX(), v.getTop() + (int) event.getY())) {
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


        // The on-screen back button goes through onBackPressed, so pending delayed steps are
        // cancelled just as with the system Back key.
        findViewById(R.id.back_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }


    @SuppressLint("ClickableViewAccessibility")
    private void onAnswerOptionClicked(final int optionNumber) {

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
        // answer_options_list holds Integer objects, so the comparison uses equals with
        // resultAnswer autoboxed, not a reference comparison.
        if (answer_options_list.get(optionNumber - 1).equals(resultAnswer)) { //match chosen option with the resultAnswer
            imgResourceToSet = R.drawable.correct_option_button;

            rightWrongImageToSet = R.drawable.correct_64;

            ((ImageView) rightWrongLayout.getChildAt(questionNumber - 1)).setImageResource(R.drawable.indicator_green);
            disableAllButtonClicks();
        } else {
            imgResourceToSet = R.drawable.wrong_option_button;

            rightWrongImageToSet = R.drawable.cross_64;

            ((ImageView) rightWrongLayout.getChildAt(questionNumber - 1)).setImageResource(R.drawable.indicator_red);
        }

        // Copied to a final local so the anonymous runnable can read it.
        final int finalImgResourceToSet = imgResourceToSet;
        // After 200 ms the chosen button turns green or red and the large icon animates with a
        // sound. A correct answer moves on 1200 ms later. A wrong answer waits 3000 ms while the
        // correct button is also shown green.
        handler.postDelayed(new Runnable() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public void run() {

                switch (optionNumber) {
                    case 1:
                        imageViewOption1.setImageResource(finalImgResourceToSet);
                        break;
                    case 2:
                        imageViewOption2.setImageResource(finalImgResourceToSet);
                        break;
                    case 3:
                        imageViewOption3.setImageResource(finalImgResourceToSet);
                        break;
                    case 4:
                        imageViewOption4.setImageResource(finalImgResourceToSet);
                        break;
                }

                imageViewRightWrong.setImageResource(rightWrongImageToSet);

                imageViewRightWrong.setVisibility(View.VISIBLE);
                if (rightWrongImageToSet == R.drawable.correct_64)
                    imageViewRightWrong.startAnimation(rightWrongAnim_right);
                else
                    imageViewRightWrong.startAnimation(rightWrongAnim_wrong);

                // Play sound
                if (rightWrongImageToSet == R.drawable.correct_64)
                    MyGlobals.playSound(MyGlobals.soundId_correct, MyGlobals.sound_volume_correct);
                else
                    MyGlobals.playSound(MyGlobals.soundId_wrong, MyGlobals.sound_volume_wrong);


                // Decides by the button image rather than by rightWrongImageToSet; both are set
                // together in the same branch above.
                if (finalImgResourceToSet == R.drawable.correct_option_button)
                    nextQuestion(1200L, true);
                else {
                    nextQuestion(3000L, false);
                    highlightCorrectAnswer();
                }
            }
        }, 200);
    } //onAnswerOptionCLicked ends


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
    } //disableAllButtonClicks ends


    @SuppressLint("ClickableViewAccessibility")
    private void highlightCorrectAnswer() {
        int optionNumber = 0;
        for (int i = 0; i < 4; i++) {
            if (answer_options_list.get(i).equals(resultAnswer)) {
                optionNumber = i + 1;
            }
        }
        switch (optionNumber) {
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
    } //highlightCorrectAnswer ends


    private void initialOnCreateStuff() {
        setProperFullScreen();
    } //initialOnCreateStuff ends

    /**
     * Hides the status and navigation bars. From API 19, sticky immersive mode is added, so bars
     * revealed by a swipe hide again by themselves. API 16 to 18 use the same flags without it,
     * and older versions only hide navigation.
     */
    private void setProperFullScreen() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            } else {
                this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            }
        } else
            this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    } //setProperFullScreen ends

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Reapplied whenever the window regains focus, because the system clears the hide flags
        // when the user brings the bars back.
        if (hasFocus) {
            setProperFullScreen();
        }
    }

    @Override
    public void onBackPressed() {
        // Drops every runnable pending on handler, so a scheduled nextQuestion cannot open another
        // screen after the user leaves.
        handler.removeCallbacksAndMessages(null);
        MyGlobals.playSound(MyGlobals.soundId_click, MyGlobals.sound_volume_click);
        Intent intent = new Intent(this, ActivityOperandMenu.class);
        intent.putExtra("OPERATION", mathOperation);
        // Marks this menu launch as a return from practice.
        intent.putExtra("navigatedBackToThisActivity", true);
        startActivity(intent);
        finish();
    }

    @SuppressLint("ClickableViewAccessibility")
    public void nextQuestion(Long delay, final boolean answer_was_correct) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Read from the extras rather than the fields, which this instance has not set
                // until now; a missing extra counts as 0.
                correct_answers = getIntent().getIntExtra("CORRECT_ANSWERS", 0);
                incorrect_answers = getIntent().getIntExtra("INCORRECT_ANSWERS", 0);
                boolean[] rightWrongAnswerArray = getIntent().getBooleanArrayExtra("RIGHT_WRONG_ANSWER_LIST");
                List<Boolean> rightWrongAnswerList = new ArrayList<Boolean>();
                // On the first question no array was passed, so the list starts empty.
                if (rightWrongAnswerArray != null)
                    for (boolean each : rightWrongAnswerArray)
                        rightWrongAnswerList.add(each);

                rightWrongAnswerList.add(answer_was_correct);

                if (answer_was_correct)
                    correct_answers++;
                else
                    incorrect_answers++;
                // questionNumber is 1-based. With 3 questions, answering question 3 opens the
                // results, while questions 1 and 2 relaunch with numbers 2 and 3.
                if (questionNumber >= totalQuestions) {
                    // finish practice and go to result
                    Intent intent = new Intent(ActivitySub2Practice.this,
                            ActivityQuizResult.class);
                    intent.putExtra("TOTAL_QUESTIONS", totalQuestions);
                    intent.putExtra("CORRECT_ANSWERS", correct_answers);
                    intent.putExtra("INCORRECT_ANSWERS", incorrect_answers);
                    intent.putExtra("OPERATION", mathOperation);
                    intent.putExtra("GAME_MODE", "PRACTICE");
                    startActivity(intent);
                    finish();
                } else {
                    // The list is unboxed back into a primitive boolean array for the extra; its
                    // length equals the number of questions answered so far.
                    boolean[] nextRightWrongAnswerArray = new boolean[rightWrongAnswerList.size()];
                    for (int i = 0; i < rightWrongAnswerList.size(); i++)
                        nextRightWrongAnswerArray[i] = rightWrongAnswerList.get(i);

                    Intent intent = new Intent(ActivitySub2Practice.this, ActivitySub2Practice.class);
                    intent.putExtra("OPERATION", mathOperation);
                    // Lets the next question's generation loop reject this answer, so the same
                    // result never appears twice in a row.
                    intent.putExtra("PREVIOUS_ANSWER", resultAnswer);
                    intent.putExtra("QUESTION_NUM", questionNumber + 1);
                    intent.putExtra("CORRECT_ANSWERS", correct_answers);
                    intent.putExtra("INCORRECT_ANSWERS", incorrect_answers);
                    intent.putExtra("RIGHT_WRONG_ANSWER_LIST", nextRightWrongAnswerArray);
                    startActivity(intent);
                    // Finishing here leaves only one practice activity on the back stack as the
                    // chain of questions advances.
                    finish();
                }
            }
        }, delay);
    }

}
