/*
 * Serves as both the pull-to-refresh listener and the API result callback for the couple
 * achievement fragment. onRefresh shows the spinner and requests the achievement for
 * fragment.coupleId, passing a new instance of this class to receive the answer. onResult casts
 * the result and posts it, with the error, to the fragment in a CallbackRunnable2 of kind 4.
 */
package unnamed;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mirezo.action.ApiResult;

import cybemex.couple.api.CoupleApiManager;
import cybemex.couple.fragment.CoupleAchievementFragment;
import cybemex.couple.model.CoupleAchievement;

public final class CoupleAchievementRefreshListener implements SwipeRefreshLayout.OnRefreshListener, ApiResult {
    public final CoupleAchievementFragment fragment;

    public CoupleAchievementRefreshListener(CoupleAchievementFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(Exception e, Object o) {
        final CoupleAchievement t = (CoupleAchievement)o;
        final CoupleAchievementFragment fragment = this.fragment;
        fragment.post(new CallbackRunnable2(fragment, t, e, 4));
    }

    @Override
    public void onRefresh() {
        final CoupleAchievementFragment fragment = this.fragment;

        final SwipeRefreshLayout swipeRefreshLayout = fragment.swipeRefreshLayout;
        // The layout may be null; the request is still sent, just without a spinner.
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(true);
        }
        CoupleApiManager.getCoupleAchievement(fragment.coupleId, new CoupleAchievementRefreshListener(fragment));
    }
}
