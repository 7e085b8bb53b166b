/*
 * Robolectric tests that drive each quiz mode the way a player does. For each mode a RightOption
 * finds the correct option from the screen's text. walk then answers three questions right, wrong
 * and right, advancing simulated time with pass and following each started screen with next. It
 * checks the dots, the button images and the totals in the result intent. Further tests cover the
 * timed clock, true/false lighting, Learn's pictures, Match's options and the back navigation.
 */
package com.solraro.mathgamekids9990;

import static com.solraro.mathgamekids9990.Screens.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Each mode walked from question 1 to the result screen, answered from what the screen shows. */
@RunWith(RobolectricTestRunner.class)
public class QuizTest {

    /**
     * Returns the 1-based number of the option holding the right answer, or 0 when none does; walk
     * fails on 0.
     */
    interface RightOption {
        int of(Activity quiz);
    }

    static RightOption practice(final String operation) {
        return new RightOption() {
            public int of(Activity quiz) {
                // This works for every mode that shows both operands and offers the result as a
                // plain number among four options: Practice, Timed and Learn.
                int answer = calculate(number(quiz, R.id.textView), operation, number(quiz, R.id.textView2));
                return optionShowing(quiz, String.valueOf(answer));
            }
        };
    }

    /**
     * Answers right, wrong, right; a wrong pick is checked to light the right option. Returns the
     * result screen's intent.
     */
    static Intent walk(Activity quiz, RightOption rightOption, int optionCount) {
        // The fixed sequence makes the result always 2 correct and 1 incorrect. The header reads
        // "/3", so these tests rely on the easy difficulty giving three questions.
        boolean[] answers = {true, false, true};
        for (int q = 0; q < 3; q++) {
            assertEquals("Question " + (q + 1) + "/3", text(quiz, R.id.question_number));
            if (q == 2) {
                // By the third question, the first dot is green for the right answer and the
                // second red for the wrong one.
                assertEquals(R.drawable.indicator_green, dot(quiz, 0));
                assertEquals(R.drawable.indicator_red, dot(quiz, 1));
            }
            // The dot of the current question is yellow.
            assertEquals(R.drawable.indicator_yellow, dot(quiz, q));
            int right = rightOption.of(quiz);
            assertTrue(right > 0);
            // A wrong pick is the next option round: with two options, 1 gives 2 and 2 gives 1;
            // with four options, 4 gives 1.
            int pick = answers[q] ? right : right % optionCount + 1;
            // One simulated second passes before each tap, which the timed test relies on for its
            // time taken.
            pass(1000);
            tap(quiz, OPTIONS[pick - 1]);
            // 300 ms after the tap the buttons and the tick or cross are lit, and 3000 ms later
            // the quiz has finished.
            pass(300);
            assertEquals(answers[q] ? R.drawable.correct_option_button : R.drawable.wrong_option_button, image(quiz, OPTIONS[pick - 1]));
            assertEquals(R.drawable.correct_option_button, image(quiz, OPTIONS[right - 1]));
            assertEquals(answers[q] ? R.drawable.correct_64 : R.drawable.cross_64, image(quiz, R.id.iv_correct_incorrect));
            pass(3000);
            assertTrue(quiz.isFinishing());
            // The first two answers start the next question, and the third starts the result
            // screen, read with started below.
            if (q < 2) quiz = next(quiz);
        }
        Intent result = started(quiz);
        assertEquals(ActivityQuizResult.class.getName(), result.getComponent().getClassName());
        assertEquals(3, result.getIntExtra("TOTAL_QUESTIONS", 0));
        assertEquals(2, result.getIntExtra("CORRECT_ANSWERS", 0));
        assertEquals(1, result.getIntExtra("INCORRECT_ANSWERS", 0));
        return result;
    }

    @Test
    public void practiceWalkedToTheResult() {
        setDifficulty(1);
        Intent result = walk(start(ActivitySub2Practice.class, quizIntent(ActivitySub2Practice.class, "ADD")), practice("ADD"), 4);
        assertEquals("PRACTICE", result.getStringExtra("GAME_MODE"));
        assertEquals("ADD", result.getStringExtra("OPERATION"));
    }

    // Instrumenting the app's package lets Robolectric's clock answer its System.currentTimeMillis.
    @Test
    @Config(instrumentedPackages = "com.solraro.mathgamekids9990")
    public void timedWalkedToTheResultWithTheTimeTaken() {
        setDifficulty(1);
        Intent intent = quizIntent(ActivitySub3Timed.class, "SUB").putExtra("QUIZ_TIME_LEFT", 36000L);
        Activity quiz = start(ActivitySub3Timed.class, intent);
        // The time left shows in whole seconds: 36000 ms becomes "36".
        assertEquals("36", text(quiz, R.id.tv_time_left));
        Intent result = walk(quiz, practice("SUB"), 4);
        assertEquals("TIMED", result.getStringExtra("GAME_MODE"));
        assertFalse(result.getBooleanExtra("TIME_UP", false));
        // Each answer came 1 s after its question, the first half second of which is not charged,
        // and neither are the waits after the answers.
        long taken = result.getLongExtra("TOTAL_TIME_TAKEN", -1);
        // Three answers charged about 0.5 s each give at least 3 × 500 = 1500 ms and under 2000
        // ms.
        assertTrue(String.valueOf(taken), taken >= 1500 && taken < 2000);
    }

    @Test
    @Config(instrumentedPackages = "com.solraro.mathgamekids9990")
    public void timedEndsEarlyWhenTimeIsUp() {
        // Medium gives 45 s and seven questions. The quiz is still open at 44 s and has finished
        // by 46 s, with TIME_UP set, the full seven as the total and no answers counted.
        setDifficulty(2);
        Intent intent = quizIntent(ActivitySub3Timed.class, "MUL").putExtra("QUIZ_TIME_LEFT", 45000L);
        Activity quiz = start(ActivitySub3Timed.class, intent);
        pass(44000);
        assertFalse(quiz.isFinishing());
        pass(2000);
        assertTrue(quiz.isFinishing());
        Intent result = started(quiz);
        assertTrue(result.getBooleanExtra("TIME_UP", false));
        assertEquals(7, result.getIntExtra("TOTAL_QUESTIONS", 0));
        assertEquals(0, result.getIntExtra("CORRECT_ANSWERS", -1) + result.getIntExtra("INCORRECT_ANSWERS", -1));
    }

    @Test
    public void trueFalseWalkedToTheResult() {
        setDifficulty(1);
        Intent result = walk(start(ActivitySub5TrueFalse.class, quizIntent(ActivitySub5TrueFalse.class, "DIV")), new RightOption() {
            public int of(Activity quiz) {
                int shown = number(quiz, R.id.textViewQuestion);
                // Option 1 means the shown result is true, and option 2 that it is false, so a
                // walk with two options flips between them.
                return calculate(number(quiz, R.id.textView), "DIV", number(quiz, R.id.textView2)) == shown ? 1 : 2;
            }
        }, 2);
        assertEquals("TRUE_FALSE", result.getStringExtra("GAME_MODE"));
    }

    @Test
    public void trueFalseLightsTheOtherButtonAfterAWrongAnswer() {
        setDifficulty(3);
        boolean[] seen = new boolean[2];
        // Hard ADD quizzes are started until both a true and a false shown result have come up.
        // Each time the wrong button is tapped, and it must turn red while the other turns green.
        while (!seen[0] || !seen[1]) {
            Activity quiz = start(ActivitySub5TrueFalse.class, quizIntent(ActivitySub5TrueFalse.class, "ADD"));
            boolean shownIsRight = number(quiz, R.id.textView) + number(quiz, R.id.textView2) == number(quiz, R.id.textViewQuestion);
            seen[shownIsRight ? 0 : 1] = true;
            tap(quiz, shownIsRight ? R.id.btn_opt2 : R.id.btn_opt1);
            pass(300);
            assertEquals(R.drawable.wrong_option_button, image(quiz, shownIsRight ? R.id.btn_opt2 : R.id.btn_opt1));
            assertEquals(R.drawable.correct_option_button, image(quiz, shownIsRight ? R.id.btn_opt1 : R.id.btn_opt2));
        }
    }

    @Test
    public void fillBlankWalkedToTheResult() {
        setDifficulty(1);
        Intent result = walk(start(ActivitySub6FillBlank.class, quizIntent(ActivitySub6FillBlank.class, "SUB")), new RightOption() {
            public int of(Activity quiz) {
                // In Fill Blank the second operand shows "?", and the answer is the first operand
                // minus the shown result: 9 − ? = 4 gives 5.
                assertEquals("?", text(quiz, R.id.textView2));
                return optionShowing(quiz, String.valueOf(number(quiz, R.id.textView) - number(quiz, R.id.textViewQuestion)));
            }
        }, 4);
        assertEquals("FILL_BLANK", result.getStringExtra("GAME_MODE"));
    }

    @Test
    public void learnWalkedToTheResultWithPicturesToCount() {
        setDifficulty(3);
        Activity quiz = start(ActivitySub1Learn.class, quizIntent(ActivitySub1Learn.class, "ADD").putExtra("PREVIOUS_FRUIT", 100));
        // Hard difficulty gives ten questions.
        assertEquals("Question 1/10", text(quiz, R.id.question_number));
        for (int i = 0; i < 20; i++) {
            int fruit = ((ActivitySub1Learn) quiz).fruit;
            // Each new MUL Learn quiz is handed the first quiz's fruit as PREVIOUS_FRUIT and must
            // pick a different one. It must also show as many pictures of its fruit as each
            // operand's value, with a first operand of at most 7.
            Activity other = start(ActivitySub1Learn.class, quizIntent(ActivitySub1Learn.class, "MUL").putExtra("PREVIOUS_FRUIT", fruit));
            assertNotEquals(fruit, ((ActivitySub1Learn) other).fruit);
            assertEquals(number(other, R.id.textView), visiblePictures(other, R.id.layout_pictures_1, ((ActivitySub1Learn) other).fruit));
            assertEquals(number(other, R.id.textView2), visiblePictures(other, R.id.layout_pictures_2, ((ActivitySub1Learn) other).fruit));
            assertTrue(number(other, R.id.textView) <= 7);
        }

        setDifficulty(1);
        // The walk itself runs on easy, with PREVIOUS_FRUIT 100 as the operation menu sends it.
        Intent result = walk(start(ActivitySub1Learn.class, quizIntent(ActivitySub1Learn.class, "ADD").putExtra("PREVIOUS_FRUIT", 100)), practice("ADD"), 4);
        assertEquals("LEARN", result.getStringExtra("GAME_MODE"));
    }

    /**
     * Counts the visible children of a picture row, and checks that each one is an image made from
     * FRUITS[fruit].
     */
    static int visiblePictures(Activity quiz, int rowId, int fruit) {
        android.widget.LinearLayout row = quiz.findViewById(rowId);
        int visible = 0;
        for (int i = 0; i < row.getChildCount(); i++) {
            if (row.getChildAt(i).getVisibility() != android.view.View.VISIBLE) continue;
            visible++;
            assertEquals(ActivitySub1Learn.FRUITS[fruit], org.robolectric.Shadows.shadowOf(
                    ((android.widget.ImageView) row.getChildAt(i)).getDrawable()).getCreatedFromResId());
        }
        return visible;
    }

    @Test
    public void matchWalkedToTheResultWithOneMatchingOption() {
        setDifficulty(1);
        Intent result = walk(start(ActivitySub4Match.class, quizIntent(ActivitySub4Match.class, "DIV")), new RightOption() {
            public int of(Activity quiz) {
                int shown = number(quiz, R.id.textViewQuestion);
                int matching = 0, right = 0;
                for (int i = 0; i < 4; i++) {
                    // Each option reads as "a ÷ b" split on spaces; the quotient must be exact.
                    // Exactly one option must equal the shown number, for example shown 3 with "6
                    // ÷ 2", and its 1-based number is returned.
                    String[] parts = text(quiz, OPTION_TEXTS[i]).split(" ");
                    assertEquals("\u00f7", parts[1]);
                    int a = Integer.parseInt(parts[0]), b = Integer.parseInt(parts[2]);
                    assertEquals(0, a % b);
                    if (a / b == shown) {
                        matching++;
                        right = i + 1;
                    }
                }
                assertEquals(1, matching);
                return right;
            }
        }, 4);
        assertEquals("MATCH", result.getStringExtra("GAME_MODE"));
    }

    @Test
    public void backDuringTheWaitAfterAnAnswerStartsNothingMore() {
        setDifficulty(1);
        Class<?>[] modes = {ActivitySub1Learn.class, ActivitySub2Practice.class, ActivitySub3Timed.class,
                ActivitySub4Match.class, ActivitySub5TrueFalse.class};
        for (Class<?> mode : modes) {
            @SuppressWarnings("unchecked")
            Activity quiz = start((Class<Activity>) mode, quizIntent(mode, "ADD").putExtra("PREVIOUS_FRUIT", 100));
            // Option 1 is tapped, back is pressed during the 3 s wait, and then that wait runs
            // out.
            tap(quiz, R.id.btn_opt1);
            pass(300);
            quiz.onBackPressed();
            pass(3000);
            // The first started intent is the operation menu. The second call must return null,
            // since started takes intents one at a time and the wait must start no next question.
            assertEquals(ActivityOperandMenu.class.getName(), started(quiz).getComponent().getClassName());
            assertNull(mode.getName(), started(quiz));
        }
    }

    @Test
    public void backButtonReturnsToTheOperandMenuForTheSameOperation() {
        Class<?>[] modes = {ActivitySub1Learn.class, ActivitySub2Practice.class, ActivitySub3Timed.class,
                ActivitySub4Match.class, ActivitySub5TrueFalse.class, ActivitySub6FillBlank.class, ActivitySub7CarGame.class};
        // In every mode, including Fill Blank and the car race, the on-screen back button returns
        // to the DIV operation menu and finishes the quiz.
        for (Class<?> mode : modes) {
            @SuppressWarnings("unchecked")
            Activity quiz = start((Class<Activity>) mode, quizIntent(mode, "DIV").putExtra("PREVIOUS_FRUIT", 100));
            quiz.findViewById(R.id.back_button).performClick();
            Intent intent = started(quiz);
            assertEquals(ActivityOperandMenu.class.getName(), intent.getComponent().getClassName());
            assertEquals("DIV", intent.getStringExtra("OPERATION"));
            assertTrue(quiz.isFinishing());
        }
    }
}
