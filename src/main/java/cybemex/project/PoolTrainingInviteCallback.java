/*
 * After the chat message request succeeds, sends the stored message on to React Native through
 * ConversationHelper.sendChatEventToRn, and uses a FriendItem's id, image, sex and name to
 * describe the peer.
 */
package cybemex.project;

import cybemex.project.chat.ConversationHelper;
import cybemex.project.chat.bean.ConversationMsg;
import cybemex.project.chat.callback.ConversationMsgRequestCallBackAdapter;
import cybemex.project.common.model.FriendItem;

class PoolTrainingInviteCallback extends ConversationMsgRequestCallBackAdapter<ConversationMsg> {
    final ConversationMsg conversationMsg;
    final FriendItem friendItem;

    public PoolTrainingInviteCallback(ConversationMsg msg, FriendItem item) {
        this.conversationMsg = msg;
        this.friendItem = item;
    }

    @Override
    public final void onSuccess(Object conversationMsg) {
        ConversationMsg msg = (ConversationMsg) conversationMsg;
        ConversationMsg conversationMsg2 = this.conversationMsg;
        // The int sex becomes a string for the call, for example 1 becomes "1"; friendItem must be
        // non-null or this line throws.
        ConversationHelper.sendChatEventToRn(conversationMsg2, this.friendItem.id, this.friendItem.image,
                Integer.toString(this.friendItem.sex), this.friendItem.name, true, 0);
    }
}
