/*
 * Opens the main menu at once and finishes, so the splash activity does not remain on the back
 * stack.
 */
package com.solraro.mathgamekids9990;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class ActivitySplash extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = new Intent(ActivitySplash.this, ActivityMenu.class);
        startActivity(intent);
        finish();
    }
}
