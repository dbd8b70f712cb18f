package cybemex.project.chat.view;

import cybemex.project.chat.bean.ConversationMsg;

/**
 * Runnable that reports a failed send of ConversationTextSendCallback, 5, 7 or 8 by kind: the message
 * is marked failed and the error text is shown. Kinds 3 and 4 carry (message, error), kinds 5 and
 * 6 carry (error, message).
 */
public final class QrCodeRefreshCallback implements java.lang.Runnable {

    public final Object outer;
    public final int kind;
    public final Object first;
    public final Object second;

    public QrCodeRefreshCallback(Object outer, int kind, Object first, Object second) {
        this.outer = outer;
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 3:
                ConversationTextSendCallback.failWithToast((ConversationTextSendCallback) outer, (ConversationMsg) first, (String) second);
                break;
            case 4:
                ConversationPrivateRoomSendCallback.failWithToast((ConversationPrivateRoomSendCallback) outer, (ConversationMsg) first, (String) second);
                break;
            case 5:
                ConversationAudioSendCallback.failWithToast((ConversationAudioSendCallback) outer, (String) first, (ConversationMsg) second);
                break;
            default:
                ConversationViewManager8.failWithToast((ConversationViewManager8) outer, (String) first, (ConversationMsg) second);
                break;
        }
    }
}
