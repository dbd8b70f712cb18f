/*
 * Serves a swipe-to-refresh on the couple photo fragment in two roles: it triggers the photo
 * request, and it handles that request's result.
 */
package unnamed;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mirezo.action.ApiResult;

import java.util.ArrayList;

import cybemex.couple.fragment.CouplePhotoPleFragment;
import cybemex.project.common.manager.ApiManager;

public final class CouplePhotoRefreshListener implements ApiResult, SwipeRefreshLayout.OnRefreshListener {
    public final CouplePhotoPleFragment fragment;

    public CouplePhotoRefreshListener(CouplePhotoPleFragment couplePhotoPleFragment) {
        this.fragment = couplePhotoPleFragment;
    }

    /**
     * Casts the result to ArrayList and posts it to the fragment through the fragment's own post
     * call, together with any exception.
     */
    @Override // com.mirezo.action.ApiResult
    public final void onResult(Exception exc, Object obj) {
        ArrayList arrayList = (ArrayList) obj;
        CouplePhotoPleFragment couplePhotoPleFragment = this.fragment;
        couplePhotoPleFragment.post(new CallbackRunnable2(couplePhotoPleFragment, arrayList, exc, 13));
    }

    /**
     * Turns the spinner on when the layout exists, then asks ApiManager for the photos of the
     * fragment's coupleId. A fresh instance of this class is the callback, so the answer comes
     * back through onResult.
     */
    @Override // androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener
    public final void onRefresh() {
        CouplePhotoPleFragment couplePhotoPleFragment = this.fragment;
        SwipeRefreshLayout swipeRefreshLayout = couplePhotoPleFragment.swipeRefreshLayout;
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(true);
        }
        ApiManager.getCouplePhoto(new CouplePhotoRefreshListener(couplePhotoPleFragment), couplePhotoPleFragment.coupleId);
    }
}
