/*
 * Static helpers and shared state used across activities: the sound pool with its loaded sound ids
 * and volumes, game-mode strings, the timed-mode length read from preferences, a store-page opener
 * and full-screen flags. initiateSounds must run before playSound does anything but log an error,
 * and releaseSoundPool resets the pool to null so initiateSounds can build it again.
 */
package com.solraro.mathgamekids9990;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;

public class MyGlobals
{
    /**
     * Ids returned by SoundPool.load. They belong to the pool that loaded them.
     */
    static int soundId_click;
    static int soundId_correct;
    static int soundId_wrong;

    /**
     * Passed as both the left and right volume in playSound.
     */
    public static float sound_volume_click = 0.52f;
    static float sound_volume_correct = 1.0f;
    static float sound_volume_wrong = 0.7f;

    static SoundPool mSoundPool;//For sound effects

    final static String gameModeTimedString = "TIMED";
    final static String gameModePracticeString = "PRACTICE";
    final static String gameModeLearnString = "LEARN";
    final static String gameModeTrueFalseString = "TRUE_FALSE";
    final static String gameModeMatchString = "MATCH";
    final static String gameModeFillBlankString = "FILL_BLANK";

    /**
     * PREF_DIFFICULTY 1, also the default when unset, gives 36000; 2 gives 45000; any other value
     * gives 30000.
     */
    static long getTotalTimeTimedMode(Context context){
        SharedPreferences prefs_default = PreferenceManager.getDefaultSharedPreferences(context);
        long totalTime;
        switch (prefs_default.getInt("PREF_DIFFICULTY", 1)){
            case 1:
                totalTime = 36000;
                break;
            case 2:
                totalTime = 45000;
                break;
            default:
                totalTime = 30000;
                break;
        }
        return totalTime;
    }

    static void initiateSounds(Context context){
        // Lollipop and later use the builder with 15 streams. Older versions use the constructor
        // with 10 streams on the music stream.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mSoundPool = new SoundPool.Builder()
                    .setMaxStreams(15)
                    .build();
        } else {
            mSoundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 1);
        }
        // load returns an id at once while decoding continues in the background, so playing
        // immediately afterwards may be silent.
        soundId_click = mSoundPool.load(context, R.raw.click_short, 1);
        soundId_correct = mSoundPool.load(context, R.raw.correct, 1);
        soundId_wrong = mSoundPool.load(context, R.raw.wrong_1, 1);
    }

    static void releaseSoundPool() {
        if (mSoundPool != null) {
            // Pauses active streams before release, and the null reset makes a second call do
            // nothing.
            mSoundPool.autoPause();
            mSoundPool.release();
            mSoundPool = null;
        }
    }

    static void playSound(int sound_id_to_play, float volume){
        if (mSoundPool != null){
            // Priority 1, loop 0 (play once), rate 1.0 (normal speed).
            mSoundPool.play(sound_id_to_play, volume, volume, 1, 0, 1f);
        }
        else{
            Log.e("SoundLogging","mSoundPool == null");
        }
    }

    public static void openPlayStorePage(String appPackageName, Context context) {
        try {
            // The store-app scheme is tried first. If no app handles it, the web address form
            // opens in a browser.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (ActivityNotFoundException anfe) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }

    /**
     * Full screen for the menus, Learn, Match and the car race, as the quiz screens set their own:
     * bars hidden, immersive sticky from Kitkat on. Set again whenever focus returns, since the
     * system may clear it.
     */
    static void setProperFullScreen(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        } else {
            // Before KitKat only the navigation bar is hidden, and that flag is cleared when the
            // user touches the screen.
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
    }
}
