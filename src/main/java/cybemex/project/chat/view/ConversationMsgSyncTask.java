/*
 * Defers one message callback of ConversationViewManager8 until the task runs. The kind given at
 * construction picks the callback, which is applied to the stored owner and message.
 */
package cybemex.project.chat.view;

import cybemex.project.chat.bean.ConversationMsg;

/**
 * Runnable that dispatches a message callback of ConversationViewManager8 by kind.
 */
public final class ConversationMsgSyncTask implements java.lang.Runnable {

    public final int kind;
    public final ConversationViewManager8 owner;
    public final ConversationMsg msg;

    public ConversationMsgSyncTask(ConversationViewManager8 owner, ConversationMsg msg, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.msg = msg;
    }

    @Override
    public final void run() {
        // Here 0 adds the message as pending, 1 marks it retrying, 2 marks it failed, and every
        // other kind, negatives included, marks it failed-retry.
        switch (kind) {
            case 0:
                ConversationViewManager8.addPendingMessage(owner, msg);
                break;
            case 1:
                ConversationViewManager8.markRetrying(owner, msg);
                break;
            case 2:
                ConversationViewManager8.markFailed(owner, msg);
                break;
            default:
                ConversationViewManager8.markFailedRetry(owner, msg);
                break;
        }
    }
}
