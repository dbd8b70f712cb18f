/*
 * On success of a chat message request, forwards the stored message to React Native via
 * ConversationHelper.sendChatEventToRn, and takes the peer id, icon, sex and name from that same
 * message's sender getters.
 */
package cybemex.project;

import cybemex.project.chat.ConversationHelper;
import cybemex.project.chat.bean.ConversationMsg;
import cybemex.project.chat.callback.ConversationMsgRequestCallBackAdapter;

class FamilyBattleInviteCallback extends ConversationMsgRequestCallBackAdapter<ConversationMsg> {
    final ConversationMsg conversationMsg;

    public FamilyBattleInviteCallback(ConversationMsg msg) {
        this.conversationMsg = msg;
    }

    @Override
    public final void onSuccess(Object conversationMsg) {
        ConversationMsg msg = (ConversationMsg) conversationMsg;
        ConversationMsg conversationMsg2 = this.conversationMsg;
        // Only the stored message feeds this call, so a null message fails here with a
        // NullPointerException.
        ConversationHelper.sendChatEventToRn(conversationMsg2, conversationMsg2.getMsgUserId(), conversationMsg2.getMsgUserIcon(),
                conversationMsg2.getMsgUserSex(), conversationMsg2.getMsgUserName(), true, 0);
    }
}
