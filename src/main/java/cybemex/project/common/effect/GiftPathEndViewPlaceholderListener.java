/*
 * Animator listener that sets the end-of-path image to the gift placeholder mipmap when the path
 * animation ends.
 */
package cybemex.project.common.effect;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.widget.ImageView;

import com.R;

class GiftPathEndViewPlaceholderListener
extends AnimatorListenerAdapter {
    final ImageView endPathView;
    final EffectsTaskFactory.PathAnimListener listener;

    public GiftPathEndViewPlaceholderListener(EffectsTaskFactory.PathAnimListener listener, ImageView imageView) {
        super();
        this.listener = listener;
        this.endPathView = imageView;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        // Also runs after a cancel, since Android's Animator.cancel delivers onAnimationEnd as
        // well.
        this.endPathView.setImageResource(R.mipmap.gift_placeholder);
    }
}
