/*
 * Contract for storing gift chat messages and reading them back for display.
 */
package cybemex.project.dialog.gift

import cybemex.project.common.model.action.ServerActionChat

interface IGiftMsgContext {

    fun getMessages(): List<ServerActionChat>

    fun addMessage(chat: ServerActionChat)

}
