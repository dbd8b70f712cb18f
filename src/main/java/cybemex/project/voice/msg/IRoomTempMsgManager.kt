package cybemex.project.voice.msg

import com.mirezo.action.Destroyable
import cybemex.project.common.model.action.ServerActionChat

/**
 * The room's temporary (private) messages between two users: the conversation kept per user,
 * sending text and pictures, and the observers that show new messages.
 */
interface IRoomTempMsgManager : Destroyable {

    /** The conversation with withUserId; the list stays attached until detachMsgList. */
    fun attachMsgList(withUserId: String): List<Msg>

    fun detachMsgList(withUserId: String)

    fun clearCache(withUserId: String?)

    fun addMsg(fromUser: String, toUser: String, chat: ServerActionChat)

    fun nextChannel()

    fun addObserver(observer: RoomTempMsgObserver)

    fun removeObserver(observer: RoomTempMsgObserver)

    fun sendImageMessage(toUserId: String, imageId: String, imageUrl: String)

    fun sendMessage(toUserId: String, message: String)

    fun addTempBlackList(tempUserId: String?)
}
