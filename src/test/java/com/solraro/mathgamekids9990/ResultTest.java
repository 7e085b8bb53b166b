/*
 * Robolectric tests of the result screen. Every test feeds it the same extras: 7 questions, 5
 * correct, 2 incorrect, 7500 ms taken and TIME_UP set. They check which lines show for timed and
 * other modes, that repeat restarts the same mode and operation at the stored difficulty, and
 * where home and back lead.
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

@RunWith(RobolectricTestRunner.class)
public class ResultTest {

    /**
     * Only GAME_MODE and OPERATION vary, so any difference on screen comes from the mode.
     */
    static Activity result(String mode, String operation) {
        return start(ActivityQuizResult.class, new Intent().putExtra("GAME_MODE", mode).putExtra("OPERATION", operation)
                .putExtra("TOTAL_QUESTIONS", 7).putExtra("CORRECT_ANSWERS", 5).putExtra("INCORRECT_ANSWERS", 2)
                .putExtra("TOTAL_TIME_TAKEN", 7500L).putExtra("TIME_UP", true));
    }

    @Test
    public void showsTotalsAndForTimedTheTimeTakenAndTimeUp() {
        Activity practice = result("PRACTICE", "ADD");
        assertEquals("Total Questions = 7", text(practice, R.id.tv_total__questions));
        assertEquals("Correct = 5", text(practice, R.id.tv_correct));
        assertEquals("Incorrect = 2", text(practice, R.id.tv_incorrect));
        // Outside timed mode the screen shows "Quiz Complete!" and hides the time line, even
        // though TIME_UP is set.
        assertEquals("Quiz Complete!", text(practice, R.id.tv_quiz_complete));
        assertEquals(View.GONE, practice.findViewById(R.id.tv_time_taken).getVisibility());

        Activity timed = result("TIMED", "ADD");
        assertEquals(View.VISIBLE, timed.findViewById(R.id.tv_time_taken).getVisibility());
        // 7500 ms shows as "8s", so a half second counts as a whole one.
        assertEquals("Time Taken = 8s", text(timed, R.id.tv_time_taken));
        assertEquals("Time Up!", text(timed, R.id.tv_quiz_complete));
        assertEquals(timed.getString(R.string.time_up_detail), text(timed, R.id.tv_good_job));
    }

    @Test
    public void repeatRestartsTheSameModeAndOperation() {
        String[] modes = {"LEARN", "PRACTICE", "TIMED", "MATCH", "TRUE_FALSE", "FILL_BLANK"};
        Class<?>[] screens = {ActivitySub1Learn.class, ActivitySub2Practice.class, ActivitySub3Timed.class,
                ActivitySub4Match.class, ActivitySub5TrueFalse.class, ActivitySub6FillBlank.class};
        // Medium difficulty makes each restarted quiz read "Question 1/7".
        setDifficulty(2);
        for (int i = 0; i < modes.length; i++) {
            Activity result = result(modes[i], "SUB");
            result.findViewById(R.id.btn_repeat).performClick();
            // Repeat finishes the result screen, and next builds the quiz it started, which must
            // be the mode's screen class with SUB carried over.
            assertTrue(result.isFinishing());
            Activity quiz = next(result);
            assertEquals(screens[i], quiz.getClass());
            assertEquals("SUB", quiz.getIntent().getStringExtra("OPERATION"));
            assertEquals("Question 1/7", text(quiz, R.id.question_number));
        }
        Activity timed = result("TIMED", "SUB");
        timed.findViewById(R.id.btn_repeat).performClick();
        // A repeated timed quiz starts again at 45 s, the medium length, rather than from any time
        // left.
        assertEquals("45", text(next(timed), R.id.tv_time_left));
    }

    @Test
    public void homeOpensTheMenuAndBackTheOperandMenu() {
        Activity home = result("MATCH", "MUL");
        // Home goes to the main menu, while back goes to the operation menu for the same
        // operation, MUL here.
        home.findViewById(R.id.btn_home).performClick();
        assertEquals(ActivityMenu.class.getName(), started(home).getComponent().getClassName());
        assertTrue(home.isFinishing());

        Activity back = result("MATCH", "MUL");
        back.onBackPressed();
        Intent intent = started(back);
        assertEquals(ActivityOperandMenu.class.getName(), intent.getComponent().getClassName());
        assertEquals("MUL", intent.getStringExtra("OPERATION"));
        assertTrue(back.isFinishing());
    }
}
