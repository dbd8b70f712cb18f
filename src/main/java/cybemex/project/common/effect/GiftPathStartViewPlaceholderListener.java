/*
 * Animator listener that sets the start-of-path image to the gift placeholder mipmap when the path
 * animation ends.
 */
package cybemex.project.common.effect;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.widget.ImageView;

import com.R;

class GiftPathStartViewPlaceholderListener
extends AnimatorListenerAdapter {
    final ImageView startPathView;
    final EffectsTaskFactory.PathAnimListener listener;

    public GiftPathStartViewPlaceholderListener(EffectsTaskFactory.PathAnimListener listener, ImageView imageView) {
        super();
        this.listener = listener;
        this.startPathView = imageView;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        // Also runs after a cancel, since Android's Animator.cancel delivers onAnimationEnd as
        // well.
        this.startPathView.setImageResource(R.mipmap.gift_placeholder);
    }
}
