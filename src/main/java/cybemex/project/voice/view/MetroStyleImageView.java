/*
 * An image view that shrinks its image while pressed and grows it back on release, then calls the
 * click listener once the growth ends. Touch events post messages to a Handler. Each message
 * applies one matrix scale step around the content center and posts the next until scaleCount
 * reaches maxScaleCount. Each step multiplies by the fourth root of baseValue, so five steps
 * shrink the image to about 0.757 of its size. onLayout must have run to set the center, and the
 * drawable must be a BitmapDrawable.
 */
package cybemex.project.voice.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.mirezo.action.Destroyable;

public class MetroStyleImageView extends AppCompatImageView implements Destroyable {


    /**
     * baseValue is never applied directly. Each step uses its fourth root, about 0.9457 to shrink
     * or 1.0574 to grow.
     */
    private float baseValue = 0.8f;
    private int maxScaleCount = 5;
    private int scaleCount = 0;
    private int mWidth;
    private int mHeight;
    private int mCenterWidth;
    private int mCenterHeight;

    private float scale = baseValue;


    private static final int SCALE_REDUCE = 10001;
    private static final int SCALE_ADD = 10002;

    @SuppressLint("HandlerLeak")
    private Handler scaleHandler = new Handler() {
        Matrix matrix = new Matrix();

        @Override
        public void handleMessage(Message msg) {
            // Each message starts from the current image matrix, so the steps compound.
            matrix.set(getImageMatrix());
            switch (msg.what) {
                case SCALE_REDUCE: {
                    if (scaleCount < maxScaleCount) {
                        scale = (float) Math.sqrt(Math.sqrt(baseValue));
                        doScale(matrix, scale);
                        scaleCount++;
                        // The next step is posted with no delay, so the steps run on back-to-back
                        // handler turns.
                        sendEmptyMessage(SCALE_REDUCE);
                    }
                    break;
                }
                case SCALE_ADD: {
                    if (scaleCount < maxScaleCount) {
                        scale = (float) Math.sqrt(Math.sqrt(1 / baseValue));
                        doScale(matrix, scale);
                        scaleCount++;
                        sendEmptyMessage(SCALE_ADD);
                    } else {
                        // The stored listener is called only after the growth steps finish.
                        // onTouchEvent consumes every event, so this is the only path to it.
                        if (onClickListener != null) {
                            onClickListener.onClick(MetroStyleImageView.this);
                        }
                    }
                    break;
                }

            }
        }
    };

    private synchronized void doScale(Matrix matrix, float scale) {
        // The scale pivot is the center of the padded-in content size, as computed in onLayout.
        matrix.postScale(scale, scale, mCenterWidth, mCenterHeight);
        setImageMatrix(matrix);
    }

    public MetroStyleImageView(Context context) {
        this(context, null);
    }

    public MetroStyleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MetroStyleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 不需要处理
    }

    @Override
    public void destroy() {
        scaleHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        scaleHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            mWidth = getWidth() - getPaddingLeft() - getPaddingRight();
            mHeight = getHeight() - getPaddingTop() - getPaddingBottom();
            mCenterWidth = mWidth >> 1;
            mCenterHeight = mHeight >> 1;

            // The cast needs a BitmapDrawable; any other drawable type, or none, makes it throw.
            BitmapDrawable bd = (BitmapDrawable) getDrawable();
            bd.setAntiAlias(true);
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                scaleCount = 0;
                scale = baseValue;
                scaleHandler.removeMessages(SCALE_ADD);
                scaleHandler.sendEmptyMessage(SCALE_REDUCE);
                break;
            }
            case MotionEvent.ACTION_UP: {
                // The view grows back as many steps as it shrank. For example, a release after 3
                // shrink steps sets scaleCount to 2, so SCALE_ADD runs 3 steps until the count
                // reaches 5.
                scaleCount = maxScaleCount - scaleCount;
                scale = baseValue;
                scaleHandler.removeMessages(SCALE_REDUCE);
                scaleHandler.sendEmptyMessage(SCALE_ADD);
                break;
            }
            case MotionEvent.ACTION_CANCEL: {
                // Pending shrink steps are removed first so scaleCount is final. Then the view
                // grows back the same number of steps right away, and no click is sent.
                scaleHandler.removeMessages(SCALE_REDUCE);
                Matrix matrix = new Matrix(getImageMatrix());
                for (; scaleCount > 0; scaleCount--) {
                    doScale(matrix, (float) Math.sqrt(Math.sqrt(1 / baseValue)));
                }
                scale = baseValue;
                break;
            }
        }
        // Returning true for every action keeps the whole gesture in this view.
        return true;
    }

    private View.OnClickListener onClickListener;

    @Override
    public void setOnClickListener(@Nullable View.OnClickListener l) {
        if (!isClickable()) {
            setClickable(true);
        }
        onClickListener = l;
    }
}
