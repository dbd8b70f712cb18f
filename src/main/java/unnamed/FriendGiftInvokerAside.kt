package unnamed


/**
 * Type TYPE_RESOLVE_LAYOUT (0) of FriendGiftInvoker, moved aside: no caller constructs this type
 * (callers construct 1), and it calls ConversationViewManager.resolveLayout, which exists nowhere
 * in the program.
 */
object FriendGiftInvokerAside {
    fun case0(type: Int, context: Any?, targetId: String?, other1: Any?, other2: Any?) {
        when (type) {
            TYPE_RESOLVE_LAYOUT -> ConversationViewManager.resolveLayout(context as ConversationViewManager, targetId, other1 as PointF, other2 as PointF)
        }
    }
}
