/*
 * Passes the given entity, unchanged, to the callback of result.
 */
package cybemex.project.chat.db

import com.mirezo.action.Action

internal inline fun ConversationMsgDBHelper.dispatchEntity(result: Action<ConversationMsgDBEntity>, dbList: ConversationMsgDBEntity) {
    result.func(dbList)
}
