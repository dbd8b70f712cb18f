/*
 * Draws text filled with a moving linear gradient: either one highlight band over the text colour,
 * or a repeated run of several colours, which can also blink through its alpha. A public
 * startShimmerEffect stores the parameters and posts a task to the handler. The apply methods,
 * reached through the static entry points, wait for a non-zero size, build the gradient and set it
 * as the paint's shader. onDraw then shifts the gradient by mMoveWidth at most once per mSpeed
 * milliseconds and reposts itself while the loop flag is set. syncLoop lets that loop and the
 * blink run only while a shimmer is requested, the view is attached, its window is visible and no
 * parent RecyclerView is scrolling.
 */
package cybemex.project.common.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.ViewParent;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.garteria.PLog;

import cybemex.project.common.utils.SafeHandler;

import unnamed.EventDispatchTask;
import unnamed.SwitchTask;

public class ShimmerTextView extends AppCompatTextView {

    private static final String TAG = "ShimmerTextView";

    private Paint mPaint;
    private Matrix mGradientMatrix;
    private LinearGradient mLinearGradient;
    private int mViewWidth = 0;
    /**
     * Current horizontal offset of the gradient in pixels. Each frame that advances adds
     * mMoveWidth to it, and onDraw wraps it.
     */
    private int mTranslate = 0;
    private int mMoveWidth = 0;
    /**
     * Distance the multi-colour gradient travels before it restarts. It is the number of colours
     * passed in times half the per-colour width.
     */
    private int mMoveWidthMax = 0;
    private boolean mBlink;
    ObjectAnimator alpha;
    /**
     * Negative start offset of the multi-colour gradient, set so that its right end lines up with
     * the right edge of the content.
     */
    private int mMoveStart = 0;

    private int mShimmerWidth = 0;
    private int mShimmerHeight = 0;

    private int mSpeed = 0;
    private int mSimpleShimmerWidth = 0;

    private boolean mShimmerRequested = false;
    private boolean mAttached = false;
    private boolean mWindowVisible = true;
    private boolean mParentScrolling = false;
    /**
     * True while onDraw keeps reposting itself. Clearing it lets the chain of redraws end at the
     * next frame.
     */
    private boolean mLoopRunning = false;
    private RecyclerView mParentRecyclerView;
    private final SafeHandler mSafeHandler = new SafeHandler();
    /**
     * Time of the last frame that moved the gradient. When it is zero, the next frame moves at
     * once.
     */
    private long lastDrawTime = 0;
    private int[] mShimmerColors;

    @ColorInt
    private int mTextColor = 0;

    @ColorInt
    private int mShimmerColor = 0;

    /**
     * Set once a gradient shader is installed. Only then does onDraw move it, and while it is set
     * the single-colour start does nothing.
     */
    private boolean mAnimating = false;

    public ShimmerTextView(@NonNull Context context) {
        this(context, null);
    }

    public ShimmerTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShimmerTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint = getPaint();
        mGradientMatrix = new Matrix();
        // Nine opaque keyframes followed by 0.75, 0.25, 0.5 and 1.0 keep the text fully visible
        // for most of each two-second cycle and end the cycle with a short dip. The animation
        // repeats forever, but syncLoop starts it only when mBlink is set.
        alpha = ObjectAnimator.ofFloat(this, "alpha", 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f,1.0f,
                0.75f, 0.25f, 0.5f, 1.0f);
        alpha.setDuration(2000);
        alpha.setRepeatMode(ValueAnimator.RESTART);
        alpha.setRepeatCount(ValueAnimator.INFINITE);
    }

    private final RecyclerView.OnScrollListener mScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            // Any state other than idle counts as scrolling and pauses the loop. Returning to idle
            // resumes it.
            mParentScrolling = newState != RecyclerView.SCROLL_STATE_IDLE;
            syncLoop();
        }
    };

    private RecyclerView findParentRecyclerView() {
        // 自己往上找 因为也不会太多
        ViewParent parent = getParent();
        // Walks up the parents and returns the nearest RecyclerView, or null when the view is not
        // inside one.
        while (parent != null) {
            if (parent instanceof RecyclerView) {
                return (RecyclerView) parent;
            }
            parent = parent.getParent();
        }
        return null;
    }

    // 供投递的启动任务回调
    public static void startWithColors(ShimmerTextView view, int[] shimmerColors) {
        view.applyShimmerWithColors(shimmerColors);
    }

    // 供投递的启动任务回调
    public static void startWithColor(ShimmerTextView view, int shimmerColor) {
        view.applyShimmerAfterMeasure(shimmerColor);
    }

    private void pauseLoop() {
        // Clearing the flag stops onDraw from posting the next frame. The blink is paused rather
        // than ended, so it can resume from the same point.
        mLoopRunning = false;
        try {
            if(alpha!= null){
                alpha.pause();
            }
        } catch (Exception ignored) {
        }
    }

    private void syncLoop() {
        // All four conditions must hold. Losing any one pauses the loop but keeps the shader, so
        // the gradient stays where it last was.
        boolean shouldRun = mShimmerRequested && mAttached && mWindowVisible && !mParentScrolling;
        if (shouldRun) {
            // The flag prevents a second chain of delayed redraws: only the first call posts one,
            // and onDraw keeps it going.
            if (!mLoopRunning) {
                mLoopRunning = true;
                postInvalidateDelayed(mSpeed);
            }
            if(mBlink){
                try {
                    if(alpha!= null){
                        // A paused blink resumes where it stopped. One that never started, or was
                        // ended by stopShimmerEffect, starts from the beginning.
                        if(alpha.isPaused()){
                            alpha.resume();
                        }else if(!alpha.isRunning()){
                            alpha.start();
                        }
                    }
                } catch (Exception ignored) {
                }
            }
        } else {
            pauseLoop();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        mAttached = true;
        mParentRecyclerView = findParentRecyclerView();
        if (mParentRecyclerView != null) {
            // Removing the listener first keeps it registered only once if the view is attached
            // again to the same list.
            mParentRecyclerView.removeOnScrollListener(mScrollListener);
            mParentRecyclerView.addOnScrollListener(mScrollListener);
        }
        syncLoop();
    }

    @Override
    public void onDetachedFromWindow() {
        mAttached = false;
        if (mParentRecyclerView != null) {
            mParentRecyclerView.removeOnScrollListener(mScrollListener);
            mParentRecyclerView = null;
        }
        super.onDetachedFromWindow();
        syncLoop();
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        mWindowVisible = visibility == VISIBLE;
        syncLoop();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Frames are paced by wall-clock time. With mSpeed 50, a draw 20 ms after the last move
        // does not move the gradient and schedules the next redraw 30 ms later. With mSpeed 0,
        // every frame moves and reposts with no delay.
        long now = System.currentTimeMillis();
        long deltaMs = now - lastDrawTime;
        boolean advance = deltaMs >= mSpeed;
        if (advance) {
            lastDrawTime = now;
        }
        try {
            super.onDraw(canvas);
        } catch (OutOfMemoryError ex) {
            stopShimmerEffect();
            return;
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mAnimating && mLinearGradient != null && advance) {
            mTranslate += mMoveWidth;
            if (mShimmerColors != null && mShimmerColors.length > 0) {
                // Take three colours of width 40 in a 100 px view. The gradient grows to 180 px,
                // mMoveStart is -80 and mMoveWidthMax is 60. The reset comes at 60 + 20 past the
                // start, so the offset runs from -80 up to 0 and then jumps back.
                if (mTranslate - mMoveStart >= mMoveWidthMax + mMoveWidthMax/3) {
                    mTranslate = mMoveStart;
                }
            } else {
                // Once the single band passes the right edge of the content, it restarts one full
                // band width left of zero, so it slides back in from the left.
                if (mTranslate > mViewWidth) {
                    mTranslate = -mShimmerWidth;
                }
            }
            // The shift goes into the shader's local matrix, so only the fill moves while the
            // glyphs stay in place.
            mGradientMatrix.setTranslate(mTranslate, 0);
            mLinearGradient.setLocalMatrix(mGradientMatrix);
        }
        if (mLoopRunning) {
            // A frame that did not advance waits only for the rest of the interval.
            long nextDelay = advance ? mSpeed : (mSpeed - deltaMs);
            postInvalidateDelayed(nextDelay);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Content width without padding. The wrap point in onDraw and the multi-colour sizing both
        // compare against it.
        mViewWidth = getMeasuredWidth() - (getPaddingLeft() + getPaddingRight());
    }

    /**
     * Retry for a start that came before layout. It calls the matching startShimmerEffect again
     * with the stored fields, which stops, stores the values again and posts a new start task.
     */
    private final Runnable mMeasureCheckRunnable = new Runnable() {
        @Override
        public void run() {
            if(mShimmerColors!=null){
                startShimmerEffect(mTextColor,mShimmerColors,mSimpleShimmerWidth,mShimmerHeight,mSpeed,mMoveWidth,mBlink);
            }else{
                startShimmerEffect(mTextColor,mShimmerColor,mShimmerWidth,mShimmerHeight,mSpeed,mMoveWidth);
            }
        }
    };

    /**
     * The posted single-colour start (SwitchTask kind 21).
     */
    public void updateShimmer(int shimmerColor) {
        applyShimmerAfterMeasure(shimmerColor);
    }

    /**
     * The posted multi-colour start (EventDispatchTask kind 25).
     */
    public static void updateColors(ShimmerTextView view, int[] shimmerColors) {
        view.applyShimmerWithColors(shimmerColors);
    }

    private void applyShimmerAfterMeasure(int shimmerColor) {
        // Dropping any pending retry first means only the newest attempt keeps one scheduled.
        mSafeHandler.removeCallbacks(mMeasureCheckRunnable);
        int width = getWidth();
        int height = getHeight();
        // 闪光色为0时直接开始，否则等到控件有尺寸再开始
        if ((width == 0 || height == 0) && shimmerColor != 0) {
            mSafeHandler.postDelaySafely(mMeasureCheckRunnable, 100);
            return;
        }
        try {
            PLog.log(TAG,"start animating");
            mTranslate = 0;
            // The gradient is built from the stored mTextColor and mShimmerColor fields; the
            // argument only decides whether to wait for a size. Both ends are the text colour, so
            // CLAMP paints the text outside the band in its plain colour.
            mLinearGradient = new LinearGradient(0, 0, mShimmerWidth, mShimmerHeight,
                    new int[]{mTextColor, mShimmerColor, mTextColor},
                    null, Shader.TileMode.CLAMP);
            mPaint.setShader(mLinearGradient);
            mAnimating = true;
            mShimmerRequested = true;
            syncLoop();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void applyShimmerWithColors(int[] shimmerColors){
        mSafeHandler.removeCallbacks(mMeasureCheckRunnable);
        int width = getWidth();
        int height = getHeight();
        // Unlike the single-colour path, this one always waits for a non-zero size, because the
        // length of the gradient depends on mViewWidth.
        if ( width == 0 || height == 0) {
            mSafeHandler.postDelaySafely(mMeasureCheckRunnable, 100);
            return;
        }
        try {
            PLog.log(TAG,"start animating");
            // The colour list grows by one cycle of the given colours at a time, filled by
            // repeating them. This goes on until the gradient is longer than the content by at
            // least mMoveWidthMax. The height stays at half the width.
            while (mShimmerWidth - mViewWidth < mMoveWidthMax){
                mShimmerColors = new int[mShimmerColors.length + shimmerColors.length];
                for(int i = 0;i<mShimmerColors.length;i++){
                    mShimmerColors[i] = shimmerColors[i%shimmerColors.length];
                }
                mShimmerWidth = (mShimmerColors.length) * mSimpleShimmerWidth/2;
                mShimmerHeight = mShimmerWidth/2;
            }
            mMoveStart = - (mShimmerWidth - mViewWidth);
            mTranslate = mMoveStart;
            // With null positions, the colours are spread evenly along the gradient.
            mLinearGradient = new LinearGradient(0, 0, mShimmerWidth, mShimmerHeight,
                    mShimmerColors,
                    null, Shader.TileMode.CLAMP);
            mPaint.setShader(mLinearGradient);
            mAnimating = true;
            mShimmerRequested = true;
            syncLoop();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void startShimmerEffect(@ColorInt int mTextColor,@ColorInt int mShimmerColor,int mShimmerWidth,int mShimmerHeight, int mSpeed,int mMoveWidth) {
        // A shimmer that is already animating is left alone. Call stopShimmerEffect first to
        // change colour or speed.
        if(mAnimating)return;
        stopShimmerEffect();
        this.mTextColor = mTextColor;
        this.mShimmerColor = mShimmerColor;
        // Setting the colour list to null makes the measure retry take the single-colour path.
        this.mShimmerColors = null;
        this.mShimmerWidth = mShimmerWidth;
        this.mShimmerHeight = mShimmerHeight;
        this.mSpeed = mSpeed;
        this.mMoveWidth = mMoveWidth;
        // No shader is built here. Instead, a task carrying the colour, the number 21 and this
        // view is posted.
        mSafeHandler.postSafely(new SwitchTask(mShimmerColor,21,this));
    }

    public void startShimmerEffect(@ColorInt int mTextColor,@ColorInt int[] mShimmerColors,int mSimpleShimmerWidth,int mShimmerHeight , int mSpeed, int mMoveWidth,boolean mBlink) {
        // A null list is ignored and leaves any running shimmer as it is. Unlike the single-colour
        // version, a non-null list always restarts.
        if(mShimmerColors == null)return;
        stopShimmerEffect();
        this.mBlink = mBlink;
        this.mTextColor = mTextColor;
        this.mShimmerColors = mShimmerColors;
        this.mSimpleShimmerWidth = mSimpleShimmerWidth;
        // The first gradient is one cycle long: four colours at width 30 give 4 * 30 / 2 = 60, and
        // mMoveWidthMax is 60 as well. applyShimmerWithColors may lengthen it.
        this.mShimmerWidth = (mShimmerColors.length) * mSimpleShimmerWidth/2;
        this.mShimmerHeight = mShimmerWidth/2;
        this.mSpeed = mSpeed;
        this.mMoveWidth = mMoveWidth;
        this.mMoveWidthMax = (mShimmerColors.length) * mSimpleShimmerWidth/2;
        mSafeHandler.postSafely(new EventDispatchTask(25,this,mShimmerColors));
    }

    public void stopShimmerEffect() {
        // Removing the shader makes the text paint in its plain colour. A redraw already posted
        // still runs once, but it neither moves nor reposts.
        mShimmerRequested = false;
        mLoopRunning = false;
        mAnimating = false;
        mPaint.setShader(null);
        lastDrawTime = 0;
        // Asks the handler to drop everything pending, including the measure retry and any posted
        // start task.
        mSafeHandler.removeCallbacksAndMessages(null);
        if(alpha != null && alpha.isStarted()){
            // Ending, unlike cancelling, puts the blink on its last keyframe, 1.0, so text stopped
            // while dimmed is opaque again.
            alpha.end();
        }
    }
}
