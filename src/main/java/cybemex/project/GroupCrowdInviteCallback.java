/*
 * On success of a chat message request, forwards the stored message to React Native via
 * ConversationHelper.sendChatEventToRn, and fills the peer's id, image, sex and name from a
 * FriendItem.
 */
package cybemex.project;

import cybemex.project.chat.ConversationHelper;
import cybemex.project.chat.bean.ConversationMsg;
import cybemex.project.chat.callback.ConversationMsgRequestCallBackAdapter;
import cybemex.project.common.model.FriendItem;

class GroupCrowdInviteCallback extends ConversationMsgRequestCallBackAdapter<ConversationMsg> {
    final ConversationMsg conversationMsg;
    final FriendItem friendItem;

    public GroupCrowdInviteCallback(ConversationMsg msg, FriendItem item) {
        this.conversationMsg = msg;
        this.friendItem = item;
    }

    @Override
    public final void onSuccess(Object conversationMsg) {
        ConversationMsg msg = (ConversationMsg) conversationMsg;
        ConversationMsg conversationMsg2 = this.conversationMsg;
        // The peer id comes from getUsetId() rather than the id field read by the other FriendItem
        // callbacks; a null friendItem throws here before anything is sent.
        String useId = this.friendItem.getUsetId();
        ConversationHelper.sendChatEventToRn(conversationMsg2, useId, this.friendItem.image,
                Integer.toString(this.friendItem.sex), this.friendItem.name, true, 0);
    }
}
