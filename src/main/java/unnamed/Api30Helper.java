package unnamed;

import android.graphics.Insets;
import android.view.WindowInsets;
import android.view.WindowInsetsAnimation;
import android.view.WindowInsetsController;
import android.view.animation.Interpolator;

import cybemex.project.common.view.WereWolfWebView;

/**
 * Static wrappers around platform insets and content-capture calls. All of these APIs exist only
 * from Android 11 (API 30), so callers must check the SDK level first.
 */
public abstract class Api30Helper {
    public static WindowInsetsAnimation.Bounds newBounds(Insets insets, Insets insets2) {
        return new WindowInsetsAnimation.Bounds(insets, insets2);
    }

    public static WindowInsetsAnimation newInsetsAnimation(int i, Interpolator interpolator, long j) {
        return new WindowInsetsAnimation(i, interpolator, j);
    }

    public static void noOp() {
    }

    public static void setInsets(WindowInsets.Builder builder, int i, Insets insets) {
        builder.setInsets(i, insets);
    }

    public static void setSystemBarsBehavior(WindowInsetsController windowInsetsController) {
        // 2 is BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE: hidden system bars reappear temporarily on a
        // swipe.
        windowInsetsController.setSystemBarsBehavior(2);
    }

    public static void markContentCaptureImportant(WereWolfWebView wereWolfWebView) {
        // 2 is IMPORTANT_FOR_CONTENT_CAPTURE_NO, which excludes this web view from content
        // capture.
        wereWolfWebView.setImportantForContentCapture(2);
    }
}
