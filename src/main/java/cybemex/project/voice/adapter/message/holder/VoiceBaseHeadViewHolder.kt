/*
 * Renders the shared header of a voice-room chat message: an avatar, a name, an optional VIP label
 * and an optional family icon, with an empty msg_container that subclasses fill with their own
 * content. The constructor inflates the base layout, looks up the views and attaches one click
 * listener to the avatar, name and family views. onBindData, reached through bindData in the
 * parent class, stores the message's user and refreshes the header. A click does nothing until a
 * bind leaves a non-null user; then it posts a room message click event with that user's id on
 * RxToolKit and an orientation event on EventBus.
 */
package cybemex.project.voice.adapter.message.holder

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.R
import com.garteria.PLog
import com.garteria.PicassoUtils
import com.garteria.RxToolKit
import com.mirezo.ClickProtector

import de.hdodenhof.circleimageview.CircleImageView

import cybemex.project.common.event.ActivityEvent
import cybemex.project.common.model.EnterRoomResult
import cybemex.project.common.model.SystemMessageItem
import cybemex.project.voice.event.VoiceEvent

import org.greenrobot.eventbus.EventBus

open class VoiceBaseHeadViewHolder(group: ViewGroup) : VoiceBaseMessageViewHolder(
    LayoutInflater.from(group.context).inflate(R.layout.layout_voice_item_msg_base, group, false)
) {

    var mUserHead: CircleImageView
    var tvName: TextView
    var mMsgContainer: FrameLayout
    private var mUserVip: TextView
    var ivGift: ImageView

    private var mFamily: View
    private var mFamilyIcon: CircleImageView

    /**
     * Set on each bind from the message item. The click listener reads it at click time, so it
     * refers to the user of the most recently bound message.
     */
    var user: EnterRoomResult.EnterRoomUserItem? = null

    init {

        mUserHead = itemView.findViewById(R.id.user_head)
        tvName = itemView.findViewById(R.id.user_name)
        mUserVip = itemView.findViewById(R.id.user_vip)
        mMsgContainer = itemView.findViewById(R.id.msg_container)
        ivGift = itemView.findViewById(R.id.iv_item_gift)

        mFamily = itemView.findViewById(R.id.family_icon_container)
        mFamilyIcon = itemView.findViewById(R.id.family_icon)

        val clickMsgAvatarListener = object : ClickProtector() {
            override fun onClickWithProtector(v: View) {
                if (user != null) {
                    PLog.logInfo("VoiceRoomMsgClickEvent", "llNameContainer")
                    RxToolKit.post(VoiceEvent.VoiceRoomMsgClickEvent(user?.id))
                    EventBus.getDefault().post(ActivityEvent.VideoTurnOffLandscapeOrientatio())
                }
            }
        }

        // One listener instance with a 500 time intercept is shared by the three views below, so
        // head, name and family clicks all pass through the same intercept.
        clickMsgAvatarListener.addIntercept(ClickProtector.ClickTimeIntercept(500))

        mUserHead.setOnClickListener(clickMsgAvatarListener)

        tvName.setOnClickListener(clickMsgAvatarListener)

        mFamily.setOnClickListener(clickMsgAvatarListener)
    }

    override fun onBindData(systemMessageItem: SystemMessageItem) {
        user = systemMessageItem.user
        // Optional parts are hidden first because holders are reused; otherwise a VIP label or
        // family icon from an earlier message would stay visible. Nothing in this method shows the
        // gift icon again.
        ivGift.visibility = View.GONE
        mUserVip.visibility = View.GONE
        mFamily.visibility = View.GONE
        tvName.setText(systemMessageItem.getName())
        PicassoUtils.loadWithPlaceholder(
            mUserHead.context,
            systemMessageItem.getUserIcon(),
            150,
            150,
            mUserHead,
            R.mipmap.default_head
        )
        // VIP and family are only considered when the item has a user, so with a null user both
        // stay hidden. For example, an active VIP with lvl 3 shows "VIP 3".
        user?.let {
            it.vipInfo?.let { vip ->
                if (vip != null && vip.active) {
                    mUserVip.text = "VIP " + vip.lvl
                    mUserVip.visibility = View.VISIBLE
                }
            }
            // The group image comes from the message item, not the user, but it is only checked
            // when the user is non-null.
            if (!TextUtils.isEmpty(systemMessageItem.getGroupImage())) {
                mFamily.visibility = View.VISIBLE
                PicassoUtils.loadPlaceholderView(
                    mFamilyIcon,
                    systemMessageItem.getGroupImage(),
                    R.mipmap.ico_family_default
                )
            } else {
                mFamily.visibility = View.GONE
            }
        }
    }
}
