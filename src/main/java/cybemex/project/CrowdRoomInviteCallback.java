/*
 * When a chat message request succeeds, hands the message stored at construction to React Native
 * via ConversationHelper.sendChatEventToRn, and fills the peer's id, image and name from a crowd
 * chat list item.
 */
package cybemex.project;

import cybemex.project.chat.ConversationHelper;
import cybemex.project.chat.bean.ConversationCrowdChatListBean;
import cybemex.project.chat.bean.ConversationMsg;
import cybemex.project.chat.callback.ConversationMsgRequestCallBackAdapter;

class CrowdRoomInviteCallback extends ConversationMsgRequestCallBackAdapter<ConversationMsg> {
    final ConversationMsg conversationMsg;
    final ConversationCrowdChatListBean.ChatListItemBean chatItem;

    public CrowdRoomInviteCallback(ConversationMsg msg, ConversationCrowdChatListBean.ChatListItemBean chatListItemBean) {
        this.conversationMsg = msg;
        this.chatItem = chatListItemBean;
    }

    @Override
    public final void onSuccess(Object conversationMsg) {
        // A result that is not a ConversationMsg makes this cast throw ClassCastException before
        // any event goes out.
        ConversationMsg msg = (ConversationMsg) conversationMsg;
        ConversationMsg conversationMsg2 = this.conversationMsg;
        ConversationCrowdChatListBean.ChatListItemBean chatListItemBean = this.chatItem;
        // A null chatItem fails here with a NullPointerException; the sex argument is the fixed
        // string "0" rather than anything read from the item.
        ConversationHelper.sendChatEventToRn(conversationMsg2, chatListItemBean.crowd_id, chatListItemBean.image,
                "0", chatListItemBean.name, true, 0);
    }
}
