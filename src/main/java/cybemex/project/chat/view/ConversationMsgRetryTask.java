package cybemex.project.chat.view;

import cybemex.project.chat.bean.ConversationMsg;

/**
 * Runnable that dispatches a message callback of ConversationViewManager5 by kind.
 */
public final class ConversationMsgRetryTask implements java.lang.Runnable {

    public final int kind;
    public final ConversationViewManager5 owner;
    public final ConversationMsg msg;

    public ConversationMsgRetryTask(ConversationViewManager5 owner, ConversationMsg msg, int kind) {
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
                ConversationViewManager5.addPendingMessage(owner, msg);
                break;
            case 1:
                ConversationViewManager5.markFailedRetry(owner, msg);
                break;
            case 2:
                ConversationViewManager5.markFailed(owner, msg);
                break;
            default:
                ConversationViewManager5.markRetrying(owner, msg);
                break;
        }
    }
}
