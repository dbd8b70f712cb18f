/*
 * Image view that "breathes" by animating its own alpha back and forth between two values in an
 * endless loop. The constructor reads duration, fromAlpha and toAlpha from the AlphaBreatheView
 * styleable, defaulting to 5000 ms, 1.0 and 0.3. start shows the view and runs a lazily built
 * ObjectAnimator. stop hides the view and cancels and discards the animator, and detaching from
 * the window calls stop.
 */
package cybemex.werewolf.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.view.animation.Transformation;

import androidx.appcompat.widget.AppCompatImageView;

import com.calmelix.R;

public class AlphaBreatheView extends AppCompatImageView {
    public final float fromAlpha;
    public final float toAlpha;
    /**
     * Read only when start builds a new animator, so a change made while one exists takes effect
     * only after stop and then start.
     */
    public int duration;
    public ObjectAnimator animator;

    public AlphaBreatheView(Context context) {
        this(context, null);
    }

    public AlphaBreatheView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AlphaBreatheView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.AlphaBreatheView);
        duration = array.getInt(R.styleable.AlphaBreatheView_duration, 5000);
        fromAlpha = array.getFloat(R.styleable.AlphaBreatheView_fromAlpha, 1.0f);
        toAlpha = array.getFloat(R.styleable.AlphaBreatheView_toAlpha, 0.3f);
        array.recycle();
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stop();
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public final void start() {
        setVisibility(VISIBLE);
        if (animator == null) {
            animator = ObjectAnimator.ofFloat(this, "alpha", fromAlpha, toAlpha);
            animator.setDuration(duration);
            // -1 is ObjectAnimator.INFINITE, and with REVERSE every other pass runs backwards. The
            // default 5000 ms therefore gives a 1.0 to 0.3 fade and a 0.3 to 1.0 return, 10 s per
            // full breath.
            animator.setRepeatCount(-1);
            animator.setRepeatMode(ObjectAnimator.REVERSE);
        }
        animator.start();
    }

    public final void stop() {
        setVisibility(GONE);
        if (animator != null) {
            animator.cancel();
        }
        // Clearing the field makes the next start build a fresh animator with the current
        // duration.
        animator = null;
    }

    /**
     * AlphaAnimation, fixed at alpha 0 to 0 by its constructor, that can hold its progress. While
     * mPaused is true it records the elapsed time at the first paused frame and keeps moving the
     * start time forward, so the elapsed time stays there.
     */
    public class PausableAlphaAnimation extends AlphaAnimation {

        private long mElapsedAtPause;
        private boolean mPaused;

        @Override
        final public boolean getTransformation(long currentTime, Transformation outTransformation) {
            // A value of 0 in mElapsedAtPause serves as the marker that no pause point has been
            // recorded yet.
            if (mPaused && mElapsedAtPause == 0) {
                mElapsedAtPause = currentTime - getStartTime();
            }
            if (mPaused) {
                setStartTime(currentTime - mElapsedAtPause);
            }
            return super.getTransformation(currentTime, outTransformation);
        }

        protected PausableAlphaAnimation() {
            super(0, 0);
        }
    }
}
