package cybemex.project.common.effect;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.widget.ImageView;

import com.R;

class GiftPathEndViewPlaceholderListener
extends AnimatorListenerAdapter {
    final ImageView val$endPathView;
    final EffectsTaskFactory.PathAnimListener this$1;

    public GiftPathEndViewPlaceholderListener(EffectsTaskFactory.PathAnimListener effectsTaskFactory$5, ImageView imageView) {
        super();
        this.this$1 = effectsTaskFactory$5;
        this.val$endPathView = imageView;
    }

    /**
     * This runs after both a normal end and a cancel, so the end view always gets the placeholder
     * back.
     */
    @Override
    public final void onAnimationEnd(Animator animator) {
        this.val$endPathView.setImageResource(R.mipmap.gift_placeholder);
    }
}
