/*
 * Reads the platform status bar height in pixels from the android system dimension resource. If
 * any exception occurs, it falls back to 30dp converted to pixels.
 */
package cybemex.project.voice.utils;

import android.content.res.Resources;

import com.garteria.PLog;
import com.garteria.view.ScreenUtils;

import cybemex.project.MainApplication;

public class SystemScreenUtils {

    private static final String TAG = "SystemScreenUtils";

    public static int getStatusBarHeight() {
        try {
            Resources resources = MainApplication.instance.getResources();
            // getIdentifier returns 0 when the name is not found. getDimensionPixelSize then
            // throws, and that exception reaches the fallback below.
            int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
            int statusHeight = resources.getDimensionPixelSize(resourceId);
            PLog.d(TAG, "Status height:" + statusHeight);
            return statusHeight;
        } catch (Exception e) {
            PLog.d(TAG, "ERROR: " + e.getMessage());
            return ScreenUtils.dip2px(30.0F);
        }
    }
}
