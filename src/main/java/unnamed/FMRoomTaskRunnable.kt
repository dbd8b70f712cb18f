/*
 * Leaves an FM room in two steps: a type 0 instance posts a type 1 copy through the activity's
 * runOnUiThreadSafely, and the type 1 run tells RoomTempManager the user exited, reports the
 * departure, finishes the activity, notifies the bridge and posts a RoomEnterEvent.
 */
package unnamed

import android.text.TextUtils

import com.nornedex.GlobalUserState

import cybemex.project.common.model.EnterRoomResult
import cybemex.project.common.union.UnifiedBridgeHelper
import cybemex.project.common.utils.ReportUtils
import cybemex.project.fmroom.FMRoomActivity
import cybemex.project.voice.event.VoiceEvent
import cybemex.project.voice.msg.RoomTempManager

import org.greenrobot.eventbus.EventBus

public class FMRoomTaskRunnable : Runnable {

    val activity: FMRoomActivity
    val type: Int
    val roomId: String

    constructor(activity: FMRoomActivity, roomId: String, type: Int) {
        this.activity = activity
        this.roomId = roomId
        this.type = type
    }

    override fun run() {
        // Only type 0 re-posts; every other type goes straight to the leave steps.
        when (type) {
            0 -> run00()
            else -> run01() // other cases
        }
    }

    private fun run00() {
        // The copy keeps the same activity and roomId, so run01 acts on the same room.
        activity.runOnUiThreadSafely(FMRoomTaskRunnable(activity, roomId, 1))
    }

    private fun run01() {
        // Called before the try, so a failing report cannot skip it.
        RoomTempManager.exitRoom(activity.roomContext?.getRoomId(), GlobalUserState.getGlobalState().userId)
        try {
            val roomId = activity.roomContext?.getRoomId()
            val hasPassword = !TextUtils.isEmpty(activity.roomContext?.getRoomPassword()?.value)
            val owner = (activity.roomContext?.getRoomOwnerLiveData()?.value as EnterRoomResult.EnterRoomUserItem?)?.id
            // Each !! throws NullPointerException when roomContext or that value is null, and the
            // catch absorbs it. Example: room version 3 and 5 players report a count of 8.
            val count = activity.roomContext?.getRoomVersion()!! + activity.roomContext?.getPlayerCount()!!
            // A null roomContext makes this the text "null", not a null value.
            val position = activity.roomContext?.getSelfPosition().toString()
            val duration = activity.roomContext?.getRoomTime()
            ReportUtils.leaveChatRoom(roomId, "主动离开", "FM房", "", hasPassword, owner, count, position, "", duration)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        // These steps sit outside the try, so they run even when the report fails.
        activity.finish()
        UnifiedBridgeHelper.SendLeaveAudioRoomAction()
        EventBus.getDefault().post(VoiceEvent.RoomEnterEvent(roomId))
    }
}
