package unnamed

import cybemex.project.chat.db.ConversationMsgDBHelper
import cybemex.project.chat.view.ConversationViewManager
import cybemex.project.common.event.ViewEvent
import cybemex.project.common.model.ServerResponseEvent
import cybemex.project.voice.component.AnonymousBottomViewAddManager
import cybemex.project.voice.manager.SWStyleManager

/**
 * Event types 0, 2 and 15 of RoomEventAction, moved aside: no caller constructs these types
 * (callers construct 1, 6, 12, 13, 20, 21 and 23-29), and they call members that exist nowhere in
 * the program (AnonymousBottomViewAddManager.sendFriendRequest, ConversationViewManager.
 * onConversationDbChanged, SWStyleManager.onServerResponseEvent).
 */
object RoomEventActionAside {
    fun cases(eventType: Int, value: Any?) {
        when (eventType) {
            0 -> {
                AnonymousBottomViewAddManager.sendFriendRequest(value as ViewEvent.RequestAddFriendEvent)
            }
            2 -> {
                ConversationViewManager.onConversationDbChanged(value as ConversationMsgDBHelper)
            }
            15 -> {
                SWStyleManager.onServerResponseEvent(value as ServerResponseEvent)
            }
        }
    }
}
