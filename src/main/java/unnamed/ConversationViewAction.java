/*
 * Routes one value from an Action callback to ConversationViewManager. The mode fixed at
 * construction chooses the handler, and the argument is cast to the type that handler takes. Each
 * mode from 0 to 13 has its own handler and returns right after calling it. Every other mode falls
 * through to onDbHelperUpdated.
 */
package unnamed;

import com.mirezo.action.Action;

import java.util.List;

import cybemex.project.chat.db.ConversationMsgDBEntity;
import cybemex.project.chat.db.ConversationMsgDBHelper;
import cybemex.project.chat.event.DeleteEvent;
import cybemex.project.chat.event.ReEdit;
import cybemex.project.chat.event.ReplaceEvent;
import cybemex.project.chat.view.ConversationViewManager;
import cybemex.project.common.event.DraftEvent;

public final class ConversationViewAction implements Action {
    public final int mode;
    public final ConversationViewManager manager;

    public ConversationViewAction(ConversationViewManager conversationViewManager, int n) {
        this.mode = n;
        this.manager = conversationViewManager;
    }

    @Override
    public final void func(Object object) {
        int n = this.mode;
        ConversationViewManager manager = this.manager;
        // The object's runtime type must match the mode. For example, a mode 0 action given a
        // String throws ClassCastException at the List cast.
        switch (n) {
            case 0: {
                // Modes 0, 1 and 10 cast to a raw List, so the element type is not checked here.
                ConversationViewManager.onMsgListLoaded(manager, (List)object);
                return;
            }
            case 1: {
                ConversationViewManager.onMoreMsgListLoaded(manager, (List)object);
                return;
            }
            case 2: {
                ConversationViewManager.onTextReceived(manager, (String)object);
                return;
            }
            case 3: {
                ConversationViewManager.onDraftEvent(manager, (DraftEvent)object);
                return;
            }
            case 4: {
                ConversationViewManager.onDbHelperReady(manager, (ConversationMsgDBHelper)object);
                return;
            }
            case 5: {
                ConversationViewManager.onDbHelperLoaded(manager, (ConversationMsgDBHelper)object);
                return;
            }
            case 6: {
                ConversationViewManager.onTextSent(manager, (String)object);
                return;
            }
            case 7: {
                ConversationViewManager.onTextUpdated(manager, (String)object);
                return;
            }
            case 8: {
                ConversationViewManager.onTextChanged(manager, (String)object);
                return;
            }
            case 9: {
                ConversationViewManager.onMsgEntityLoaded(manager, (ConversationMsgDBEntity)object);
                return;
            }
            case 10: {
                ConversationViewManager.onMsgListUpdated(manager, (List)object);
                return;
            }
            case 11: {
                ConversationViewManager.onDeleteEvent(manager, (DeleteEvent)object);
                return;
            }
            case 12: {
                ConversationViewManager.onReplaceEvent(manager, (ReplaceEvent)object);
                return;
            }
            case 13: {
                // Mode 13 calls an instance method on the manager, while the other modes call
                // static helpers that take the manager as their first argument.
                manager.sendReEdit((ReEdit)object);
                return;
            }
            // The empty default breaks out of the switch. Every mode above 13, and any negative
            // mode, reaches the call below. For example, mode 14 calls onDbHelperUpdated.
            default: 
        }
        ConversationViewManager.onDbHelperUpdated(manager, (ConversationMsgDBHelper)object);
    }
}
