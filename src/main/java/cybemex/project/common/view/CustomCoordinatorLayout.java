package cybemex.project.common.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

/**
 * A coordinator layout with a pull-to-zoom header: pulling down while the content is at its top
 * moves the content (mMoveView) down and enlarges the header (mZoomView); letting go springs both
 * back.
 */
public class CustomCoordinatorLayout extends CoordinatorLayout {

    /** How much of the finger's way the content follows. */
    private static final float DAMPING = 0.5f;
    /** The furthest the content is pulled down, in pixels. */
    private static final float MAX_PULL = 600f;

    private View mMoveView;
    private View mZoomView;
    private float startY = -1f;
    private float pulled = 0f;

    public CustomCoordinatorLayout(Context context) {
        super(context);
    }

    public CustomCoordinatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomCoordinatorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setmMoveView(View moveView) {
        this.mMoveView = moveView;
    }

    public void setmZoomView(View zoomView) {
        this.mZoomView = zoomView;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mMoveView == null || mZoomView == null) {
            return super.dispatchTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - startY;
                if (dy > 0 && !mMoveView.canScrollVertically(-1)) {
                    if (pulled == 0f) {
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(cancel);
                        cancel.recycle();
                    }
                    applyPull(Math.min(dy * DAMPING, MAX_PULL));
                    return true;
                }
                if (pulled > 0) {
                    applyPull(0f);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pulled > 0) {
                    springBack();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void applyPull(float distance) {
        pulled = distance;
        mMoveView.setTranslationY(distance);
        float scale = 1f + distance / Math.max(mZoomView.getHeight(), 1);
        mZoomView.setPivotY(0f);
        mZoomView.setScaleX(scale);
        mZoomView.setScaleY(scale);
    }

    private void springBack() {
        ValueAnimator animator = ValueAnimator.ofFloat(pulled, 0f);
        animator.setDuration(200);
        animator.addUpdateListener(animation -> applyPull((float) animation.getAnimatedValue()));
        animator.start();
    }
}
