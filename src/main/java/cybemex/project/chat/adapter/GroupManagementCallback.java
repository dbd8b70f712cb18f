/*
 * Handles a group-management result for GroupManagementAdapter. On success, the returned
 * ChatListItemBean is handed to removeGroupMember through the adapter's dispatcher. On failure it
 * posts DisbandGroupWasKickedEvent for code 5421, then toasts the exception message, or a fixed
 * fallback text when the message is null.
 */
package cybemex.project.chat.adapter;

import com.garteria.ToastToolKit;
import com.mirezo.action.ApiResult;

import kotlin.Unit;

import cybemex.project.chat.bean.ConversationCrowdChatListBean;
import cybemex.project.chat.event.DisbandGroupWasKickedEvent;
import cybemex.project.common.exception.ApiFailedException;

import org.greenrobot.eventbus.EventBus;

public final class GroupManagementCallback implements ApiResult {
    public final GroupManagementAdapter adapter;

    public GroupManagementCallback(GroupManagementAdapter groupManagementAdapter) {
        this.adapter = groupManagementAdapter;
    }

    @Override
    public final void onResult(Exception exc, Object obj) {
        ConversationCrowdChatListBean.ChatListItemBean bean = (ConversationCrowdChatListBean.ChatListItemBean) obj;
        if (exc == null) {
            adapter.dispatcher.post(continuation -> {
                RemoveGroupMemberKt.removeGroupMember(bean);
                return Unit.INSTANCE;
            });
            return;
        }
        // 5421: the group was disbanded or the user was kicked out
        if (exc instanceof ApiFailedException && ((ApiFailedException) exc).getCode() == 5421) {
            EventBus.getDefault().post(new DisbandGroupWasKickedEvent());
        }
        String message = exc.getMessage();
        ToastToolKit.showSafe(message == null ? "\u64cd\u4f5c\u5931\u8d25" : message);
    }
}
