/*
 * Robolectric tests of the rules every question keeps. Each number mode is started four times for
 * each operation and difficulty, and its operands and answer are read back from the screen. The
 * options must be four distinct values holding the answer once, the result at least 1, and
 * division exact. Two more tests cover avoiding the previous answer and the history dots.
 */
package com.solraro.mathgamekids9990;

import static com.solraro.mathgamekids9990.Screens.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.Set;

/** The rules every question rests on, checked on the screens of each mode, operation and difficulty. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    /**
     * These are the values of the OPERATION extra.
     */
    static final String[] OPERATIONS = {"ADD", "SUB", "MUL", "DIV"};

    /** The blank is the second number: operand1 (operation) blank = result. */
    static int blank(int operand1, String operation, int result) {
        // SUB 9 − ? = 4 gives 9 − 4 = 5, and DIV 12 ÷ ? = 3 gives 12 / 3 = 4. Any operation other
        // than the first three is treated as DIV.
        switch (operation) {
            case "ADD": return result - operand1;
            case "SUB": return operand1 - result;
            case "MUL": return result / operand1;
            default: return operand1 / result;
        }
    }

    /**
     * A set of the four option texts must keep all four, so none repeats, and exactly one text
     * must equal the answer in decimal.
     */
    static void assertOptionsHoldOnce(Activity quiz, int answer) {
        Set<String> options = new HashSet<>();
        int holding = 0;
        for (int id : OPTION_TEXTS) {
            options.add(text(quiz, id));
            if (text(quiz, id).equals(String.valueOf(answer))) holding++;
        }
        assertEquals("four distinct options", 4, options.size());
        assertEquals("the answer once", 1, holding);
    }

    @Test
    public void optionsAreDistinctDifferencesPositiveAndDivisionsExact() {
        // Each listed mode offers the answer as a plain number among four options.
        Class<?>[] modes = {ActivitySub2Practice.class, ActivitySub3Timed.class, ActivitySub1Learn.class,
                ActivitySub6FillBlank.class, ActivitySub7CarGame.class};
        for (int difficulty = 1; difficulty <= 3; difficulty++) {
            setDifficulty(difficulty);
            for (String operation : OPERATIONS) {
                for (Class<?> mode : modes) {
                    for (int i = 0; i < 4; i++) {
                        @SuppressWarnings("unchecked")
                        Activity quiz = start((Class<Activity>) mode, quizIntent(mode, operation).putExtra("PREVIOUS_FRUIT", 100));
                        int operand1 = number(quiz, R.id.textView);
                        // In Fill Blank the second operand is a "?", so the answer is derived from
                        // the shown result, and it then stands in as the second operand.
                        int answer = mode == ActivitySub6FillBlank.class
                                ? blank(operand1, operation, number(quiz, R.id.textViewQuestion))
                                : calculate(operand1, operation, number(quiz, R.id.textView2));
                        int operand2 = mode == ActivitySub6FillBlank.class ? answer : number(quiz, R.id.textView2);
                        assertOptionsHoldOnce(quiz, answer);
                        // Results of at least 1 mean every difference is positive and no product
                        // or quotient is zero.
                        assertTrue(calculate(operand1, operation, operand2) >= 1);
                        if (operation.equals("DIV")) assertEquals(0, operand1 % operand2);
                    }
                }
            }
        }
    }

    @Test
    public void nextQuestionNeverRepeatsThePreviousAnswer() {
        setDifficulty(1);
        // The question is random, so it is drawn 20 times. With PREVIOUS_ANSWER 2 at easy MUL, no
        // product may be 2.
        for (int i = 0; i < 20; i++) {
            Intent intent = quizIntent(ActivitySub2Practice.class, "MUL").putExtra("PREVIOUS_ANSWER", 2);
            Activity quiz = start(ActivitySub2Practice.class, intent);
            assertNotEquals(2, number(quiz, R.id.textView) * number(quiz, R.id.textView2));
        }
    }

    @Test
    public void historyDotsShowEarlierAnswersAndHideThosePastTheLastQuestion() {
        setDifficulty(2);
        // At question 4 with a history of wrong, right, right, the dots read red, green, green.
        // The current dot and the three after it are yellow, up to medium's seven questions, and
        // dots 7 to 9 are hidden.
        Intent intent = quizIntent(ActivitySub6FillBlank.class, "ADD").putExtra("QUESTION_NUM", 4)
                .putExtra("RIGHT_WRONG_ANSWER_LIST", new boolean[]{false, true, true});
        Activity quiz = start(ActivitySub6FillBlank.class, intent);
        int[] expected = {R.drawable.indicator_red, R.drawable.indicator_green, R.drawable.indicator_green,
                R.drawable.indicator_yellow, R.drawable.indicator_yellow, R.drawable.indicator_yellow, R.drawable.indicator_yellow};
        for (int i = 0; i < 7; i++) assertEquals(expected[i], dot(quiz, i));
        for (int i = 7; i < 10; i++)
            assertEquals(View.GONE, ((android.view.ViewGroup) quiz.findViewById(R.id.layout_right_wrong)).getChildAt(i).getVisibility());
    }
}
