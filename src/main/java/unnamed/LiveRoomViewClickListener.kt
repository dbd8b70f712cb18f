/*
 * Handles taps on the live video room view; action picks between sharing the room, confirming a
 * message clear, scrolling messages to the bottom and opening the room members dialog. Each branch
 * reads what it needs from the room view or VoiceRoomConfig at tap time.
 */
package unnamed

import android.text.TextUtils
import android.view.View
import com.R
import com.nornedex.GlobalUserState
import cybemex.project.common.share.ShareBridgeData
import cybemex.project.common.share.SharePoolManager
import cybemex.project.common.show.LiveVideoRoomViewUI
import cybemex.project.common.utils.MessageUtils
import cybemex.project.online.RoomMembersDialog
import cybemex.project.voice.config.VoiceRoomConfig
import cybemex.project.voice.dialog.VoiceSureDialog

class LiveRoomViewClickListener(val roomView: LiveVideoRoomViewUI, val action: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (action) {
            ACTION_SHARE -> {
                // An empty or missing password is replaced with an empty string, so the share data
                // always carries a non-null value.
                val psw = if (TextUtils.isEmpty(VoiceRoomConfig.getPsw())) "" else VoiceRoomConfig.getPsw()
                SharePoolManager
                    .getProvider("werewolf")
                    .shareToSystem(
                        roomView.view.context,
                        ShareBridgeData("share_from_live_room").apply {
                            // The shared data names the current user and the room taken from
                            // VoiceRoomConfig.
                            userName = GlobalUserState.getGlobalState().userName
                            roomId = VoiceRoomConfig.getRoomId()
                            password = psw
                        }
                    )
            }
            ACTION_CLEAR_MESSAGE -> {
                // The dialog is built only when the clear-message view exists; otherwise nothing
                // appears. Confirming runs CallbackDispatcher3 with a fixed code.
                var dialog: VoiceSureDialog? = null
                val context = roomView.clearMessageView?.context
                if (context != null) {
                    dialog = VoiceSureDialog(context)
                }
                dialog?.setTip(MessageUtils.getString(R.string.str_sure_clear_msg))
                dialog?.setOnSureListener(CallbackDispatcher3(8))
                dialog?.show()
            }
            // Does nothing when the room has no message adapter.
            ACTION_ROOM_TO_BOTTOM -> roomView.messageAdapter?.toBottom()
            else -> {
                // Any action other than 0 to 2 opens the members dialog, and only when a members
                // context is present.
                var dialog: RoomMembersDialog? = null
                val membersContext = roomView.roomMembersContext
                if (membersContext != null) {
                    dialog = RoomMembersDialog(roomView.view.context, membersContext)
                }
                dialog?.show()
            }
        }
    }

    companion object {
        const val ACTION_SHARE = 0x00
        const val ACTION_CLEAR_MESSAGE = 0x01
        const val ACTION_ROOM_TO_BOTTOM = 0x02
    }
}
