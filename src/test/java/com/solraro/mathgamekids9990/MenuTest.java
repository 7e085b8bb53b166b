/*
 * Robolectric tests of the launcher splash, the main menu, the operation menu and the menu
 * background. Navigation is checked through the intents each screen records as started. Difficulty
 * is stored in default shared preferences under PREF_DIFFICULTY and decides the timed-mode length.
 * The tests also cover the store link, the static sound pool (created with the menu, released on
 * back) and a background drawn before it has any width.
 */
package com.solraro.mathgamekids9990;

import static com.solraro.mathgamekids9990.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.widget.RadioButton;

import com.solraro.mathgamekids9990.CustomViews.DynamicMathBackground;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    @Test
    public void launcherStartsSplashWhichOpensTheMenu() {
        // The static sound pool is cleared first, so the not-null check below can only pass if
        // this launch created it, and not an earlier test.
        MyGlobals.mSoundPool = null;
        // The intent is the package manager's launch intent for the app's package, the one a home
        // screen sends.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.solraro.mathgamekids9990");
        Activity splash = start(ActivitySplash.class, launch);
        assertTrue(splash.isFinishing());
        // next builds whatever the finishing splash started, and that must be the main menu.
        Activity menu = next(splash);
        assertTrue(menu instanceof ActivityMenu);
        assertNotNull(MyGlobals.mSoundPool);
    }

    @Test
    public void menuOpensOperationsKeepsDifficultyRatesAndReleasesSounds() {
        MyGlobals.mSoundPool = null;
        ActivityMenu menu = start(ActivityMenu.class, new Intent());
        assertNotNull(MyGlobals.mSoundPool);
        // Easy starts checked when no difficulty has been stored yet.
        assertTrue(((RadioButton) menu.findViewById(R.id.radio_easy)).isChecked());

        menu.findViewById(R.id.radio_hard).performClick();
        // Hard stores 3 and gives a 30000 ms timed mode, while medium gives 45000 ms.
        assertEquals(3, PreferenceManager.getDefaultSharedPreferences(menu).getInt("PREF_DIFFICULTY", 1));
        assertEquals(30000, MyGlobals.getTotalTimeTimedMode(menu));
        menu.findViewById(R.id.radio_medium).performClick();
        assertEquals(45000, MyGlobals.getTotalTimeTimedMode(menu));
        // A second menu reads the stored difficulty back and shows medium checked.
        ActivityMenu again = start(ActivityMenu.class, new Intent());
        assertTrue(((RadioButton) again.findViewById(R.id.radio_medium)).isChecked());

        menu.findViewById(R.id.btn_rate).performClick();
        Intent rate = started(menu);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // The rate button opens the app's store page through a market URI with ACTION_VIEW.
        assertEquals(Uri.parse("market://details?id=com.solraro.mathgamekids9990"), rate.getData());

        int[] buttons = {R.id.btn_add, R.id.btn_sub, R.id.btn_mul, R.id.btn_div};
        String[] operations = {"ADD", "SUB", "MUL", "DIV"};
        // Each button gets a fresh menu, because the button finishes the menu it was pressed on.
        for (int i = 0; i < 4; i++) {
            ActivityMenu m = start(ActivityMenu.class, new Intent());
            m.findViewById(buttons[i]).performClick();
            Intent intent = started(m);
            assertEquals(ActivityOperandMenu.class.getName(), intent.getComponent().getClassName());
            assertEquals(operations[i], intent.getStringExtra("OPERATION"));
            assertTrue(m.isFinishing());
        }

        // Back on the menu finishes it and sets the shared sound pool to null.
        again.onBackPressed();
        assertTrue(again.isFinishing());
        assertNull(MyGlobals.mSoundPool);
    }

    @Test
    public void menuBackgroundDrawnWithNoWidthYetReturns() throws InterruptedException {
        final DynamicMathBackground background = new DynamicMathBackground(start(ActivityMenu.class, new Intent()));
        // The view is laid out 0 pixels wide and 400 high and drawn on a 1 by 400 bitmap.
        background.layout(0, 0, 0, 400);
        // Drawn on a thread of its own, so that a draw that never returns fails the test.
        Thread draw = new Thread(new Runnable() {
            public void run() {
                background.draw(new Canvas(Bitmap.createBitmap(1, 400, Bitmap.Config.ARGB_8888)));
            }
        });
        // As a daemon, a draw that hangs cannot keep the JVM alive, and join waits at most 10 s
        // before the thread is checked.
        draw.setDaemon(true);
        draw.start();
        draw.join(10000);
        assertFalse(draw.isAlive());
    }

    @Test
    public void operandMenuStartsEachModeAsRepeatDoes() {
        int[] buttons = {R.id.btn_learn, R.id.btn_practice, R.id.btn_timed, R.id.btn_match,
                R.id.btn_true_false, R.id.btn_fill_blank, R.id.btn_car_race};
        Class<?>[] modes = {ActivitySub1Learn.class, ActivitySub2Practice.class, ActivitySub3Timed.class,
                ActivitySub4Match.class, ActivitySub5TrueFalse.class, ActivitySub6FillBlank.class, ActivitySub7CarGame.class};
        // Each of the seven buttons is pressed on a fresh MUL operation menu. It must start the
        // matching mode with MUL and finish the menu.
        for (int i = 0; i < buttons.length; i++) {
            Activity operandMenu = start(ActivityOperandMenu.class, new Intent().putExtra("OPERATION", "MUL"));
            operandMenu.findViewById(buttons[i]).performClick();
            Intent intent = started(operandMenu);
            assertEquals(modes[i].getName(), intent.getComponent().getClassName());
            assertEquals("MUL", intent.getStringExtra("OPERATION"));
            assertTrue(operandMenu.isFinishing());
            // The car race gets no quiz counters, so its intent is not checked further.
            if (modes[i] == ActivitySub7CarGame.class) continue;
            // The quiz starts at question 1 with zero previous answer and zero counts.
            assertEquals(1, intent.getIntExtra("QUESTION_NUM", 0));
            assertEquals(0, intent.getIntExtra("PREVIOUS_ANSWER", -1));
            assertEquals(0, intent.getIntExtra("CORRECT_ANSWERS", -1));
            assertEquals(0, intent.getIntExtra("INCORRECT_ANSWERS", -1));
            // The default of -1 comes back when an extra is absent. Only Learn must carry
            // PREVIOUS_FRUIT 100, and only Timed must carry QUIZ_TIME_LEFT 36000.
            assertEquals(modes[i] == ActivitySub1Learn.class ? 100 : -1, intent.getIntExtra("PREVIOUS_FRUIT", -1));
            assertEquals(modes[i] == ActivitySub3Timed.class ? 36000 : -1, intent.getLongExtra("QUIZ_TIME_LEFT", -1));
        }

        Activity operandMenu = start(ActivityOperandMenu.class, new Intent().putExtra("OPERATION", "ADD"));
        // Back on the operation menu goes up to the main menu and finishes.
        operandMenu.onBackPressed();
        assertEquals(ActivityMenu.class.getName(), started(operandMenu).getComponent().getClassName());
        assertTrue(operandMenu.isFinishing());
    }
}
