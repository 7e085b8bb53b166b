/*
 * Robolectric tests of the car race screen. A race is started for an operation, and its view is
 * drawn into an off-screen bitmap one frame at a time. Answers are picked by working out the
 * question on screen and finding the option that shows the result. The tests check that five right
 * answers win and that the CPU car reaching the finish loses. They also check that once a result
 * shows, the other outcome cannot replace it.
 */
package com.solraro.mathgamekids9990;

import static com.solraro.mathgamekids9990.Screens.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.solraro.mathgamekids9990.CustomViews.CarGameView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CarGameTest {

    static ActivitySub7CarGame race(String operation) {
        // The operation goes in as the OPERATION extra, and one frame is drawn before the race is
        // returned to the caller.
        ActivitySub7CarGame race = start(ActivitySub7CarGame.class, new Intent().putExtra("OPERATION", operation));
        frame(race);
        return race;
    }

    /** One frame of the race view, drawn as the screen draws it. */
    static void frame(ActivitySub7CarGame race) {
        View view = race.findViewById(R.id.car_game_view);
        // The bitmap takes the view's laid-out size, and createBitmap throws on a width or height
        // of zero, so the view must already be laid out.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
    }

    static void answer(ActivitySub7CarGame race, boolean right) {
        // The operation comes from the activity's mathOperation field, not from the intent extra.
        int answer = calculate(number(race, R.id.textView), race.mathOperation, number(race, R.id.textView2));
        int option = optionShowing(race, String.valueOf(answer));
        assertTrue(option > 0);
        // A wrong pick is the next option round the four: right option 2 gives 2 % 4 + 1 = 3, and
        // right option 4 gives 4 % 4 + 1 = 1, so it never equals the right one.
        tap(race, OPTIONS[(right ? option : option % 4 + 1) - 1]);
    }

    @Test
    public void fiveRightAnswersWinTheRace() {
        setDifficulty(3);
        ActivitySub7CarGame race = race("SUB");
        // One wrong answer comes first. The result must then stay empty through four right answers
        // and show a win only after the fifth, with a frame drawn after each answer.
        answer(race, false);
        for (int i = 0; i < 5; i++) {
            assertEquals("", text(race, R.id.tv_race_result));
            answer(race, true);
            frame(race);
        }
        assertEquals("You won!", text(race, R.id.tv_race_result));

        // After a win, a tap leaves the question unchanged and setRaceLost leaves "You won!" in
        // place.
        String question = text(race, R.id.textView) + text(race, R.id.textView2);
        tap(race, R.id.btn_opt1);
        assertEquals(question, text(race, R.id.textView) + text(race, R.id.textView2));
        race.setRaceLost();
        assertEquals("You won!", text(race, R.id.tv_race_result));
    }

    @Test
    public void theCpuCarReachingTheFinishLosesTheRace() {
        setDifficulty(3);
        ActivitySub7CarGame race = race("DIV");
        // The main looper runs for one simulated second before frames are drawn by hand.
        pass(1000);
        int frames = 0;
        // The cap of 5000 frames ends the loop if no result ever appears.
        while (text(race, R.id.tv_race_result).isEmpty() && frames < 5000) {
            frame(race);
            frames++;
        }
        assertEquals("You lost!", text(race, R.id.tv_race_result));
        // Even on the hardest difficulty the CPU needs more than 10 s at 60 frames a second.
        assertTrue(String.valueOf(frames), frames > 600);
        // After a loss, setRaceWon and another frame leave "You lost!" in place.
        race.setRaceWon();
        frame(race);
        assertEquals("You lost!", text(race, R.id.tv_race_result));

        // The loss is reported once: a later frame tells no other race.
        ActivitySub7CarGame other = race("DIV");
        ((CarGameView) race.findViewById(R.id.car_game_view)).setActivityCarGame(other);
        frame(race);
        assertEquals("", text(other, R.id.tv_race_result));
    }
}
