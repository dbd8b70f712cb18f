/*
 * Reports a failed backup query by passing the partial list to the callback. It does nothing
 * without a callback.
 */
package cybemex.project.chat.db

import com.mirezo.action.Action

import cybemex.project.chat.bean.ConversationMsgWrapper

internal class QueryBackupErrorDeliverTask(private val result: Action<MutableList<ConversationMsgWrapper>?>?, private val resultList: MutableList<ConversationMsgWrapper>?) {

    fun run() {
        result?.func(resultList)
    }
}
