package cybemex.project.chat.view;

import cybemex.project.chat.bean.ConversationMsg;

/**
 * Runnable that dispatches a message callback of ConversationViewManager7 by kind.
 */
public final class ConversationMsgUpdateTask implements java.lang.Runnable {

    public final int kind;
    public final ConversationViewManager7 owner;
    public final ConversationMsg msg;

    public ConversationMsgUpdateTask(ConversationViewManager7 owner, ConversationMsg msg, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.msg = msg;
    }

    @Override
    public final void run() {
        // Here kind 1 marks failed, 2 marks failed-retry, and any other value marks retrying. This
        // mapping differs from the sibling task classes.
        switch (kind) {
            case 0:
                ConversationViewManager7.addPendingMessage(owner, msg);
                break;
            case 1:
                ConversationViewManager7.markFailed(owner, msg);
                break;
            case 2:
                ConversationViewManager7.markFailedRetry(owner, msg);
                break;
            default:
                ConversationViewManager7.markRetrying(owner, msg);
                break;
        }
    }
}
