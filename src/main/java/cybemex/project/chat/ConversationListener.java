/*
 * Callbacks for received and withdrawn conversation messages, and for a conversation closing or
 * opening.
 */
package cybemex.project.chat;

import cybemex.project.chat.bean.ConversationMsg;

public interface ConversationListener {
    void onReceiveConversationMsg(ConversationMsg e);

    void onConversationWithdraw(ConversationMsg e);

    void onConversationClose();

    void onConversationOpen();
}
