package cybemex.project.common.effect;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.ImageView;

import unnamed.DispatchRunnable10;

class ImageStayFadeOutListener
extends AnimatorListenerAdapter {
    int val$stayDur;
    ImageView val$imageView;
    ObjectAnimator val$fadeOut;

    /**
     * When the image's animation ends, the fade-out dispatch is posted on the image view and runs
     * after val$stayDur milliseconds.
     */
    @Override
    public final void onAnimationEnd(Animator animator) {
        View view = this.val$imageView;
        view.postDelayed(new DispatchRunnable10(this.val$fadeOut, 18), this.val$stayDur);
    }
}
