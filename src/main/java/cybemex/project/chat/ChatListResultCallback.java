/*
 * Routes the result of a chat-list API call to one of two activities, picked by the callbackType
 * given at construction. Each branch casts the stored activity, so the caller must pass a matching
 * class: 0 and 1 expect GroupChatInvitationsActivity, and any other value expects
 * ConversationBackgroundActivity. Successful results are posted to the main looper through one
 * shared Handler. For type 1 and the default branch, a failure shows the exception message as a
 * toast instead.
 */
package cybemex.project.chat;

import android.os.Handler;
import android.os.Looper;

import com.garteria.ToastToolKit;
import com.mirezo.action.ApiResult;

import cybemex.project.chat.bean.ConversationCrowdChatListBean;
import cybemex.project.common.activity.SafeActivity;

public final class ChatListResultCallback implements ApiResult {
    /**
     * One instance is shared by every callback and bound to the main looper, so posted work runs
     * on the UI thread whichever thread calls onResult.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    // Selects which activity callback this handler serves
    public final int callbackType;
    public final SafeActivity activity;

    public ChatListResultCallback(SafeActivity activity, int callbackType) {
        this.callbackType = callbackType;
        this.activity = activity;
    }

    @Override
    public final void onResult(Exception exc, Object obj) {
        int i = this.callbackType;
        SafeActivity safeActivity = this.activity;
        switch (i) {
            // Type 0 ignores failures, with no toast and no UI update.
            case 0: {
                GroupChatInvitationsActivity invitationsActivity = (GroupChatInvitationsActivity) safeActivity;
                // obj is cast before exc is checked, so on failure it must be null or of this
                // type.
                ConversationCrowdChatListBean.ChatListItemBean bean = (ConversationCrowdChatListBean.ChatListItemBean) obj;
                if (exc == null) {
                    // Always posted to the main thread, as a launch in the main scope would be.
                    MAIN.post(() -> invitationsActivity.showGroupTitle(bean));
                }
                return;
            }
            case 1: {
                GroupChatInvitationsActivity invitationsActivity = (GroupChatInvitationsActivity) safeActivity;
                String result = (String) obj;
                if (exc == null) {
                    MAIN.post(() -> invitationsActivity.onInviteSucceeded(result));
                } else {
                    ToastToolKit.showSafe(exc.getMessage());
                }
                return;
            }
            default: {
                ConversationBackgroundActivity backgroundActivity = (ConversationBackgroundActivity) safeActivity;
                ConversationCrowdChatListBean.ChatListItemBean bean = (ConversationCrowdChatListBean.ChatListItemBean) obj;
                if (exc == null) {
                    MAIN.post(() -> ConversationBackgroundTopState.applyTopState(backgroundActivity, bean));
                } else {
                    ToastToolKit.showSafe(exc.getMessage());
                }
                return;
            }
        }
    }
}
