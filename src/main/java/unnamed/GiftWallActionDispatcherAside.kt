package unnamed

import cybemex.project.chat.view.ConversationViewManager

/**
 * Kind 0 of GiftWallActionDispatcher, moved aside: no caller constructs this kind (callers
 * construct 1-4), and it calls ConversationViewManager.handleLoadResult, which exists nowhere in
 * the program.
 */
object GiftWallActionDispatcherAside {
    fun case0(kind: Int, mContext: Any?, args1: Any?, args2: Any?, args3: Any?, value: Any?) {
        when (kind) {
            0 -> {
                ConversationViewManager.handleLoadResult(
                    mContext as ConversationViewManager,
                    args1 as List<*>?,
                    args2 as List<*>?,
                    args3 as Long?,
                    value as Boolean?
                )
            }
        }
    }
}
