/*
 * Loads and refreshes the relationship-effect list of an IntimateRelEffectActivity. As the
 * swipe-refresh listener, onRefresh requests the list for the activity's intimaciesId and passes a
 * new kind 0 instance as the callback. Kind 0 results go to DispatchRunnable9 kind 3 on the UI
 * thread. Any other kind shows the edit-success toast and runs DispatchRunnable8 kind 0.
 */
package unnamed;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.R;
import com.garteria.ToastToolKit;
import com.mirezo.action.ApiResult;

import cybemex.project.common.utils.MessageUtils;
import cybemex.relationship.IntimateRelEffectActivity;
import cybemex.relationship.api.RelationshipApiManager;
import cybemex.relationship.bean.RelEffectListBean;

public final class RelEffectResultCallback implements ApiResult, SwipeRefreshLayout.OnRefreshListener {

    public final int kind;
    public final IntimateRelEffectActivity activity;

    @Override
    public void onResult(Exception ex, Object result) {
        switch (kind) {
            case 0: {
                RelEffectListBean relEffectListBean = (RelEffectListBean) result;
                IntimateRelEffectActivity activity = this.activity;
                // When ex is non-null nothing is posted, so the list on screen stays as it was.
                if (ex == null) {
                    activity.runOnUiThread(new DispatchRunnable9(3, relEffectListBean, activity));
                }
                break;
            }

            default: {
                String string = (String) result;
                if (ex == null) {
                    // The toast is shown from the callback's own thread, before the UI-thread task
                    // is queued.
                    ToastToolKit.showSafe(MessageUtils.getString(R.string.str_edit_success));
                    activity.runOnUiThread(new DispatchRunnable8(this.activity, 0));
                }
            }
        }
    }

    public RelEffectResultCallback(IntimateRelEffectActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        IntimateRelEffectActivity activity = this.activity;
        String intimaciesId = activity.intimaciesId;
        // Each refresh creates a fresh kind 0 callback bound to the same activity.
        RelationshipApiManager.fetchRelEffectList(intimaciesId, new RelEffectResultCallback(activity, 0));
    }
}
