/*
 * Relays a private-room message's send lifecycle to the conversation manager by posting
 * ConversationMsgRetryTask, or QrCodeRefreshCallback on error, to the manager's UI handler.
 * Companion helpers change the single wrapper the instance tracks. addPendingMessage creates and
 * stores that wrapper with state 8, appends it and scrolls down, and the other helpers read it, so
 * it must run before them. Failures apply state 16 and record flag 16 while keeping the row.
 * markRetrying clears the flags, calls the socket engine, then onMessageSent, and records flag 32.
 */
package cybemex.project.chat.view

import com.garteria.ToastToolKit
import cybemex.project.chat.bean.ConversationMsg
import cybemex.project.chat.bean.ConversationMsgWrapper
import cybemex.project.chat.callback.ConversationMsgRequestCallBack
import cybemex.project.common.engine.GlobalSocketEngine

/**
 * Same relay shape as ConversationTextSendCallback, but the numbers differ: onStart posts 2 here and 3
 * there, and errors post code 4.
 */
internal class ConversationPrivateRoomSendCallback(private val manager: ConversationViewManager) : ConversationMsgRequestCallBack<ConversationMsg> {
    /**
     * Written only by addPendingMessage, so any helper that reads it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var msgWrapper: ConversationMsgWrapper
    override fun onStart(message: Any?) {
        // Here onFinish posts 0, onCancel 1, onStart 2 and onSuccess 3. A non-null message of
        // another type fails the cast.
        manager.getUiHandler().postSafely(
            ConversationMsgRetryTask(this, message as ConversationMsg?, 2)
        )
    }

    override fun onFinish(message: Any?) {
        manager.getUiHandler().postSafely(
            ConversationMsgRetryTask(this, message as ConversationMsg?, 0)
        )
    }

    override fun onSuccess(message: Any?) {
        manager.getUiHandler().postSafely(
            ConversationMsgRetryTask(this, message as ConversationMsg?, 3)
        )
    }

    override fun onCancel(message: Any?) {
        manager.getUiHandler().postSafely(
            ConversationMsgRetryTask(this, message as ConversationMsg?, 1)
        )
    }

    override fun onError(message: Any?, error: String?) {
        // The message comes first and the error text second, the same argument order as
        // ConversationTextSendCallback.
        manager.getUiHandler().postSafely(
            QrCodeRefreshCallback(this, 4, message as ConversationMsg?, error)
        )
    }

    companion object {

        @JvmStatic
        fun markFailed(outer: ConversationPrivateRoomSendCallback, message: ConversationMsg?) {
            val msgWrapper = outer.msgWrapper
            msgWrapper.applyFlagState16()
            outer.manager.getMessageAdapter().updateMessage(msgWrapper)
            outer.manager.updateMessageFlag(message, 16)
        }

        @JvmStatic
        fun markRetrying(outer: ConversationPrivateRoomSendCallback, message: ConversationMsg?) {
            val msgWrapper = outer.msgWrapper
            msgWrapper.resetFlags()
            outer.manager.getMessageAdapter().updateMessage(msgWrapper)
            // Only this retry path also notifies the socket engine, for the chat's target user.
            GlobalSocketEngine.INSTANCE.sendPrivateRoomSytarex(
                outer.manager.chatInfo.params.targetId,
                30000L
            )
            // The engine call comes after the adapter refresh and before onMessageSent and flag
            // 32, so if it throws, neither of those runs.
            outer.manager.onMessageSent(message)
            outer.manager.updateMessageFlag(message, 32)
        }

        @JvmStatic
        fun markFailedRetry(outer: ConversationPrivateRoomSendCallback, message: ConversationMsg?) {
            val msgWrapper = outer.msgWrapper
            msgWrapper.applyFlagState16()
            outer.manager.getMessageAdapter().updateMessage(msgWrapper)
            outer.manager.updateMessageFlag(message, 16)
        }

        @JvmStatic
        fun failWithToast(outer: ConversationPrivateRoomSendCallback, message: ConversationMsg?, msg: String?) {
            val msgWrapper = outer.msgWrapper
            msgWrapper.applyFlagState16()
            // Unlike ConversationTextSendCallback, the failed wrapper stays in the list and is flagged
            // 16 like the other failures.
            outer.manager.getMessageAdapter().updateMessage(msgWrapper)
            outer.manager.updateMessageFlag(message, 16)
            ToastToolKit.showSafe(msg)
        }

        @JvmStatic
        fun addPendingMessage(outer: ConversationPrivateRoomSendCallback, message: ConversationMsg?) {
            val newWrapper = ConversationMsgWrapper(message)
            outer.msgWrapper = newWrapper
            // The wrapper is stored before it is added, so later helpers change the same object
            // the adapter holds.
            newWrapper.applyFlagState8()
            outer.manager.getMessageAdapter().addMessage(newWrapper)
            outer.manager.scrollToBottom()
        }
    }
}
