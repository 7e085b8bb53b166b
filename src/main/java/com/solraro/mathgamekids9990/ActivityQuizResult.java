/*
 * Shows the end-of-quiz summary from intent extras and offers three ways out: home to the menu,
 * repeat to relaunch the quiz for the mode received, and back to the operand menu with the same
 * operation. onCreate reads all extras into fields first, then inflates the layout, wires the
 * buttons, applies full-screen and fills the text views. The fields are the state shared by these
 * steps and by the click handlers. In timed mode it also shows the seconds taken and, when time
 * ran out, swaps the heading texts. A button press plays a click and detaches both listeners
 * before leaving, and each exit finishes this activity.
 */
package com.solraro.mathgamekids9990;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

public class ActivityQuizResult extends AppCompatActivity {

    /**
     * Both hold null when the launching intent lacks the extra, since getStringExtra returns null
     * for a missing key; the repeat handler checks gameMode for null for that reason.
     */
    String gameMode = "", operation = "";
    int
            totalQuestions = 0, correctAnswers = 0, incorrectAnswers = 0;
    /**
     * Elapsed quiz time in milliseconds, converted to whole seconds only for display.
     */
    long time_taken_long = 7 * 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // receive game_mode, total questions, correct answers, incorrect answers, etc
        gameMode = getIntent().getStringExtra("GAME_MODE");
        operation = getIntent().getStringExtra("OPERATION");
        // Missing counts fall back to 10 each, so a bare intent shows 10 questions, 10 correct and
        // 10 incorrect.
        totalQuestions = getIntent().getIntExtra("TOTAL_QUESTIONS", 10);
        correctAnswers = getIntent().getIntExtra("CORRECT_ANSWERS", 10);
        incorrectAnswers = getIntent().getIntExtra("INCORRECT_ANSWERS", 10);
        time_taken_long = getIntent().getLongExtra("TOTAL_TIME_TAKEN", 7*1000);

        // Must come before setAllOnClickListeners and setTextAccordingToResults, which look up
        // views that exist only once this layout is set.
        setContentView(R.layout.activity_quiz_result);

        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);

        setAllOnClickListeners();
        initialOnCreateStuff();
        setTextAccordingToResults();
    }

    private void setTextAccordingToResults(){
        String s = "Total Questions = " + totalQuestions;
        ((TextView)findViewById(R.id.tv_total__questions)).setText(s);

        s = "Correct = " + correctAnswers;
        ((TextView)findViewById(R.id.tv_correct)).setText(s);

        s = "Incorrect = " + incorrectAnswers;
        ((TextView)findViewById(R.id.tv_incorrect)).setText(s);

        // Putting the constant first keeps a null gameMode from throwing and sends it to the else
        // branch.
        if("TIMED".equals(gameMode)){ // timed mode shows the time taken

            // Read straight from the intent rather than stored; with no extra the default headings
            // stay.
            if(getIntent().getBooleanExtra("TIME_UP", false)){
                ((TextView)findViewById(R.id.tv_quiz_complete)).setText(R.string.time_up);
                ((TextView)findViewById(R.id.tv_good_job)).setText(R.string.time_up_detail);
            }

            findViewById(R.id.tv_time_taken).setVisibility(View.VISIBLE);

            // Float division and then rounding to the nearest second: 7000 ms gives 7s, 7499 gives
            // 7s, 7500 gives 8s.
            s = "Time Taken = " + Math.round((float)time_taken_long/1000f) + "s";
            ((TextView)findViewById(R.id.tv_time_taken)).setText(s);
        }else{ // other modes, don't need the time view
            // GONE rather than INVISIBLE, so the view takes no layout space.
            findViewById(R.id.tv_time_taken).setVisibility(View.GONE);
        }
    }

    private void setAllOnClickListeners(){
        findViewById(R.id.btn_home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Called first so a second tap during the transition finds no listener and cannot
                // launch another activity.
                disableAllButtons();

                Intent intent =  new Intent(ActivityQuizResult.this, ActivityMenu.class);
                startActivity(intent);
                finish();
            }
        });

        findViewById(R.id.btn_repeat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                disableAllButtons();

                // no game mode received, go back to the menu
                if(gameMode == null){
                    Intent intent =  new Intent(ActivityQuizResult.this, ActivityMenu.class);
                    startActivity(intent);
                    finish();
                }else{

                    // replay the current quiz mode
                    Intent intent;

                    // Each known mode relaunches its quiz activity with the same operation and a
                    // fresh start: question 1, zero correct and zero incorrect.
                    switch (gameMode) {
                        case "LEARN":
                            intent =  new Intent(ActivityQuizResult.this, ActivitySub1Learn.class);

                            intent.putExtra("OPERATION", operation);
                            intent.putExtra("PREVIOUS_ANSWER", 0);
                            intent.putExtra("PREVIOUS_FRUIT", 100);

                            intent.putExtra("QUESTION_NUM", 1);
                            intent.putExtra("CORRECT_ANSWERS", 0);
                            intent.putExtra("INCORRECT_ANSWERS", 0);
                            break;

                        case "PRACTICE":
                            intent =  new Intent(ActivityQuizResult.this, ActivitySub2Practice.class);

                            intent.putExtra("OPERATION", operation);
                            intent.putExtra("PREVIOUS_ANSWER", 0);
                            intent.putExtra("QUESTION_NUM", 1);
                            intent.putExtra("CORRECT_ANSWERS", 0);
                            intent.putExtra("INCORRECT_ANSWERS", 0);
                            break;

                        case "TIMED":
                            intent =  new Intent(ActivityQuizResult.this, ActivitySub3Timed.class);

                            intent.putExtra("OPERATION", operation);
                            intent.putExtra("PREVIOUS_ANSWER", 0);
                            intent.putExtra("QUESTION_NUM", 1);
                            intent.putExtra("CORRECT_ANSWERS", 0);
                            intent.putExtra("INCORRECT_ANSWERS", 0);

                            // Only timed mode passes a time budget, taken from
                            // MyGlobals.getTotalTimeTimedMode for this context.
                            intent.putExtra("QUIZ_TIME_LEFT", MyGlobals.getTotalTimeTimedMode(ActivityQuizResult.this));
                            break;

                        case "MATCH":
                            intent =  new Intent(ActivityQuizResult.this, ActivitySub4Match.class);

                            intent.putExtra("OPERATION", operation);
                            intent.putExtra("PREVIOUS_ANSWER", 0);
                            intent.putExtra("QUESTION_NUM", 1);
                            intent.putExtra("CORRECT_ANSWERS", 0);
                            intent.putExtra("INCORRECT_ANSWERS", 0);
                            break;

                        case "TRUE_FALSE":
                            intent =  new Intent(ActivityQuizResult.this, ActivitySub5TrueFalse.class);

                            intent.putExtra("OPERATION", operation);
                            intent.putExtra("PREVIOUS_ANSWER", 0);
                            intent.putExtra("QUESTION_NUM", 1);
                            intent.putExtra("CORRECT_ANSWERS", 0);
                            intent.putExtra("INCORRECT_ANSWERS", 0);
                            break;

                        case "FILL_BLANK":
                            intent = new Intent(ActivityQuizResult.this, ActivitySub6FillBlank.class);

                            intent.putExtra("OPERATION", operation);
                            intent.putExtra("PREVIOUS_ANSWER", 0);
                            intent.putExtra("QUESTION_NUM", 1);
                            intent.putExtra("CORRECT_ANSWERS", 0);
                            intent.putExtra("INCORRECT_ANSWERS", 0);
                            break;

                        default:
                            // An unknown non-null mode falls back to the menu with no extras.
                            intent = new Intent(ActivityQuizResult.this, ActivityMenu.class); // unknown mode, back to the menu
                            break;
                    }

                    // Reached for every mode including the default; finishing keeps this result
                    // screen off the back stack.
                    startActivity(intent);
                    finish();
                }
            }
        });
    }

    private void disableAllButtons(){
        // Plays the click before the listeners are cleared; once both are null, this runs at most
        // once per visit through the buttons.
        MyGlobals.playSound(MyGlobals.soundId_click, MyGlobals.sound_volume_click);

        // remove onClick listeners
        findViewById(R.id.btn_home).setOnClickListener(null);
        findViewById(R.id.btn_repeat).setOnClickListener(null);
    }

    private void initialOnCreateStuff(){
        setProperFullScreen();
    }

    private void setProperFullScreen(){
        // The flag set depends on API level: KitKat and later add sticky immersive mode, Jelly
        // Bean up to KitKat hides both bars without it, and older versions hide only the
        // navigation bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | // hide nav bar
                                View.SYSTEM_UI_FLAG_FULLSCREEN | // hide status bar
                                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            } else {
                getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                                View.SYSTEM_UI_FLAG_FULLSCREEN);
            }
        } else {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Reapplied on regaining focus because the system can clear these visibility flags, for
        // example after the user reveals the bars or a dialog takes focus.
        if (hasFocus) {
            setProperFullScreen();
        }
    }

    @Override
    public void onBackPressed() {
        // Back does not return to the previous screen; it opens the operand menu for the same
        // operation and ends this activity.
        Intent intent = new Intent(ActivityQuizResult.this, ActivityOperandMenu.class);
        intent.putExtra("OPERATION", operation);
        startActivity(intent);
        finish();
    }
}
