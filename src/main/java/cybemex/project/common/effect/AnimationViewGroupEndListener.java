/*
 * Animation listener that, when an animation ends, posts AnimationGroupStartTask(this, 1) through
 * the group's handler, the same step AnimationViewGroup.AnimaLisener takes, so release() drops it
 * if it is still pending.
 */
package cybemex.project.common.effect;

import android.view.animation.Animation;

class AnimationViewGroupEndListener implements Animation.AnimationListener {
    final  AnimationViewGroup animationViewGroup;

    public AnimationViewGroupEndListener(AnimationViewGroup addView) {
        this.animationViewGroup = addView;
    }

    public final void onAnimationRepeat(Animation animation) {
    }

    public final void onAnimationStart(Animation animation) {
    }

    public final void onAnimationEnd(Animation animation) {
        this.animationViewGroup.handler.postSafely(new AnimationGroupStartTask(this,1));
    }
}
