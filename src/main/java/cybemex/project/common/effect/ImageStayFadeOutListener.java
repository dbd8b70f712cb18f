package cybemex.project.common.effect;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.ImageView;

import unnamed.DispatchRunnable10;

class ImageStayFadeOutListener
extends AnimatorListenerAdapter {
    int stayDur;
    ImageView imageView;
    ObjectAnimator fadeOut;

    /**
     * When the image's animation ends, the fade-out dispatch is posted on the image view and runs
     * after stayDur milliseconds.
     */
    @Override
    public final void onAnimationEnd(Animator animator) {
        View view = this.imageView;
        view.postDelayed(new DispatchRunnable10(this.fadeOut, 18), this.stayDur);
    }
}
