/*
 * Turns an asynchronous API result for an achievement list into a call on
 * AchievementListPresenter. On success, the object, cast to ServerAchievementListResult, goes to
 * applyServerResult. On failure, the exception message is shown as a toast.
 */
package unnamed;

import com.garteria.ToastToolKit;
import com.mirezo.action.ApiResult;

import cybemex.werewolf.achievement.model.ServerAchievementListResult;
import cybemex.werewolf.achievement.presenter.AchievementListPresenter;

public final class AchievementListCallback implements ApiResult {
    public final int mode;
    public final AchievementListPresenter presenter;

    public AchievementListCallback(AchievementListPresenter achievementListPresenter, int n) {
        this.mode = n;
        this.presenter = achievementListPresenter;
    }

    @Override
    public final void onResult(Exception exception, Object object) {
        // The cast runs before the exception is checked; a null object passes the cast unchanged.
        ServerAchievementListResult result = (ServerAchievementListResult)object;
        if (this.mode == 0) {
            AchievementListPresenter presenter = this.presenter;
            if (exception == null) {
                presenter.applyServerResult(result);
            } else {
                ToastToolKit.showSafe(exception.getMessage());
            }
            return;
        }
        // Any mode other than 0 takes the same steps as mode 0.
        AchievementListPresenter presenter = this.presenter;
        if (exception == null) {
            presenter.applyServerResult(result);
        } else {
            ToastToolKit.showSafe(exception.getMessage());
        }
    }
}
