/*
 * Sends one text message through the conversation context, with the given index in its content.
 */
package cybemex.project.chat.db

import cybemex.project.chat.ConversationContext

internal class NotifySendMessageInnerTask(private val context: ConversationContext, private val index: Int) {

    fun run() {
        context.sendText("测试$index")
    }

}
