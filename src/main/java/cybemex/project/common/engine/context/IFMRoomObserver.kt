package cybemex.project.common.engine.context

import cybemex.project.common.model.EnterRoomResult
import cybemex.project.common.model.action.ServerActionCallIn
import cybemex.project.common.model.action.ServerActionCancelCallIn
import cybemex.project.common.model.action.ServerActionInviteSeat
import cybemex.project.common.model.action.ServerActionRefuseCallIn
import cybemex.project.common.model.action.ServerActionRefuseInviteUpSeat
import cybemex.project.common.model.action.ServerActionRoomUserList
import cybemex.project.common.model.action.ServerActionSilence
import cybemex.project.common.model.action.ServerActionStartSong
import cybemex.project.voice.packet.model.PacketResult
import cybemex.project.voice.packet.model.Packets

/**
 * FM-only callbacks on top of the voice-room observer. None has a default body, so an implementer
 * must provide every method.
 */
interface IFMRoomObserver : IVoiceRoomObserver {
    /**
     * [only fm] trigger when call in state change
     */
    fun onCallInStateChange(state: EnterRoomResult.CallInState?)

    /**
     * [only fm] trigger when call in enable change
     */
    fun onCallInEnableUpdate(enable: Boolean)

    /**
     * [only fm] trigger when receive call in request
     */
    fun onReceiveCallIn(serverAction: ServerActionCallIn?)

    /**
     * [only fm] trigger when receive call in request cancel
     */
    fun onCallInCancel(server: ServerActionCancelCallIn?)

    /**
     * [only fm] trigger when be refused for call in
     */
    fun onRefuseCallIn(server: ServerActionRefuseCallIn?)

    /**
     * [only fm] trigger when receive invite seat request
     */
    fun onReceiveInviteSeat(server: ServerActionInviteSeat?)

    /**
     * [only fm] trigger when be refuse invite up seat
     */
    fun onRefuseInviteUpSeat(server: ServerActionRefuseInviteUpSeat?)

    /**
     * [only fm] trigger when song player list info change
     */
    fun onRoomUserList(server: ServerActionRoomUserList?)

    /**
     * [only fm] trigger when play music change
     */
    fun onStartSong(server: ServerActionStartSong?)

    /**
     * [only fm] trigger when play music stop
     */
    fun onStopSong()

    /**
     * The server payloads in these callbacks are nullable, so each handler must cope with null.
     */
    fun onSilence(server: ServerActionSilence?)

    fun onBulletConfigChange(enable: Boolean)

    fun onTMGRoomIdChange(roomId: String)

    fun onSongInfoRestore()

    fun onImageFightChange(open: Boolean)

    fun onRestoreRoom()

    /**
     * Lucky-bag updates carry nullable payloads, and handleUpdatePlManager carries none.
     */
    fun handleUpdateLuckyBags(packets: Packets?)
    fun handleUpdatePlManager()
    fun handleUpdateLuckyBagGrabResult(result: PacketResult?)
    fun handleUpdateLuckyBagCondition(conditionBean: Packets.PacketCondition?)
}
