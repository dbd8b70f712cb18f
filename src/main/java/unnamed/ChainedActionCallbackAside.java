package unnamed;

import cybemex.project.chat.bean.ConversationMsg;
import cybemex.project.chat.db.ConversationMsgDBHelper;
import cybemex.project.chat.view.ConversationViewManager;

final class ChainedActionCallbackAside {
    private ChainedActionCallbackAside() {
    }

    // Cases 0, 1 of ChainedActionCallback, moved aside: no caller constructs these kinds, and they
    // call members that exist nowhere in that form (onConversationDbReady, onConversationDbLoaded).
    void run1() {
        switch (mode) {
            case 0:
                ConversationViewManager.onConversationDbReady((ConversationViewManager) this.target, (ConversationMsg) this.payload, this.index,
                        (ConversationMsgDBHelper) o);
                return;
            case 1:
                ConversationViewManager.onConversationDbLoaded((ConversationViewManager) this.target, (ConversationMsg) this.payload, this.index,
                        (ConversationMsgDBHelper) o);
                return;
        }
    }
}
