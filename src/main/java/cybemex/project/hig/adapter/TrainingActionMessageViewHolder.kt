/*
 * Renders an in-room action message card that either invites friends or prompts the user to follow
 * someone, and it sends the follow request. onBindData picks one of three looks: invite, follow or
 * already-followed. The choice rests on the message type and the room context's seat state, and
 * each look installs its own click handler from the companion object. A follow click disables the
 * card and calls ApiManager.addFollower. Back on the main thread, an error re-enables the card;
 * success switches it to the followed look, mutes the room, posts FMRoomFollowedEvent and reports
 * the adapter position through onFollow.
 */
package cybemex.project.hig.adapter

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
import de.hdodenhof.circleimageview.CircleImageView
import cybemex.project.common.engine.context.ContextHelper
import cybemex.project.common.engine.context.IFMRoomContext
import cybemex.project.common.manager.ApiManager
import cybemex.project.common.model.EnterRoomResult
import cybemex.project.common.model.action.ServerActionMsg
import cybemex.project.common.model.action.ServerActionRoomChat
import cybemex.project.style
import cybemex.project.voice.dialog.VoiceInviteFriendDialog
import cybemex.thirdparty.leancloud.chatkit.event.FMRoomFollowedEvent

/**
 * onFollow receives the adapter position of a card whose follow request succeeded.
 */
class TrainingActionMessageViewHolder(rootView: ViewGroup, private val onFollow: (Int) -> Unit)
    : TrainingBaseMessageViewHolder(rootView) {

    /**
     * The card's clickable flag is what blocks repeated follow requests while one is pending.
     */
    val contentView: View

    val TAG = "FMActionMessage"

    private val ivIcon: ImageView

    private val tvTag: TextView

    private val tvContent: TextView

    private val llBg: FrameLayout

    private val mHead: CircleImageView

    /**
     * The message last given to onBindData; onFollowClick compares it by identity to tell whether
     * the holder was rebound while the request ran.
     */
    var mData: ServerActionMsg? = null

    init {
        contentView = LayoutInflater.from(rootView.context).inflate(R.layout.layout_msg_invite_and_follow, null, false)
        ivIcon = contentView.findViewById(R.id.action_msg_icon)
        tvTag = contentView.findViewById(R.id.action_msg_text)
        tvContent = contentView.findViewById(R.id.action_msg_content)
        llBg = contentView.findViewById(R.id.frameLayout)
        mHead = contentView.findViewById(R.id.action_msg_head)
        mMsgContainer.addView(contentView)
    }

    private fun toInvite() {
        // Does nothing until a message has been bound.
        if (mData != null) {
            // Setting a click listener also makes the view clickable again, undoing a disable left
            // by an earlier follow click.
            contentView.setOnClickListener { onInviteClick(this) }
            tvTag.setText(R.string.title_share)
            tvContent.setText(R.string.str_room_invite_comment)
            ivIcon.setImageResource(R.mipmap.ic_voice_action_msg_invite)
            llBg.setBackgroundResource(R.mipmap.ic_bg_voice_action_msg)
            mHead.setVisibility(View.GONE)
        }

    }

    private fun toFollow() {
        // A local copy lets the mutable nullable property be smart-cast to non-null for the rest
        // of the method.
        val mData = this.mData
        if (mData != null) {
            tvTag.setText(R.string.string_follow_title)
            tvContent.setText(R.string.str_room_follow_comment)
            ivIcon.setImageResource(R.mipmap.ic_voice_action_msg_follow)
            llBg.setBackgroundResource(R.mipmap.ic_bg_fm_action_msg)

            mHead.setVisibility(View.VISIBLE)
            val context = ContextHelper.getFMRoomContext()
            // The avatar is null when there is no room context or target_id is not among the
            // entered users.
            val targetAvatar = context?.findEnterUserById(mData.target_id)?.avatar
            val decorateStyle = style
            PicassoUtils.loadSizedWithPlaceholder(
                null,
                targetAvatar,
                mHead,
                150,
                150, R.mipmap.default_head
            )
            contentView.setOnClickListener { onFollowClick(this) }

        }
    }

    private fun toFollowed() {
        val mData = this.mData
        if (mData != null) {
            tvTag.setText(R.string.string_has_follow_title)
            ivIcon.setImageResource(R.mipmap.ic_voice_action_msg_followed)
            tvContent.setText(R.string.str_room_followed)
            llBg.setBackgroundResource(R.mipmap.ic_bg_fm_action_msg_followed)

            mHead.setVisibility(View.VISIBLE)
            val context = ContextHelper.getFMRoomContext()
            val targetAvatar = context?.findEnterUserById(mData.target_id)?.avatar
            PicassoUtils.loadSizedWithPlaceholder(
                null,
                targetAvatar,
                mHead,
                150,
                150, R.mipmap.default_head
            )
            // The followed card still gets a listener, but onFollowedClick only logs.
            contentView.setOnClickListener { onFollowedClick(this) }
        }
    }

    override fun onBindData(serverActionRoomChat: ServerActionRoomChat) {
        if (serverActionRoomChat is ServerActionMsg) {
            mData = serverActionRoomChat
            // Example: type "follow_users" with isSeatAvailable() true shows the followed card,
            // false shows the follow card; any other type only logs.
            when (serverActionRoomChat.type) {
                "invite_friend" -> {
                    toInvite()
                }
                "follow_users" -> {
                    val context = ContextHelper.getFMRoomContext()
                    // Without a room context neither look is applied, so the card keeps whatever
                    // it showed before.
                    context?.let {
                        if (context.isSeatAvailable()) {
                            toFollowed()
                        } else {
                            toFollow()
                        }
                    }
                }
                else -> Log.e(TAG, "handle ServerActionMsg has no matched type, current type is " + mData?.type)
            }
        } else {
            // Other ServerActionRoomChat subtypes leave mData and the views unchanged.
            Log.e(TAG, "error, you handle msg in a incorrect style")
        }
    }

    override fun destroy() {

    }

    companion object {
        /** The follow reply, handled on the main thread by handleFollowResult. */
        @JvmStatic
        fun postFollowResult(e: Exception?, holder: TrainingActionMessageViewHolder, result: String?, roomContext: IFMRoomContext) {
            // A null result is shown as an empty toast text.
            UIActuator.post { handleFollowResult(e, holder, result ?: "", roomContext) }
        }

        /**
         * As onFollowClick's reply: an error makes the card clickable again; success mutes all,
         * switches to the followed card, tells the room and then the adapter.
         */
        @JvmStatic
        fun handleFollowResult(e: Exception?, holder: TrainingActionMessageViewHolder, result: String, roomContext: IFMRoomContext) {
            if (e != null) {
                ToastToolKit.showSafe(e.message)
                holder.contentView.setClickable(true)
            } else {
                ToastToolKit.showSafe(result)
                roomContext.setMuteAll(true)
                // The followed look replaces the click listener, which also makes the card
                // clickable again.
                holder.toFollowed()
                RxToolKit.post(FMRoomFollowedEvent())
                holder.onFollow.invoke(holder.adapterPosition)
            }
        }


        @JvmStatic
        private fun onInviteClick(holder: TrainingActionMessageViewHolder) {
            val context = holder.itemView.context
            val roomContext = ContextHelper.getFMRoomContext()
            // The invite dialog gets the seat live data's current value as the room id, or null
            // when there is no room context.
            val roomId = roomContext?.getSeatLiveData()?.value as String?

            VoiceInviteFriendDialog(context, roomId).show()
        }

        @JvmStatic
        private fun onFollowClick(holder: TrainingActionMessageViewHolder) {
            val roomContext = ContextHelper.getFMRoomContext()
            roomContext?.apply {
                // The followed user id comes from the room live data's current user item; with no
                // item the click does nothing and the card stays clickable.
                val userItem = roomContext.getRoomLiveData().value as EnterRoomResult.EnterRoomUserItem?
                userItem?.let {
                    // Disabled before the request so further taps are ignored until the reply
                    // arrives.
                    holder.contentView.setClickable(false)
                    val clickedData = holder.mData
                    val userId = it.id
                    ApiManager.addFollower({ e, result ->
                        UIActuator.post {
                            if (e != null) {
                                ToastToolKit.showSafe(e.message)
                                holder.contentView.setClickable(true)
                            } else {
                                ToastToolKit.showSafe(result as String?)
                                roomContext.setMuteAll(true)
                                // Holders are recycled: if onBindData ran with another message
                                // meanwhile, the card now belongs to that message and keeps its
                                // look, though the event is still posted.
                                val stillBound = holder.mData === clickedData
                                if (stillBound) {
                                    holder.toFollowed()
                                }
                                RxToolKit.post(FMRoomFollowedEvent())
                                val position = holder.adapterPosition
                                // adapterPosition is -1 when the holder has no position in the
                                // adapter, and onFollow is skipped then.
                                if (stillBound && position >= 0) {
                                    holder.onFollow.invoke(position)
                                }
                            }
                        }
                    }, userId)
                }
            }
        }

        @JvmStatic
        private fun onFollowedClick(holder: TrainingActionMessageViewHolder) {
            // Clicking the followed card has no effect beyond this log line.
            Log.e(holder.TAG, "hell, you can't click this message!")
        }
    }
}
