/*
 * Runs one true-or-false arithmetic question per activity instance. It shows two operands, an
 * operator image and a result that is right or wrong at random, and the player taps option 1 for
 * true or option 2 for false. onCreate reads the operation and question number from the launching
 * intent and the difficulty from default shared preferences, then finds the views, builds the
 * question and paints the progress row. After an answer, delayed runnables on one Handler show the
 * verdict. They then either relaunch this same activity with the running score, last result and
 * per-question history in intent extras, or open the quiz result screen after the last question.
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

public class ActivitySub5TrueFalse extends AppCompatActivity {

    private ImageView imageViewOperation;
    private ImageView imageViewOption1, imageViewOption2;
    private ImageView imageViewRightWrong;


    private TextView textViewOperand1, textViewOperand2, textViewResult;

    private TextView questionNumberTextView;



    private TextView txt_up_opt1, txt_down_opt1, txt_up_opt2, txt_down_opt2;
    LinearLayout rightWrongLayout;

    /**
     * The numbers shown left and right. For subtraction operand1 is the larger after the swap, and
     * for division operand1 ends up as the dividend built from the drawn quotient.
     */
    int operand1;
    int operand2;

    /**
     * Bounds of the option button pressed last, in parent coordinates. Both touch listeners share
     * it: ACTION_DOWN writes it, and the MOVE and UP branches read it.
     */
    Rect temp_rect;


    Animation rightWrongAnim_wrong,rightWrongAnim_right;



    SharedPreferences prefs;

    /**
     * Read from PREF_DIFFICULTY in onCreate. The values 1, 2 and 3 pick the question count and the
     * number ranges, and any other value falls to the default branches.
     */
    int difficulty = 1;

    /**
     * The running score is refilled from the incoming intent only when nextQuestion's runnable
     * fires, then raised by one and passed on.
     */
    int incorrect_answers = 0;
    int correct_answers = 0;


    String mathOperation = "";


    /**
     * Drawn at random for each question. When true the displayed result is the real one and option
     * 1 is the right button; when false a distractor is shown and option 2 is right.
     */
    boolean answer_is_true = true;
    /**
     * Starts at 0, so each generation loop below runs at least once. Those loops repeat while the
     * result is 0 or equal to the previous question's result.
     */
    int resultAnswer = 0;
    /**
     * Holds three distinct wrong values, none equal to resultAnswer. One of them is displayed when
     * answer_is_true is false.
     */
    List<Integer> answer_options_list = new ArrayList<>();

    /**
     * The tick or cross drawable is chosen in onAnswerOptionClicked and read later by its delayed
     * runnable to pick the animation and sound.
     */
    int rightWrongImageToSet = R.drawable.correct_64;


    /**
     * setTotalQuestionNumber overwrites this. questionNumber is 1-based and comes from the
     * QUESTION_NUM extra.
     */
    int totalQuestions = 10;
    int questionNumber = 1;
    /** Runs the waits after an answer; Back cancels what is still pending. */
    private final Handler handler = new Handler();



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub5_true_false);

        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);

        // ADD, SUB, MUL and DIV are the strings setAccordingToQuestion turns into a question.
        mathOperation = getIntent().getStringExtra("OPERATION");

        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Falls back to 1 when the preference was never saved.
        difficulty = prefs.getInt("PREF_DIFFICULTY",1);

        // Defaults to 1 when the extra is absent, as on the first question of a round.
        questionNumber = getIntent().getIntExtra("QUESTION_NUM",1);
        // Must run before setAccordingToQuestion and setRightWrongIndicator, because both read
        // totalQuestions.
        setTotalQuestionNumber();

        initialOnCreateStuff();

        // Besides wiring listeners, this finds the text and image views. It has to come before
        // setAccordingToQuestion, which writes into them.
        setAllOnClickListeners();

        setAccordingToQuestion();

        // Also stores rightWrongLayout, which onAnswerOptionClicked recolours later.
        setRightWrongIndicator();
    }


    /**
     * Colours the first ten children of the progress row. Slots past totalQuestions are hidden,
     * the current and later slots are yellow, and earlier slots are green or red from the boolean
     * history extra. Example: totalQuestions 7 and questionNumber 3 give slots 0 and 1 from
     * history, slots 2 to 6 yellow and slots 7 to 9 gone.
     */
    private void setRightWrongIndicator() {

        rightWrongLayout = findViewById(R.id.layout_right_wrong);

        boolean[] previousAnswerRightWrong = getIntent().getBooleanArrayExtra("RIGHT_WRONG_ANSWER_LIST");

        for(int i=0;i<10;i++) {

            ImageView iv_cur = (ImageView) rightWrongLayout.getChildAt(i);

            if(i >= totalQuestions) {

                iv_cur.setVisibility(View.GONE);
                continue;
            }
            else {

                iv_cur.setVisibility(View.VISIBLE);
            }

            // On question 1 every visible slot takes this branch, so the history array is never
            // read then. On later questions the array has questionNumber - 1 entries, exactly the
            // slots read below.
            if(i+1 >= questionNumber) {

                iv_cur.setImageResource(R.drawable.indicator_yellow);
                continue;
            }

            boolean wasPreviousAnsRight = previousAnswerRightWrong[i];

            if(wasPreviousAnsRight)
                iv_cur.setImageResource(R.drawable.indicator_green);
            else
                iv_cur.setImageResource(R.drawable.indicator_red);

        }

    }



    /**
     * Maps difficulty 1 to 3 questions and 2 to 7; difficulty 3 and every other value give 10, the
     * size of the progress row.
     */
    private void setTotalQuestionNumber() {

        switch(difficulty) {

            case 1:
            {

                totalQuestions = 3;
                break;
            }
            case 2:
            {

                totalQuestions = 7;
                break;
            }

            case 3:
            {

                totalQuestions = 10;
                break;
            }

            default:
            {

                totalQuestions = 10;
                break;
            }
        }

    }



    /**
     * Draws answer_is_true, builds the operands, the result and three distractors for the current
     * operation, then fills the text views. Each operation's loop keeps drawing until the result
     * is non-zero and differs from the PREVIOUS_ANSWER extra, so two consecutive questions never
     * share a result.
     */
    private void setAccordingToQuestion(){

    answer_is_true = new Random().nextBoolean();

    String qNum = "Question " + questionNumber + "/" + totalQuestions;

    questionNumberTextView.setText(qNum);



    // first clear the tick or cross image view if at all

    imageViewRightWrong.setVisibility(View.INVISIBLE);




        // Turns the OPERATION string into 0 to 3 for add, subtract, multiply and divide. Any other
        // string gives -1, which matches none of the branches below.
        int operationInteger;

        switch(mathOperation) {

            case "ADD":
            {
                operationInteger = 0;
                break;
            }

            case "SUB":
            {
                operationInteger = 1;
                break;
            }

            case "MUL":
            {

                operationInteger = 2;
                break;
            }

            case "DIV":
            {
                operationInteger = 3;
                break;
            }

            default:
            {
                operationInteger = -1;
                break;
            }
        }


        // Bounds the operands for addition and subtraction and the distractors for every
        // operation. Each branch overwrites it from difficulty.
        int limit = 30;



        if(operationInteger == 0) {

            imageViewOperation.setImageResource(R.drawable.op_plus_128);


            switch(difficulty) {

                case 1:
                {
                    limit = 7;
                    break;
                }
                case 2:
                {

                    limit = 30;
                    break;
                }

                default:
                {

                    limit = 99;
                    break;
                }
            }


            // operand1 is in 1..limit-1 and operand2 in 1..limit-operand1, so the sum lies between
            // 2 and limit. Example at difficulty 1 (limit 7): operand1 = 4 lets operand2 be 1 to
            // 3, giving 5, 6 or 7.
            while(resultAnswer == getIntent().getIntExtra("PREVIOUS_ANSWER",0) || resultAnswer == 0) {

                operand1 = new Random().nextInt(limit - 1) + 1;
                operand2 = new Random().nextInt(limit - operand1) + 1;

                resultAnswer = operand1 + operand2;
            }





            answer_options_list.clear();

            for(int i=0; i < 3; ++i) {

                int optionToAdd;


                do
                {
                    // Addition distractors range over 1..limit+2, so a shown wrong value may lie
                    // above every reachable sum.
                    optionToAdd = new Random().nextInt(limit + 2) + 1;
                } while (answer_options_list.contains(optionToAdd) || optionToAdd == resultAnswer);


                answer_options_list.add(optionToAdd);

            }


            Collections.shuffle(answer_options_list);

        }
        else if(operationInteger == 1) {

            imageViewOperation.setImageResource(R.drawable.op_minus_128);


            switch(difficulty) {

                case 1:
                {
                    limit = 7;
                    break;
                }
                case 2:
                {

                    limit = 30;
                    break;
                }

                default:
                {

                    limit = 99;
                    break;
                }
            }


            while(resultAnswer == getIntent().getIntExtra("PREVIOUS_ANSWER",0) || resultAnswer == 0) {

                // operand1 is in 1..limit and operand2 in 1..limit-1. The inner loop redraws
                // operand2 only while it is 0 (its value before the first draw) or equal to
                // operand1, so the difference is never 0.
                operand1 = new Random().nextInt(limit) + 1;

                while(operand1 == operand2 || operand2 == 0) {
                    operand2 = new Random().nextInt(limit - 1) + 1;
                }

                // The swap puts the larger number first, so the result is positive. Example with
                // limit 7: operand1 = 2 and operand2 = 5 become 5 - 2, giving a result of 3.
                if(operand2 > operand1) {

                    int temp_int = operand1;

                    operand1 = operand2;
                    operand2 = temp_int;
                }

                resultAnswer = operand1 - operand2;
            }





            answer_options_list.clear();

            for(int i=0; i < 3; ++i) {

                int optionToAdd;


                do
                {
                    // Subtraction distractors use 1..limit, which covers every possible
                    // difference, since a difference is at most limit - 1.
                    optionToAdd = new Random().nextInt(limit) + 1;
                } while (answer_options_list.contains(optionToAdd) || optionToAdd == resultAnswer);


                answer_options_list.add(optionToAdd);

            }


            Collections.shuffle(answer_options_list);




        }
        else if(operationInteger == 2) {

            // in Multiplication, the ranges for multiplier and multiplicand differ from digit to digit

            // while in addition the range for both digits is same in range value

            int multiplierLimit;
            int multiplicandLimit;


            // Each difficulty sets separate bounds for the two factors plus a distractor bound.
            // Difficulty 1 gives products up to 3 × 2 = 6, with distractors from 1 to 9.
            switch(difficulty) {


                case 1:
                {
                    multiplierLimit = 3;
                    multiplicandLimit = 2;



                    limit = 9;

                    break;
                }

                case 2:
                {
                    multiplierLimit = 9;
                    multiplicandLimit = 20;



                    limit = 200;

                    break;
                }

                case 3:
                {
                    multiplierLimit = 20;
                    multiplicandLimit = 49;



                    limit = 999;

                    break;
                }

                default:
                {
                    multiplierLimit = 4;
                    multiplicandLimit = 3;



                    limit = 15;

                    break;
                }

            }

            imageViewOperation.setImageResource(R.drawable.op_multiply_128);

            while(resultAnswer == getIntent().getIntExtra("PREVIOUS_ANSWER",0) || resultAnswer == 0) {

                // Both factors start at 1, so the product is never 0. Only a match with the
                // previous result forces another draw.
                operand1 = new Random().nextInt(multiplierLimit) + 1;
                operand2 = new Random().nextInt(multiplicandLimit) + 1;

                resultAnswer = operand1 * operand2;
            }


            answer_options_list.clear();

            for(int i=0; i < 3; ++i) {

                int optionToAdd;


                do
                {
                    optionToAdd = new Random().nextInt(limit) + 1;
                } while (answer_options_list.contains(optionToAdd) || optionToAdd == resultAnswer);


                answer_options_list.add(optionToAdd);

            }


            Collections.shuffle(answer_options_list);




        }
        else if(operationInteger == 3) {

            // in Division, the ranges for dividend and divisor differ from digit to digit

            // while in addition the range for both digits is same in range value

            int quotientLimit;
            int divisorLimit;


            // These bounds are for the quotient and the divisor. The dividend is derived from
            // them, so it can reach quotientLimit × divisorLimit, for example 20 × 49 = 980 at
            // difficulty 3.
            switch(difficulty) {


                case 1:
                {
                    quotientLimit = 3;
                    divisorLimit = 2;



                    limit = 9;

                    break;
                }

                case 2:
                {
                    quotientLimit = 9;
                    divisorLimit = 20;



                    limit = 200;

                    break;
                }

                case 3:
                {
                    quotientLimit = 20;
                    divisorLimit = 49;



                    limit = 999;

                    break;
                }

                default:
                {
                    quotientLimit = 4;
                    divisorLimit = 3;



                    limit = 9;

                    break;
                }

            }

            imageViewOperation.setImageResource(R.drawable.op_divide_128);

            while(resultAnswer == getIntent().getIntExtra("PREVIOUS_ANSWER",0) || resultAnswer == 0) {

                // operand1 first holds the quotient (1..quotientLimit), and operand2 is the
                // divisor (1..divisorLimit).
                operand1 = new Random().nextInt(quotientLimit) + 1;
                operand2 = new Random().nextInt(divisorLimit) + 1;


                int quotient = operand1;
                // Building the dividend as divisor × quotient makes the division exact. Example:
                // quotient 3 and divisor 2 give operand1 = 6, shown as 6 ÷ 2 with a result of 3.
                operand1 = operand2 * quotient;


                resultAnswer = quotient;

                // meaning, divide operand1 by operand2, quotient is value of resultAnswer
            }


            answer_options_list.clear();

            for(int i=0; i < 3; ++i) {

                int optionToAdd;


                do
                {
                    // Division distractors are compared against the quotient, not the dividend.
                    optionToAdd = new Random().nextInt(limit) + 1;
                } while (answer_options_list.contains(optionToAdd) || optionToAdd == resultAnswer);


                answer_options_list.add(optionToAdd);

            }


            Collections.shuffle(answer_options_list);

        }

        // For division operand1 is now the dividend, not the drawn quotient.
        textViewOperand1.setText(String.valueOf(operand1));
        textViewOperand2.setText(String.valueOf(operand2));

        // A false question shows one of the three distractors at a random index. None of them
        // equals resultAnswer, so the shown result is always wrong in this case.
        if(!answer_is_true) {
            int randNum = new Random().nextInt(3);
            textViewResult.setText(String.valueOf(answer_options_list.get(randNum)));
        } else
        {
            textViewResult.setText(String.valueOf(resultAnswer));
        }




    }

    /**
     * Loads the tick and cross animations and looks up every view the question uses. Each option
     * button gets a touch listener that draws a pressed state, and a click listener that reports 1
     * or 2 to onAnswerOptionClicked.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void setAllOnClickListeners(){


        rightWrongAnim_wrong = AnimationUtils.loadAnimation(this, R.anim.cross_icon);
        rightWrongAnim_right = AnimationUtils.loadAnimation(this, R.anim.correct_icon);


        questionNumberTextView = findViewById(R.id.question_number);


        txt_up_opt1 = findViewById(R.id.btn_txt_up_opt1);
        txt_down_opt1 = findViewById(R.id.btn_txt_down_opt1);
        txt_up_opt2 = findViewById(R.id.btn_txt_up_opt2);
        txt_down_opt2 = findViewById(R.id.btn_txt_down_opt2);


        textViewOperand1 = findViewById(R.id.textView);
        textViewOperand2 = findViewById(R.id.textView2);
        textViewResult = findViewById(R.id.textViewQuestion);

        imageViewOperation = findViewById(R.id.imageView);

        imageViewOption1 = findViewById(R.id.btn_opt1);
        imageViewOption2 = findViewById(R.id.btn_opt2);

        imageViewRightWrong = findViewById(R.id.iv_correct_incorrect);

        imageViewOption1.setOnTouchListener(new View.OnTouchListener(){


            @Override
            public boolean onTouch(final View v, MotionEvent event) {


                // Returning true on DOWN is what keeps the MOVE and UP events of the same gesture
                // coming to this listener.
                if(event.getAction() == MotionEvent.ACTION_DOWN)
                {

                    txt_up_opt1.setVisibility(View.GONE);
                    txt_down_opt1.setVisibility(View.VISIBLE);

                    imageViewOption1.setImageResource(R.drawable.answer_option_button_c);

                    // The bounds come from getLeft, getTop, getRight and getBottom, so they are in
                    // the parent's coordinates, not the view's own.
                    temp_rect = new Rect(v.getLeft(),v.getTop(),v.getRight(),v.getBottom());

                    return true;
                }
                else if (event.getAction() == MotionEvent.ACTION_UP) {

                    // getX/getY are relative to the view, so adding getLeft/getTop moves the touch
                    // point into the same parent coordinates as temp_rect.
                    // Releasing inside the original bounds counts as a click. Releasing outside
                    // does nothing, because the MOVE branch has already restored the unpressed
                    // look.
                    if(temp_rect.contains(v.getLeft()+(int)event.getX(),v.getTop()+(int)event.getY()))
                    {
                        // performClick runs the click listener below, which calls
                        // onAnswerOptionClicked and clears both buttons' listeners before the
                        // unpressed look is restored here. The delayed runnable then replaces this
                        // image with the correct or wrong button.
                        v.performClick();

                        txt_up_opt1.setVisibility(View.VISIBLE);
                        txt_down_opt1.setVisibility(View.GONE);

                        imageViewOption1.setImageResource(R.drawable.answer_option_button);


                    }

                    return true;
                }
                else if(event.getAction() == MotionEvent.ACTION_MOVE){

                    // Sliding off the button only restores the unpressed look. Sliding back on
                    // does not show it pressed again, but releasing inside the bounds still
                    // clicks.
                    if(!temp_rect.contains(v.getLeft()+(int)event.getX(),v.getTop()+(int)event.getY()))
                    {

                        // treat it as button not pressed

                        txt_up_opt1.setVisibility(View.VISIBLE);
                        txt_down_opt1.setVisibility(View.GONE);
                        imageViewOption1.setImageResource(R.drawable.answer_option_button);

                    }


                    return true;
                }

                // Any other action is left unconsumed.
                return false;
            }
        });



        imageViewOption1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


               onAnswerOptionClicked(1);
            }
        });


        // Same pressed-state handling as option 1, applied to option 2 and its own text views.
        // Both listeners write the shared temp_rect.
        imageViewOption2.setOnTouchListener(new View.OnTouchListener(){


            @Override
            public boolean onTouch(final View v, MotionEvent event) {


                if(event.getAction() == MotionEvent.ACTION_DOWN)
                {

                    txt_up_opt2.setVisibility(View.GONE);
                    txt_down_opt2.setVisibility(View.VISIBLE);

                    imageViewOption2.setImageResource(R.drawable.answer_option_button_c);

                    temp_rect = new Rect(v.getLeft(),v.getTop(),v.getRight(),v.getBottom());

                    return true;
                }
                else if (event.getAction() == MotionEvent.ACTION_UP) {

                    if(temp_rect.contains(v.getLeft()+(int)event.getX(),v.getTop()+(int)event.getY()))
                    {
                        v.performClick();

                        txt_up_opt2.setVisibility(View.VISIBLE);
                        txt_down_opt2.setVisibility(View.GONE);

                        imageViewOption2.setImageResource(R.drawable.answer_option_button);


                    }

                    return true;
                }
                else if(event.getAction() == MotionEvent.ACTION_MOVE){

                    if(!temp_rect.contains(v.getLeft()+(int)event.getX(),v.getTop()+(int)event.getY()))
                    {

                        // treat it as button not pressed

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



        // The on-screen back button takes the same path as the system Back key.
        findViewById(R.id.back_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }




    /**
     * Locks out further answers and records the verdict in the progress row at once. After 200 ms
     * it shows the coloured button, the tick or cross animation and the sound, then schedules the
     * next question.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void onAnswerOptionClicked(final int optionNum) {

        MyGlobals.playSound(MyGlobals.soundId_click, MyGlobals.sound_volume_click);

        // Removing both listeners on the first answer means a second tap on either button cannot
        // register another answer while the delays run.
        imageViewOption1.setOnTouchListener(null);
        imageViewOption1.setOnClickListener(null);

        imageViewOption2.setOnTouchListener(null);
        imageViewOption2.setOnClickListener(null);

        final int imgResourceToSet;

        // The tap is right when option 1 meets a true display or option 2 meets a false one.
        if(((optionNum == 1) && answer_is_true) || ((optionNum == 2) && !answer_is_true))
        {
            // Slot questionNumber - 1 is the current question's yellow slot. It changes colour
            // here, before the delayed feedback appears.
            imgResourceToSet = R.drawable.correct_option_button;
            rightWrongImageToSet = R.drawable.correct_64;

            ((ImageView)rightWrongLayout.getChildAt(questionNumber -1)).setImageResource(R.drawable.indicator_green);

            disableAllButtonClicks();

        }
        else
        {
            imgResourceToSet = R.drawable.wrong_option_button;
            rightWrongImageToSet = R.drawable.cross_64;

            ((ImageView)rightWrongLayout.getChildAt(questionNumber -1)).setImageResource(R.drawable.indicator_red);

        }

        // The button image and the feedback wait 200 ms. The runnable reads imgResourceToSet and
        // the field rightWrongImageToSet, both set above; with the listeners gone, nothing else
        // changes them first.
        handler.postDelayed(new Runnable() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public void run() {


                switch(optionNum) {
                    case 1:
                    {

                        imageViewOption1.setImageResource(imgResourceToSet);
                        break;
                    }

                    case 2:
                    {

                        imageViewOption2.setImageResource(imgResourceToSet);
                        break;
                    }
                }

                // The tick or cross is shown, then animated with the matching animation loaded in
                // setAllOnClickListeners.
                imageViewRightWrong.setImageResource(rightWrongImageToSet);
                imageViewRightWrong.setVisibility(View.VISIBLE);


                if(rightWrongImageToSet == R.drawable.correct_64)
                    imageViewRightWrong.startAnimation(rightWrongAnim_right);
                else
                    imageViewRightWrong.startAnimation(rightWrongAnim_wrong);

                if(rightWrongImageToSet == R.drawable.correct_64)
                    MyGlobals.playSound(MyGlobals.soundId_correct, MyGlobals.sound_volume_correct);
                else
                    MyGlobals.playSound(MyGlobals.soundId_wrong, MyGlobals.sound_volume_wrong);


                // A right answer moves on 1200 ms later. A wrong one waits 3000 ms so the
                // highlighted correct button stays visible, which makes the totals 1.4 s and 3.2 s
                // from the tap.
                if(imgResourceToSet == R.drawable.correct_option_button) {

                    nextQuestion(1200L,true);


                }
                else
                {

                    nextQuestion(3000L, false);

                    // highlight correct one, for some time and move on to next question

                    highlightCorrectAnswer();
                }


            }
        },200);




    }

    /**
     * Detaches click and touch listeners from both option buttons, leaving them unresponsive until
     * this activity is replaced.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void disableAllButtonClicks(){

        imageViewOption1.setOnClickListener(null);
        imageViewOption1.setOnTouchListener(null);

        imageViewOption2.setOnClickListener(null);
        imageViewOption2.setOnTouchListener(null);


    }



    /**
     * Highlights the right button: option 1 (true) when the shown result is right, else option 2
     * (false).
     */
    @SuppressLint("ClickableViewAccessibility")
    private void highlightCorrectAnswer() {

        // After a wrong tap the right button is always the other one. This gives the untapped
        // button the correct image while the tapped one shows the wrong image.
        int correctPosition = answer_is_true ? 1 : 2;

        switch(correctPosition) {

            case 1:
            {
                imageViewOption1.setImageResource(R.drawable.correct_option_button);
                break;
            }
            case 2:
            {

                imageViewOption2.setImageResource(R.drawable.correct_option_button);
                break;
            }
            default:
                break;
        }


    }


    /**
     * Only applies the full-screen system UI flags.
     */
    private void initialOnCreateStuff(){

        setProperFullScreen();

    }




    /**
     * API 19 and up gets sticky immersive mode, so bars that are swiped in hide again by
     * themselves. API 16 to 18 gets the same hiding without the sticky flag, and older versions
     * only hide the navigation bar.
     */
    private void setProperFullScreen(){
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN)
        {


            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT)
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |

                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |

                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            else
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |

                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |

                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
        else
        {

            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);


        }

    }



    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Reapplying whenever focus returns puts the hidden bars back after anything that showed
        // them.
        if(hasFocus){
            setProperFullScreen();
        }
    }




    /**
     * Returns to the operand menu for the same operation and finishes, so this quiz is not left on
     * the back stack. The waits after an answer are cancelled.
     */
    @Override
    public void onBackPressed() {
        // Cancelling first keeps a pending verdict or nextQuestion runnable from launching another
        // quiz screen after the menu opens.
        handler.removeCallbacksAndMessages(null);
        MyGlobals.playSound(MyGlobals.soundId_click, MyGlobals.sound_volume_click);

        Intent myIntent = new Intent(ActivitySub5TrueFalse.this, ActivityOperandMenu.class);

        // The menu gets the same operation back, plus a flag marking that it was reached by going
        // back.
        myIntent.putExtra("OPERATION",mathOperation);

        myIntent.putExtra("navigatedBackToThisActivity",true);

        startActivity(myIntent);

        finish();
    }


    // delay in ms, amount of time to wait before moving on to next question

    @SuppressLint("ClickableViewAccessibility")
    public void nextQuestion(final Long delay, final boolean answer_was_correct){


        // Runs on the main thread through the shared handler, so onBackPressed can cancel it
        // before it opens the next screen.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                // The score and history come from this activity's intent rather than the fields,
                // since each question is a fresh instance that only knows what the previous one
                // passed in.
                correct_answers = getIntent().getIntExtra("CORRECT_ANSWERS",0);
                incorrect_answers = getIntent().getIntExtra("INCORRECT_ANSWERS",0);

                boolean[] previousAnswerRightWrong = getIntent().getBooleanArrayExtra("RIGHT_WRONG_ANSWER_LIST");



                List<Boolean> previous_answer_right_wrong_as_list = new ArrayList<>();

                if(previousAnswerRightWrong != null) {

                    for (boolean aPreviousAnswerRightWrong : previousAnswerRightWrong) {

                        previous_answer_right_wrong_as_list.add(aPreviousAnswerRightWrong);
                    }
                }

                // After this append the list has questionNumber entries, one per answered
                // question. That is the length the next instance's setRightWrongIndicator reads.
                previous_answer_right_wrong_as_list.add(answer_was_correct);






                if(answer_was_correct) {
                    ++correct_answers;
                }
                else
                {
                    ++incorrect_answers;
                }






                // Reaching totalQuestions ends the round. The result screen gets the totals, the
                // operation and the TRUE_FALSE mode, but not the per-question history.
                if(questionNumber >= totalQuestions) {

                    Intent myIntent = new Intent(ActivitySub5TrueFalse.this, ActivityQuizResult.class);
                    myIntent.putExtra("TOTAL_QUESTIONS", totalQuestions);
                    myIntent.putExtra("CORRECT_ANSWERS", correct_answers);
                    myIntent.putExtra("INCORRECT_ANSWERS", incorrect_answers);
                    myIntent.putExtra("OPERATION", mathOperation);
                    myIntent.putExtra("GAME_MODE", "TRUE_FALSE");

                    startActivity(myIntent);

                    // The result screen replaces this one, so the finished quiz is not left on the
                    // back stack.
                    finish();
                }
                else {

                    // The history extra is written as a primitive boolean[], so the Boolean list
                    // is copied back into one.
                    boolean[] previous_answers_array_boolean = new boolean[previous_answer_right_wrong_as_list.size()];

                    for(int i=0 ; i<previous_answer_right_wrong_as_list.size() ; i++) {

                        previous_answers_array_boolean[i] = previous_answer_right_wrong_as_list.get(i);

                    }


                    Intent myIntent = new Intent(ActivitySub5TrueFalse.this, ActivitySub5TrueFalse.class);

                    myIntent.putExtra("OPERATION", mathOperation);
                    // Passing this result lets the next question's generation loop avoid repeating
                    // it. Example: question 3 of 7 after two right answers sends QUESTION_NUM 4, a
                    // three-entry history, and CORRECT_ANSWERS 2 or 3 depending on this answer.
                    myIntent.putExtra("PREVIOUS_ANSWER", resultAnswer);
                    myIntent.putExtra("QUESTION_NUM", questionNumber+1);
                    myIntent.putExtra("CORRECT_ANSWERS", correct_answers);
                    myIntent.putExtra("INCORRECT_ANSWERS", incorrect_answers);
                    myIntent.putExtra("RIGHT_WRONG_ANSWER_LIST", previous_answers_array_boolean);

                    startActivity(myIntent);

                    // Finishing means each question replaces the previous one instead of stacking
                    // on top of it.
                    finish();
                }

            }
        },delay);



    }


}
