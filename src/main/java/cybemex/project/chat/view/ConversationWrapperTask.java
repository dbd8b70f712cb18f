/*
 * Applies the outcome of a send from ConversationResendCallback to the chat screen when run. The
 * wrapper carries the message and its display flags. Each branch first changes those flags, then
 * has the manager's adapter redraw the item. The success and failure branches also record a flag
 * on the message through ConversationViewManager.updateFlag: 32 on success, 16 on failure. On
 * success the manager is also told the message was sent, and the list may be resorted and is
 * scrolled to its end. Two message types then trigger follow-up calls keyed by the chat target id.
 */
package cybemex.project.chat.view;

import android.text.TextUtils;

import cybemex.project.chat.bean.ConversationMsg;
import cybemex.project.chat.bean.ConversationMsgWrapper;
import cybemex.project.common.engine.GlobalSocketEngine;
import cybemex.project.minigame.utils.MiniGameUtils;

/**
 * Runnable for the send callbacks of ConversationResendCallback:
 * kind 0 refreshes the wrapper, kind 1 handles a sent message, other kinds a failed one.
 */
public final class ConversationWrapperTask implements java.lang.Runnable {

    public final int kind;
    public final ConversationResendCallback owner;
    public final ConversationMsgWrapper wrapper;

    public ConversationWrapperTask(ConversationResendCallback owner, ConversationMsgWrapper wrapper, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.wrapper = wrapper;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                wrapper.applyFlagState8();
                ConversationViewManager.adapter(owner.manager).updateMessage(wrapper);
                break;
            case 1:
                wrapper.markSuccess();
                ConversationViewManager.adapter(owner.manager).updateMessage(wrapper);
                ConversationMsg msg = wrapper.msg;
                ConversationViewManager.notifyMessageSent(owner.manager, msg);
                ConversationViewManager.updateFlag(owner.manager, msg, 32);
                // Resorting happens only when the wrapper asks for it, and before the scroll, so
                // the scroll lands on the last item of the new order.
                if (wrapper.needResort) {
                    ConversationViewManager.adapter(owner.manager).resort();
                }
                // Scrolls to the last adapter position, e.g. position 9 when the adapter holds 10
                // items.
                ConversationViewManager.messageList(owner.manager)
                        .scrollToPosition(ConversationViewManager.adapter(owner.manager).getItemCount() - 1);
                // Mini game invitation: start the game with the chat target
                if (msg.getMsgType() == 103) {
                    // Any exception is printed and swallowed, so a failing invite cannot abort
                    // this task.
                    try {
                        // No invite is sent when the wrapper has no mini game type.
                        if (!TextUtils.isEmpty(wrapper.getMiniGameType())) {
                            MiniGameUtils.sendInvite(wrapper.getMiniGameType(), owner.manager.chatInfo.params.targetId);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (msg.getMsgType() == 104) {
                    GlobalSocketEngine.INSTANCE.sendPrivateRoomSytarex(owner.manager.chatInfo.params.targetId,
                            30000L);
                }
                break;
            case 2:
                wrapper.markFailed();
                ConversationViewManager.adapter(owner.manager).updateMessage(wrapper);
                ConversationViewManager.updateFlag(owner.manager, wrapper.msg, 16);
                break;
            // Any kind other than 0, 1 and 2 is handled exactly like kind 2.
            default:
                wrapper.markFailed();
                ConversationViewManager.adapter(owner.manager).updateMessage(wrapper);
                ConversationViewManager.updateFlag(owner.manager, wrapper.msg, 16);
                break;
        }
    }
}
