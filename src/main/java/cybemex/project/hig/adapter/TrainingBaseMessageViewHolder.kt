/*
 * Renders one chat row of a training room list. bindData sorts a ServerActionRoomChat into a
 * system, action, lottery, image-text or ordinary user message, and the turnInto helpers set which
 * header views show. For user rows it fills the avatar, name, VIP tag and family icon, then sets
 * the role tag and avatar click from whichever room context is present. Subclasses add their own
 * body view into mMsgContainer and fill it in onBindData, which bindData calls after the header is
 * arranged, except for system rows.
 */
package cybemex.project.hig.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.R
import com.garteria.PicassoUtils
import com.mirezo.action.Destroyable
import de.hdodenhof.circleimageview.CircleImageView
import cybemex.project.common.engine.context.ContextHelper
import cybemex.project.common.engine.context.IFMRoomContext
import cybemex.project.common.model.EnterRoomResult
import cybemex.project.common.model.action.ServerActionRoomChat
import cybemex.project.common.utils.MessageUtils
import cybemex.project.common.view.VipNameItemAdapterView
import cybemex.project.fmroom.event.FMEvent
import cybemex.project.hig.bounty.context.BountyRoomContext
import cybemex.project.hig.sud.context.SudRoomContext
import cybemex.project.optimize.AppLifecycleDataStore
import cybemex.project.voice.utils.PositionHelper
import org.greenrobot.eventbus.EventBus

/**
 * Inflates the shared row layout with attachToRoot false, since the RecyclerView attaches the item
 * view itself; subclasses put their body into mMsgContainer.
 */
open class TrainingBaseMessageViewHolder(rootView: ViewGroup) : RecyclerView.ViewHolder(LayoutInflater.from(rootView.context).inflate(
        R.layout.layout_training_item_msg_base, rootView, false)), Destroyable {

    /**
     * Header views are public and mutable so subclasses can reach them; each non-null bind resets
     * their visibility through one of the turnInto helpers.
     */
    var mUserHead: CircleImageView = itemView.findViewById(R.id.user_head)
    var mUserName: VipNameItemAdapterView = itemView.findViewById(R.id.user_name)
    var mUserRole: TextView = itemView.findViewById(R.id.user_role)
    var mMsgContainer: FrameLayout = itemView.findViewById(R.id.msg_container)
    var mFamily: View = itemView.findViewById(R.id.family_icon_container)
    var mFamilyIcon: CircleImageView = itemView.findViewById(R.id.family_icon)
    var mSysMsg: TextView = itemView.findViewById(R.id.system_msg)

    /**
     * The message last passed to bindData, possibly null; bindData reads it with !! only inside
     * branches that have already checked it.
     */
    private var mData: ServerActionRoomChat? = null
    /**
     * Hidden at the start of every non-null bind and shown again only for user rows whose VIP info
     * is active, so a reused holder does not keep an old VIP label.
     */
    private var mUserVip: TextView = itemView.findViewById(R.id.user_vip)
    private var tvAudience: TextView = itemView.findViewById(R.id.tv_audience)

    /**
     * Wires the avatar click to post a ShowMemberDialog event on the default EventBus. The
     * membership check runs at click time, not bind time: if the user has left the room by then,
     * the item's position is set to -1 before posting. So a user bound at seat 3 who has since
     * left reaches the dialog with position -1. The item is changed in place, so anything else
     * holding it sees the new position.
     */
    private fun setHeadClick(fmRoomContext: IFMRoomContext, enterRoomUserItem: EnterRoomResult.EnterRoomUserItem) {
        //当前屏幕的主持
        if (fmRoomContext.selfIsRoomMaster() || PositionHelper.isAdmin()) {
            if (fmRoomContext.isSelfPosition(enterRoomUserItem.position) || fmRoomContext.isSeatOpen(enterRoomUserItem.position)) {
                //主持自己身上，或者主持的位置是开启状态
                mUserHead.setOnClickListener {
                    if (fmRoomContext.findEnterUserById(enterRoomUserItem.id) == null) {
                        enterRoomUserItem.position = -1
                    }
                    EventBus.getDefault().post(FMEvent.ShowMemberDialog(enterRoomUserItem, enterRoomUserItem.id))
                }
            } else {
                mUserHead.setOnClickListener {
                    if (fmRoomContext.findEnterUserById(enterRoomUserItem.id) == null) {
                        enterRoomUserItem.position = -1
                    }
                    EventBus.getDefault().post(FMEvent.ShowMemberDialog(enterRoomUserItem, enterRoomUserItem.id))
                }
            }
        } else {
            //普通用户
            mUserHead.setOnClickListener {
                if (fmRoomContext.findEnterUserById(enterRoomUserItem.id) == null) {
                    enterRoomUserItem.position = -1
                }
                EventBus.getDefault().post(FMEvent.ShowMemberDialog(enterRoomUserItem, enterRoomUserItem.id))
            }
        }
    }

    /**
     * Action rows show only the body container; name, avatar, role, family icon and system text
     * are all gone.
     */
    private fun turnIntoActionMsg() {
        mSysMsg.visibility = View.GONE
        mUserName.visibility = View.GONE
        mUserHead.visibility = View.GONE
        mMsgContainer.visibility = View.VISIBLE
        mUserRole.visibility = View.GONE

        mFamily.visibility = View.GONE
    }

    /**
     * Lottery rows show the full user header, the same set of views as turnIntoUser.
     */
    private fun turnIntoLotteryMsg() {
        mSysMsg.visibility = View.GONE
        mUserName.visibility = View.VISIBLE
        mUserHead.visibility = View.VISIBLE
        mMsgContainer.visibility = View.VISIBLE
        mUserRole.visibility = View.VISIBLE

        mFamily.visibility = View.VISIBLE
    }

    /**
     * System rows show only the plain text line; onBindData is not called for them, so the body
     * container stays hidden.
     */
    private fun turnIntoSys() {
        mSysMsg.visibility = View.VISIBLE
        mUserName.visibility = View.GONE
        mUserHead.visibility = View.GONE
        mMsgContainer.visibility = View.GONE
        mUserRole.visibility = View.GONE

        mFamily.visibility = View.GONE
    }

    private fun turnIntoUser() {
        mSysMsg.visibility = View.GONE
        mUserName.visibility = View.VISIBLE
        mUserHead.visibility = View.VISIBLE
        mMsgContainer.visibility = View.VISIBLE
        mUserRole.visibility = View.VISIBLE

        mFamily.visibility = View.VISIBLE
    }

    /**
     * Hook for subclasses to fill their body view; the base does nothing. bindData calls it for
     * action, lottery, image-text and user rows after the header is arranged.
     */
    open fun onBindData(serverActionRoomChat: ServerActionRoomChat) {}

    /**
     * A null message changes no view. Otherwise the checks run in the order system, action,
     * lottery, image-text, user, and the first match decides the layout. A message that matches
     * none of them and has no msgUser leaves the holder showing whatever it last bound.
     */
    fun bindData(data: ServerActionRoomChat?) {
        this.mData = data
        if (data != null) {
            mUserVip.visibility = View.GONE
            // Null message text becomes an empty string, so the system branch can set and search
            // it without null checks.
            var message: String = mData?.message ?: ""

            if (mData?.isSysMsg() == true) {
                turnIntoSys()
                mSysMsg.text = message
                // System text that contains the localized str_voice_like string is tinted
                // color_55C7CA; all other system text, empty text included, gets color_DFD6E9.
                // Both branches set a colour, so a reused view never keeps the previous tint.
                if (!TextUtils.isEmpty(message) && message.contains(mSysMsg.context.getString(R.string.str_voice_like))) {
                    mSysMsg.setTextColor(ContextCompat.getColor(mSysMsg.context, R.color.color_55C7CA))
                } else {
                    mSysMsg.setTextColor(ContextCompat.getColor(mSysMsg.context, R.color.color_DFD6E9))
                }
            } else if (mData?.isActionMsg() == true) {
                turnIntoActionMsg()
                onBindData(mData!!)
            } else if (mData?.isLotteryMsg() == true) {//开奖通告
                turnIntoLotteryMsg()
                onBindData(mData!!)
            } else if (mData?.isImageTextChat() == true) {
                turnIntoUser()
                // Image-text rows use a fixed localized name and the default head instead of any
                // sender data.
                mUserName.setText(MessageUtils.getString(R.string.sing_ultimate_werewolf))
                mUserHead.setImageResource(R.mipmap.default_head)
                onBindData(mData!!)
            } else if (mData?.msgUser != null) {
                //普通用户
                if (mData?.msgUser?.is_battle_observer == true) {
                    tvAudience.visibility = View.VISIBLE
                } else {
                    tvAudience.visibility = View.GONE
                }
                turnIntoUser()
                val user = mData!!.msgUser!!
                PicassoUtils.loadSizedPlaceholderView(150, 150, R.mipmap.default_head, mUserHead, user.avatar)


                AppLifecycleDataStore.bindDisplayName(mUserName.textView, user.id, user.name)
                mUserName.handleVipInfo(user.vipInfo, -1)

                val vipInfo = user.vipInfo
                // A label such as "VIP 5" appears only when vipInfo exists and is active;
                // otherwise the tag stays hidden from the reset at the top of bindData.
                if (vipInfo != null && vipInfo.active) {
                    mUserVip.text = "VIP " + vipInfo.lvl
                    mUserVip.visibility = View.VISIBLE
                }


                // The family icon shows only when group_image is non-empty, which overrides the
                // VISIBLE that turnIntoUser set.
                if (!TextUtils.isEmpty(mData?.group_image)) {
                    mFamily.visibility = View.VISIBLE
                    PicassoUtils.loadPlaceholderView(mFamilyIcon, mData?.group_image, R.mipmap.ico_family_default)
                } else {
                    mFamily.visibility = View.GONE
                }

                // All four room contexts are looked up on every bind. The first non-null one, in
                // the order FM, sud, bounty, training, decides how the role tag and avatar click
                // are set. The training and bounty contexts are found by the keys "sud_train" and
                // "sud_high".
                val fmRoomContext = ContextHelper.getFMRoomContext()
                val sudRoomContext = ContextHelper.getSudRoomContext()
                val trainingRoomContext = ContextHelper.getRoomSocketContext()?.findRoomContext("sud_train") as SudRoomContext?
                val bountyRoomContext = ContextHelper.getRoomSocketContext()?.findRoomContext("sud_high") as BountyRoomContext?


                if (fmRoomContext != null) {
                    // A sender who is not in the FM room's entered list gets no role tag but still
                    // a clickable avatar built from the chat's own user item. An entered sender
                    // goes through updateUserInfo with the room's own item.
                    val curUser = fmRoomContext.findEnterUserById(user.id)
                    if (curUser == null) {
                        mUserRole.visibility = View.GONE
                        setHeadClick(fmRoomContext, user)
                    } else {
                        updateUserInfo(fmRoomContext, curUser)
                    }
                } else if (sudRoomContext != null) {
                    // In a sud room the role tag is hidden and no avatar click is set here.
                    mUserRole.visibility = View.GONE
                } else if (bountyRoomContext != null) {
                    mUserRole.visibility = View.GONE
                    // curUser is null if the sender is not in the bounty room; the event is then
                    // posted with a null user and a null id.
                    val curUser = bountyRoomContext.findEnterUserById(user.id)
                    mUserHead.setOnClickListener {
                        EventBus.getDefault().post(FMEvent.ShowMemberDialog(curUser, curUser?.id))
                    }
                } else if (trainingRoomContext != null) {
                    mUserRole.visibility = View.GONE
                    // Training rooms pass the chat's own user item with no membership check.
                    mUserHead.setOnClickListener {
                        EventBus.getDefault().post(FMEvent.ShowMemberDialog(user, user.id))
                    }
                } else {
                    mUserRole.visibility = View.GONE
                }
                // Called last so subclasses see the header already arranged.
                onBindData(mData!!)
            }
        }
    }

    /**
     * Shows at most one role tag, taken from the first of the two checks that matches, and hides
     * the tag when neither does; the avatar click is rewired afterwards in every case.
     */
    fun updateUserInfo(fmRoomContext: IFMRoomContext, curUser: EnterRoomResult.EnterRoomUserItem) {
        if (fmRoomContext.isUserMuted(curUser.id)) {
            mUserRole.setText(R.string.str_fm_room_master)
            mUserRole.setBackgroundResource(R.drawable.drawable_common_master)
            mUserRole.visibility = View.VISIBLE
        } else if (fmRoomContext.isGuestPosition(curUser.position)) {
            mUserRole.setText(R.string.room_guest)
            mUserRole.visibility = View.VISIBLE
            mUserRole.setBackgroundResource(R.drawable.drawable_common_guest)
        } else {
            mUserRole.visibility = View.GONE
        }
        setHeadClick(fmRoomContext, curUser)
    }

    /**
     * Nothing to release in the base; subclasses that hold resources override it.
     */
    override fun destroy() {
    }
}
