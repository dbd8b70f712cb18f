/*
 * Counts started activities to tell when the whole app moves between foreground and background.
 * Going from zero to one shows the float window, runs the background service with "app_on_top"
 * and, when a token exists, queues a worker task; going back to zero hides the window, sends
 * "app_in_background" and queues a different task. The count is right only if each
 * onEnterForeground is matched by one onEnterBackground.
 */
package cybemex.project.common.manager;

import android.text.TextUtils;

import com.garteria.Environment;
import com.garteria.PLog;
import com.garteria.ThreadToolKit;
import com.nornedex.GlobalUserState;

import cybemex.project.common.GlobalService;
import cybemex.project.common.floatwindow.FloatWindowCommander;

import unnamed.TaskRunnable;

public class AppManager {

    /**
     * Number of started activities not yet stopped; zero means the app is in the background.
     */
    public static int activityCount = 0;

    public static void onEnterForeground() {
        if (activityCount == 0) {
            PLog.i("BasicActivity", "ActivityOnStart: resume from background");
            try {
                FloatWindowCommander.ShowFloatWindow();
                GlobalService.runInBackground(Environment.app, "app_on_top");
                if (!TextUtils.isEmpty(GlobalUserState.getGlobalState().getToken())) {
                    ThreadToolKit.runOnWorker(new TaskRunnable(8));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Raised after the check, so the foreground work runs only on the change from 0 to 1.
        activityCount++;
    }

    public static void onEnterBackground() {
        // Clamped at zero, so an extra call leaves it at 0 and runs the background work again.
        activityCount = activityCount > 0 ? activityCount - 1 : activityCount;
        if (activityCount == 0) {
            PLog.i("BasicActivity", "ActivityOnStop onStart: enter background");
            FloatWindowCommander.HideFloatWindow();
            GlobalService.runInBackground(Environment.app, "app_in_background");
            if (!TextUtils.isEmpty(GlobalUserState.getGlobalState().getToken())) {
                ThreadToolKit.runOnWorker(new TaskRunnable(9));
            }
        }
    }
}
