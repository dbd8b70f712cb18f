/*
 * Acts as both the swipe-to-refresh listener and the API callback of a bounty record list. A
 * refresh rewinds the fragment to its first page and requests it, and any result is posted back to
 * the fragment.
 */
package unnamed;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mirezo.action.ApiResult;

import cybemex.project.common.activity.SafeFragment;
import cybemex.project.hig.bounty.fragment.BountyRecordFragment;
import cybemex.project.hig.bounty.manager.BountyApiManager;
import cybemex.project.hig.bounty.manager.bean.RecordBean;

public final class BountyRecordRefreshListener implements SwipeRefreshLayout.OnRefreshListener, ApiResult {

    public final BountyRecordFragment fragment;

    public BountyRecordRefreshListener(BountyRecordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(Exception e, Object data) {
        var recordBean = (RecordBean) data;
        SafeFragment safeFragment = fragment;
        // The error and record bean go to a kind-14 BirthdayMsgTask posted on the fragment, so the
        // outcome is handled there and not in this callback.
        safeFragment.post(new BirthdayMsgTask(e, 14, recordBean, safeFragment));
    }

    @Override
    public void onRefresh() {
        // Offset and loading flag are reset before the request so that a refresh always starts
        // again from offset 0.
        fragment.offset = 0;
        fragment.loading = true;
        BountyApiManager.getRecordList(0, new BountyRecordRefreshListener(fragment));
    }
}
