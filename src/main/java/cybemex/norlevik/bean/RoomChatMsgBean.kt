/*
 * Pairs a chat message and its sender with an item type, which getItemType reports so the list can
 * choose a row kind.
 */
package cybemex.norlevik.bean

import com.mirezo.action.Keepable

import cybemex.project.common.base.MultiItemEntity
import cybemex.project.common.model.EnterRoomResult

/**
 * itemType is a public mutable field, so the row kind can change after the bean is built.
 */
data class RoomChatMsgBean(
    val message: String,
    val userInfo: EnterRoomResult.EnterRoomUserItem,
    @JvmField
    var itemType: Int
) : MultiItemEntity, Keepable {

    override fun getItemType(): Int {
        return itemType
    }

    companion object {
        /**
         * The two item types: 0 marks the local user's own messages and 1 marks messages from
         * others.
         */
        const val CHAT_MSG_MYSELF = 0
        const val CHAT_MSG_OTHER = 1
    }
}
