package unnamed

import cybemex.project.chat.bean.ConversationMsg
import cybemex.project.chat.view.ConversationTextSendCallback
import cybemex.project.chat.view.ConversationPrivateRoomSendCallback
import cybemex.project.chat.view.ConversationAudioSendCallback
import cybemex.project.chat.view.ConversationViewManager8

/**
 * Runnable posted to the UI handler by a conversation send callback when the send fails. Kinds 3
 * and 4 carry (message, error text) for ConversationTextSendCallback and 5; kinds 5 and 6 carry
 * (error text, message) for ConversationAudioSendCallback and 8. Each hands them to that piece's
 * failWithToast.
 */
class QrCodeRefreshCallback(
    private val owner: Any,
    private val kind: Int,
    private val first: Any?,
    private val second: Any?
) : Runnable {

    constructor(owner: Any, kind: Int) : this(owner, kind, null, null)

    override fun run() {
        when (kind) {
            3 -> ConversationTextSendCallback.failWithToast(owner as ConversationTextSendCallback, first as ConversationMsg?, second as String?)
            4 -> ConversationPrivateRoomSendCallback.failWithToast(owner as ConversationPrivateRoomSendCallback, first as ConversationMsg?, second as String?)
            5 -> ConversationAudioSendCallback.failWithToast(owner as ConversationAudioSendCallback, first as String?, second as ConversationMsg)
            6 -> ConversationViewManager8.failWithToast(owner as ConversationViewManager8, first as String?, second as ConversationMsg)
        }
    }
}
