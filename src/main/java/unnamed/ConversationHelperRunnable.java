/*
 * Posts a conversation message to one of two static handlers on the main-activity conversation
 * helper, carrying both as final fields so the call can run later on whichever thread executes it.
 * Kind 0 handles a withdrawn message; any other kind handles a received one.
 */
package unnamed;

import com.quavonor.MainActivityConversationHelper;

import cybemex.project.chat.bean.ConversationMsg;

public final class ConversationHelperRunnable implements Runnable {
    public final int kind;
    public final MainActivityConversationHelper helper;
    public final ConversationMsg message;

    public ConversationHelperRunnable(MainActivityConversationHelper mainActivityConversationHelper, ConversationMsg conversationMsg, int i) {
        this.kind = i;
        this.helper = mainActivityConversationHelper;
        this.message = conversationMsg;
    }

    public void run() {
        switch (this.kind) {
            case 0:
                MainActivityConversationHelper.callHandleConversationWithdraw(this.helper, this.message);
                return;
            default:
                MainActivityConversationHelper.callHandleReceiveConversationMsg(this.helper, this.message);
                return;
        }
    }
}
