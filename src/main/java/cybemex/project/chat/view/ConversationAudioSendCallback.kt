/*
 * Relays an audio message's send lifecycle to the conversation manager by posting
 * ConversationMsgUpdateTask, or QrCodeRefreshCallback on error, to the manager's UI handler.
 * Companion helpers change the one message row this instance tracks. addPendingMessage builds that
 * wrapper, applies state 8, appends it and scrolls down. Every other helper reads the stored
 * wrapper, so addPendingMessage must come first. The failure helpers apply state 16, refresh the
 * row and record flag 16, while markRetrying clears the flags, calls onMessageSent and records
 * flag 32.
 */
package cybemex.project.chat.view

import com.garteria.ToastToolKit
import cybemex.project.chat.bean.ConversationMsg
import cybemex.project.chat.bean.ConversationMsgWrapper
import cybemex.project.chat.callback.ConversationMsgRequestCallBack

internal class ConversationAudioSendCallback(private val manager: ConversationViewManager) : ConversationMsgRequestCallBack<ConversationMsg> {
    /**
     * Assigned only in addPendingMessage, so reading it earlier throws
     * UninitializedPropertyAccessException. A later addPendingMessage call replaces it, so one
     * instance tracks one message at a time.
     */
    private lateinit var msgWrapper: ConversationMsgWrapper
    override fun onStart(message: Any?) {
        // The codes are set per class: here onStart posts 1, onFinish 0, onCancel 2 and onSuccess
        // 3, while the text and private-room callbacks number the same events differently. A
        // non-null message of another type fails this cast with ClassCastException.
        manager.getUiHandler().postSafely(
            ConversationMsgUpdateTask(this, message as ConversationMsg?, 1)
        )
    }

    override fun onFinish(message: Any?) {
        manager.getUiHandler().postSafely(
            ConversationMsgUpdateTask(this, message as ConversationMsg?, 0)
        )
    }

    override fun onSuccess(message: Any?) {
        manager.getUiHandler().postSafely(
            ConversationMsgUpdateTask(this, message as ConversationMsg?, 3)
        )
    }

    override fun onCancel(message: Any?) {
        manager.getUiHandler().postSafely(
            ConversationMsgUpdateTask(this, message as ConversationMsg?, 2)
        )
    }

    override fun onError(message: Any?, error: String?) {
        // The error text comes before the message here, unlike ConversationTextSendCallback and 5,
        // which pass the message first.
        manager.getUiHandler().postSafely(
            QrCodeRefreshCallback(this, 5, error, message as ConversationMsg?)
        )
    }

    companion object {

        @JvmStatic
        fun markFailed(outer: ConversationAudioSendCallback, message: ConversationMsg) {
            val msgWrapper: ConversationMsgWrapper = outer.msgWrapper
            // The state is set before updateMessage, so the adapter receives the already-changed
            // wrapper. The message is declared non-null here, unlike in markFailedRetry, which
            // otherwise runs the same steps.
            msgWrapper.applyFlagState16()
            outer.manager.getMessageAdapter().updateMessage(msgWrapper)
            outer.manager.updateMessageFlag(message, 16)
        }

        @JvmStatic
        fun addPendingMessage(outer: ConversationAudioSendCallback, message: ConversationMsg) {
            val newWrapper = ConversationMsgWrapper(message)
            outer.msgWrapper = newWrapper
            newWrapper.applyFlagState8()
            outer.manager.getMessageAdapter().addMessage(newWrapper)
            outer.manager.scrollToBottom()
        }

        @JvmStatic
        fun markRetrying(outer: ConversationAudioSendCallback, message: ConversationMsg) {
            val msgWrapper = outer.msgWrapper
            msgWrapper.resetFlags()
            outer.manager.getMessageAdapter().updateMessage(msgWrapper)
            outer.manager.onMessageSent(message)
            outer.manager.updateMessageFlag(message, 32)
        }

        @JvmStatic
        fun failWithToast(outer: ConversationAudioSendCallback, msg: String?, message: ConversationMsg) {
            val msgWrapper: ConversationMsgWrapper = outer.msgWrapper
            msgWrapper.applyFlagState16()
            outer.manager.getMessageAdapter().updateMessage(msgWrapper)
            // Here the toast is shown before flag 16 is recorded, the reverse of
            // ConversationPrivateRoomSendCallback.
            ToastToolKit.showSafe(msg)
            outer.manager.updateMessageFlag(message, 16)
        }

        @JvmStatic
        fun markFailedRetry(outer: ConversationAudioSendCallback, message: ConversationMsg?) {
            val msgWrapper = outer.msgWrapper
            msgWrapper.applyFlagState16()
            outer.manager.getMessageAdapter().updateMessage(msgWrapper)
            outer.manager.updateMessageFlag(message, 16)
        }
    }
}
