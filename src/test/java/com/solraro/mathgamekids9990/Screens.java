/*
 * Static helpers shared by the tests. setDifficulty stores the preference that screens read when
 * they start, and start builds an activity through its full lifecycle. started and next both take
 * from the shadow's queue of started intents, so each intent is seen only once, in order. tap,
 * pass and the readers then act on and inspect the screen a test is holding.
 */
package com.solraro.mathgamekids9990;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** Drives screens as a player does: starts what the last screen started, taps, lets time pass. */
class Screens {

    static void setDifficulty(int difficulty) {
        // commit writes synchronously, so an activity started next already reads the new
        // difficulty.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putInt("PREF_DIFFICULTY", difficulty).commit();
    }

    static <T extends Activity> T start(Class<T> cls, Intent intent) {
        // setup drives the activity through creation to resumed and visible, so its views are laid
        // out before the test touches them.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The screen that activity started, built from its intent. */
    @SuppressWarnings("unchecked")
    static Activity next(Activity activity) {
        // Taking the intent removes it from the queue, so a later started call sees only what was
        // started afterwards.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull("nothing was started", intent);
        try {
            // The screen class is found from the intent's component name, and a missing class
            // becomes a test failure.
            return start((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    static Intent started(Activity activity) {
        // Returns null once nothing more is left to take.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** A press and a release inside the view, as a finger gives them. */
    static void tap(Activity activity, int id) {
        View view = activity.findViewById(id);
        long now = SystemClock.uptimeMillis();
        // Down and up share one timestamp at (2, 2) in view coordinates, so the touch lands inside
        // the view and reaches click handling through the touch path.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 2, 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 2, 2, 0));
    }

    static void pass(long millis) {
        // idleFor moves the main looper's clock forward and runs every task that falls due within
        // that time, delayed posts included.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static int number(Activity activity, int id) {
        // Throws NumberFormatException when the text is not a whole number, such as "?".
        return Integer.parseInt(text(activity, id));
    }

    static int image(Activity activity, int id) {
        // Returns the resource id the image's drawable was made from, so tests can compare it with
        // R.drawable values.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    static int dot(Activity activity, int index) {
        LinearLayout dots = activity.findViewById(R.id.layout_right_wrong);
        // The index counts the children of the answer-history row, one dot per question.
        return shadowOf(((ImageView) dots.getChildAt(index)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Entries at the same index pair a tappable option with its text label.
     */
    static final int[] OPTIONS = {R.id.btn_opt1, R.id.btn_opt2, R.id.btn_opt3, R.id.btn_opt4};
    static final int[] OPTION_TEXTS = {R.id.btn_txt_up_opt1, R.id.btn_txt_up_opt2, R.id.btn_txt_up_opt3, R.id.btn_txt_up_opt4};

    /** The option number (1 to 4) whose text is the given one, or 0. */
    static int optionShowing(Activity activity, String wanted) {
        // The first option showing the wanted text wins.
        for (int i = 0; i < 4; i++)
            if (text(activity, OPTION_TEXTS[i]).equals(wanted)) return i + 1;
        return 0;
    }

    static int calculate(int a, String operation, int b) {
        switch (operation) {
            case "ADD": return a + b;
            case "SUB": return a - b;
            case "MUL": return a * b;
            // Any operation other than the first three divides, truncating toward zero.
            default: return a / b;
        }
    }

    static Intent quizIntent(Class<?> cls, String operation) {
        // An explicit intent carrying the start-of-quiz state the operation menu sends: question
        // 1, with the previous answer and the counts at zero.
        return new Intent(RuntimeEnvironment.getApplication(), cls).putExtra("OPERATION", operation)
                .putExtra("PREVIOUS_ANSWER", 0).putExtra("QUESTION_NUM", 1)
                .putExtra("CORRECT_ANSWERS", 0).putExtra("INCORRECT_ANSWERS", 0);
    }
}
