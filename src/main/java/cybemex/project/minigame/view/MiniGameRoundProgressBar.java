/*
 * Draws a dark translucent rounded rectangle with a white, round-capped arc centred in it.
 * setProgress stores max minus the given value, so the arc shrinks as progress rises. onDraw turns
 * the stored value into a sweep counterclockwise from the top. clear switches to a transparent
 * mode that draws nothing until unclear, and subclasses add drawing through drawContent.
 */
package cybemex.project.minigame.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.garteria.view.ScreenUtils;

/**
 * 自定义圆角进度条
 */
public class MiniGameRoundProgressBar extends View {

    public int max;                //最大进度
    public int progress;                //当前进度
    public float arcRadius;
    public int roundRadio = ScreenUtils.dip2px(6); //圆角半径
    public int centerX = 0;
    public boolean transparent = false;              //透明模式
    public final Paint backgroundPaint;              //画笔
    public final Paint arcPaint = new Paint();              //圆弧画笔
    public final int inset = ScreenUtils.dip2px(6);


    public MiniGameRoundProgressBar(Context context) {
        this(context, null);
    }

    public MiniGameRoundProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MiniGameRoundProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        Color.parseColor("#00ffffff");
        int roundProgressColor = Color.parseColor("#bb000000");
        max = 100;
        backgroundPaint = new Paint();
        backgroundPaint.setColor(roundProgressColor);
        backgroundPaint.setStrokeWidth(0);
        backgroundPaint.setAntiAlias(true);
    }

    /**
     * Called last in each non-transparent draw with arcPaint still set up as the white 5dp round
     * stroke.
     */
    public void drawContent(Canvas canvas, Paint paint) {
        //子view需要重写
    }

    /**
     * Final, so subclasses draw through drawContent instead of replacing the background and arc.
     */
    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //透明模式
        if (transparent) {
            canvas.drawColor(Color.TRANSPARENT);
            return;
        }
        /**
         * 画圆
         */
        int widthCenter = getWidth() / 2;
        int heightCenter = getHeight() / 2;
        RectF oval = new RectF(0, 0, getWidth(), getHeight());  //背景圆角矩形的范围
        canvas.drawRoundRect(oval, roundRadio, roundRadio, backgroundPaint);
        // Radius is half the width less left padding and inset. E.g. width 120px, no padding and
        // inset 18px give radius 42, an arc box from 18 to 102.
        centerX = widthCenter - getPaddingLeft();
        arcRadius = centerX - inset;
        final Paint paint = arcPaint;
        paint.setXfermode(null);
        paint.setStrokeWidth(arcRadius);
        paint.setColor(Color.WHITE); // 设置进度是白色
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(ScreenUtils.dip2px(5));
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setAntiAlias(true);
        RectF rectF = new RectF(widthCenter - arcRadius, heightCenter - arcRadius, widthCenter + arcRadius, heightCenter
                + arcRadius);
        int value = progress;
        if (value != 0) {
            // Starts at 270°, the top, and sweeps negatively (counterclockwise) using integer
            // math: stored 25 of 100 gives -90°. A stored zero draws no arc.
            canvas.drawArc(rectF, 270, -(value * 360 / max), false, paint);
        }
        drawContent(canvas, paint);
    }

    public synchronized int getMax() {
        return max;
    }

    /**
     * 设置进度的最大值
     */
    public synchronized void setMax(int max) {
        // Stored progress is not rescaled, so set max before setProgress.
        if (max < 0) {
            throw new IllegalArgumentException("max not less than 0");
        }
        this.max = max;
    }

    public synchronized int getProgress() {
        return progress;
    }

    public synchronized void setProgress(int progress) {
        if (progress < 0) {
            throw new IllegalArgumentException("progress not less than 0");
        }
        // Values above max are clamped: setProgress(150) with max 100 stores 0, so no arc is
        // drawn.
        if (progress > max) {
            progress = max;
        }
        if (progress <= max) {
            // Stored as the remainder: with max 100, setProgress(30) stores 70, drawn as a 252°
            // arc.
            this.progress = max - progress;
            postInvalidate();
        }
    }

    /**
     * 设置圆角大小
     */
    public void setRoundRadio(int radio) {
        this.roundRadio = radio;
    }

    /**
     * 透明模式: the bar draws nothing until unclear().
     */
    public void clear() {
        this.transparent = true;
        postInvalidate();
    }

    public void unclear() {
        this.transparent = false;
        postInvalidate();
    }
}
