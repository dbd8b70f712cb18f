package cybemex.werewolf.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.calmelix.R;

import unnamed.AnimationUpdateListener;
import unnamed.CountColorsAnimListener;

/**
 * Speech countdown bar. The filled part shrinks from full to empty over countTime ms, and its
 * colour steps through color1..color4 as the share left falls below percent1..percent4. Added
 * time widens the filled part again with a short animation.
 */
public class CountColorsProgressBar extends View {
    /** Progress steps for a full bar. */
    public static final int MAX_PROGRESS = 10000;

    public interface CountChangeListener {
        default void onCountChange(int leftSeconds) {
        }
    }

    private final int bgColor;
    private final int[] colors = new int[4];
    private final float[] percents = new float[4];
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public int countTime;
    public int progress = MAX_PROGRESS;
    public float colorOffset = 0f;
    public float colorStep = 0f;
    public int animWidth = 0;
    public int progressWidth = -1;
    private int currentColor;
    private ValueAnimator countAnimator;
    private ValueAnimator addAnimator;
    private CountChangeListener countChangeListener;

    public CountColorsProgressBar(Context context) {
        this(context, null);
    }

    public CountColorsProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountColorsProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CountColorsProgressBar);
        bgColor = array.getColor(R.styleable.CountColorsProgressBar_bgColor, Color.parseColor("#33000000"));
        colors[0] = array.getColor(R.styleable.CountColorsProgressBar_color1, Color.parseColor("#07BC00"));
        colors[1] = array.getColor(R.styleable.CountColorsProgressBar_color2, Color.parseColor("#F9C046"));
        colors[2] = array.getColor(R.styleable.CountColorsProgressBar_color3, Color.parseColor("#FF8A00"));
        colors[3] = array.getColor(R.styleable.CountColorsProgressBar_color4, Color.parseColor("#FF3B30"));
        countTime = array.getInt(R.styleable.CountColorsProgressBar_countTime, 60000);
        percents[0] = array.getFloat(R.styleable.CountColorsProgressBar_percent1, 1.0f);
        percents[1] = array.getFloat(R.styleable.CountColorsProgressBar_percent2, 0.5f);
        percents[2] = array.getFloat(R.styleable.CountColorsProgressBar_percent3, 0.25f);
        percents[3] = array.getFloat(R.styleable.CountColorsProgressBar_percent4, 0.1f);
        array.recycle();
        currentColor = colors[0];
    }

    public void setCountChangeListener(CountChangeListener listener) {
        this.countChangeListener = listener;
    }

    /**
     * Starts a full countdown of the given milliseconds.
     */
    public void start(int millis) {
        stop();
        countTime = millis;
        progressWidth = -1;
        animWidth = 0;
        colorOffset = 0f;
        colorStep = 0f;
        progress = MAX_PROGRESS;
        countAnimator = ValueAnimator.ofInt(MAX_PROGRESS, 0);
        countAnimator.setInterpolator(new LinearInterpolator());
        countAnimator.setDuration(Math.max(millis, 0));
        countAnimator.addUpdateListener(new AnimationUpdateListener(this, 0));
        countAnimator.start();
        refreshColors();
    }

    /**
     * Adds milliseconds to the running countdown: the bar grows by the share they make of the new
     * total, and the countdown goes on from there.
     */
    public void addTime(int millis) {
        int left = (int) ((long) countTime * progress / MAX_PROGRESS);
        int total = left + millis;
        if (total <= 0) {
            return;
        }
        int width = getWidth();
        int fromWidth = (int) ((long) width * progress / MAX_PROGRESS);
        int toWidth = (int) ((long) width * total / Math.max(countTime, total));
        if (addAnimator != null) {
            addAnimator.cancel();
        }
        addAnimator = ValueAnimator.ofInt(0, Math.max(toWidth - fromWidth, 0));
        addAnimator.setDuration(300L);
        addAnimator.addUpdateListener(new CountColorsAnimListener(this, fromWidth));
        addAnimator.start();
        if (countAnimator != null) {
            countAnimator.cancel();
        }
        int startProgress = (int) ((long) MAX_PROGRESS * total / Math.max(countTime, total));
        countTime = Math.max(countTime, total);
        progress = startProgress;
        countAnimator = ValueAnimator.ofInt(startProgress, 0);
        countAnimator.setInterpolator(new LinearInterpolator());
        countAnimator.setDuration(total);
        countAnimator.addUpdateListener(new AnimationUpdateListener(this, 0));
        countAnimator.start();
    }

    public void stop() {
        if (countAnimator != null) {
            countAnimator.cancel();
            countAnimator = null;
        }
        if (addAnimator != null) {
            addAnimator.cancel();
            addAnimator = null;
        }
    }

    /**
     * Picks the colour for the share left and redraws. While the add-time animation runs, its
     * width is drawn instead of the countdown's.
     */
    public void refreshColors() {
        float share = (float) progress / MAX_PROGRESS;
        int color = colors[0];
        for (int i = 0; i < percents.length; i++) {
            if (share <= percents[i]) {
                color = colors[i];
            }
        }
        currentColor = color;
        if (addAnimator == null || !addAnimator.isRunning()) {
            progressWidth = -1;
        }
        if (countChangeListener != null) {
            countChangeListener.onCountChange((int) ((long) countTime * progress / MAX_PROGRESS / 1000L));
        }
        invalidate();
    }

    public void refreshProgress() {
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stop();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        paint.setColor(bgColor);
        canvas.drawRect(0, 0, width, height, paint);
        int filled = progressWidth >= 0 ? Math.min(progressWidth, width) : width * progress / MAX_PROGRESS;
        paint.setColor(currentColor);
        canvas.drawRect(0, 0, filled, height, paint);
    }
}
