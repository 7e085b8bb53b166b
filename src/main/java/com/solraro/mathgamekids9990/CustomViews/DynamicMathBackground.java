/*
 * Fills the view with a staggered grid of multiply and plus sign bitmaps that drift diagonally up
 * and left by 0.5 px per axis each frame. A sign that leaves past the top or left edge reappears
 * beyond the opposite edge. The grid is built lazily on the first frame with a nonzero width, rows
 * alternate between the two signs, and invalidate at the end of onDraw keeps it animating.
 */
package com.solraro.mathgamekids9990.CustomViews;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.solraro.mathgamekids9990.R;

import java.util.ArrayList;
import java.util.List;

public class DynamicMathBackground extends View {

    Context mContext;

    List<FloatingParticle> all_particles = new ArrayList<>();

    /**
     * A particle must be more than 45 px past the left or top edge before it wraps, and it
     * re-enters 45 px beyond the opposite edge.
     */
    float wrap_margin = 45;
    /**
     * Applied to both axes each frame, which makes the drift diagonal.
     */
    float speed_of_particles = 0.5f;
    Bitmap multiply_sign_drawable = null;
    Bitmap plus_sign_drawable = null;
    Matrix matrix;

    public DynamicMathBackground(Context context) {
        super(context);

        mContext = context;
        inConstructor();
    }

    public DynamicMathBackground(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        mContext = context;
        inConstructor();
    }

    public DynamicMathBackground(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mContext = context;
        inConstructor();
    }



    /**
     * The sign bitmaps are decoded once and drawn at their native size.
     */
    private void inConstructor() {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inPreferredConfig = Bitmap.Config.ARGB_8888;
        multiply_sign_drawable = BitmapFactory.decodeResource(getResources(), R.drawable.multiply_sign, o);
        plus_sign_drawable = BitmapFactory.decodeResource(getResources(), R.drawable.plus_sign, o);


    }

    /**
     * Runs from onDraw because the view size is 0 during construction. An empty list counts as not
     * yet built, so construction repeats on later frames until the view has a width and it yields
     * particles.
     */
    private void doInitiate() {
        if((all_particles == null || all_particles.size() == 0) && getWidth() > 0){
            matrix = new Matrix();
            all_particles = new ArrayList<>();
            int multiply_or_plus;
            // Vertical spacing works out to exactly half the horizontal spacing: h²/2 − (h/2)² =
            // h²/4. At width 1080 that is 300 and 150.
            float horizontal_spacing = getWidth() / 3.6f;
            float vertical_spacing;
            float half_of_horizontal_spacing = horizontal_spacing/2f;
            vertical_spacing = (float) Math.sqrt((double) horizontal_spacing * horizontal_spacing / 2 - half_of_horizontal_spacing * half_of_horizontal_spacing);
            multiply_or_plus = 0;
            // Staggered grid: every odd row is shifted by half the horizontal spacing
            float row, column;
            // At 1080×1920 this gives 13 rows (0 to 1800) and 4 columns (0 to 900), so 52
            // particles.
            for (row = 0; row * vertical_spacing < getHeight(); row++){
                float vertical_position = row * vertical_spacing;
                for (column = 0; column * horizontal_spacing < getWidth(); column++){
                    float horizontal_position = column * horizontal_spacing;
                    if (row % 2 == 0){
                        all_particles.add(new FloatingParticle(horizontal_position,vertical_position,1f,multiply_or_plus));
                    }
                    else {
                        all_particles.add(new FloatingParticle(horizontal_position + half_of_horizontal_spacing,vertical_position,1f,multiply_or_plus));
                    }
                }
                // Flips between 0 and 1, so consecutive rows alternate between multiply and plus.
                multiply_or_plus = multiply_or_plus ^ 1;
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        doInitiate();

        // Each particle is drawn at its current spot and then moved, so a change shows on the next
        // frame.
        for(int i = 0; i < all_particles.size(); i++) {
            matrix.setTranslate(all_particles.get(i).posX,all_particles.get(i).posY);
            if (all_particles.get(i).draw_symbol_num == 0){
                canvas.drawBitmap(multiply_sign_drawable,matrix,null);
            }
            else{
                canvas.drawBitmap(plus_sign_drawable,matrix,null);
            }
            all_particles.get(i).setPosX(all_particles.get(i).getPosX() - speed_of_particles);
            all_particles.get(i).setPosY(all_particles.get(i).getPosY() - speed_of_particles);
            // The X and Y wraps are independent, so a particle can wrap on one axis while still
            // moving on the other.
            if (all_particles.get(i).getPosX() < -wrap_margin){
                all_particles.get(i).setPosX(getWidth() + wrap_margin);
            }
            if (all_particles.get(i).getPosY() < -wrap_margin){
                all_particles.get(i).setPosY(getHeight() + wrap_margin);
            }
        }
        invalidate();
    }


    /**
     * Position and symbol choice for one sign: draw_symbol_num 0 draws multiply, any other value
     * draws plus.
     */
    class FloatingParticle {
        float posX;
        float posY;
        int draw_symbol_num;
        float posZ;

        FloatingParticle(float posX, float posY, float posZ,int draw_symbol_number) {
            this.posX = posX;
            this.posY = posY;
            this.posZ = posZ;
            this.draw_symbol_num = draw_symbol_number;
        }

        float getPosX() {
            return posX;
        }

        void setPosX(float posX) {
            this.posX = posX;
        }

        float getPosY() {
            return posY;
        }

        void setPosY(float posY) {
            this.posY = posY;
        }
    }
}
