/*
 * Drives the four answer buttons that the constructor finds in the activity's layout, so the
 * activity must have called setContentView first. setTexts labels them in list order,
 * setOnOptionPicked turns a completed press into a call with the option number, and setImage lets
 * the caller mark a button as right or wrong. Match and the car race both use it and keep their
 * options lists in button order.
 */
package com.solraro.mathgamekids9990;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

/**
 * The four answer buttons of the layouts' btn_opt ids, pressed the way Practice presses its own:
 * the pressed image and lowered text while touched, and a pick only when released inside.
 */
class OptionButtons {

    /**
     * Option numbers run from 1 to 4; number n matches entry n - 1 of the list given to setTexts.
     */
    interface OnOptionPicked {
        void onOptionPicked(int optionNumber);
    }

    private final ImageView[] imageViewOptions = new ImageView[4];
    private final TextView[] txt_up_opts = new TextView[4];
    private final TextView[] txt_down_opts = new TextView[4];
    /**
     * Bounds of the last pressed button in its parent's coordinates, replaced on each press and
     * shared by all four buttons.
     */
    private Rect temp_rect;

    OptionButtons(Activity activity) {
        // Parallel arrays: index i holds the image and the two labels of option i + 1.
        int[] images = {R.id.btn_opt1, R.id.btn_opt2, R.id.btn_opt3, R.id.btn_opt4};
        int[] ups = {R.id.btn_txt_up_opt1, R.id.btn_txt_up_opt2, R.id.btn_txt_up_opt3, R.id.btn_txt_up_opt4};
        int[] downs = {R.id.btn_txt_down_opt1, R.id.btn_txt_down_opt2, R.id.btn_txt_down_opt3, R.id.btn_txt_down_opt4};
        for (int i = 0; i < 4; i++) {
            imageViewOptions[i] = activity.findViewById(images[i]);
            txt_up_opts[i] = activity.findViewById(ups[i]);
            txt_down_opts[i] = activity.findViewById(downs[i]);
        }
    }

    /**
     * Needs at least four entries; it also resets every image, which clears verdict marks on a
     * screen that keeps its buttons, such as the car race.
     */
    void setTexts(List<String> options) {
        for (int i = 0; i < 4; i++) {
            txt_up_opts[i].setText(options.get(i));
            txt_down_opts[i].setText(options.get(i));
            imageViewOptions[i].setImageResource(R.drawable.answer_option_button);
        }
    }

    void setImage(int optionNumber, int imageResource) {
        imageViewOptions[optionNumber - 1].setImageResource(imageResource);
    }

    /**
     * Null removes every listener, so that no further pick is taken.
     */
    @SuppressLint("ClickableViewAccessibility")
    void setOnOptionPicked(final OnOptionPicked listener) {
        for (int i = 0; i < 4; i++) {
            final int option = i;
            if (listener == null) {
                imageViewOptions[i].setOnTouchListener(null);
                imageViewOptions[i].setOnClickListener(null);
                continue;
            }
            imageViewOptions[i].setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        showPressed(option, true);
                        temp_rect = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
                    } else if (event.getAction() == MotionEvent.ACTION_UP) {
                        // Event coordinates are relative to the button, so adding its left and top
                        // puts them in the same frame as the rect.
                        if (temp_rect.contains(v.getLeft() + (int) event.getX(), v.getTop() + (int) event.getY())) {
                            // Released first, so that the pick may set the button's verdict image.
                            showPressed(option, false);
                            v.performClick();
                        }
                    } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                        // Moving out only clears the pressed look; a release back inside the rect
                        // still picks.
                        if (!temp_rect.contains(v.getLeft() + (int) event.getX(), v.getTop() + (int) event.getY()))
                            showPressed(option, false);
                    } else {
                        // Other actions are not consumed and change nothing.
                        return false;
                    }
                    // Consuming the down event keeps the rest of the gesture coming to this
                    // listener.
                    return true;
                }
            });
            imageViewOptions[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onOptionPicked(option + 1);
                }
            });
        }
    }

    /**
     * The lowered label and the _c image show while pressed, and the raised label and plain image
     * otherwise.
     */
    private void showPressed(int option, boolean pressed) {
        txt_up_opts[option].setVisibility(pressed ? View.GONE : View.VISIBLE);
        txt_down_opts[option].setVisibility(pressed ? View.VISIBLE : View.GONE);
        imageViewOptions[option].setImageResource(pressed ? R.drawable.answer_option_button_c : R.drawable.answer_option_button);
    }
}
