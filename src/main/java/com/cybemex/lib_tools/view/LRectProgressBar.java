/*
 * Progress bar drawn as a rounded rectangle outline that is revealed clockwise from the top as
 * progress grows. The constructor starts a main-thread ticker that adds 64 to progress every 64 ms
 * until it reaches the maximum. onMeasure allocates two offscreen bitmaps sized to the view.
 * onDraw draws the outline into one and a pie wedge into the other, then composites them with
 * DST_IN so only the part of the outline under the wedge shows. Detaching cancels the ticker.
 */
package com.cybemex.lib_tools.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Handler;
import android.os.Looper;

import com.garteria.PLog;

public class LRectProgressBar extends LView {

    public LRectProgressBar(Context context) {
        super(context);

        paint = new Paint();
        paint.setAntiAlias(true);
        // The stroke width of 4 matches the 4-pixel inset in onDraw, which keeps the outline
        // inside the bitmap.
        paint.setStrokeWidth(4);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setDither(true);

        xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);

        // The countdown starts as soon as the view is constructed, not when it is attached.
        handler.postDelayed(progressTicker, 64);
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The null token removes every pending callback on this handler. Nothing in this class
        // posts the ticker again after a reattach.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // Nothing can be drawn until a measure with a non-zero size has created both bitmaps.
        if (this.strokeBitmap == null || this.arcBitmap == null) {
            return;
        }
        Bitmap strokeBitmap = this.strokeBitmap;
        Canvas strokeCanvas = this.strokeCanvas;
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(strokeColor);
        strokeCanvas.drawRoundRect(4, 4, viewWidth - 4, viewHeight - 4, cornerRadius, cornerRadius, paint);

        Bitmap arcBitmap = this.arcBitmap;
        Canvas arcCanvas = this.arcCanvas;
        // The wedge bitmap is cleared every frame because the wedge grows. A stale wedge would
        // stay fully opaque.
        arcBitmap.eraseColor(Color.TRANSPARENT);

        // Progress is mapped onto 0 to 360 degrees and truncated to an int. For example, 15000 of
        // 60000 gives 90.
        int swipeAngle = (int) (progress * 360 / maxProgress);
        paint.setColor(progressColor);
        paint.setStyle(Paint.Style.FILL);
        // The oval spans half a view size beyond each edge, so its center is the view center and
        // the wedge reaches the corners. For a 200x100 view the oval is (-100, -50, 300, 150). The
        // wedge starts at 270 degrees, which is the top.
        arcCanvas.drawArc(-viewWidth>>1,-viewHeight>>1,(viewWidth>>1) * 3,(viewHeight>>1) * 3,270,swipeAngle,true,paint);

        // The layer confines the DST_IN blend to the outline and wedge, leaving anything already
        // on the canvas beneath untouched.
        int i = canvas.saveLayer(0, 0, viewWidth, viewHeight, paint, Canvas.ALL_SAVE_FLAG);
        canvas.drawBitmap(strokeBitmap, 0, 0, paint);
        paint.setXfermode(xfermode);
        // DST_IN keeps outline pixels only where the wedge is opaque.
        canvas.drawBitmap(arcBitmap, 0, 0, paint);
        // Cleared so the next frame's outline and wedge draws use normal blending.
        paint.setXfermode(null);
        canvas.restoreToCount(i);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();

        // Both bitmaps are created at the first measure with a non-zero size, and again when the size changes.
        if (viewWidth > 0 && viewHeight > 0 && (strokeBitmap == null
                || strokeBitmap.getWidth() != viewWidth || strokeBitmap.getHeight() != viewHeight)) {
            strokeBitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
            strokeCanvas = new Canvas(strokeBitmap);
        }

        if (viewWidth > 0 && viewHeight > 0 && (arcBitmap == null
                || arcBitmap.getWidth() != viewWidth || arcBitmap.getHeight() != viewHeight)) {
            arcBitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
            arcCanvas = new Canvas(arcBitmap);
        }
    }

    public float getMax() {
        return maxProgress;
    }

    public void setMax(float max) {
        this.maxProgress = max;
    }

    public float getProgress() {
        return progress;
    }

    /**
     * Does not call invalidate; the change appears on the next tick or the next redraw.
     */
    public void setProgress(float progress) {
        this.progress = progress;
    }

    /**
     * Because the ticker adds 64 every 64 ms, progress and the maximum count milliseconds. 60 *
     * 1000 therefore gives about a one-minute run.
     */
    public float progress = 0;
    public float maxProgress = 60 * 1000;

    public final int cornerRadius = 32;

    public final Paint paint;
    public final PorterDuffXfermode xfermode;

    public Bitmap arcBitmap;
    public Canvas arcCanvas;
    public int viewWidth;
    public int viewHeight;
    public Bitmap strokeBitmap;
    public Canvas strokeCanvas;

    public final int strokeColor = Color.parseColor("#F7B500");
    public final int progressColor = Color.parseColor("#1d9cf9");

    public final Handler handler = new Handler(Looper.getMainLooper());

    public final Runnable progressTicker = new Runnable() {
        @Override
        public final void run() {
            PLog.debug("LRectProgressBar", "progress: "+progress);
            progress += 64;
            invalidate();

            // Rescheduling stops once progress reaches the maximum. With the default 60000, the
            // last tick leaves progress at 60032, which the sweep formula truncates to 360
            // degrees.
            if (progress < maxProgress) {
                handler.postDelayed(progressTicker, 64);
            }
        }
    };
}
