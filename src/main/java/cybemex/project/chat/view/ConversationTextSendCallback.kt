/*
 * Relays a text message's send lifecycle to the conversation manager by posting
 * ConversationMsgTask, or QrCodeRefreshCallback on error, to the manager's UI handler. Companion
 * helpers act on the one wrapper the instance tracks. addPendingMessage creates it with state 8,
 * appends it and scrolls, and the other helpers read the stored wrapper, so it must run first.
 * markFailed and markFailedRetry mark the row with state 16 and flag 16, and markRetrying clears
 * the flags, calls onMessageSent and records flag 32. failWithToast drops the row altogether.
 */
package cybemex.project.chat.view

import com.garteria.ToastToolKit
import cybemex.project.chat.bean.ConversationMsg
import cybemex.project.chat.bean.ConversationMsgWrapper
import cybemex.project.chat.callback.ConversationMsgRequestCallBack

internal class ConversationTextSendCallback(private val manager: ConversationViewManager) : ConversationMsgRequestCallBack<ConversationMsg> {
    /**
     * Set only by addPendingMessage, so reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var msgWrapper: ConversationMsgWrapper
    /**
     * The codes here are onFinish 0, onSuccess 1, onCancel 2 and onStart 3, the same numbering as
     * ConversationViewManager8.
     */
    override fun onStart(message: Any?) {
        manager.getUiHandler().postSafely(
            ConversationMsgTask(this, message as ConversationMsg?, 3)
        )
    }

    override fun onFinish(message: Any?) {
        manager.getUiHandler().postSafely(
            ConversationMsgTask(this, message as ConversationMsg?, 0)
        )
    }

    override fun onSuccess(message: Any?) {
        manager.getUiHandler().postSafely(
            ConversationMsgTask(this, message as ConversationMsg?, 1)
        )
    }

    override fun onCancel(message: Any?) {
        manager.getUiHandler().postSafely(
            ConversationMsgTask(this, message as ConversationMsg?, 2)
        )
    }

    override fun onError(message: Any?, error: String?) {
        manager.getUiHandler().postSafely(
            QrCodeRefreshCallback(this, 3, message as ConversationMsg?, error)
        )
    }

    companion object {

        @JvmStatic
        fun markFailed(outer: ConversationTextSendCallback, message: ConversationMsg?) {
            val msgWrapper = outer.msgWrapper
            msgWrapper.applyFlagState16()
            outer.manager.getMessageAdapter().updateMessage(msgWrapper)
            outer.manager.updateMessageFlag(message, 16)
        }

        @JvmStatic
        fun markRetrying(outer: ConversationTextSendCallback, message: ConversationMsg?) {
            val msgWrapper = outer.msgWrapper
            msgWrapper.resetFlags()
            outer.manager.getMessageAdapter().updateMessage(msgWrapper)
            outer.manager.onMessageSent(message)
            outer.manager.updateMessageFlag(message, 32)
        }

        @JvmStatic
        fun markFailedRetry(outer: ConversationTextSendCallback, message: ConversationMsg?) {
            val msgWrapper = outer.msgWrapper
            msgWrapper.applyFlagState16()
            outer.manager.getMessageAdapter().updateMessage(msgWrapper)
            outer.manager.updateMessageFlag(message, 16)
        }

        @JvmStatic
        fun failWithToast(outer: ConversationTextSendCallback, message: ConversationMsg?, msg: String?) {
            val msgWrapper: ConversationMsgWrapper = outer.msgWrapper
            msgWrapper.applyFlagState16()
            // Instead of refreshing the row, this removes the wrapper from the adapter and records
            // the failure through setMessageFailed rather than flag 16. msgWrapper still points at
            // the removed wrapper.
            outer.manager.getMessageAdapter().removeMessages(
                msgWrapper
            )
            outer.manager.setMessageFailed(message, true)
            ToastToolKit.showSafe(msg)
        }

        @JvmStatic
        fun addPendingMessage(outer: ConversationTextSendCallback, message: ConversationMsg?) {
            val newWrapper = ConversationMsgWrapper(message)
            // The wrapper is stored before it is added, so later helpers change the object the
            // adapter holds.
            outer.msgWrapper = newWrapper
            newWrapper.applyFlagState8()
            outer.manager.getMessageAdapter().addMessage(newWrapper)
            outer.manager.scrollToBottom()
        }
    }
}
