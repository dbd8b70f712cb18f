/*
 * Thin static wrappers around API 30 window-insets classes and two view settings. Each method
 * makes exactly one platform call, except noOp, which makes none.
 */
package unnamed;

import android.graphics.Insets;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowInsetsAnimation;
import android.view.WindowInsetsController;
import android.view.animation.Interpolator;

import cybemex.project.common.view.WereWolfWebView;

public abstract class Api30Helper {
    public static WindowInsetsAnimation.Bounds newBounds(Insets insets, Insets insets2) {
        return new WindowInsetsAnimation.Bounds(insets, insets2);
    }

    /**
     * i is the insets type mask that the animation covers, and j is its duration in milliseconds,
     * as the platform constructor defines them.
     */
    public static WindowInsetsAnimation newInsetsAnimation(int i, Interpolator interpolator, long j) {
        return new WindowInsetsAnimation(i, interpolator, j);
    }

    public static void noOp() {
    }

    /**
     * i is an insets type mask such as WindowInsets.Type.systemBars(); the builder is changed in
     * place.
     */
    public static void setInsets(WindowInsets.Builder builder, int i, Insets insets) {
        builder.setInsets(i, insets);
    }

    public static void setSystemBarsBehavior(WindowInsetsController windowInsetsController) {
        // Hidden system bars reappear temporarily on a swipe.
        windowInsetsController.setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
    }

    public static void markContentCaptureNotImportant(WereWolfWebView wereWolfWebView) {
        // This excludes the web view from content capture.
        wereWolfWebView.setImportantForContentCapture(View.IMPORTANT_FOR_CONTENT_CAPTURE_NO);
    }
}
