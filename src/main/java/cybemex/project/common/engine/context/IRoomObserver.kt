package cybemex.project.common.engine.context

import cybemex.project.common.model.EnterRoomResult
import cybemex.project.common.model.action.ServerActionAddFriend
import cybemex.project.common.model.action.ServerActionChat
import cybemex.project.common.model.action.ServerActionJoin
import cybemex.project.common.model.action.ServerActionMultiJoin
import cybemex.project.common.model.action.ServerActionSystemMsg
import cybemex.project.common.model.action.ServerActionUpdateMaster
import cybemex.project.voice.model.RightDetailNewBean

/**
 * Room-level socket events. Every method is abstract. onReceiveSystemMsg gets a non-null message,
 * while onRoomSystemMsg may get null.
 */
interface IRoomObserver {

    /**
     * when room connect, reentry room or created room
     */
    fun onRoomConnect()

    /**
     * when room disconnect, now be kicked by others
     */
    fun onRoomDisconnect()

    /**
     * when room disconnect, auto reconnecting
     */
    fun onRoomReconnectStart()

    /**
     * when room disconnect, reconnect success
     */
    fun onRoomReconnectSuccess()

    /**
     * when room disconnect, reconnect failed
     */
    fun onRoomReconnectFailed()

    /**
     * when role has some member join
     * can get add user online
     */
    fun onMemberJoin(join: ServerActionJoin?)

    /**
     * when role has some member join
     */
    fun onMemberMultiJoin(join: ServerActionMultiJoin?)


    /**
     * when receive some gift
     */
    fun onReceiveGift(gift: ServerActionChat.ServerActionChatGift)

    /**
     * when receive some system msg
     */
    fun onReceiveSystemMsg(serverActionSystemMsg: ServerActionSystemMsg)

    /**
     * when receive some room system msg
     */
    fun onRoomSystemMsg(serverActionSystemMsg: ServerActionSystemMsg?)

    /**
     * when receive some add friend action
     */
    fun onReceiveAddFriend(serverAction: ServerActionAddFriend)


    /**
     * is admin change the role master
     */
    fun onUpdateMaster(master: ServerActionUpdateMaster?)

    /**
     * room private mode change
     */
    fun onRoomPrivateModeChange(bean: RightDetailNewBean)

    /**
     * room normal right change
     */
    fun onRoomRightUpdate(right: EnterRoomResult.RoomRight?)

    /**
     * room up seat right change
     */
    fun onRoomUpSeatRightUpdate(rightType: Int, right: Int)

    /**
     * id may be null, so a handler must not assume there is a member to remove.
     */
    fun onBlackMemberRemove(id: String?)
}
