/*
 * Action callback that receives a ConversationMsgDBHelper as its untyped argument and passes it,
 * with the stored view manager and message, to a static ConversationViewManager method. Mode 0
 * calls persistMessage, and every other mode calls refreshMessage with the same three arguments.
 */
package unnamed;

import com.mirezo.action.Action;

import cybemex.project.chat.bean.ConversationMsg;
import cybemex.project.chat.db.ConversationMsgDBHelper;
import cybemex.project.chat.view.ConversationViewManager;

public final class ConversationMsgAction implements Action {

    public final int mode;

    public final ConversationViewManager viewManager;

    public final ConversationMsg message;

    public ConversationMsgAction(ConversationViewManager viewManager, ConversationMsg message, int mode) {
        this.mode = mode;
        this.viewManager = viewManager;
        this.message = message;
    }

    @Override
    public final void func(Object value) {
        switch (mode) {
            case 0:
                ConversationViewManager manager = this.viewManager;
                ConversationMsg msg = this.message;
                // The cast throws ClassCastException if func is given anything other than a
                // ConversationMsgDBHelper, while a null value passes the cast and reaches the
                // manager.
                ConversationMsgDBHelper helper = (ConversationMsgDBHelper) value;
                ConversationViewManager.persistMessage(manager, msg, helper);
                break;
            default:
                ConversationViewManager manager2 = this.viewManager;
                ConversationMsg msg2 = this.message;
                ConversationMsgDBHelper helper2 = (ConversationMsgDBHelper) value;
                ConversationViewManager.refreshMessage(manager2, msg2, helper2);
                break;
        }
    }
}
