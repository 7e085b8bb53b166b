package com.solraro.mathgamekids9990;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.Random;

/**
 * Practice with pictures to count: each question also shows its two numbers as rows of one
 * fruit, never the previous question's. The numbers keep Practice's difficulty-1 ranges whatever
 * the difficulty, so no row needs more than seven pictures. The quiz runs as Match's does.
 */
public class ActivitySub1Learn extends ActivitySub4Match {

    static final int[] FRUITS = {R.drawable.fruit_apple, R.drawable.fruit_orange, R.drawable.fruit_banana, R.drawable.fruit_grapes};

    /**
     * Index into FRUITS; PREVIOUS_FRUIT 100 on the first question means none was shown yet.
     */
    int fruit = 100;

    @Override
    int layoutResource() {
        return R.layout.activity_sub1_learn;
    }

    @Override
    String gameMode() {
        return "LEARN";
    }

    @Override
    int questionDifficulty() {
        return 1;
    }

    @Override
    void showQuestion(int[] calculation) {
        textViewOperand1.setText(String.valueOf(calculation[0]));
        textViewOperand2.setText(String.valueOf(calculation[1]));
        rightOption = String.valueOf(resultAnswer);
        answer_options_list = PracticeRules.answerOptions(mathOperation, 1, resultAnswer);

        do {
            fruit = new Random().nextInt(FRUITS.length);
        } while (fruit == getIntent().getIntExtra("PREVIOUS_FRUIT", 100));
        showPictures(R.id.layout_pictures_1, calculation[0]);
        showPictures(R.id.layout_pictures_2, calculation[1]);
    }

    private void showPictures(int rowId, int count) {
        LinearLayout row = findViewById(rowId);
        for (int i = 0; i < row.getChildCount(); i++) {
            ImageView picture = (ImageView) row.getChildAt(i);
            picture.setImageResource(FRUITS[fruit]);
            picture.setVisibility(i < count ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    void putNextQuestionExtras(Intent intent) {
        super.putNextQuestionExtras(intent);
        intent.putExtra("PREVIOUS_FRUIT", fruit);
    }
}
