/*
 * Animates a two-car race: the player's car and a CPU car, each with two spinning wheel covers.
 * Each frame, onDraw sizes the bitmaps and positions to the canvas on the first frame, draws both
 * cars, advances their speeds and positions, then calls invalidate so the next frame follows. The
 * hosting activity steers the player through onAnswerButtonPressed, which moves the player's
 * target checkpoint one step forward or back, and starts the opponent with startCpuCar. Results go
 * back through setRaceWon and setRaceLost, so setActivityCarGame must be called before either can
 * fire. Distances are designed for a 1920-pixel-wide canvas and scaled to the real width.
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

import com.solraro.mathgamekids9990.ActivitySub7CarGame;
import com.solraro.mathgamekids9990.R;

public class CarGameView extends View {

    Context mContext;
    private ActivitySub7CarGame activitySub7CarGame;
    /**
     * Makes doInitiate do its sizing work only once, on the first onDraw.
     */
    boolean initiate_done = false;
    Matrix matrix;
    Matrix wheel_cover_matrix;

    Bitmap player_car_drawable = null;
    Bitmap cpu_car_drawable = null;
    Bitmap wheel_cover_drawable = null;

    /**
     * The forward and backward flags are set by answer presses and cleared once the car gets
     * within 70 px of its checkpoint, after which it coasts. moveCpu is set by startCpuCar and
     * cleared near the finish.
     */
    boolean movePlayerForward = false, movePlayerBackward = false, moveCpu = false;
    float totalDistanceToFinish = 0;
    /**
     * These starting values are replaced in doInitiate with values scaled to the canvas width.
     */
    float initialPlayerPosX = 41, initialCpuPosX = 110;
    float playerCarPosX = 120, playerCarPosY = 0;
    float playerWheelCurrentRotationAngle = 0;
    float playerWheelFrontPosX = 0, playerWheelFrontPosY = 0;
    float playerWheelBackPosX = 0, playerWheelBackPosY = 0;
    float cpuCarPosX = 0, cpuCarPosY = 0;
    float cpuWheelCurrentRotationAngle = 0;
    /**
     * Speeds are in pixels per frame and are negative when reversing. maxCpuSpeed stays 7 unless
     * setCpuCarSpeed rescales it.
     */
    float playerSpeed = 0, maxPlayerSpeed = 7;
    float cpuSpeed = 0, maxCpuSpeed = 7;
    float canvasWidth = 0;
    float carMoveDistance1Turn = 0;//Moved when user presses correct answer

    /**
     * Replaced in doInitiate by width-scaled values; CPU deceleration there uses 0.027, not 0.009.
     */
    float acceleration = 0.21f;
    float playerDeceleration = 0.34f;
    float cpuDeceleration = 0.009f;

    /**
     * playerNextCheckPoint is the X the player is driving toward. cpuNextCheckPoint is the CPU
     * finish X.
     */
    float playerNextCheckPoint = 0;
    float cpuNextCheckPoint = 1555;
    float wheel_cover_width;
    float newSideLengthWheel;
    /**
     * Rotation pivot, so each wheel spins about its own centre; recomputed in doInitiate.
     */
    private float newSideLengthWheelHalf = 7;

    public CarGameView(Context context) {
        super(context);

        mContext = context;
        inConstructor();
    }

    public CarGameView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        mContext = context;
        inConstructor();
    }

    public CarGameView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mContext = context;
        inConstructor();
    }



    /**
     * Decodes the three bitmaps at full resolution. Scaling waits for doInitiate, since the canvas
     * size is unknown here.
     */
    private void inConstructor() {

        BitmapFactory.Options o = new BitmapFactory.Options();

        o.inPreferredConfig = Bitmap.Config.ARGB_8888;
        player_car_drawable = BitmapFactory.decodeResource(getResources(), R.drawable.car_128, o);
        wheel_cover_drawable = BitmapFactory.decodeResource(getResources(), R.drawable.wheel_spin_part, o);
        cpu_car_drawable = BitmapFactory.decodeResource(getResources(), R.drawable.car_enemy_128, o);

    }

    /**
     * Example at 1920×1080: resizedWidth = 540, track = 1555, one step = 311, player starts at 41,
     * CPU at 41 + 69 = 110, CPU finish = 1665, maxPlayerSpeed = 7.
     */
    void doInitiate(Canvas canvas) {
        if (!initiate_done) {
            canvasWidth = canvas.getWidth();
            acceleration = (0.21f / 1920f) * canvasWidth;
            playerDeceleration = (0.34f / 1920f) * canvasWidth;
            cpuDeceleration = (0.027f / 1920f) * canvasWidth;
            initiate_done = true;
            int actualWidth = player_car_drawable.getWidth();
            int resizedWidth = (int) (canvas.getHeight() / 2f);
            float scale = ((float) resizedWidth) / actualWidth;
            matrix = new Matrix();
            matrix.postScale(scale, scale);
            // Crops a square of the source's width and scales it so the car is half the canvas
            // height wide. onDraw later calls setTranslate, which replaces this scale, so it is
            // not applied twice.
            player_car_drawable = Bitmap.createBitmap(player_car_drawable, 0, 0, actualWidth, actualWidth, matrix, true);
            cpu_car_drawable = Bitmap.createBitmap(cpu_car_drawable, 0, 0, actualWidth, actualWidth, matrix, true);
            float heightQuarterCanvas = canvas.getHeight() / 4f;
            totalDistanceToFinish = canvas.getWidth() * (1555f / 1920f);
            carMoveDistance1Turn = totalDistanceToFinish/5f;
            initialPlayerPosX = canvas.getWidth() * (41f / 1920f);
            playerCarPosX = initialPlayerPosX;
            // Places the player car at 0.45 of the canvas height and the CPU car at 0.0375, so the
            // player drives the lower lane.
            playerCarPosY = heightQuarterCanvas * 1.8f;
            initialCpuPosX = canvas.getWidth() * (69f / 1920f) + playerCarPosX;
            cpuCarPosX = initialCpuPosX;
            cpuCarPosY = heightQuarterCanvas * 0.15f;
            cpuNextCheckPoint = totalDistanceToFinish + cpuCarPosX;
            maxPlayerSpeed = canvas.getWidth() * (7f / 1920f);
            playerNextCheckPoint = playerCarPosX;

            wheel_cover_matrix = new Matrix();
            wheel_cover_width = wheel_cover_drawable.getWidth();
            // A wheel is 7% of the car width, for example 37.8 px when the car is 540 px wide.
            newSideLengthWheel = 0.07f * resizedWidth;
            float scaleWheel = newSideLengthWheel / wheel_cover_width;
            wheel_cover_matrix.postScale(scaleWheel, scaleWheel);
            wheel_cover_drawable = Bitmap.createBitmap(wheel_cover_drawable, 0, 0, (int) wheel_cover_width, (int) wheel_cover_width, wheel_cover_matrix, true);
            // Wheel offsets are measured from the car's top-left corner. The CPU wheels reuse
            // these player offsets.
            playerWheelFrontPosX = resizedWidth * 0.65f;
            playerWheelBackPosX = resizedWidth * 0.169f;
            playerWheelBackPosY = resizedWidth * 0.729f;
            playerWheelFrontPosY = playerWheelBackPosY;
            newSideLengthWheelHalf = newSideLengthWheel / 2f;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        doInitiate(canvas);

        matrix.setTranslate(cpuCarPosX, cpuCarPosY);
        canvas.drawBitmap(cpu_car_drawable, matrix, null);

        matrix.setTranslate(playerCarPosX, playerCarPosY);
        canvas.drawBitmap(player_car_drawable, matrix, null);

        // setRotate resets the matrix, so each wheel starts from a clean rotation about its centre
        // before being moved onto its car.
        wheel_cover_matrix.setRotate(playerWheelCurrentRotationAngle, newSideLengthWheelHalf, newSideLengthWheelHalf);
        wheel_cover_matrix.postTranslate(playerCarPosX + playerWheelBackPosX, playerCarPosY + playerWheelBackPosY);
        canvas.drawBitmap(wheel_cover_drawable, wheel_cover_matrix, null);
        wheel_cover_matrix.setRotate(playerWheelCurrentRotationAngle, newSideLengthWheelHalf, newSideLengthWheelHalf);
        wheel_cover_matrix.postTranslate(playerCarPosX + playerWheelFrontPosX, playerCarPosY + playerWheelFrontPosY);
        canvas.drawBitmap(wheel_cover_drawable, wheel_cover_matrix, null);

        wheel_cover_matrix.setRotate(cpuWheelCurrentRotationAngle, newSideLengthWheelHalf, newSideLengthWheelHalf);
        wheel_cover_matrix.postTranslate(cpuCarPosX + playerWheelBackPosX, cpuCarPosY + playerWheelBackPosY);
        canvas.drawBitmap(wheel_cover_drawable, wheel_cover_matrix, null);
        wheel_cover_matrix.setRotate(cpuWheelCurrentRotationAngle, newSideLengthWheelHalf, newSideLengthWheelHalf);
        wheel_cover_matrix.postTranslate(cpuCarPosX + playerWheelFrontPosX, cpuCarPosY + playerWheelFrontPosY);
        canvas.drawBitmap(wheel_cover_drawable, wheel_cover_matrix, null);

        movePlayerOnDraw();

        invalidate();
    }

    /**
     * Forward and backward movement accelerate toward ±maxPlayerSpeed and stop pushing 70 px short
     * of the checkpoint, then the else branch brakes. Example: with a checkpoint at 352, pushing
     * stops once X > 282 and the car coasts on. Within ±0.3 the speed snaps to 0, so it settles
     * rather than oscillating around zero.
     */
    private void movePlayerOnDraw() {
        if(movePlayerForward){
            if (playerSpeed < maxPlayerSpeed){
                playerSpeed += acceleration;
            }
            if (playerCarPosX > playerNextCheckPoint - 70) {
                movePlayerForward = false;
                if (playerCarPosX > playerNextCheckPoint) {
                    //finished
                    playerSpeed = 0;
                }
            }
        }
        else if (movePlayerBackward){
            if (playerSpeed > -maxPlayerSpeed){
                playerSpeed -= acceleration;
            }
            if (playerCarPosX < playerNextCheckPoint + 70) {
                movePlayerBackward = false;
                if (playerCarPosX < playerNextCheckPoint) {
                    //finished
                    playerSpeed = 0;
                }
            }
        }
        else {//decelerate
            if(playerSpeed > 0.3f){
                playerSpeed -= playerDeceleration;
            }
            else if(playerSpeed < -0.3f){
                playerSpeed += playerDeceleration;
            }
            else {
                playerSpeed = 0;
            }
        }
        playerCarPosX += playerSpeed;
        // Wheel angle follows speed, so a reversing car spins its wheels backward.
        playerWheelCurrentRotationAngle += playerSpeed * 1.6f;
        // This check comes before the moveCpu block, so acceleration stops in the same frame. Loss
        // is reported once, 21 px before the CPU checkpoint, e.g. 1665 − 21 = 1644 at width 1920.
        if (cpuCarPosX > cpuNextCheckPoint - 21) {
            if (moveCpu)
                activitySub7CarGame.setRaceLost();
            moveCpu = false;
            if (cpuCarPosX > cpuNextCheckPoint) {
                cpuSpeed = 0;
            }
        }
        if(moveCpu){
            if (cpuSpeed < maxCpuSpeed){
                cpuSpeed += acceleration;
            }
            // A second stop at the CPU finish line, checked while moveCpu is still set.
            if (cpuCarPosX > (totalDistanceToFinish + initialCpuPosX)){
                moveCpu = false;
            }
        }
        else{
            //decelerate
            if(cpuSpeed > 0.1f){
                cpuSpeed -= cpuDeceleration;
            }
            else{
                cpuSpeed = 0;
            }
        }

        cpuCarPosX += cpuSpeed;
        // The CPU wheels turn 6.3° per pixel, against 1.6° for the player.
        cpuWheelCurrentRotationAngle += cpuSpeed * 6.3f;
    }

    /**
     * At width 1920 the checkpoints run 41, 352, 663, 974, 1285, 1596 and the limit is 1596 + 70 =
     * 1666. From 1285 the target becomes 1596, and since 1596 + 311 = 1907 > 1626, setRaceWon
     * fires at that press, before the car arrives. Further presses are ignored, because 1907 is
     * not below 1666.
     */
    void movePlayerCarToNext(){
        if (playerNextCheckPoint + carMoveDistance1Turn < totalDistanceToFinish + initialPlayerPosX +70) {
            playerNextCheckPoint += carMoveDistance1Turn;
            movePlayerForward = true;
            if(playerNextCheckPoint + carMoveDistance1Turn > totalDistanceToFinish + initialPlayerPosX +30){
                activitySub7CarGame.setRaceWon();
            }
        }
    }

    /**
     * From 352: 352 − 311 + 30 = 71 > 41, so the target goes back to the start. From 41 the press
     * is ignored. Forward is cleared because movePlayerOnDraw checks it before backward.
     */
    void movePlayerCarBackwards(){
        //if car not at first place
        if(playerNextCheckPoint - carMoveDistance1Turn + 30 > initialPlayerPosX) {
            playerNextCheckPoint -= carMoveDistance1Turn;
            movePlayerForward = false;
            movePlayerBackward = true;
        }
    }

    public void onAnswerButtonPressed(boolean shouldMoveForward) {
        if (shouldMoveForward)
        {
            movePlayerCarToNext();
        }
        else
        {
            movePlayerCarBackwards();
        }
    }

    /**
     * newSpeed is in 1920-wide design units. canvasWidth is 0 until the first onDraw, so a call
     * before then makes the max speed 0.
     */
    public void setCpuCarSpeed(float newSpeed) {
        maxCpuSpeed = (newSpeed/1920f) * canvasWidth;
    }

    public void setActivityCarGame(ActivitySub7CarGame activitySub7CarGame) {
        this.activitySub7CarGame = activitySub7CarGame;
    }

    /**
     * Only raises the flag; movePlayerOnDraw then accelerates the CPU on later frames.
     */
    public void startCpuCar() {
        moveCpu = true;
    }
}
