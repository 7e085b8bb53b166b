package com.solraro.mathgamekids9990;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.solraro.mathgamekids9990.CustomViews.CarGameView;

import java.util.List;

/**
 * A race against the CPU car: a right answer moves the player's car one of five steps forward, a
 * wrong one a step back. The questions follow Practice's rules and change on this one screen
 * while the race runs; the first of setRaceWon and setRaceLost ends it.
 */
public class ActivitySub7CarGame extends AppCompatActivity {

    SharedPreferences prefs;
    String mathOperation = "";
    int difficulty = 1, resultAnswer = 0;
    List<String> answer_options_list;
    CarGameView carGameView;
    TextView textViewOperand1, textViewOperand2, textViewRaceResult;
    ImageView imageViewOperation;
    OptionButtons optionButtons;
    boolean raceOver = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub7_car_game);
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);

        mathOperation = getIntent().getStringExtra("OPERATION");
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        difficulty = prefs.getInt("PREF_DIFFICULTY", 1);

        MyGlobals.setProperFullScreen(this);

        textViewOperand1 = findViewById(R.id.textView);
        textViewOperand2 = findViewById(R.id.textView2);
        textViewRaceResult = findViewById(R.id.tv_race_result);
        imageViewOperation = findViewById(R.id.imageView);
        carGameView = findViewById(R.id.car_game_view);
        carGameView.setActivityCarGame(this);

        optionButtons = new OptionButtons(this);
        optionButtons.setOnOptionPicked(new OptionButtons.OnOptionPicked() {
            @Override
            public void onOptionPicked(int optionNumber) {
                onAnswerOptionClicked(optionNumber);
            }
        });
        findViewById(R.id.back_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        setAccordingToQuestion();
        startCpuCarAfterFirstDraw();
    }

    /**
     * The view scales the CPU speed by its canvas width, which it learns on its first draw, so
     * the CPU car starts a second after that. At 60 frames a second it needs about 30, 22 and 15
     * seconds for the course at difficulty 1, 2 and 3.
     */
    private void startCpuCarAfterFirstDraw() {
        carGameView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                carGameView.getViewTreeObserver().removeOnPreDrawListener(this);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        carGameView.setCpuCarSpeed(difficulty == 1 ? 0.86f : difficulty == 2 ? 1.18f : 1.73f);
                        carGameView.startCpuCar();
                    }
                }, 1000);
                return true;
            }
        });
    }

    private void setAccordingToQuestion() {
        imageViewOperation.setImageResource(PracticeRules.operationImage(mathOperation));
        int previousAnswer = resultAnswer;
        int[] calculation;
        do {
            calculation = PracticeRules.randomCalculation(mathOperation, difficulty);
        } while (calculation[2] == previousAnswer);
        resultAnswer = calculation[2];
        textViewOperand1.setText(String.valueOf(calculation[0]));
        textViewOperand2.setText(String.valueOf(calculation[1]));
        answer_options_list = PracticeRules.answerOptions(mathOperation, difficulty, resultAnswer);
        optionButtons.setTexts(answer_options_list);
    }

    private void onAnswerOptionClicked(int optionNumber) {
        boolean correct = answer_options_list.get(optionNumber - 1).equals(String.valueOf(resultAnswer));
        if (correct)
            MyGlobals.playSound(MyGlobals.soundId_correct, MyGlobals.sound_volume_correct);
        else
            MyGlobals.playSound(MyGlobals.soundId_wrong, MyGlobals.sound_volume_wrong);
        carGameView.onAnswerButtonPressed(correct);
        if (!raceOver)
            setAccordingToQuestion();
    }

    public void setRaceWon() {
        endRace(R.string.race_won, MyGlobals.soundId_correct, MyGlobals.sound_volume_correct);
    }

    /**
     * The view calls this once the CPU car is through, even after a win; only the first end of
     * the race counts.
     */
    public void setRaceLost() {
        endRace(R.string.race_lost, MyGlobals.soundId_wrong, MyGlobals.sound_volume_wrong);
    }

    private void endRace(int outcomeText, int soundId, float volume) {
        if (raceOver)
            return;
        raceOver = true;
        optionButtons.setOnOptionPicked(null);
        textViewRaceResult.setText(outcomeText);
        MyGlobals.playSound(soundId, volume);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) MyGlobals.setProperFullScreen(this);
    }

    @Override
    public void onBackPressed() {
        MyGlobals.playSound(MyGlobals.soundId_click, MyGlobals.sound_volume_click);
        Intent intent = new Intent(this, ActivityOperandMenu.class);
        intent.putExtra("OPERATION", mathOperation);
        startActivity(intent);
        finish();
    }
}
