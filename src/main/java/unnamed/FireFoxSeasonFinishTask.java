/*
 * Finishes a rank-config request for the season finish screen on the main thread. On success it
 * stores the new FireFoxRankConfigInfo in the shared manager and plays the new-rank animation. On
 * failure it shows the error message as a toast and closes the activity. Both modes run the same
 * steps.
 */
package unnamed;

import com.android.firefox.activity.FireFoxSeasonFinishActivity;
import com.android.firefox.manager.FireFoxRankConfigManager;
import com.android.firefox.model.FireFoxRankConfigInfo;
import com.garteria.ToastToolKit;

public final class FireFoxSeasonFinishTask implements Runnable {

    public final Exception error;
    public final FireFoxSeasonFinishActivity activity;
    public final FireFoxRankConfigInfo info;
    public final int mode;

    @Override
    public void run() {
        switch (mode) {
            case 0:
                // A null error is the only success test. The info is passed to the manager
                // unchecked, and it is stored before the animation starts.
                if (error == null) {
                    FireFoxRankConfigManager.INSTANCE.updateFireFoxRankConfigInfo(info);
                    FireFoxSeasonFinishActivity.playNewRankScaleAnimation(activity);
                } else {
                    // On failure the screen closes instead of animating; showSafe receives
                    // whatever getMessage() returns.
                    ToastToolKit.showSafe(error.getMessage());
                    activity.finish();
                }
                return;
            default:
                // This branch repeats mode 0 step for step, so the mode value does not change the
                // outcome.
                if (error == null) {
                    FireFoxRankConfigManager.INSTANCE.updateFireFoxRankConfigInfo(info);
                    FireFoxSeasonFinishActivity.playNewRankScaleAnimation(activity);
                } else {
                    ToastToolKit.showSafe(error.getMessage());
                    activity.finish();
                }
                return;
        }
    }

    public FireFoxSeasonFinishTask(Exception error, FireFoxRankConfigInfo info, FireFoxSeasonFinishActivity activity, int mode) {
        this.mode = mode;
        this.error = error;
        this.info = info;
        this.activity = activity;
    }
}
