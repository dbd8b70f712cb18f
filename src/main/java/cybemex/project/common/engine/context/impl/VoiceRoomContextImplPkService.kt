/*
 * Adapts the voice room context to the PK service interface, with each method reading from or
 * delegating to that context. PK data comes from pkInfo.room_pk, and a missing pkInfo or room_pk
 * reads as no mic connection and no opponent. The silence check also shows a short toast whenever
 * the room is silent, so it is not a pure query.
 */
package cybemex.project.common.engine.context.impl

import com.R
import com.garteria.ToastToolKit
import cybemex.project.common.engine.context.IRoomSocketContext
import cybemex.project.voice.pk.IPKService
import cybemex.project.voice.pk.bean.RoomPkBean

class VoiceRoomContextImplPkService(private val voiceRoomContext: VoiceRoomContextImpl) : IPKService {
    override fun getSocketContext(): IRoomSocketContext {
        // Throws if the context has no socket context at call time.
        return voiceRoomContext.socketContext!!
    }

    override fun isMaster(): Boolean {
        return voiceRoomContext.selfIsRoomMaster()
    }

    override fun canConnectMic(): Boolean {
        return voiceRoomContext.pkInfo?.room_pk?.can_conn_mic ?: false
    }

    override fun getRoomPkBean(): RoomPkBean? {
        return voiceRoomContext.pkInfo?.room_pk?.opponent
    }

    override fun isSilence(): Boolean {
        val silence = voiceRoomContext.isSilence()
        if (silence) ToastToolKit.showShort(R.string.str_tips2)
        return silence
    }

    override fun shareRoom(roomId: String?, uid: String) {
        voiceRoomContext.shareRoom(roomId, uid)
    }

    override fun unShareRoom() {
        voiceRoomContext.unShareRoom()
    }
}
