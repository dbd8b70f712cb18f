/*
 * Passes a finished message list to the optional callback. The list here cannot be null.
 */
package cybemex.project.chat.db

import com.mirezo.action.Action

import cybemex.project.chat.bean.ConversationMsgWrapper

internal class QueryListDeliverTask(private val result: Action<MutableList<ConversationMsgWrapper>>?, private val resultList: MutableList<ConversationMsgWrapper>) {

    fun run() {
        result?.func(resultList)
    }
}
