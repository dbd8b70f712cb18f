/*
 * Contract for driving a PK mic-link call: outgoing actions (call, cancel, hang up, accept,
 * refuse) go out as socket messages, incoming ones reach registered PKActionObserver instances,
 * and the PK state and current room info are kept alongside.
 */
package cybemex.project.voice.pk

import cybemex.project.voice.pk.bean.RoomPkBean
import cybemex.project.voice.pk.roompk.PKState

interface IPkCallContext : IShareRoom {

    fun getRoomPkBean(): RoomPkBean?

    fun setRoomPkBean(bean: RoomPkBean?)

    fun setPkState(value: Int)

    fun isCalling(): Boolean

    fun addObserver(observer: PKActionObserver)

    fun getPkState(): PKState

    fun call()

    fun cancel()

    fun hangUp()

    fun accept()

    fun refuse()

    fun destroy()

    fun clearObservers()

    fun isMaster(): Boolean

    fun canConnectMic(): Boolean

    /**
     * PK 连麦相关的 socket 消息类型
     */
    companion object {
        /**
         * Message type strings sent and received over the room socket; PKContextImpl delivers
         * PK_STOP to observers the same way as PK_HUNG.
         */
        val PK_CALL = "request_pk_conn_mic"
        val PK_CANCEL = "cancel_pk_conn_mic"
        val PK_HUNG = "close_pk_conn_mic"
        val PK_STOP = "stop_pk_conn_mic"
        val PK_ACCEPT = "agree_pk_conn_mic"
        val PK_REFUSE = "reject_pk_conn_mic"
        val PK_CALL_REV = "got_pk_conn_mic_req"
    }
}
