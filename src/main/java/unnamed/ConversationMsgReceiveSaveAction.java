/*
 * Action that hands one received conversation message, plus the ConversationMsgDBHelper supplied
 * at call time, to ConversationsManager. Id 0 chooses persistMessage and every other id
 * saveMessage.
 */
package unnamed;

import com.mirezo.action.Action;

import cybemex.project.chat.ConversationsManager;
import cybemex.project.chat.bean.ConversationMsgReceive;
import cybemex.project.chat.db.ConversationMsgDBHelper;

public final class ConversationMsgReceiveSaveAction implements Action {
    public final int id;
    public final ConversationMsgReceive message;

    public ConversationMsgReceiveSaveAction(ConversationMsgReceive conversationMsgReceive, int i) {
        this.id = i;
        this.message = conversationMsgReceive;
    }

    /**
     * obj must be a ConversationMsgDBHelper; any other type fails the cast with ClassCastException
     * before anything is stored.
     */
    @Override // com.mirezo.action.Action
    public final void func(Object obj) {
        int i = this.id;
        ConversationMsgReceive conversationMsgReceive = this.message;
        switch (i) {
            case 0:
                ConversationsManager.persistMessage(conversationMsgReceive, (ConversationMsgDBHelper) obj);
                return;
            default:
                ConversationsManager.saveMessage(conversationMsgReceive, (ConversationMsgDBHelper) obj);
                return;
        }
    }
}
