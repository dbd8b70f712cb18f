/*
 * Handles a result delivered to the FM room screen, with behavior chosen by actionType. Type 0
 * takes an Int result, and a result of 0 makes the room visible and closes the activity. Every
 * other type treats the payload as a user id and opens a profile, a red packet dialog or a message
 * dialog. The choice depends on the viewer's role and on the target's admin or muted status.
 */
package unnamed

import com.nornedex.GlobalUserState
import com.mirezo.action.Action
import cybemex.project.fmroom.FMRoomActivity
import cybemex.project.fmroom.dialog.FMChairRedPacketDialog
import cybemex.project.fmroom.dialog.FMMsgDialog
import cybemex.project.voice.msg.RoomTempManager
import cybemex.project.voice.utils.PositionHelper

class FMRoomActionHandler(private val activity: FMRoomActivity, private val actionType: Int) : Action<Any?> {
    override fun func(p0: Any?) {
        when (actionType) {
            0 -> {
                // A null or non-zero result leaves the room open and changes nothing.
                val result = p0 as Int?
                if (result == 0) {
                    activity.roomContext?.setRoomVisible(true)
                    var roomId = activity.roomContext?.getRoomId()
                    val userId = GlobalUserState.getGlobalState().userId
                    // The flag is added only when both a room id and a user id exist. If
                    // roomContext is null, roomId is null too, yet the activity still finishes.
                    if (roomId != null && userId != null) {
                        RoomTempManager.addFlags(16)
                    }
                    activity.finish()
                }
            }
            else -> {
                // A null payload makes the userId!! calls below throw NullPointerException.
                var userId = p0 as String?
                var item = activity.roomContext?.findEnterUserById(userId!!)
                // Only a master or admin viewer looking at a target who is neither admin nor muted
                // gets FMMsgDialog. Every other case shows the member profile if the user is in
                // the entered list, else FMChairRedPacketDialog.
                if (activity.roomContext?.selfIsRoomMaster() == true || PositionHelper.isAdmin()) {
                    if (activity.roomContext?.isAdminId(userId!!) == true) {
                        if (item != null) activity.showMemberProfile(item) else FMChairRedPacketDialog(activity, userId!!, -1, false).show()
                    } else if (activity.roomContext?.isUserMuted(userId!!) == true) {
                        if (item != null) activity.showMemberProfile(item) else FMChairRedPacketDialog(activity, userId!!, -1, false).show()
                    } else {
                        FMMsgDialog(activity, item, userId!!).show()
                    }
                } else {
                    if (item != null) activity.showMemberProfile(item) else FMChairRedPacketDialog(activity, userId!!, -1, false).show()
                }
            }
        }
    }
}
