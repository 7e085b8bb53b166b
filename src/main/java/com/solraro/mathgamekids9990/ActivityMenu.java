package com.solraro.mathgamekids9990;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.RadioGroup;

/**
 * Main menu over the moving math background: one button per operation opens the operand menu,
 * the difficulty choice is kept as PREF_DIFFICULTY (1, 2 or 3) and Rate opens the store page.
 * The sound pool lives from the first menu until Back leaves the app from here.
 */
public class ActivityMenu extends AppCompatActivity {

    SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);

        // Home from the result screen opens a new menu while the pool is still loaded.
        if (MyGlobals.mSoundPool == null)
            MyGlobals.initiateSounds(this);

        prefs = PreferenceManager.getDefaultSharedPreferences(this);

        MyGlobals.setProperFullScreen(this);
        setAllOnClickListeners();
    }

    private void setAllOnClickListeners() {
        setOperationButton(R.id.btn_add, "ADD");
        setOperationButton(R.id.btn_sub, "SUB");
        setOperationButton(R.id.btn_mul, "MUL");
        setOperationButton(R.id.btn_div, "DIV");

        final int[] difficultyButtons = {R.id.radio_easy, R.id.radio_medium, R.id.radio_hard};
        RadioGroup radioDifficulty = findViewById(R.id.radio_difficulty);
        radioDifficulty.check(difficultyButtons[prefs.getInt("PREF_DIFFICULTY", 1) - 1]);
        radioDifficulty.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                MyGlobals.playSound(MyGlobals.soundId_click, MyGlobals.sound_volume_click);
                for (int i = 0; i < difficultyButtons.length; i++) {
                    if (difficultyButtons[i] == checkedId)
                        prefs.edit().putInt("PREF_DIFFICULTY", i + 1).apply();
                }
            }
        });

        findViewById(R.id.btn_rate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyGlobals.playSound(MyGlobals.soundId_click, MyGlobals.sound_volume_click);
                MyGlobals.openPlayStorePage(getPackageName(), ActivityMenu.this);
            }
        });
    }

    private void setOperationButton(int buttonId, final String operation) {
        findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyGlobals.playSound(MyGlobals.soundId_click, MyGlobals.sound_volume_click);
                Intent intent = new Intent(ActivityMenu.this, ActivityOperandMenu.class);
                intent.putExtra("OPERATION", operation);
                startActivity(intent);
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
        // Back from the menu leaves the app, so the sounds are let go here.
        MyGlobals.releaseSoundPool();
        finish();
    }
}
