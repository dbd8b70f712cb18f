package cybemex.project.common.effect;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.widget.ImageView;

import com.R;

class GiftPathStartViewPlaceholderListener
extends AnimatorListenerAdapter {
    final ImageView val$startPathView;
    final EffectsTaskFactory.PathAnimListener this$1;

    public GiftPathStartViewPlaceholderListener(EffectsTaskFactory.PathAnimListener effectsTaskFactory$5, ImageView imageView) {
        super();
        this.this$1 = effectsTaskFactory$5;
        this.val$startPathView = imageView;
    }

    /**
     * This runs after both a normal end and a cancel, so the start view always gets the
     * placeholder back.
     */
    @Override
    public final void onAnimationEnd(Animator animator) {
        this.val$startPathView.setImageResource(R.mipmap.gift_placeholder);
    }
}
