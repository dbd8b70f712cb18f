/*
 * Runs one of four deferred UI updates, and the kind decides how the untyped target and payload
 * are cast. Kind 0 expects a ConversationImagePickerObserver and a wrapper, and kind 1 a
 * ConversationMiniGameInviteCallback and a ConversationMsg. Kind 2 expects that callback and an
 * error string, and any other kind expects that callback and a MiniGamePopWindowItemClickEvent. A
 * mismatched pair throws ClassCastException when run. Kind 1 stores a new wrapper in the
 * callback's miniGameWrapper field, which kind 2 and the default branch then read. Those branches
 * therefore act only after kind 1 has run for the same callback.
 */
package cybemex.project.chat.view;

import android.text.TextUtils;

import com.garteria.ToastToolKit;

import cybemex.project.chat.bean.ConversationMsg;
import cybemex.project.chat.bean.ConversationMsgWrapper;
import cybemex.project.common.model.minigame.MiniGamePopWindowItemClickEvent;
import cybemex.project.minigame.utils.MiniGameUtils;

/**
 * Runnable for message callbacks: kind 0 refreshes a wrapper for ConversationImagePickerObserver,
 * the other kinds update the mini game message of ConversationMiniGameInviteCallback.
 */
public final class MessageActionTask implements java.lang.Runnable {

    public final int kind;
    public final Object target;
    public final Object payload;

    public MessageActionTask(int kind, Object target, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                ConversationImagePickerObserver observer = (ConversationImagePickerObserver) target;
                ConversationMsgWrapper item = (ConversationMsgWrapper) payload;
                ConversationViewManager.adapter(observer.manager).updateMessage(item);
                break;
            case 1:
                ConversationMiniGameInviteCallback cb6 = (ConversationMiniGameInviteCallback) target;
                ConversationMsg msg = (ConversationMsg) payload;
                (cb6.miniGameWrapper = new ConversationMsgWrapper(msg)).applyFlagState8();
                ConversationViewManager.adapter(cb6.manager).addMessage(cb6.miniGameWrapper);
                ConversationViewManager.refreshLayout(cb6.manager);
                break;
            case 2:
                cb6 = (ConversationMiniGameInviteCallback) target;
                String error = (String) payload;
                // A null or empty error shows no toast but still marks the message failed.
                if (!TextUtils.isEmpty(error)) {
                    ToastToolKit.showSafe(error);
                }
                // This is null when no kind 1 task has run for this callback, and then nothing is
                // marked.
                if (cb6.miniGameWrapper != null) {
                    cb6.miniGameWrapper.markFailed();
                    ConversationViewManager.adapter(cb6.manager).updateMessage(cb6.miniGameWrapper);
                    ConversationViewManager.updateFlag(cb6.manager, cb6.miniGameWrapper.msg, 16);
                }
                break;
            default:
                cb6 = (ConversationMiniGameInviteCallback) target;
                MiniGamePopWindowItemClickEvent event = (MiniGamePopWindowItemClickEvent) payload;
                if (cb6.miniGameWrapper != null) {
                    cb6.miniGameWrapper.markSuccess();
                    ConversationViewManager.adapter(cb6.manager).updateMessage(cb6.miniGameWrapper);
                    // A failing invite is printed and swallowed, so the message still gets flag 32
                    // and is reported as sent.
                    try {
                        MiniGameUtils.sendInvite(event.getMiniGameItem().type, ConversationViewManager.chatInfo(cb6.manager).params.targetId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    ConversationViewManager.updateFlag(cb6.manager, cb6.miniGameWrapper.msg, 32);
                    ConversationViewManager.notifyMessageSent(cb6.manager, cb6.miniGameWrapper.msg);
                }
                break;
        }
    }
}
