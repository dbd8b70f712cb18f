/*
 * Hands the gathered backup messages to the callback. It does nothing when the callback is null.
 */
package cybemex.project.chat.db

import com.mirezo.action.Action

import cybemex.project.chat.bean.ConversationMsgWrapper

internal class QueryBackupDeliverTask(private val result: Action<MutableList<ConversationMsgWrapper>?>?, private val resultList: MutableList<ConversationMsgWrapper>?) {

    fun run() {
        result?.func(resultList)
    }

}
