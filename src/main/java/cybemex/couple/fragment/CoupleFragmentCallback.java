/*
 * Serves two roles for a fragment that is stored as a plain Fragment: it handles pin clicks on a
 * comment list, and it receives API results for a rank page. Each role casts the stored fragment
 * to the class it needs, so an instance works only with the matching fragment. Rank results are
 * not applied directly; they are posted through the fragment's dispatcher, and type picks which
 * fragment method receives them.
 */
package cybemex.couple.fragment;

import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.badlogic.gdx.math.MathUtils;
import com.mirezo.action.ApiResult;

import kotlin.Unit;

import cybemex.couple.api.CoupleApiManager;
import cybemex.couple.model.CoupleCommentListItem;
import cybemex.couple.model.CoupleRankInfoResult;

import unnamed.MultiTypeCallback;

public final class CoupleFragmentCallback implements ApiResult, CoupleCommentListFragment.UpTopItemListener {

    /**
     * 0 sends results to getPageDataResult; any other value sends them to refreshRankResult.
     */
    public final int type;
    public final Fragment fragment;

    public CoupleFragmentCallback(Fragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }


    @Override
    public void onUpTopClick(int position) {
        CoupleCommentListFragment fragment = (CoupleCommentListFragment) this.fragment;
        // pending is set before the request goes out, so clicks that arrive while it is running
        // are dropped. CoupleCommentTopCancelRunnable clears it when a cancel finishes.
        if (fragment.pending) {
            return;
        }
        fragment.pending = true;
        CoupleCommentListItem item = fragment.adapter.getDataItemList().get(position);
        String topTime = item.top_time;
        // A null or "0" top_time marks an unpinned comment, which is then pinned. Any other value
        // means the comment is pinned, and the pin is cancelled.
        if (topTime == null || TextUtils.equals(topTime, "0")) {
            CoupleApiManager.setCommentTop(item._id, new MultiTypeCallback(fragment, item, position, 1));
        } else {
            // The offset is the start of the 20-item page that holds the item, e.g. position 45 →
            // 40.
            CoupleApiManager.resetCommentTop(item._id, item.couple_info_id, MathUtils.floor(position / 20) * 20, fragment.launchData.isSelf(), fragment.new CoupleCommentTopCancelCallback(fragment, position));
        }
    }

    @Override
    public void onResult(Exception error, Object data) {
        switch (type) {
            case 0: {
                CoupleRankInnerFragment fragment = (CoupleRankInnerFragment) this.fragment;
                CoupleRankInfoResult result = (CoupleRankInfoResult) data;
                // The result is handed over through dispatcher.postSafely, so getPageDataResult
                // runs from the dispatcher rather than on the thread that called onResult.
                fragment.dispatcher.postSafely(continuation -> {
                    fragment.getPageDataResult(error, result);
                    return Unit.INSTANCE;
                });
                break;
            }
            default: {
                CoupleRankInnerFragment fragment = (CoupleRankInnerFragment) this.fragment;
                CoupleRankInfoResult result = (CoupleRankInfoResult) data;
                fragment.dispatcher.postSafely(continuation -> {
                    fragment.refreshRankResult(error, result);
                    return Unit.INSTANCE;
                });
                break;
            }
        }
    }
}
