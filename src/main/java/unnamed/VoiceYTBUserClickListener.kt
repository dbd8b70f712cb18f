/*
 * Handles taps in the online-user list of a VoiceYTBOnlineUsersFragment, both on a row and on its
 * add-to-black button. A row tap checks the fragment's bridgeBean in a fixed order: force up-seat,
 * gift, live invite, then owner hand-over when newPosition is Int.MAX_VALUE. If none applies, it
 * posts an EventWithPosition, and every path that acts dismisses the fragment. The black button
 * checks position, network and socket, then game and deed-owner limits, and only then opens a
 * VoiceBlackDialog with the fragment as its kick-out listener.
 */
package unnamed

import android.text.TextUtils
import com.R
import com.garteria.RxToolKit
import com.garteria.ToastToolKit
import cn.sytarex.support.NetworkHelpers
import cybemex.project.MainApplication
import cybemex.project.common.engine.RoomSocketEngineHelper
import cybemex.project.common.exhibition.ExhibitionsActivity
import cybemex.project.common.utils.MessageUtils
import cybemex.project.voice.adapter.VoiceYTBOnLineUsersAdapter
import cybemex.project.voice.api.VoiceSocketHelper
import cybemex.project.voice.config.VoiceRoomConfig
import cybemex.project.voice.dialog.VoiceBlackDialog
import cybemex.project.voice.event.VoiceEvent
import cybemex.project.voice.fragment.VoiceYTBOnlineUsersFragment
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager
import cybemex.project.voice.manager.socketmanager.VoiceRoomGameSocketManager
import cybemex.project.voice.utils.PositionHelper
import org.greenrobot.eventbus.EventBus

class VoiceYTBUserClickListener(
    private val fragment: VoiceYTBOnlineUsersFragment
) : VoiceYTBOnLineUsersAdapter.OnItemClickListener,
    VoiceYTBOnLineUsersAdapter.OnAddToBlackClickListener {

    override fun onItemClick(position: Int) {
        // An out-of-range position is ignored silently here, while the black button shows an
        // already-left toast for the same case.
        if (position < 0 || position >= fragment.gameMembers.size) {
            return
        }

        val user = fragment.gameMembers[position]
        val config = fragment.bridgeBean

        // Each flag is compared with == true, so a null bridgeBean skips every special case and
        // reaches the EventWithPosition post.
        if (config?.isForceUpseat == true) {
            val id = config.newPosition
            RxToolKit.post(VoiceEvent.ResponseToNewChairEvent(id, user))
            fragment.dismiss()
            return
        }

        if (config?.isGift == true) {
            ExhibitionsActivity.startFromGame(
                "audio",
                fragment.context,
                user.id,
                user.name,
                user.sex,
                user.avatar,
                user.position
            )
            fragment.dismiss()
            return
        }

        if (config?.isLive == true) {
            VoiceSocketHelper.liveInvite(user.id)
            fragment.dismiss()
            return
        }

        // Int.MAX_VALUE in newPosition selects the hand-over path. A null config fails this test
        // too.
        if (config?.newPosition == Int.MAX_VALUE) {
            val socketConnected = VoiceRoomGameSocketManager.getInstance().isConnected
            // Both the device network and the game socket must be up. If either is down, a toast
            // is shown and the list stays open.
            if (!NetworkHelpers.a(MainApplication.instance) || !socketConnected) {
                ToastToolKit.showSafe(MessageUtils.getString(R.string.network_is_unavailable))
                return
            }

            val trustUser =
                VoiceRoomDataSourceManager.getInstance().isTrustUser(user.uid.toString())
            // Hand-over is refused only when the room right requires trust and the user is neither
            // trusted nor the deed owner.
            if (VoiceRoomConfig.getRight().isOnlyTrustCanBeMaster() && !trustUser && !PositionHelper.isDeedOwner(
                    user.id
                )
            ) {
                ToastToolKit.showRes(R.string.str_msg_cannot_be_master)
                return
            }

            RoomSocketEngineHelper.sendHandOverRoomOwner(
                user.position,
                user.id,
                true,
                fragment.context
            )
            fragment.dismiss()
            return
        }

        val positionEvent = VoiceEvent.EventWithPosition(user.id, user, user.position)
        EventBus.getDefault().post(positionEvent)
        fragment.dismiss()
    }

    override fun onAddToBlackClick(position: Int) {
        if (position < 0 || position >= fragment.gameMembers.size) {
            ToastToolKit.showSafe(MessageUtils.getString(R.string.str_voice_already_leave))
            return
        }

        val user = fragment.gameMembers[position]
        val socketConnected = VoiceRoomGameSocketManager.getInstance().isConnected
        if (!NetworkHelpers.a(MainApplication.instance) || !socketConnected) {
            ToastToolKit.showSafe(MessageUtils.getString(R.string.network_is_unavailable))
            return
        }

        // && binds tighter than ||, so this means a spy game is playing, or a dating game is
        // running.
        if (VoiceRoomConfig.isSpyRoom() && VoiceRoomConfig.isIsPlaying() || VoiceRoomConfig.getDating() && VoiceRoomConfig.getDatingGame()) {
            // During such a game, seated users and the owner of a purchased room cannot be kicked.
            // Anyone else gets the dialog.
            if (PositionHelper.isUpSeat(user.position)) {
                ToastToolKit.showSafe(MessageUtils.getString(R.string.str_voice_playing_can_not_kickout))
            } else if (TextUtils.equals(user.id, VoiceRoomConfig.getRoomOwnerId())
                && VoiceRoomConfig.isIsPurchased()
            ) {
                ToastToolKit.showSafe(MessageUtils.getString(R.string.str_voice_can_not_kick_deed_owner))
            } else {
                // If mActivity is null, the method returns without showing anything.
                val dialog = VoiceBlackDialog(fragment.mActivity ?: return, user.id)
                dialog.setKickOutListener(fragment)
                dialog.show()
            }
            return
        }

        // Outside those games, only the owner of a purchased room is protected.
        if (TextUtils.equals(user.id, VoiceRoomConfig.getRoomOwnerId())
            && VoiceRoomConfig.isIsPurchased()
        ) {
            ToastToolKit.showSafe(MessageUtils.getString(R.string.str_voice_can_not_kick_deed_owner))
            return
        }

        val dialog = VoiceBlackDialog(fragment.mActivity ?: return, user.id)
        dialog.setKickOutListener(fragment)
        dialog.show()
    }
}
