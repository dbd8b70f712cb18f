/*
 * Pops a fixed 120dp square over the center of an anchor view, showing an animated speak icon. A
 * showing flag guarded by showLock stops repeated show requests from stacking. showPopWindow shows
 * the window and posts the animation start to the image view. dismissPopWindow and the dismiss
 * listener stop the animation and clear the flag. destroy dismisses, stops the animation and
 * detaches the drawable from the image view.
 */
package cybemex.project.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.R;
import com.garteria.view.ScreenUtils;
import com.mirezo.action.Destroyable;

public class WereWolfGameSpeakPopWindow extends PopupWindow implements Destroyable {
    private final ImageView speak_iv;
    private AnimationDrawable animationDrawable;
    private boolean isPopupShowing = false;

    private final Object showLock = new Object();

    public WereWolfGameSpeakPopWindow(Context context) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_speak_pop, null);
        speak_iv = (ImageView) view.findViewById(R.id.speak_iv);
        speak_iv.setImageResource(R.drawable.drawable_minigame_anim_werewolf_speak_big);
        // The cast needs the drawable resource to be an animation-list; any other drawable type
        // makes the constructor throw ClassCastException.
        Drawable drawable = speak_iv.getDrawable();
        {
            animationDrawable = (AnimationDrawable) drawable;
        }
        setContentView(view);
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(false);
        setWidth(ScreenUtils.dpToPx(120.0F));
        setHeight(ScreenUtils.dpToPx(120.0F));
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Runs on every dismiss, including one caused by the back key or a direct dismiss() call,
        // so the flag and the animation stay in step with the real window state.
        setOnDismissListener(() -> {
            synchronized (showLock) {
                isPopupShowing = false;
            }
            cleanupAnimation();
        });
    }

    private void cleanupAnimation() {
        if (animationDrawable != null) {
            animationDrawable.stop();
        }
    }

    private void runShowAnimation() {
        if (animationDrawable != null && !animationDrawable.isRunning()) {
            animationDrawable.start();
        }
    }

    /**
     * Static hook that starts the animation for a given window, using the same guarded start as
     * the task posted in showPopWindow.
     */
    public static void onDelayedRun(WereWolfGameSpeakPopWindow window) {
        window.runShowAnimation();
    }

    @Override
    public void destroy() {
        // Dismisses and stops first, then clears the drawable callback and the image, so no frame
        // update reaches the image view after its drawable is removed.
        dismissPopWindow();
        cleanupAnimation();
        animationDrawable.setCallback(null);
        this.speak_iv.setImageDrawable(null);
    }

    public void dismissPopWindow() {
        synchronized (showLock) {
            try {
                // The flag is cleared even when dismiss throws, so a failed dismiss never blocks a
                // later show.
                if (isShowing()) {
                    dismiss();
                }
                cleanupAnimation();
                this.isPopupShowing = false;
            } catch (Exception e) {
                this.isPopupShowing = false;
            }
        }
    }

    public void showPopWindow(View view) {
        synchronized (showLock) {
            try {
                // Checks both the flag and the real window, so a call while the window is shown,
                // or while the flag is still set, does nothing.
                if (isPopupShowing || isShowing()) {
                    return;
                }
                // A detached anchor has no window token, and showing against it would fail, so the
                // call returns without showing.
                if (view == null || view.getWindowToken() == null) {
                    return;
                }
                showAtLocation(view, Gravity.CENTER, 0, 0);
                isPopupShowing = true;
                // The start is posted to the image view's queue, so it runs after the window is
                // attached rather than inside this call.
                speak_iv.post(() -> runShowAnimation());
            } catch (Exception e) {
                this.isPopupShowing = false;
                cleanupAnimation();
            }
        }
    }
}
