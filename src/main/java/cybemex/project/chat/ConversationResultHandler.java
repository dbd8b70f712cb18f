package cybemex.project.chat;

import androidx.lifecycle.LifecycleOwnerKt;

import com.mirezo.action.ApiResult;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;

import cybemex.project.chat.bean.ConversationCrowdChatListBean;
import cybemex.project.common.activity.SafeActivity;

/**
 * One ApiResult shared by three screens. The activity passed in must match callbackType, or the
 * cast in onResult throws ClassCastException.
 */
public final class ConversationResultHandler implements ApiResult {
    // Selects which activity callback this handler serves
    public final int callbackType;
    public final SafeActivity activity;
    public final boolean forceRefresh;

    public ConversationResultHandler(SafeActivity activity, boolean forceRefresh, int callbackType) {
        this.callbackType = callbackType;
        this.activity = activity;
        this.forceRefresh = forceRefresh;
    }

    @Override
    public final void onResult(Exception exc, Object obj) {
        int i = this.callbackType;
        SafeActivity safeActivity = this.activity;
        // Type 0 goes to ConversationBackgroundActivity and 1 to
        // ConversationGroupChatListActivity. Any other value goes to SelectGroupChatActivity, and
        // obj is cast to whatever that branch expects.
        switch (i) {
            case 0:
                ConversationBackgroundActivity$initTop$1$1.onTopResult((ConversationBackgroundActivity) safeActivity, this.forceRefresh, (String) obj, exc);
                return;
            case 1: {
                ConversationGroupChatListActivity groupListActivity = (ConversationGroupChatListActivity) safeActivity;
                ConversationCrowdChatListBean bean = (ConversationCrowdChatListBean) obj;
                int classFlags = ConversationGroupChatListActivity.classFlags;
                // MainScope is not cancelled when this activity is destroyed.
                BuildersKt.c(CoroutineScopeKt.MainScope(), null, null,
                        new ConversationGroupChatListActivity$loadData$1$1(groupListActivity, exc, bean, this.forceRefresh, null), 3);
                return;
            }
            default: {
                SelectGroupChatActivity selectActivity = (SelectGroupChatActivity) safeActivity;
                ConversationCrowdChatListBean bean = (ConversationCrowdChatListBean) obj;
                int classFlags = SelectGroupChatActivity.classFlags;
                // This branch uses the activity's lifecycle scope instead.
                BuildersKt.c(LifecycleOwnerKt.getLifecycleScope(selectActivity), null, null,
                        new SelectGroupChatActivity$loadData$1$1(selectActivity, exc, this.forceRefresh, bean, null), 3);
                return;
            }
        }
    }
}
