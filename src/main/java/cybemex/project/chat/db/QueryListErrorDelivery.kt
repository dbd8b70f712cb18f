/*
 * Hands an already-collected message list to a nullable callback, and does nothing if the callback
 * is null.
 */
package cybemex.project.chat.db

import com.mirezo.action.Action
import cybemex.project.chat.bean.ConversationMsgWrapper

internal class QueryListErrorDelivery(
    private val result: Action<MutableList<ConversationMsgWrapper>>?,
    private val resultList: MutableList<ConversationMsgWrapper>
) {

    /**
     * Run
     * Deliver the collected result
     */
    fun run() {
        result?.func(resultList)
    }
}
