/*
 * Queries a PK call context needs from its host room: mute state, current PK room info, mic-seat
 * eligibility, owner status and the room's socket context.
 */
package cybemex.project.voice.pk

import cybemex.project.common.engine.context.IRoomSocketContext
import cybemex.project.voice.pk.bean.RoomPkBean

interface IPKService : IShareRoom {
    /**
     * 是否静音
     */
    fun isSilence(): Boolean

    /**
     * 获取当前正在 Pk 的房间信息
     */
    fun getRoomPkBean(): RoomPkBean?

    /**
     * 是否可以上连麦位
     */
    fun canConnectMic(): Boolean

    /**
     * 是否是房主
     */
    fun isMaster(): Boolean

    /**
     * 获取 socket 上下文
     */
    fun getSocketContext(): IRoomSocketContext
}
