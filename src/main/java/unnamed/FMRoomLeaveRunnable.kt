/*
 * Leaves an FM room in one of two ways, chosen by actionType. With ACTION_LEAVE it records the
 * exit with RoomTempManager, sends a leave report built from the room context, then finishes the
 * activity, clears VoiceRoomConfig and notifies UnifiedBridgeHelper. Any other action type does no
 * leave work itself: it builds a new instance with ACTION_LEAVE and hands it to
 * activity.runOnUiThreadSafely, so the actual leave always runs through that second instance.
 */
package unnamed

import android.text.TextUtils
import com.nornedex.GlobalUserState
import cybemex.project.common.model.EnterRoomResult
import cybemex.project.common.union.UnifiedBridgeHelper
import cybemex.project.common.utils.ReportUtils
import cybemex.project.fmroom.FMRoomActivity
import cybemex.project.voice.config.VoiceRoomConfig
import cybemex.project.voice.msg.RoomTempManager

class FMRoomLeaveRunnable(private val activity: FMRoomActivity, private val selfLeave: Boolean, private val actionType: Int) : Runnable {

    override fun run() {
        when (actionType) {
            ACTION_LEAVE -> {
                try {
                    RoomTempManager.exitRoom(activity.roomContext?.getRoomId(), GlobalUserState.getGlobalState().userId)
                    // Picks one of two fixed label strings for the report: the first when the user
                    // left by themselves, the second otherwise.
                    val type = if (selfLeave) "\u4e3b\u52a8\u79bb\u5f00" else "\u88ab\u8e22"
                    val roomId = activity.roomContext?.getRoomId()
                    // True only when the room's password value is a non-empty string;
                    // TextUtils.isEmpty counts null as empty, so a missing password gives false.
                    val roomPassword = !TextUtils.isEmpty(activity.roomContext?.getRoomPassword()?.value as String?)
                    val ownerId = (activity.roomContext?.getRoomOwnerLiveData()?.value as EnterRoomResult.EnterRoomUserItem?)?.id
                    // Both context values are forced non-null here, so a null context throws at
                    // this line and the catch below skips the report.
                    val playerCount = activity.roomContext?.getRoomVersion()!! + activity.roomContext?.getPlayerCount()!!
                    val selfPosition = activity.roomContext?.getSelfPosition().toString()
                    val topSpeed = activity.roomContext?.getRoomTime()
                    ReportUtils.leaveChatRoom(roomId, type, "FM\u623f", "", roomPassword, ownerId, playerCount, selfPosition, "", topSpeed)
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
                // Finishing and cleanup sit outside the try, so they still run when the exit call
                // or the report throws.
                activity.finish()
                VoiceRoomConfig.clearConfig()
                UnifiedBridgeHelper.SendLeaveAudioRoomAction()
            }
            else -> {
                // Any other type posts the leave to the UI thread.
                activity.runOnUiThreadSafely(FMRoomLeaveRunnable(activity, selfLeave, ACTION_LEAVE))
            }
        }
    }

    companion object {
        const val ACTION_LEAVE = 0
    }

}
