/*
 * Calls the status-bar callback's onNavigationChanged after a global layout pass when the
 * display's full height, less the status bar and a fixed 60 pixels, still exceeds the height the
 * display reports to the app.
 */
package unnamed;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

import com.garteria.view.ScreenUtils;

import cybemex.norlevik.view.NorleVikView$initStatusBar$1;

public final class StatusBarHeightListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final Context context;
    public final NorleVikView$initStatusBar$1 callback;

    public StatusBarHeightListener(Context context, NorleVikView$initStatusBar$1 callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public final void onGlobalLayout() {
        Context context = this.context;
        Display defaultDisplay = ((WindowManager) context.getSystemService("window")).getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        defaultDisplay.getRealMetrics(displayMetrics);
        // Example: a real height of 2400 and a status bar of 80 give 2400 - 80 - 60 = 2260; a
        // reported height of 2200 fires the callback, while 2300 does not.
        int availableHeight = (displayMetrics.heightPixels - ScreenUtils.getStatusBarHeight(context)) - 60;
        DisplayMetrics screenMetrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService("window")).getDefaultDisplay().getMetrics(screenMetrics);
        // This runs on every global layout pass, so the callback can fire repeatedly while the
        // condition holds.
        if (availableHeight > screenMetrics.heightPixels) {
            callback.onNavigationChanged();
        }
    }
}
