/*
 * Acts for the family dynamic fragment as both its swipe-refresh listener and its ApiResult. A
 * pull to refresh zeroes lastId and reloads. Each load result, with its exception, is posted back
 * to the fragment wrapped in a DispatchRunnable17 of kind 12.
 */
package unnamed;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cybemex.family.adapter.FamilyDynamicAdapter;
import com.cybemex.family.fragment.FamilyDynamicFragment;
import com.mirezo.action.ApiResult;

import cybemex.project.common.family.model.FamilyFeedListBean;

public final class FamilyDynamicRefreshListener implements SwipeRefreshLayout.OnRefreshListener, FamilyDynamicAdapter.OnItemListener, ApiResult {
    public final FamilyDynamicFragment fragment;

    public FamilyDynamicRefreshListener(FamilyDynamicFragment familyDynamicFragment) {
        this.fragment = familyDynamicFragment;
    }

    @Override // com.mirezo.action.ApiResult
    public final void onResult(Exception exc, Object obj) {
        this.fragment.post(new DispatchRunnable17(this.fragment, 12, (FamilyFeedListBean) obj, exc));
    }

    @Override // androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener
    public final void onRefresh() {
        // lastId must be zeroed before loadDynamics runs on the next line, so the reload sees the
        // reset value.
        this.fragment.lastId = 0L;
        this.fragment.loadDynamics();
    }
}
