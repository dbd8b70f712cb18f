/*
 * Forwards each frame of a ValueAnimator to an EffectsTaskFactory position update for one view. Id
 * 0 chooses the quadratic update and any other id the curve update, and the flag is passed through
 * unchanged.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.view.View;

import cybemex.project.common.effect.EffectsTaskFactory;

public final class AnimatorUpdateHandler implements ValueAnimator.AnimatorUpdateListener {
    public final int id;
    public final boolean flag;
    public final View view;

    public AnimatorUpdateHandler(int i, View view, boolean flag) {
        this.id = i;
        this.view = view;
        this.flag = flag;
    }

    /**
     * Runs on each frame the animator produces and keeps no state between frames.
     */
    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        int i = this.id;
        boolean flag = this.flag;
        View view = this.view;
        switch (i) {
            case 0:
                EffectsTaskFactory.updateQuadraticPosition(view, flag, valueAnimator);
                return;
            default:
                EffectsTaskFactory.updateCurvePosition(view, flag, valueAnimator);
                return;
        }
    }
}
