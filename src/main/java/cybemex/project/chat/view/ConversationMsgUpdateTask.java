/*
 * Defers one message callback of ConversationAudioSendCallback until the task runs. The kind
 * chosen at construction selects the callback, which gets the stored owner and message.
 */
package cybemex.project.chat.view;

import cybemex.project.chat.bean.ConversationMsg;

/**
 * Runnable that dispatches a message callback of ConversationAudioSendCallback by kind.
 */
public final class ConversationMsgUpdateTask implements java.lang.Runnable {

    public final int kind;
    public final ConversationAudioSendCallback owner;
    public final ConversationMsg msg;

    public ConversationMsgUpdateTask(ConversationAudioSendCallback owner, ConversationMsg msg, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.msg = msg;
    }

    @Override
    public final void run() {
        // Here 0 adds the message as pending, 1 marks it failed, 2 marks it failed-retry, and
        // every other kind, negatives included, marks it retrying; this order differs from the
        // text and sync tasks.
        switch (kind) {
            case 0:
                ConversationAudioSendCallback.addPendingMessage(owner, msg);
                break;
            case 1:
                ConversationAudioSendCallback.markFailed(owner, msg);
                break;
            case 2:
                ConversationAudioSendCallback.markFailedRetry(owner, msg);
                break;
            default:
                ConversationAudioSendCallback.markRetrying(owner, msg);
                break;
        }
    }
}
