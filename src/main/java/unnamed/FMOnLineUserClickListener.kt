/*
 * Answers the blacklist and row-tap callbacks of the online users list in FMOnLineActivity,
 * reading the row from displayedUsers by position. Blacklisting opens an FMBlackDialog, with the
 * activity as kick-out listener, once the row exists, NetworkHelpers.a passes and the user is not
 * the protected room owner. A row tap moves the user to a seat, hands over room ownership, or
 * posts a ShowMemberDialog event. The activity finishes in each of these paths, but not after an
 * out-of-range row or a failed check before handover.
 */
package unnamed

import android.text.TextUtils
import cn.sytarex.support.NetworkHelpers
import com.R
import com.garteria.ToastToolKit
import cybemex.project.MainApplication
import cybemex.project.common.engine.RoomSocketEngineHelper
import cybemex.project.common.model.EnterRoomResult
import cybemex.project.common.utils.MessageUtils
import cybemex.project.fmroom.FMOnLineActivity
import cybemex.project.fmroom.dialog.FMBlackDialog
import cybemex.project.fmroom.event.FMEvent
import cybemex.project.voice.adapter.OnLineUsersAdapter
import org.greenrobot.eventbus.EventBus

class FMOnLineUserClickListener(val activity: FMOnLineActivity) : OnLineUsersAdapter.OnAddToBlackClickListener, OnLineUsersAdapter.OnItemClickListener {
    override fun onAddToBlackClick(position: Int) {
        val items = activity.displayedUsers
        // An out-of-range position shows the already-left toast; the row must be an
        // EnterRoomUserItem, or the cast throws.
        val item = if (position >= 0 && position < items.size) items[position] as EnterRoomResult.EnterRoomUserItem else {
            ToastToolKit.showSafe(MessageUtils.getString(R.string.str_voice_already_leave))
            return
        }
        if (!NetworkHelpers.a(MainApplication.instance)) {
            ToastToolKit.showSafe(MessageUtils.getString(R.string.network_is_unavailable))
            return
        }
        // roomContext must be non-null here or !! throws; the owner is protected only while the
        // current user is in the room.
        val context = activity.roomContext!!
        if (context.isSelfInRoom() && TextUtils.equals(context.getRoomOwnerId(), item.id)) {
            ToastToolKit.showSafe(MessageUtils.getString(R.string.str_voice_can_not_kick_deed_owner))
            return
        }
        val blackDialog = FMBlackDialog(activity, item.id)
        blackDialog.setKickOutListener(activity)
        blackDialog.show()
    }

    override fun onItemClick(position: Int) {
        val items = activity.displayedUsers
        val item = if (position >= 0 && position < items.size) items[position] as EnterRoomResult.EnterRoomUserItem else {
            return
        }
        // In forced up-seat mode, an audience seat as the target takes the audience seat move.
        // The activity finishes even when roomContext is null.
        if (activity.isForceUpseat) {
            // bridgeBean must be non-null. A locked target seat goes through setLockedFmSeat, and
            // an open one through setFmSeat.
            val seatIndex = activity.bridgeBean!!.newPosition
            val context = activity.roomContext
            if (context != null) {
                if (context.isSeatLocked(seatIndex)) {
                    context.setLockedFmSeat(item.position, seatIndex)
                } else {
                    context.setFmSeat(item.position, seatIndex)
                }
            }
            activity.finish()
            return
        }
        val seatIndex = activity.bridgeBean!!.newPosition
        // Int.MAX_VALUE as the target position selects handing room ownership to the tapped user's
        // position instead of a seat move.
        if (seatIndex == Int.MAX_VALUE) {
            if (!NetworkHelpers.a(MainApplication.instance)) {
                ToastToolKit.showSafe(MessageUtils.getString(R.string.network_is_unavailable))
                return
            }
            RoomSocketEngineHelper.sendHandOverRoomOwner(item.position, activity)
            activity.finish()
            return
        }
        // Any other target opens the member dialog through an EventBus event rather than a direct
        // call.
        EventBus.getDefault().post(FMEvent.ShowMemberDialog(item, item.id))
        activity.finish()
    }

}
