/*
 * On success, forwards the stored message to React Native via
 * ConversationHelper.sendChatEventToRn, using the message's own sender id, icon, sex and name, and
 * then shows a toast from a string resource.
 */
package cybemex.project;

import com.R;
import com.garteria.ToastToolKit;

import cybemex.project.chat.ConversationHelper;
import cybemex.project.chat.bean.ConversationMsg;
import cybemex.project.chat.callback.ConversationMsgRequestCallBackAdapter;

class RoomInfoShareCallback extends ConversationMsgRequestCallBackAdapter<ConversationMsg> {
    final ConversationMsg conversationMsg;

    public RoomInfoShareCallback(ConversationMsg msg) {
        this.conversationMsg = msg;
    }

    @Override
    public final void onSuccess(Object conversationMsg) {
        ConversationMsg msg = (ConversationMsg) conversationMsg;
        ConversationMsg conversationMsg2 = this.conversationMsg;
        ConversationHelper.sendChatEventToRn(conversationMsg2, conversationMsg2.getMsgUserId(), conversationMsg2.getMsgUserIcon(),
                conversationMsg2.getMsgUserSex(), conversationMsg2.getMsgUserName(), true, 0);
        // The toast appears only after the event call returns normally; an exception thrown there
        // skips it.
        ToastToolKit.showRes(R.string.sytarex_friend_send);
    }
}
