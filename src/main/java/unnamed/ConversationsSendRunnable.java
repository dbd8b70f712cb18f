/*
 * Holds all the arguments for one conversation message send so it can be queued and run later. On
 * run, opcode 0 calls doSendRemoveMessage and any other value calls doSendMessageNow. Both static
 * methods receive the manager, conversation id, message, type, content, extra and the two socket
 * callbacks in the same order. Whether the send worked is reported through those callbacks and not
 * back to this runnable.
 */
package unnamed;

import cybemex.project.chat.ConversationsManager;
import cybemex.project.chat.bean.ConversationMsg;
import cybemex.project.common.engine.task.SocketCallBack;

public final class ConversationsSendRunnable implements Runnable {
    public final int opcode;
    public final ConversationsManager manager;
    public final String conversationId;
    public final ConversationMsg message;
    public final String messageType;
    public final String messageContent;
    public final String messageExtra;
    public final SocketCallBack successCallback;
    public final SocketCallBack failCallback;

    /**
     * opcode is the last parameter but is assigned first; field values never change after
     * construction.
     */
    public ConversationsSendRunnable(ConversationsManager manager, String conversationId, ConversationMsg message, String messageType, String messageContent, String messageExtra,
            SocketCallBack successCallback, SocketCallBack failCallback, int opcode) {
        this.opcode = opcode;
        this.manager = manager;
        this.conversationId = conversationId;
        this.message = message;
        this.messageType = messageType;
        this.messageContent = messageContent;
        this.messageExtra = messageExtra;
        this.successCallback = successCallback;
        this.failCallback = failCallback;
    }

    @Override
    public final void run() {
        switch(this.opcode) {
            case 0: {
                ConversationsManager.doSendRemoveMessage(this.manager, this.conversationId, this.message, this.messageType, this.messageContent, this.messageExtra, this.successCallback, this.failCallback);
                return;
            }
            default: {
                ConversationsManager.doSendMessageNow(this.manager, this.conversationId, this.message, this.messageType, this.messageContent, this.messageExtra, this.successCallback, this.failCallback);
                return;
            }
        }
    }
}
