/*
 * Static helpers for status bar styling on a window or an activity.
 */
package com.cybemex.lib_tools.view;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;

public class UIDecoration {

    public static void makeStatusBarTransparent(Window window) {
        // Fullscreen and stable layout let content draw under the status bar, which the
        // transparent color then shows; any existing visibility flags are replaced.
        window.getDecorView().setSystemUiVisibility(
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    public static void setLightStatusBar(Activity activity) {
        try {
            View decorView = activity.getWindow().getDecorView();
            // ORing the light flag into the current flags keeps the others set and gives dark
            // status bar icons.
            int vis = decorView.getSystemUiVisibility();
            vis |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            decorView.setSystemUiVisibility(vis);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
