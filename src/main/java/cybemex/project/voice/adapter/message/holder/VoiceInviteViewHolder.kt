/*
 * Renders a fixed invite prompt row that does not use the shared message header. Init inflates its
 * own layout and looks up the views once. Binding ignores the item's content and always sets the
 * same icon, texts and background. Tapping the row opens VoiceInviteFriendDialog titled with the
 * current room title and posts ActivityEvent.VideoTurnOffLandscapeOrientatio on EventBus.
 */
package cybemex.project.voice.adapter.message.holder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.R

import cybemex.project.common.event.ActivityEvent
import cybemex.project.common.model.SystemMessageItem
import cybemex.project.common.utils.MessageUtils
import cybemex.project.voice.config.VoiceRoomConfig
import cybemex.project.voice.dialog.VoiceInviteFriendDialog

import org.greenrobot.eventbus.EventBus

class VoiceInviteViewHolder(group: ViewGroup) : VoiceBaseMessageViewHolder(
    LayoutInflater.from(group.context).inflate(
        R.layout.layout_msg_invite_and_follow,
        group,
        false
    )
) {

    private val actionMsgView: ConstraintLayout
    private val actionIcon: ImageView
    private val actionType: TextView
    private val actionMsg: TextView
    private val llBg: FrameLayout

    init {
        actionMsgView = itemView.findViewById(R.id.action_msg)
        actionIcon = itemView.findViewById(R.id.action_msg_icon)
        actionType = itemView.findViewById(R.id.action_msg_text)
        actionMsg = itemView.findViewById(R.id.action_msg_content)
        llBg = itemView.findViewById(R.id.frameLayout)
    }

    override fun onBindData(systemMessageItem: SystemMessageItem) {
        actionIcon.setImageResource(R.mipmap.ic_voice_action_msg_invite)
        actionType.text = MessageUtils.getString(R.string.title_share)
        actionMsg.text = MessageUtils.getString(R.string.str_room_invite_comment)
        llBg.setBackgroundResource(R.mipmap.ic_bg_voice_action_msg)
        // The listener is reset on every bind. It passes this holder so the companion can take the
        // dialog's context from actionMsgView.
        actionMsgView.setOnClickListener { view -> onInviteClick(this, view) }
    }

    companion object {
        fun onInviteClick(voiceInviteViewHolder: VoiceInviteViewHolder, view: View) {
            showInviteDialog(voiceInviteViewHolder, view);
        }

        private fun showInviteDialog(voiceInviteViewHolder: VoiceInviteViewHolder, view: View) {
            // The dialog is built from the row's context and VoiceRoomConfig's room title, which
            // is read at tap time rather than at bind.
            VoiceInviteFriendDialog(voiceInviteViewHolder.actionMsgView.context, VoiceRoomConfig.getRoomTitle()).show()
            EventBus.getDefault().post(ActivityEvent.VideoTurnOffLandscapeOrientatio());
        }
    }

}
