/*
 * Dispatches a conversation API result to one of three activities by callbackType and passes
 * forceRefresh along unchanged. Type 0 calls ConversationBackgroundTopState.onPinResult on the
 * calling thread. Type 1 and any other value post to the main looper and forward the exception
 * together with the result, so the activity handles both success and failure. The activity passed
 * in must match the type, because each branch casts it.
 */
package cybemex.project.chat;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;

import com.mirezo.action.ApiResult;

import cybemex.project.chat.bean.ConversationCrowdChatListBean;
import cybemex.project.common.activity.SafeActivity;

public final class ConversationResultHandler implements ApiResult {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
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
        switch (i) {
            case 0:
                // Runs synchronously on whatever thread delivers the result, unlike the other two
                // branches.
                ConversationBackgroundTopState.onPinResult((ConversationBackgroundActivity) safeActivity, this.forceRefresh, (String) obj, exc);
                return;
            case 1: {
                ConversationGroupChatListActivity groupListActivity = (ConversationGroupChatListActivity) safeActivity;
                ConversationCrowdChatListBean bean = (ConversationCrowdChatListBean) obj;
                // Posted to the main thread and not dropped when this activity is destroyed.
                MAIN.post(() -> groupListActivity.onListLoaded(this.forceRefresh, bean, exc));
                return;
            }
            default: {
                SelectGroupChatActivity selectActivity = (SelectGroupChatActivity) safeActivity;
                ConversationCrowdChatListBean bean = (ConversationCrowdChatListBean) obj;
                // This branch is bound to the activity's lifecycle instead: nothing runs once it is
                // destroyed.
                MAIN.post(() -> {
                    // The state is read when the posted runnable runs, not when onResult is
                    // called, so a destroy in between still suppresses the call.
                    if (selectActivity.getLifecycle().getCurrentState() != Lifecycle.State.DESTROYED) {
                        selectActivity.onLoadResult(exc, this.forceRefresh, bean);
                    }
                });
                return;
            }
        }
    }
}
