/*
 * Defers one message callback of ConversationTextSendCallback until the task runs. The kind chosen
 * at construction selects the callback, which gets the stored owner and message.
 */
package cybemex.project.chat.view;

import cybemex.project.chat.bean.ConversationMsg;

/**
 * Runnable that dispatches a message callback of ConversationTextSendCallback by kind.
 */
public final class ConversationMsgTask implements java.lang.Runnable {

    public final int kind;
    public final ConversationTextSendCallback owner;
    public final ConversationMsg msg;

    public ConversationMsgTask(ConversationTextSendCallback owner, ConversationMsg msg, int kind) {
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
                ConversationTextSendCallback.addPendingMessage(owner, msg);
                break;
            case 1:
                ConversationTextSendCallback.markRetrying(owner, msg);
                break;
            case 2:
                ConversationTextSendCallback.markFailed(owner, msg);
                break;
            default:
                ConversationTextSendCallback.markFailedRetry(owner, msg);
                break;
        }
    }
}
