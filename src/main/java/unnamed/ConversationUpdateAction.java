/*
 * Applies one conversation update through a ConversationViewManager once a ConversationMsgDBHelper
 * is handed in. Type 0 runs applyMessageUpdate and any other type runs applyMessageInsert, both
 * with the manager and message captured at construction.
 */
package unnamed;

import com.mirezo.action.Action;

import cybemex.project.chat.bean.ConversationUpdatesMsg;
import cybemex.project.chat.db.ConversationMsgDBHelper;
import cybemex.project.chat.view.ConversationViewManager;

public final class ConversationUpdateAction implements Action {
    // selects which database step is applied
    public final int type;
    public final ConversationViewManager manager;
    public final ConversationUpdatesMsg msg;

    public ConversationUpdateAction(ConversationViewManager manager, ConversationUpdatesMsg msg, int type) {
        this.type = type;
        this.manager = manager;
        this.msg = msg;
    }

    @Override
    public final void func(Object o) {
        switch (type) {
            case 0:
                {
                    ConversationUpdatesMsg msg = this.msg;
                    // The argument must be a ConversationMsgDBHelper; any other object throws
                    // ClassCastException, while null passes the cast and reaches the manager as
                    // is.
                    ConversationMsgDBHelper helper = (ConversationMsgDBHelper) o;
                    ConversationViewManager.applyMessageUpdate(manager, msg, helper);
                    return;
                }
            default:
                {
                    ConversationUpdatesMsg msg = this.msg;
                    ConversationMsgDBHelper helper = (ConversationMsgDBHelper) o;
                    ConversationViewManager.applyMessageInsert(manager, msg, helper);
                    return;
                }
        }
    }
}
