/*
 * Keeps recent gift chat messages in a LimitList and serves them through IGiftMsgContext, storing
 * each message as it is added.
 */
package cybemex.project.dialog.gift

import cybemex.project.common.model.action.ServerActionChat
import cybemex.project.voice.ds.LimitList

class GiftMsgContextImpl : IGiftMsgContext {

    private val messages = LimitList<ServerActionChat>(100, 20)

    override fun getMessages(): List<ServerActionChat> {
        return messages.getRealMessages()
    }

    override fun addMessage(chat: ServerActionChat) {
        messages.add(chat)
    }
}
