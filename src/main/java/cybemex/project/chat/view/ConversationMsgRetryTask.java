/*
 * Defers one of four message callbacks of ConversationPrivateRoomSendCallback until the task runs.
 * The kind fixed at construction picks the callback, which gets the stored owner and message.
 */
package cybemex.project.chat.view;

import cybemex.project.chat.bean.ConversationMsg;

/**
 * Runnable that dispatches a message callback of ConversationPrivateRoomSendCallback by kind.
 */
public final class ConversationMsgRetryTask implements java.lang.Runnable {

    public final int kind;
    public final ConversationPrivateRoomSendCallback owner;
    public final ConversationMsg msg;

    public ConversationMsgRetryTask(ConversationPrivateRoomSendCallback owner, ConversationMsg msg, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.msg = msg;
    }

    @Override
    public final void run() {
        // Here 0 adds the message as pending, 1 marks it failed-retry, 2 marks it failed, and any
        // other value, negatives included, marks it retrying; this order differs from the sibling
        // tasks, so check a caller's kind numbers against this class.
        switch (kind) {
            case 0:
                ConversationPrivateRoomSendCallback.addPendingMessage(owner, msg);
                break;
            case 1:
                ConversationPrivateRoomSendCallback.markFailedRetry(owner, msg);
                break;
            case 2:
                ConversationPrivateRoomSendCallback.markFailed(owner, msg);
                break;
            default:
                ConversationPrivateRoomSendCallback.markRetrying(owner, msg);
                break;
        }
    }
}
