/*
 * Second menu of the flow: it keeps the operation it was opened with and, on a mode button, starts
 * that mode with the operation and the extras the mode reads on its first screen. Every move out
 * of it finishes it, and Back starts a fresh main menu instead of returning down a back stack.
 */
package com.solraro.mathgamekids9990;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * Lists the modes for the OPERATION it was started with. Each mode starts with the extras that
 * the result screen's Repeat gives it, so a quiz begins at question 1 with no score.
 */
public class ActivityOperandMenu extends AppCompatActivity {

    /**
     * Stays empty until onCreate; after that it holds whatever the OPERATION extra carried, and
     * every mode intent passes it on unchanged.
     */
    String mathOperation = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_operand_menu);
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);

        mathOperation = getIntent().getStringExtra("OPERATION");

        MyGlobals.setProperFullScreen(this);

        setModeButton(R.id.btn_learn, ActivitySub1Learn.class);
        setModeButton(R.id.btn_practice, ActivitySub2Practice.class);
        setModeButton(R.id.btn_timed, ActivitySub3Timed.class);
        setModeButton(R.id.btn_match, ActivitySub4Match.class);
        setModeButton(R.id.btn_true_false, ActivitySub5TrueFalse.class);
        setModeButton(R.id.btn_fill_blank, ActivitySub6FillBlank.class);
        setModeButton(R.id.btn_car_race, ActivitySub7CarGame.class);
    }

    private void setModeButton(int buttonId, final Class<?> modeActivity) {
        findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyGlobals.playSound(MyGlobals.soundId_click, MyGlobals.sound_volume_click);

                Intent intent = new Intent(ActivityOperandMenu.this, modeActivity);
                intent.putExtra("OPERATION", mathOperation);
                // The car race keeps its questions on one screen and needs only the operation.
                if (modeActivity != ActivitySub7CarGame.class) {
                    // Match and Learn redraw while the result equals PREVIOUS_ANSWER, and their
                    // results from PracticeRules are at least 1, so 0 rules out no first question.
                    intent.putExtra("PREVIOUS_ANSWER", 0);
                    intent.putExtra("QUESTION_NUM", 1);
                    intent.putExtra("CORRECT_ANSWERS", 0);
                    intent.putExtra("INCORRECT_ANSWERS", 0);
                }
                // Learn redraws its fruit while the index equals PREVIOUS_FRUIT; FRUITS has
                // indexes 0 to 3, so 100 lets the first draw stand.
                if (modeActivity == ActivitySub1Learn.class)
                    intent.putExtra("PREVIOUS_FRUIT", 100);
                if (modeActivity == ActivitySub3Timed.class)
                    intent.putExtra("QUIZ_TIME_LEFT", MyGlobals.getTotalTimeTimedMode(ActivityOperandMenu.this));
                startActivity(intent);
                // Finished so that a mode's Back, which starts a new operand menu with the same
                // OPERATION, does not leave this one behind.
                finish();
            }
        });
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) MyGlobals.setProperFullScreen(this);
    }

    @Override
    public void onBackPressed() {
        MyGlobals.playSound(MyGlobals.soundId_click, MyGlobals.sound_volume_click);
        // The new menu finds the sound pool still loaded and keeps it, since only the menu's own
        // Back releases it.
        startActivity(new Intent(this, ActivityMenu.class));
        finish();
    }
}
