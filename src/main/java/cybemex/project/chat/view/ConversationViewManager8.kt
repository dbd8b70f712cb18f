/*
 * Relays a message's send lifecycle to the conversation manager by posting
 * ConversationMsgSyncTask, or QrCodeRefreshCallback on error, to the manager's UI handler.
 * Companion helpers change the single wrapper this instance tracks. addPendingMessage creates that
 * wrapper with state 8, appends it and scrolls, and the remaining helpers read it, so it must run
 * first. The helper steps match ConversationAudioSendCallback's: failures apply state 16, refresh
 * the row and record flag 16, with failWithToast showing the toast in between. markRetrying clears
 * the flags, calls onMessageSent and records flag 32.
 */
package cybemex.project.chat.view

import com.garteria.ToastToolKit
import cybemex.project.chat.bean.ConversationMsg
import cybemex.project.chat.bean.ConversationMsgWrapper
import cybemex.project.chat.callback.ConversationMsgRequestCallBack

internal class ConversationViewManager8(private val manager: ConversationViewManager) : ConversationMsgRequestCallBack<ConversationMsg> {
    /**
     * Written only in addPendingMessage, so reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var msgWrapper: ConversationMsgWrapper
    /**
     * The codes are onFinish 0, onSuccess 1, onCancel 2 and onStart 3, as in
     * ConversationTextSendCallback. A non-null message of another type fails the cast.
     */
    override fun onStart(message: Any?) {
        manager.getUiHandler().postSafely(
            ConversationMsgSyncTask(this, message as ConversationMsg?, 3)
        )
    }

    override fun onFinish(message: Any?) {
        manager.getUiHandler().postSafely(
            ConversationMsgSyncTask(this, message as ConversationMsg?, 0)
        )
    }

    override fun onSuccess(message: Any?) {
        manager.getUiHandler().postSafely(
            ConversationMsgSyncTask(this, message as ConversationMsg?, 1)
        )
    }

    override fun onCancel(message: Any?) {
        manager.getUiHandler().postSafely(
            ConversationMsgSyncTask(this, message as ConversationMsg?, 2)
        )
    }

    override fun onError(message: Any?, error: String?) {
        // The error text comes before the message, as in ConversationAudioSendCallback and unlike
        // classes 4 and 5.
        manager.getUiHandler().postSafely(
            QrCodeRefreshCallback(this, 6, error, message as ConversationMsg?)
        )
    }

    companion object {

        @JvmStatic
        fun markRetrying(outer: ConversationViewManager8, message: ConversationMsg) {
            val msgWrapper = outer.msgWrapper
            msgWrapper.resetFlags()
            outer.manager.getMessageAdapter().updateMessage(msgWrapper)
            outer.manager.onMessageSent(message)
            outer.manager.updateMessageFlag(message, 32)
        }

        @JvmStatic
        fun addPendingMessage(outer: ConversationViewManager8, message: ConversationMsg) {
            val newWrapper = ConversationMsgWrapper(message)
            outer.msgWrapper = newWrapper
            newWrapper.applyFlagState8()
            outer.manager.getMessageAdapter().addMessage(newWrapper)
            outer.manager.scrollToBottom()
        }

        @JvmStatic
        fun markFailed(outer: ConversationViewManager8, message: ConversationMsg) {
            val msgWrapper: ConversationMsgWrapper = outer.msgWrapper
            msgWrapper.applyFlagState16()
            outer.manager.getMessageAdapter().updateMessage(msgWrapper)
            outer.manager.updateMessageFlag(message, 16)
        }

        @JvmStatic
        fun failWithToast(outer: ConversationViewManager8, msg: String?, message: ConversationMsg) {
            val msgWrapper: ConversationMsgWrapper = outer.msgWrapper
            msgWrapper.applyFlagState16()
            outer.manager.getMessageAdapter().updateMessage(msgWrapper)
            ToastToolKit.showSafe(msg)
            outer.manager.updateMessageFlag(message, 16)
        }

        @JvmStatic
        fun markFailedRetry(outer: ConversationViewManager8, message: ConversationMsg?) {
            val msgWrapper = outer.msgWrapper
            // Runs the same steps as markFailed, except that the message may be null.
            msgWrapper.applyFlagState16()
            outer.manager.getMessageAdapter().updateMessage(msgWrapper)
            outer.manager.updateMessageFlag(message, 16)
        }
    }
}
