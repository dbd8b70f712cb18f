/*
 * Shows a welcome message in a cinema or KTV room, together with an invite button that shares the
 * current room. The item's type picks the welcome text and which share function the button calls.
 * Both share functions build a ShareBridgeData holding the user name, room id and password, then
 * pass it to the share provider registered under "werewolf" to open the system share flow. Only
 * the cinema share also posts an event on the default EventBus after sharing. Item types other
 * than 12 and 13 change nothing on bind, so the row keeps whatever text and listener it had
 * before.
 */
package cybemex.project.voice.adapter.message.holder

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.R
import com.nornedex.GlobalUserState

import cybemex.project.common.event.ActivityEvent
import cybemex.project.common.model.SystemMessageItem
import cybemex.project.common.share.ShareBridgeData
import cybemex.project.common.share.SharePoolManager
import cybemex.project.common.utils.MessageUtils
import cybemex.project.voice.config.VoiceRoomConfig

import org.greenrobot.eventbus.EventBus

class VoiceVideoInviteViewHolder(rootView: ViewGroup) : VoiceBaseMessageViewHolder(LayoutInflater.from(rootView.context).inflate(R.layout.layout_voice_video_invite, rootView, false)) {

    private val ltvMessage: TextView
    private val videoInvite: TextView

    init {
        ltvMessage = itemView.findViewById(R.id.ltv_message)
        videoInvite = itemView.findViewById(R.id.video_invite)
    }

    companion object {
        @JvmStatic
        fun shareFromVideo(holder: VoiceVideoInviteViewHolder, view: View) {
            // An empty or null password from VoiceRoomConfig is replaced with an empty string.
            val psw = if (!TextUtils.isEmpty(VoiceRoomConfig.getPsw())) VoiceRoomConfig.getPsw() else ""
            val bridgeData = ShareBridgeData("share_from_video")
            bridgeData.userName = GlobalUserState.getGlobalState().userName
            bridgeData.roomId = VoiceRoomConfig.getRoomId()
            bridgeData.password = psw
            SharePoolManager.getProvider("werewolf").shareToSystem(holder.videoInvite.context, bridgeData)
            // This event is posted right after the share request, and only for cinema shares.
            EventBus.getDefault().post(ActivityEvent.VideoTurnOffLandscapeOrientatio())
        }

        @JvmStatic
        fun shareFromKtv(holder: VoiceVideoInviteViewHolder, view: View) {
            // The password is handled the same way as in shareFromVideo: an empty or null value
            // becomes an empty string.
            val psw = if (!TextUtils.isEmpty(VoiceRoomConfig.getPsw())) VoiceRoomConfig.getPsw() else ""
            val bridgeData = ShareBridgeData("share_from_ktv")
            bridgeData.userName = GlobalUserState.getGlobalState().userName
            bridgeData.roomId = VoiceRoomConfig.getRoomId()
            bridgeData.password = psw
            SharePoolManager.getProvider("werewolf").shareToSystem(holder.videoInvite.context, bridgeData)
        }
    }

    override fun onBindData(systemMessageItem: SystemMessageItem) {
        // type 12: cinema welcome message, type 13: KTV welcome message
        if (systemMessageItem.type == 12) {
            ltvMessage.text = MessageUtils.getString(R.string.str_video_welcome_final_wolf_cinema)
            videoInvite.setOnClickListener { view -> shareFromVideo(this, view) }
        } else if (systemMessageItem.type == 13) {
            ltvMessage.text = MessageUtils.getString(R.string.str_video_welcome_final_wolf_ktv)
            // -0x1 is the ARGB int 0xFFFFFFFF, which is opaque white. Only this branch sets a
            // colour, so the cinema branch keeps the colour the view already had.
            ltvMessage.setTextColor(-0x1)
            videoInvite.setOnClickListener { view -> shareFromKtv(this, view) }
        }
    }

}
