/*
 * Draws a circular countdown ring: a full circle in one color and, over it, an arc covering
 * currentProgress/maxProgress of 360 degrees. startTask sets the starting progress, and a Handler
 * adds 1 every speed ms and redraws. Once progress passes maxProgress it stops, reports through
 * OnProgressFinished and hides the view. stopTask reports the finish on each call, including from
 * reset at every start and from detach. The progress setters only change the drawn value and do
 * not start or stop a run.
 */
package cybemex.project.voice.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.garteria.view.ScreenUtils;

public class ProgressTrackBar extends View {

    private static final String TAG = "ProgressTrackBar";
    /**
     * 起始角度
     */
    private float startAngle = 0;
    /**
     * 当前点
     */
    private float currentProgress = 0;
    /**
     * 默认的画笔颜色
     */
    private int firstLayerColor = Color.WHITE;
    /**
     * 进度弧的颜色
     */
    private int secondLayerColor = Color.parseColor("#fd14a8");
    /**
     * 最大进度
     */
    private float maxProgress = 20f;
    /**
     * 刷新间隔(毫秒)
     */
    private int speed = 1000;

    private OnProgressFinished onProgressFinished;

    private Paint mPaint;

    private int progressWidth = ScreenUtils.dpToPx(2.0F);


    private Handler taskHandler;

    public ProgressTrackBar(Context context) {
        super(context);
        init();
    }

    public ProgressTrackBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ProgressTrackBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    private void init() {
        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(progressWidth);
    }

    @SuppressLint("HandlerLeak")
    private void initTask() {
        taskHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // With the defaults (max 20, speed 1000) and a start at 0, the message at 20 s
                // raises progress to 21. The next message, at 21 s, sees 21 > 20 and stops. The
                // last frame sweeps 378 degrees, which draws a full ring.
                if (currentProgress <= maxProgress) {
                    currentProgress += 1;
                    postInvalidate();
                    taskHandler.sendEmptyMessageDelayed(0, speed);
                } else {
                    stopTask();
                    // Neither reset nor startTask makes the view visible again, so the caller has
                    // to show it before the next run.
                    setVisibility(GONE);
                }
            }
        };
    }

    public void reset() {
        stopTask();
        startAngle = 0;
        currentProgress = 0;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopTask();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Both center coordinates use the smaller half-dimension, so in a view that is not square
        // the ring sits against the left or top edge.
        int centerPoint = Math.min(getWidth() >>1, getHeight() >>1);
        // The radius leaves one stroke width of margin inside the center distance.
        int circleRadius = centerPoint - progressWidth;
        RectF rectF = new RectF(centerPoint - circleRadius, centerPoint - circleRadius, centerPoint + circleRadius, centerPoint + circleRadius);

        //画蒙版圆
        mPaint.setColor(firstLayerColor);
        canvas.drawCircle(centerPoint, centerPoint, circleRadius, mPaint);

        //画扇形
        mPaint.setColor(secondLayerColor);
        // Example: progress 5 of 20 gives a 90 degree sweep, starting from startAngle, where 0
        // points to three o'clock.
        float percent = currentProgress / maxProgress * 360;
        canvas.drawArc(rectF, startAngle, percent, false, mPaint);
    }

    /**
     * 进度条宽度
     *
     * @param progressWidth
     */
    public void setProgressWidth(int progressWidth) {
        this.progressWidth = progressWidth;
        // These setters do not redraw; the new values apply at the next onDraw.
        mPaint.setStrokeWidth(progressWidth);
    }

    public void setStartAngle(float startAngle) {
        this.startAngle = startAngle;
    }


    public void setFirstLayerColor(int firstLayerColor) {
        this.firstLayerColor = firstLayerColor;
    }

    public void setSecondLayerColor(int secondLayerColor) {
        this.secondLayerColor = secondLayerColor;
    }

    public void setMaxProgress(float maxProgress) {
        this.maxProgress = maxProgress;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public void startTask(int srcProgress) {
        // reset calls stopTask, so the listener from the earlier run is told it finished before
        // the new run begins.
        reset();
        currentProgress = srcProgress;
        // A new Handler is made for each start. reset has already removed the messages of the old
        // one.
        initTask();
        taskHandler.sendEmptyMessage(0);
    }

    public void stopTask() {
        // This runs on every stop path, including reset and detach, so the listener fires even
        // when progress never reached the maximum.
        if (onProgressFinished != null) {
            onProgressFinished.onFinished();
        }
        if (taskHandler != null) {
            taskHandler.removeCallbacksAndMessages(null);
        }
    }

    public void startTask(int srcProgress, OnProgressFinished onProgressFinished) {
        // The listener is set after reset, so reset's stopTask reports only the earlier run's end.
        reset();
        this.onProgressFinished = onProgressFinished;
        currentProgress = srcProgress;
        initTask();
        taskHandler.sendEmptyMessage(0);
    }

    /** The same as startTask(srcProgress); the name the robsing grab bar uses. */
    public void startProgress(int srcProgress) {
        startTask(srcProgress);
    }

    /** The same as startTask(srcProgress); the name the robsing sing bar uses. */
    public void start(int srcProgress) {
        startTask(srcProgress);
    }

    /** Sets the listener stopTask calls, without starting a run. */
    public void setOnProgressFinished(OnProgressFinished onProgressFinished) {
        this.onProgressFinished = onProgressFinished;
    }

    /**
     * progress, drawProgress and curProgress are all the drawn value (currentProgress); setting
     * one redraws the ring, so 0 empties it.
     */
    public float getProgress() {
        return currentProgress;
    }

    public void setProgress(float progress) {
        currentProgress = progress;
        postInvalidate();
    }

    public float getDrawProgress() {
        return currentProgress;
    }

    public void setDrawProgress(float progress) {
        setProgress(progress);
    }

    public float getCurProgress() {
        return currentProgress;
    }

    public void setCurProgress(float progress) {
        setProgress(progress);
    }

    public interface OnProgressFinished {

        void onFinished();
    }
}
