/*
 * Handles the outcome of the season-over load on a FireFoxSeasonFinishActivity. The order of the
 * constructor arguments sets the type. On success the task stores the season's matchInfo as
 * previousRankInfo. It then requests the match config when the user's nowSeasonKey is greater than
 * seasonKey, and finishes the activity otherwise. On error it shows the error message as a toast
 * and finishes. The two types differ in when previousRankInfo is written and in the tag they give
 * FireFoxSeasonFinishCallback.
 */
package unnamed;

import com.android.firefox.activity.FireFoxSeasonFinishActivity;
import com.android.firefox.manager.FireFoxApiManager;
import com.android.firefox.model.FireFoxSeasonOver;
import com.android.firefox.model.FireFoxUserRankInfo;
import com.garteria.ToastToolKit;

public final class SeasonFinishTask implements Runnable {
    public final int type;
    public final FireFoxSeasonFinishActivity activity;
    public final FireFoxSeasonOver seasonOver;
    /**
     * A null error means the load succeeded. A non-null error sends both branches to the
     * toast-and-finish path.
     */
    public final Exception error;

    public SeasonFinishTask(FireFoxSeasonFinishActivity fireFoxSeasonFinishActivity, FireFoxSeasonOver fireFoxSeasonOver, Exception exc) {
        // The order (activity, seasonOver, error) gives type 1, while the other constructor's
        // order gives type 0. The call site therefore picks the branch through argument order
        // alone.
        this.type = 1;
        this.activity = fireFoxSeasonFinishActivity;
        this.seasonOver = fireFoxSeasonOver;
        this.error = exc;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                {
                    Throwable exc = this.error;
                    FireFoxSeasonFinishActivity fireFoxSeasonFinishActivity = this.activity;
                    // Type 0 updates previousRankInfo only when the load succeeded.
                    if (exc == null) {
                        FireFoxSeasonOver fireFoxSeasonOver = this.seasonOver;
                        fireFoxSeasonFinishActivity.previousRankInfo = fireFoxSeasonOver != null ? fireFoxSeasonOver.matchInfo : null;
                        FireFoxUserRankInfo rankInfo = fireFoxSeasonFinishActivity.rankInfo;
                        // A null rankInfo makes both keys 0, and 0 > 0 is false, so the activity
                        // finishes. Example: nowSeasonKey 12 and seasonKey 11 request the config,
                        // while equal keys finish.
                        if ((rankInfo != null ? rankInfo.nowSeasonKey : 0) > (rankInfo != null ? rankInfo.seasonKey : 0)) {
                            // This branch passes tag 1 to FireFoxSeasonFinishCallback and the
                            // other branch passes tag 3.
                            FireFoxApiManager.getMatchConfig(new FireFoxSeasonFinishCallback(fireFoxSeasonFinishActivity, 1));
                        } else {
                            fireFoxSeasonFinishActivity.finish();
                        }
                    } else {
                        // The message is passed to showSafe exactly as getMessage returns it, even
                        // when it is null.
                        ToastToolKit.showSafe(exc.getMessage());
                        fireFoxSeasonFinishActivity.finish();
                    }
                    return;
                }
            default:
                {
                    FireFoxSeasonOver fireFoxSeasonOver = this.seasonOver;
                    FireFoxUserRankInfo info = fireFoxSeasonOver != null ? fireFoxSeasonOver.matchInfo : null;
                    FireFoxSeasonFinishActivity fireFoxSeasonFinishActivity = this.activity;
                    // Unlike type 0, previousRankInfo is set before the error check, so it changes even
                    // when the load failed. It becomes null when seasonOver is null.
                    fireFoxSeasonFinishActivity.previousRankInfo = info;
                    Throwable exc = this.error;
                    if (exc == null) {
                        FireFoxUserRankInfo rankInfo = fireFoxSeasonFinishActivity.rankInfo;
                        if ((rankInfo != null ? rankInfo.nowSeasonKey : 0) > (rankInfo != null ? rankInfo.seasonKey : 0)) {
                            // Tag 3 keeps this request apart from the tag 1 request made by type
                            // 0.
                            FireFoxApiManager.getMatchConfig(new FireFoxSeasonFinishCallback(fireFoxSeasonFinishActivity, 3));
                        } else {
                            fireFoxSeasonFinishActivity.finish();
                        }
                    } else {
                        ToastToolKit.showSafe(exc.getMessage());
                        fireFoxSeasonFinishActivity.finish();
                    }
                    return;
                }
        }
    }

    /**
     * This argument order sets type 0, the branch that writes previousRankInfo only on success.
     */
    public SeasonFinishTask(Exception exc, FireFoxSeasonFinishActivity fireFoxSeasonFinishActivity, FireFoxSeasonOver fireFoxSeasonOver) {
        this.type = 0;
        this.error = exc;
        this.activity = fireFoxSeasonFinishActivity;
        this.seasonOver = fireFoxSeasonOver;
    }
}
