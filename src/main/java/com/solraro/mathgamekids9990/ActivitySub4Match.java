/*
 * Runs one question per activity instance: onCreate reads the operation, difficulty and question
 * number, draws a calculation through PracticeRules and waits for a pick from OptionButtons. A
 * pick colours the current dot, switches picking off, shows the verdict and then starts the next
 * instance of the same class or ActivityQuizResult. Subclasses such as ActivitySub1Learn change
 * the layout, mode name, question difficulty, question display and next-question extras through
 * the overridable methods.
 */
package com.solraro.mathgamekids9990;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Practice reversed: the result is shown and the four options are calculations, one of which
 * gives it. As in Practice each question runs in a fresh instance, and the question number,
 * totals, previous answer and right/wrong history travel in the intent extras.
 */
public class ActivitySub4Match extends AppCompatActivity {

    SharedPreferences prefs;
    String mathOperation = "";
    /**
     * difficulty comes from PREF_DIFFICULTY and questionNumber from QUESTION_NUM;
     * setAccordingToQuestion sets resultAnswer before showQuestion reads it.
     */
    int difficulty = 1, totalQuestions = 10, questionNumber = 1, resultAnswer = 0;
    /**
     * Filled only when the next screen is opened: the totals carried in the extras plus this
     * question's outcome.
     */
    int correct_answers = 0, incorrect_answers = 0;
    /**
     * Entry i is the text of option button i + 1, which is how a picked option number is turned
     * back into its text.
     */
    List<String> answer_options_list = new ArrayList<>();
    /**
     * The one option text that counts as right; picks are judged by string equality with it.
     */
    String rightOption = "";
    TextView questionNumberTextView, textViewOperand1, textViewOperand2, textViewResult;
    ImageView imageViewOperation, imageViewRightWrong;
    LinearLayout rightWrongLayout;
    OptionButtons optionButtons;
    Animation rightWrongAnim_right, rightWrongAnim_wrong;
    /** Runs the waits after an answer; Back cancels what is still pending. */
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutResource());
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);

        mathOperation = getIntent().getStringExtra("OPERATION");
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        difficulty = prefs.getInt("PREF_DIFFICULTY", 1);
        questionNumber = getIntent().getIntExtra("QUESTION_NUM", 1);
        // Practice's counts: 3, 7 and 10 questions, 10 being the number of dots.
        totalQuestions = difficulty == 1 ? 3 : difficulty == 2 ? 7 : 10;

        MyGlobals.setProperFullScreen(this);
        // Views are looked up first, since setAccordingToQuestion and setRightWrongIndicator both
        // write to them.
        setAllOnClickListeners();
        setAccordingToQuestion();
        setRightWrongIndicator();
    }

    int layoutResource() {
        return R.layout.activity_sub2_practice;
    }

    String gameMode() {
        return "MATCH";
    }

    /**
     * Only the question's own calculation uses this; Match draws its wrong options at the stored
     * difficulty, while Learn uses 1 for both.
     */
    int questionDifficulty() {
        return difficulty;
    }

    private void setAllOnClickListeners() {
        rightWrongAnim_wrong = AnimationUtils.loadAnimation(this, R.anim.cross_icon);
        rightWrongAnim_right = AnimationUtils.loadAnimation(this, R.anim.correct_icon);

        questionNumberTextView = findViewById(R.id.question_number);
        textViewOperand1 = findViewById(R.id.textView);
        textViewOperand2 = findViewById(R.id.textView2);
        textViewResult = findViewById(R.id.textViewQuestion);
        imageViewOperation = findViewById(R.id.imageView);
        imageViewRightWrong = findViewById(R.id.iv_correct_incorrect);
        rightWrongLayout = findViewById(R.id.layout_right_wrong);

        // Built after setContentView, as its constructor looks up the four buttons in this layout.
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
    }

    /**
     * Same dots as Practice: earlier questions green or red from the carried history, the current
     * and later ones yellow, those past totalQuestions hidden.
     */
    private void setRightWrongIndicator() {
        // Null on question 1, where it is never read because every dot satisfies i + 1 >= 1; on
        // question n it holds n - 1 entries and only indexes below n - 1 are read. On question 3,
        // dots 1 and 2 come from the array and the rest are yellow.
        boolean[] rightWrongAnswerArray = getIntent().getBooleanArrayExtra("RIGHT_WRONG_ANSWER_LIST");
        // Ten children are walked whatever the total, so the layout must hold ten dots.
        for (int i = 0; i < 10; i++) {
            ImageView imgV = (ImageView) rightWrongLayout.getChildAt(i);
            imgV.setVisibility(i >= totalQuestions ? View.GONE : View.VISIBLE);
            if (i + 1 >= questionNumber)
                imgV.setImageResource(R.drawable.indicator_yellow);
            else if (rightWrongAnswerArray[i])
                imgV.setImageResource(R.drawable.indicator_green);
            else
                imgV.setImageResource(R.drawable.indicator_red);
        }
    }

    /**
     * Draws a calculation whose result differs from PREVIOUS_ANSWER and shows it with its options.
     */
    void setAccordingToQuestion() {
        String s = "Question " + questionNumber + "/" + totalQuestions;
        questionNumberTextView.setText(s);
        imageViewRightWrong.setVisibility(View.INVISIBLE);
        imageViewOperation.setImageResource(PracticeRules.operationImage(mathOperation));

        int[] calculation;
        // With ADD at difficulty 1 the sums run from 2 to 7, so after a previous answer of 5 only
        // draws that sum to 5 are repeated.
        do {
            calculation = PracticeRules.randomCalculation(mathOperation, questionDifficulty());
        } while (calculation[2] == getIntent().getIntExtra("PREVIOUS_ANSWER", 0));
        // Stored before showQuestion, which reads resultAnswer for the shown result or, in Learn,
        // for the right option.
        resultAnswer = calculation[2];

        showQuestion(calculation);
        // showQuestion must have filled four entries by now, as setTexts reads four.
        optionButtons.setTexts(answer_options_list);
    }

    /**
     * Shows the result and fills the options with the calculation and three others that are
     * written differently and give another result.
     */
    void showQuestion(int[] calculation) {
        textViewOperand1.setText("?");
        textViewOperand2.setText("?");
        textViewResult.setText(String.valueOf(resultAnswer));

        rightOption = calculationText(calculation);
        answer_options_list.clear();
        answer_options_list.add(rightOption);
        // Others with the same result or the same text are rejected, so exactly one option yields
        // the shown result: for 3 + 4 under ADD, 2 + 5 is skipped while 1 + 2 is kept.
        while (answer_options_list.size() < 4) {
            int[] other = PracticeRules.randomCalculation(mathOperation, difficulty);
            if (other[2] != resultAnswer && !answer_options_list.contains(calculationText(other)))
                answer_options_list.add(calculationText(other));
        }
        // Shuffled so the right option lands on a random button; indexOf finds it again after a
        // wrong pick.
        Collections.shuffle(answer_options_list);
    }

    /**
     * Writes operand 1, the sign and operand 2 without the result; the default branch covers DIV
     * and any other operation.
     */
    private String calculationText(int[] calculation) {
        String sign;
        switch (mathOperation) {
            case "ADD":
                sign = " + ";
                break;
            case "SUB":
                sign = " - ";
                break;
            case "MUL":
                sign = " \u00d7 ";
                break;
            default:
                sign = " \u00f7 ";
        }
        return calculation[0] + sign + calculation[1];
    }

    private void onAnswerOptionClicked(final int optionNumber) {
        MyGlobals.playSound(MyGlobals.soundId_click, MyGlobals.sound_volume_click);
        // Picks are switched off at once, so further taps during the waits are ignored.
        optionButtons.setOnOptionPicked(null);

        // The texts are distinct, so only the right option matches; the current dot, at index
        // questionNumber - 1, is recoloured without waiting.
        final boolean correct = answer_options_list.get(optionNumber - 1).equals(rightOption);
        ((ImageView) rightWrongLayout.getChildAt(questionNumber - 1))
                .setImageResource(correct ? R.drawable.indicator_green : R.drawable.indicator_red);

        // The verdict follows 200 ms later and nextQuestion then waits on the same handler, so the
        // next screen opens about 1400 ms after a right tap and 3200 ms after a wrong one.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // OptionButtons restored the unpressed image before the click, so this verdict
                // image stays until the next screen.
                optionButtons.setImage(optionNumber, correct ? R.drawable.correct_option_button : R.drawable.wrong_option_button);
                imageViewRightWrong.setImageResource(correct ? R.drawable.correct_64 : R.drawable.cross_64);
                imageViewRightWrong.setVisibility(View.VISIBLE);
                imageViewRightWrong.startAnimation(correct ? rightWrongAnim_right : rightWrongAnim_wrong);

                if (correct) {
                    MyGlobals.playSound(MyGlobals.soundId_correct, MyGlobals.sound_volume_correct);
                    nextQuestion(1200L, true);
                } else {
                    MyGlobals.playSound(MyGlobals.soundId_wrong, MyGlobals.sound_volume_wrong);
                    nextQuestion(3000L, false);
                    // The right option is shown during the longer wait.
                    optionButtons.setImage(answer_options_list.indexOf(rightOption) + 1, R.drawable.correct_option_button);
                }
            }
        }, 200);
    }

    /**
     * Learn extends this with PREVIOUS_FRUIT after calling it; the result passed on lets the next
     * question avoid repeating it.
     */
    void putNextQuestionExtras(Intent intent) {
        intent.putExtra("PREVIOUS_ANSWER", resultAnswer);
    }

    /**
     * After delay ms, opens the result screen after the last question, else the next question in
     * a new instance of this mode.
     */
    public void nextQuestion(Long delay, final boolean answer_was_correct) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Read from the extras rather than the fields, so they are the totals before this
                // question, to which its outcome is added once.
                correct_answers = getIntent().getIntExtra("CORRECT_ANSWERS", 0);
                incorrect_answers = getIntent().getIntExtra("INCORRECT_ANSWERS", 0);
                if (answer_was_correct)
                    correct_answers++;
                else
                    incorrect_answers++;

                Intent intent;
                // At difficulty 2 the total is 7, so question 7 leads to the result screen and no
                // history array is built for it.
                if (questionNumber >= totalQuestions) {
                    intent = new Intent(ActivitySub4Match.this, ActivityQuizResult.class);
                    intent.putExtra("TOTAL_QUESTIONS", totalQuestions);
                    // Taken from the override, so a Learn quiz reports LEARN.
                    intent.putExtra("GAME_MODE", gameMode());
                } else {
                    boolean[] previous = getIntent().getBooleanArrayExtra("RIGHT_WRONG_ANSWER_LIST");
                    // The previous entries, which number questionNumber - 1, followed by this one;
                    // after question 3 the array holds three outcomes and goes with QUESTION_NUM
                    // 4.
                    boolean[] rightWrongAnswerArray = new boolean[questionNumber];
                    if (previous != null)
                        System.arraycopy(previous, 0, rightWrongAnswerArray, 0, questionNumber - 1);
                    rightWrongAnswerArray[questionNumber - 1] = answer_was_correct;

                    // getClass keeps a subclass such as Learn in its own mode.
                    intent = new Intent(ActivitySub4Match.this, ActivitySub4Match.this.getClass());
                    putNextQuestionExtras(intent);
                    intent.putExtra("QUESTION_NUM", questionNumber + 1);
                    intent.putExtra("RIGHT_WRONG_ANSWER_LIST", rightWrongAnswerArray);
                }
                intent.putExtra("OPERATION", mathOperation);
                intent.putExtra("CORRECT_ANSWERS", correct_answers);
                intent.putExtra("INCORRECT_ANSWERS", incorrect_answers);
                startActivity(intent);
                // Each question's instance ends here, so Back never returns to an earlier
                // question.
                finish();
            }
        }, delay);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) MyGlobals.setProperFullScreen(this);
    }

    @Override
    public void onBackPressed() {
        // Clears every pending verdict and next-question runnable, which would otherwise start
        // another screen after this one has left.
        handler.removeCallbacksAndMessages(null);
        MyGlobals.playSound(MyGlobals.soundId_click, MyGlobals.sound_volume_click);
        Intent intent = new Intent(this, ActivityOperandMenu.class);
        // The operand menu needs the operation to show the modes for it again.
        intent.putExtra("OPERATION", mathOperation);
        startActivity(intent);
        finish();
    }
}
