/*
 * Renders a server action message in the room chat list as an invite card or a follow card, and
 * sends the follow request from that card. onBindData keeps the message in mData and picks a style
 * by its type. toFollow, toFollowed and toInvite each restyle the same inflated contentView and
 * replace its click listener. A follow click sends the request with the room owner's id. Its
 * callback is posted to the UI thread, where handleFollowResult either restores clicking or
 * switches the card to the followed look and tells the adapter through onFollow.
 */
package cybemex.project.fmroom.holder

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.R
import com.garteria.PicassoUtils
import com.garteria.RxToolKit
import com.garteria.ToastToolKit
import com.garteria.UIActuator
import cybemex.project.common.engine.context.IFMRoomContext

import de.hdodenhof.circleimageview.CircleImageView

import cybemex.project.common.engine.context.ContextHelper
import cybemex.project.common.manager.ApiManager
import cybemex.project.common.model.action.ServerActionMsg
import cybemex.project.common.model.action.ServerActionRoomChat
import cybemex.project.voice.dialog.VoiceInviteFriendDialog
import cybemex.thirdparty.leancloud.chatkit.event.FMRoomFollowedEvent

/**
 * onFollow receives the holder's adapter position after a successful follow, and is called only
 * when that position is not negative.
 */
class FMActionMessageViewHolder(rootView: ViewGroup, private val onFollow: (position: Int) -> Unit) :
    FMBaseMessageViewHolder(rootView) {

    /**
     * The message from the latest bind. The follow callback compares it by identity with the
     * message the click was for, because the holder may be rebound before the reply arrives.
     */
    var mData: ServerActionMsg? = null
    val TAG = "FMActionMessage"
    /**
     * Inflated with no parent and attached once in init. Every bind restyles this same view
     * instead of inflating a new one.
     */
    val contentView: View =
        LayoutInflater.from(rootView.context).inflate(R.layout.layout_msg_invite_and_follow, null, false)
    private val ivIcon: ImageView = contentView.findViewById(R.id.action_msg_icon)
    private val tvTag: TextView = contentView.findViewById(R.id.action_msg_text)
    private val tvContent: TextView = contentView.findViewById(R.id.action_msg_content)
    private val llBg: FrameLayout = contentView.findViewById(R.id.frameLayout)
    private val mHead: CircleImageView = contentView.findViewById(R.id.action_msg_head)

    init {
        mMsgContainer.addView(contentView)
    }

    private fun toFollow() {
        mData?.let {
            tvTag.setText(R.string.string_follow_title)
            tvContent.setText(R.string.str_room_follow_comment)
            ivIcon.setImageResource(R.mipmap.ic_voice_action_msg_follow)
            llBg.setBackgroundResource(R.mipmap.ic_bg_fm_action_msg)
            mHead.visibility = View.VISIBLE
            val roomContext = ContextHelper.getFMRoomContext()
            // Stays null when there is no room context or the target user is not found among
            // entered users. In that case only the default_head placeholder is shown, at 150 by
            // 150.
            var avatar: String? = null
            if (roomContext != null) {
                val target = roomContext.findEnterUserById(it.target_id)
                if (target != null) {
                    avatar = target.avatar
                }
            }
            PicassoUtils.loadSizedWithPlaceholder(null, avatar, mHead, 150, 150, R.mipmap.default_head)
            // Captured so the callback can tell whether the holder still shows this message when
            // the reply comes back.
            val boundMsg = it
            contentView.setOnClickListener {
                val clickRoomContext = ContextHelper.getFMRoomContext()
                // A click does nothing without a room context or a room owner value. The follow
                // goes to the owner's id, not to the message's target_id.
                clickRoomContext?.getRoomOwnerLiveData()?.value?.let { user ->
                    contentView.isClickable = false
                    ApiManager.addFollower({ e, t ->
                        // the result arrives off the main thread
                        UIActuator.post {
                            if (mData === boundMsg) {
                                handleFollowResult(e, this, t as String?, clickRoomContext)
                            } else {
                                // The holder now shows another message, so only the result is reported.
                                ToastToolKit.showSafe(e?.message ?: t as String?)
                                // On success the room-wide effects still happen: mute all and the
                                // followed event. The views now show another message, so they are
                                // left alone and onFollow is not called.
                                if (e == null) {
                                    clickRoomContext?.setMuteAll(true)
                                    RxToolKit.post(FMRoomFollowedEvent())
                                }
                            }
                        }
                    }, user.id)
                }
            }
        }
    }

    private fun toFollowed() {
        mData?.let {
            tvTag.setText(R.string.string_has_follow_title)
            ivIcon.setImageResource(R.mipmap.ic_voice_action_msg_followed)
            tvContent.setText(R.string.str_room_followed)
            llBg.setBackgroundResource(R.mipmap.ic_bg_fm_action_msg_followed)
            mHead.visibility = View.VISIBLE
            val roomContext = ContextHelper.getFMRoomContext()
            var avatar: String? = null
            if (roomContext != null) {
                val target = roomContext.findEnterUserById(it.target_id)
                if (target != null) {
                    avatar = target.avatar
                }
            }
            PicassoUtils.loadSizedWithPlaceholder(null, avatar, mHead, 150, 150, R.mipmap.default_head)
            // Clicks here only log. Setting a listener also makes the view clickable again after
            // toFollow disabled it.
            contentView.setOnClickListener {
                Log.e(TAG, "hell, you can't click this message!")
            }
        }
    }

    private fun toInvite() {
        mData?.let {
            contentView.setOnClickListener {
                val context = itemView.context
                val roomContext = ContextHelper.getFMRoomContext()
                val seatLiveData = roomContext?.getSeatLiveData()
                // The dialog gets the seat live data's current value. It gets null when there is
                // no room context or no seat live data.
                val position = if (roomContext != null && seatLiveData != null) {
                    seatLiveData.value
                } else {
                    null
                }
                VoiceInviteFriendDialog(context, position).show()
            }
            tvTag.setText(R.string.title_share)
            tvContent.setText(R.string.str_room_invite_comment)
            ivIcon.setImageResource(R.mipmap.ic_voice_action_msg_invite)
            llBg.setBackgroundResource(R.mipmap.ic_bg_voice_action_msg)
            // The avatar is hidden for invites, while both follow styles show it.
            mHead.visibility = View.GONE
        }
    }

    override fun onBindData(serverActionRoomChat: ServerActionRoomChat) {
        if (serverActionRoomChat is ServerActionMsg) {
            mData = serverActionRoomChat
            // An unknown type leaves the views as the previous bind styled them.
            when (serverActionRoomChat.type) {
                "invite_friend" -> {
                    toInvite()
                }
                "follow_users" -> {
                    // With no room context, a follow message is not restyled at all. Otherwise,
                    // isSeatAvailable true gives the followed look and false gives the follow
                    // look.
                    val roomContext = ContextHelper.getFMRoomContext()
                    if (roomContext != null) {
                        if (roomContext.isSeatAvailable()) {
                            toFollowed()
                        } else {
                            toFollow()
                        }
                    }
                }
                else -> {
                    Log.e(TAG, "handle ServerActionMsg has no matched type, current type is ${mData?.type}")
                }
            }
        } else {
            Log.e(TAG, "error, you handle msg in a incorrect style")
        }
    }

    /**
     * Nothing is released here; the click listeners are replaced on every bind.
     */
    override fun destroy() {

    }

    companion object {
        /** The follow request answered; the result arrives off the main thread. */
        @JvmStatic
        fun onActionResult(e: Exception?, holder: FMActionMessageViewHolder?, message: String?, context: IFMRoomContext?) {
            // Does the same as handleFollowResult, but first moves to the UI thread because the
            // views are changed.
            UIActuator.post { handleFollowResult(e, holder, message, context) }
        }

        /**
         * On error, shows the exception message and makes the card clickable again so the user can
         * retry. On success, shows the returned message, mutes all in the room, restyles the card
         * as followed, posts FMRoomFollowedEvent and then reports the position. A null holder
         * skips everything.
         */
        @JvmStatic
        fun handleFollowResult(e: Exception?, holder: FMActionMessageViewHolder?, message: String?, context: IFMRoomContext?) {
            holder ?: return
            if (e != null) {
                ToastToolKit.showSafe(e.message)
                holder.contentView.isClickable = true
            } else {
                ToastToolKit.showSafe(message)
                context?.setMuteAll(true)
                holder.toFollowed()
                RxToolKit.post(FMRoomFollowedEvent())
                // onFollow only gets non-negative positions; for example, a position of -1 skips
                // the call while everything above it has already run.
                val position = holder.adapterPosition
                if (position >= 0) holder.onFollow.invoke(position)
            }
        }
    }
}
