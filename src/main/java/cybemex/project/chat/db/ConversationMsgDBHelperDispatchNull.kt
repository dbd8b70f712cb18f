/*
 * Invokes the callback of result with null instead of an entity.
 */
package cybemex.project.chat.db

import com.mirezo.action.Action

internal inline fun ConversationMsgDBHelper.dispatchNull(result: Action<ConversationMsgDBEntity>) {
    result.func(null)
}
