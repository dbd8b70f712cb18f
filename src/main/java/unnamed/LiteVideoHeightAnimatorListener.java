/*
 * Animator listener that, on each frame, either writes the animated value into a view's layout
 * height or forwards the frame to a ViewPropertyAnimatorUpdateListener; the kind code decides how
 * the untyped target is cast.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.ViewPropertyAnimatorUpdateListener;

import cybemex.liteVideo.activity.LitePlayerActivity;

public final class LiteVideoHeightAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final int which;
    public final Object target;
    public final View view;

    /**
     * For codes 0 and 1 the target must be the view's ViewGroup.LayoutParams and the animator must
     * produce Integer values; for any other code it must be a ViewPropertyAnimatorUpdateListener.
     */
    public LiteVideoHeightAnimatorListener(View view, int i, Object obj) {
        this.which = i;
        this.target = obj;
        this.view = view;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        int i = this.which;
        View view = this.view;
        Object obj = this.target;
        switch (i) {
            case 0:
                ViewGroup.LayoutParams layoutParams = (ViewGroup.LayoutParams) obj;
                layoutParams.height = ((Integer) valueAnimator.getAnimatedValue()).intValue();
                // Setting the params again is what requests a new layout; changing the height
                // field alone would not resize the view on screen.
                view.setLayoutParams(layoutParams);
                return;
            case 1:
                ViewGroup.LayoutParams layoutParams2 = (ViewGroup.LayoutParams) obj;
                layoutParams2.height = ((Integer) valueAnimator.getAnimatedValue()).intValue();
                view.setLayoutParams(layoutParams2);
                return;
            default:
                ((ViewPropertyAnimatorUpdateListener) obj).onAnimationUpdate(view);
                return;
        }
    }
}
