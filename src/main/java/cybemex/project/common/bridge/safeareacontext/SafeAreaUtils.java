package cybemex.project.common.bridge.safeareacontext;

import android.content.Context;
import android.provider.Settings;

import androidx.core.view.WindowInsetsCompat;

/**
 * Navigation bar facts for laying content out clear of the system bars.
 */
public class SafeAreaUtils {

    /** Settings.Secure "navigation_mode" value of gesture navigation (0 is 3-button, 1 is 2-button). */
    private static final int NAVIGATION_MODE_GESTURE = 2;

    public static boolean isGestureNavigation(Context context) {
        return Settings.Secure.getInt(context.getContentResolver(), "navigation_mode", 0) == NAVIGATION_MODE_GESTURE;
    }

    /**
     * The height that content has to keep free at the bottom for the navigation bar.
     */
    public static int getNavigationBarAvoidHeight(Context context, WindowInsetsCompat insets) {
        return insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom;
    }
}
