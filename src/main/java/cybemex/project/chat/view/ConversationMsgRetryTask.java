package cybemex.project.chat.view;

import cybemex.project.chat.bean.ConversationMsg;

/**
 * Runnable that dispatches a message callback of ConversationViewManager$5 by kind.
 */
public final class ConversationMsgRetryTask implements java.lang.Runnable {

    public final int kind;
    public final ConversationViewManager$5 owner;
    public final ConversationMsg msg;

    public ConversationMsgRetryTask(ConversationViewManager$5 owner, ConversationMsg msg, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.msg = msg;
    }

    @Override
    public final void run() {
        // Here kind 1 means failed-retry and the default means retrying, the reverse of
        // ConversationMsgTask. Kind values are not interchangeable across these classes.
        switch (kind) {
            case 0:
                ConversationViewManager$5.addPendingMessage(owner, msg);
                break;
            case 1:
                ConversationViewManager$5.markFailedRetry(owner, msg);
                break;
            case 2:
                ConversationViewManager$5.markFailed(owner, msg);
                break;
            default:
                ConversationViewManager$5.markRetrying(owner, msg);
                break;
        }
    }
}
