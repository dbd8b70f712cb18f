/*
 * Handles API results for the relationship task dialog in two chained stages chosen by type. Type
 * 0, on success, reloads the task list with a new callback of type 1, posts a flushed intimate
 * event and shows the award_success toast. Type 1 receives the reloaded task list and passes it to
 * the dialog through runSafely. In both stages a failed call gives no feedback.
 */
package unnamed;

import com.R;
import com.garteria.ToastToolKit;
import com.mirezo.action.ApiResult;

import cybemex.project.common.base.BaseDialogFragment;
import cybemex.project.common.utils.MessageUtils;
import cybemex.relationship.api.RelationshipApiManager;
import cybemex.relationship.bean.RelationshipTaskBean;
import cybemex.relationship.dailogfragment.RelationshipTaskDailogFragment;
import cybemex.relationship.event.IntimateEvent;

import org.greenrobot.eventbus.EventBus;

public final class RelationshipTaskCallback implements ApiResult {
    public final int type;
    public final RelationshipTaskDailogFragment fragment;

    public RelationshipTaskCallback(RelationshipTaskDailogFragment relationshipTaskDailogFragment, int i) {
        this.type = i;
        this.fragment = relationshipTaskDailogFragment;
    }

    @Override
    public final void onResult(Exception exc, Object obj) {
        switch (this.type) {
            case 0:
                String str = (String) obj;
                if (exc == null) {
                    RelationshipTaskDailogFragment relationshipTaskDailogFragment = this.fragment;
                    // The chained callback holds the same fragment and the fragment's relationId,
                    // so the reload result comes back to this dialog.
                    RelationshipApiManager.fetchNexusTaskList(relationshipTaskDailogFragment.relationId, new RelationshipTaskCallback(relationshipTaskDailogFragment, 1));
                    EventBus.getDefault().post(new IntimateEvent.FlushedIntimateEvent());
                    ToastToolKit.showSafe(MessageUtils.getString(R.string.award_success));
                    return;
                }
                return;
            default:
                // Every type other than 0 expects a RelationshipTaskBean, and a call that failed
                // skips the update.
                RelationshipTaskBean relationshipTaskBean = (RelationshipTaskBean) obj;
                if (exc == null) {
                    BaseDialogFragment baseDialogFragment = this.fragment;
                    baseDialogFragment.runSafely(new EventDispatchTask3(8, relationshipTaskBean, baseDialogFragment));
                    return;
                }
                return;
        }
    }
}
