/*
 * An image view that plays a rotation animation on every click before it calls the listener given
 * to setOnClickListener. The animation is loaded in the constructor, dropped on detach, and loaded
 * again by onClick when it is next needed.
 */
package cybemex.project.voice.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.R;

public class PassView extends AppCompatImageView {

    private static final String TAG = "PassView";

    private Animation animation;

    public PassView(Context context) {
        super(context);
        init();
    }

    public PassView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        animation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_rotate_pass_view);
    }

    private void onClick() {
        // After a detach the animation is null, so it is loaded again before it starts.
        if (animation == null) {
            init();
        }
        startAnimation(animation);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        clearAnimation();
        // The animation is reloaded on the next click.
        animation = null;
    }

    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        // The listener is always wrapped, so passing null still installs a handler that plays the
        // rotation.
        super.setOnClickListener((v) -> {
            onClick();
            if (l != null) {
                l.onClick(v);
            }
        });
    }

    /** The wrapped click: the rotation plays, then the given listener runs. Also the target of the unnamed ClickDispatcher4 kind 28. */
    public static void onWrappedClick(PassView view, @Nullable OnClickListener l, View v) {
        view.onClick();
        if (l != null) {
            l.onClick(v);
        }
    }
}
