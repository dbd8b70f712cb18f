/*
 * When an animation ends, removes the image from parentLayout, provided the weakly held image
 * still exists and has a parent.
 */
package cybemex.project.common.effect;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

class ImageRemoveOnEndListener
extends AnimatorListenerAdapter {
    /**
     * Held weakly so this listener alone does not keep the image alive; a collected image means
     * nothing is removed.
     */
    WeakReference weakImageView;
    ViewGroup parentLayout;

    @Override
    public final void onAnimationEnd(Animator animator) {
        ImageView imageView = (ImageView)this.weakImageView.get();
        if (imageView != null && imageView.getParent() != null) {
            this.parentLayout.removeView(imageView);
        }
    }
}
