/*
 * Handles taps in an online-users list owned by a fragment. One path opens a kick dialog, and the
 * other routes the picked user according to the fragment's bridgeBean mode. Both read the row by
 * index from fragment.displayedUsers and cast it to EnterRoomUserItem. The kick path runs a chain
 * of guards, each of which shows a toast and stops. Item taps branch on wedding, ait, forced-seat
 * and owner-handover modes, and an exception in that path dismisses the fragment.
 */
package unnamed

import android.text.TextUtils

import cn.sytarex.support.NetworkHelpers

import com.R
import com.garteria.PLog
import com.garteria.RxToolKit
import com.garteria.ToastToolKit

import cybemex.project.MainApplication
import cybemex.project.common.engine.RoomSocketEngineHelper
import cybemex.project.common.model.EnterRoomResult
import cybemex.project.common.utils.MessageUtils
import cybemex.project.voice.adapter.VoiceOnLineUsersAdapter
import cybemex.project.voice.config.VoiceRoomConfig
import cybemex.project.voice.dialog.VoiceBlackDialog
import cybemex.project.voice.event.VoiceEvent
import cybemex.project.voice.fragment.VoiceOnlineUsersFragment
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager
import cybemex.project.voice.manager.socketmanager.VoiceRoomGameSocketManager
import cybemex.project.voice.utils.PositionHelper

import org.greenrobot.eventbus.EventBus

class VoiceOnlineUsersClickHandler(val fragment: VoiceOnlineUsersFragment) : VoiceOnLineUsersAdapter.OnItemClickListener,
        VoiceOnLineUsersAdapter.OnAddToBlackClickListener {
    override fun onAddToBlackClick(i: Int) {
        // An index outside the current list is taken to mean the user has already left.
        if (i < 0 || i >= fragment.displayedUsers.size) {
            ToastToolKit.showSafe(MessageUtils.getString(R.string.str_voice_already_leave))
            return
        }
        val item = fragment.displayedUsers[i] as EnterRoomResult.EnterRoomUserItem
        // Both the device network and the game socket must be up, and either failing gives the
        // same network toast.
        val mIsGameConnecting = VoiceRoomGameSocketManager.getInstance().isConnected()
        if (!NetworkHelpers.isNetworkAvailable(MainApplication.instance) || !mIsGameConnecting) {
            ToastToolKit.showSafe(MessageUtils.getString(R.string.network_is_unavailable))
            return
        }
        // && binds tighter than ||, so this reads (spy room and playing) or (dating and dating
        // game); in those states a seated user cannot be kicked.
        if (VoiceRoomConfig.isSpyRoom() && VoiceRoomConfig.isIsPlaying() || VoiceRoomConfig.getDating() && VoiceRoomConfig.getDatingGame()) {
            if (PositionHelper.isUpSeat(item.position)) {
                ToastToolKit.showSafe(MessageUtils.getString(R.string.str_voice_playing_can_not_kickout))
                return
            }
        }
        // A user whose id matches the room owner is protected only while the room is purchased.
        if (TextUtils.equals(item.id, VoiceRoomConfig.getRoomOwnerId()) && VoiceRoomConfig.isIsPurchased()) {
            ToastToolKit.showSafe(MessageUtils.getString(R.string.str_voice_can_not_kick_deed_owner))
            return
        }
        // With no activity attached, nothing is shown and no toast is given.
        fragment.mActivity?.let {
            val dialog = VoiceBlackDialog(it, item.id)
            // The fragment itself receives the dialog's kick-out callback.
            dialog.setKickOutListener(fragment)
            dialog.show()
        }
    }

    override fun onItemClick(i: Int) {
        try {
            val mShowMembersSize = fragment.displayedUsers.size
            PLog.logInfo("ResponseToNewChairEvent", "抱用户" + i + " ---mShowMembersSize = " + mShowMembersSize + (" ----isForceUpseat" + fragment.bridgeBean?.isForceUpseat) + (" ----newPosition" + fragment.bridgeBean?.newPosition))
            // Wedding mode is checked before any range check, passes i to the adapter as is, and
            // leaves the list open.
            if (fragment.bridgeBean?.isWedding == true) {
                fragment.adapter.setWedding(i)
                fragment.adapter.notifyDataSetChanged()
                return
            }
            // This reads the row before the range check below, so an out-of-range i throws here
            // and the catch dismisses the fragment.
            if (fragment.bridgeBean?.isAit == true) {
                val item = fragment.displayedUsers[i] as EnterRoomResult.EnterRoomUserItem
                RxToolKit.post(VoiceEvent.SendAitPerson(item))
                fragment.dismiss()
                return
            }

            // In the remaining modes an out-of-range i does nothing and the list stays open.
            if (i >= 0 && i < mShowMembersSize) {
                val item = fragment.displayedUsers[i] as EnterRoomResult.EnterRoomUserItem
                PLog.logInfo("ResponseToNewChairEvent", "抱用户" + item)
                // Forced seating wins even when newPosition equals the handover value.
                if (fragment.bridgeBean?.isForceUpseat == true) {
                    val newPosition = fragment.bridgeBean!!.newPosition
                    RxToolKit.post(VoiceEvent.ResponseToNewChairEvent(newPosition, item))
                    fragment.dismiss()
                    return
                }

                // A newPosition of Integer.MAX_VALUE hands the room owner over to the picked user
                if ((fragment.bridgeBean?.newPosition ?: 0) == Integer.MAX_VALUE) {
                    // On failure this only toasts, so nothing is sent and the list stays open.
                    var mIsGameConnecting: Boolean = VoiceRoomGameSocketManager.getInstance().isConnected()
                    if (!NetworkHelpers.isNetworkAvailable(MainApplication.instance)
                            || !mIsGameConnecting) {
                        ToastToolKit.showSafe(MessageUtils.getString(R.string.network_is_unavailable))
                        mIsGameConnecting = false
                    }

                    if (mIsGameConnecting) {
                        val isTrustUser = VoiceRoomDataSourceManager.getInstance().isTrustUser(item.uid.toString())
                        // When the room allows only trusted users as master, an untrusted user who
                        // is not the deed owner is refused.
                        if (VoiceRoomConfig.getRight().isOnlyTrustCanBeMaster && !isTrustUser && !PositionHelper.isDeedOwner(item.id)) {
                            ToastToolKit.showRes(R.string.str_msg_cannot_be_master)
                            return
                        }

                        RoomSocketEngineHelper.sendHandOverRoomOwner(item.position, item.id, true, fragment.context)
                        fragment.dismiss()
                        return
                    }

                } else {
                    // Also reached when bridgeBean is null, since newPosition then reads as 0.
                    EventBus.getDefault().post(VoiceEvent.EventWithPosition(item.id, item, item.position))
                    fragment.dismiss()
                }
            }


        } catch (e: Exception) {
            // Failures such as a failed cast or a bad index close the list without any message.
            fragment.dismiss()
        }

    }
}
