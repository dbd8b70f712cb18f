/*
 * Renders one chat row in a room's message list. It inflates a shared base layout and shows or
 * hides the system text, avatar, name, role badge, family badge and content container according to
 * the message kind. bindData stores the message and resets the VIP and first-gift views. It then
 * takes the first matching branch in this order: system, action, lottery, image-text, user. The
 * action, lottery and image-text branches, and a user message that has a sender, end by calling
 * onBindData, the hook that subclasses override to fill mMsgContainer. For user messages, the role
 * badge and the avatar click depend on which room context ContextHelper returns, checked in a
 * fixed priority.
 */
package cybemex.project.fmroom.holder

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
import cybemex.project.common.model.EnterRoomResult.EnterRoomUserItem
import cybemex.project.common.model.action.ServerActionRoomChat
import cybemex.project.fmroom.event.FMEvent
import cybemex.project.hig.bounty.context.BountyRoomContext
import cybemex.project.hig.sud.context.SudRoomContext
import cybemex.project.optimize.AppLifecycleDataStore
import cybemex.project.voice.utils.PositionHelper
import org.greenrobot.eventbus.EventBus

open class FMBaseMessageViewHolder(rootView: ViewGroup) : RecyclerView.ViewHolder(LayoutInflater.from(rootView.context).inflate(R.layout.layout_fm_item_msg_base, rootView, false)),
    Destroyable {

    var mUserHead: CircleImageView
    var mUserName: TextView
    var mUserRole: TextView
    var mMsgContainer: FrameLayout
    var mFamily: View
    var mFamilyIcon: CircleImageView
    var mSysMsg: TextView
    private var mUserVip: TextView
    var llFirstGift: View
    var ltvFirstGift: TextView

    private var mData: ServerActionRoomChat? = null

    /**
     * Each view is looked up once per holder, so every later bind reuses the same references. A
     * layout view whose type differs from the field's type fails here, at construction.
     */
    init {
        mUserHead = itemView.findViewById(R.id.user_head)
        mUserName = itemView.findViewById(R.id.user_name)
        mUserRole = itemView.findViewById(R.id.user_role)
        mMsgContainer = itemView.findViewById(R.id.msg_container)
        mFamily = itemView.findViewById(R.id.family_icon_container)
        mFamilyIcon = itemView.findViewById(R.id.family_icon)
        mSysMsg = itemView.findViewById(R.id.system_msg)
        mUserVip = itemView.findViewById(R.id.user_vip)
        llFirstGift = itemView.findViewById(R.id.ll_first_gift)
        ltvFirstGift = itemView.findViewById(R.id.ltv_first_gift)
    }

    fun bindData(mData: ServerActionRoomChat?) {
        // The parameter shadows the field, so the rest of this method reads the argument. The
        // field is written before the null check, so binding null clears it but leaves the views
        // as the previous bind set them.
        this.mData = mData
        if (mData == null) {
            return
        }
        // Holders are reused, so these are hidden up front. Only the user branch below can show
        // VIP again, and nothing in this method shows the first-gift view.
        mUserVip.visibility = View.GONE
        llFirstGift.visibility = View.GONE

        // Checks run in a fixed order, so a message that matches several predicates takes the
        // first matching branch.
        if (mData?.isSysMsg() == true) {
            //系统消息
            turnIntoSys()
            val sysContent = mData?.message ?: ""
            mSysMsg.text = sysContent
            // Both branches set a color, so a recycled row never keeps the previous color. Only
            // text containing the localized str_voice_like string gets color_55C7CA.
            if (!TextUtils.isEmpty(sysContent) && sysContent.contains(mSysMsg.context.getString(R.string.str_voice_like))) {
                //设置为天蓝色
                mSysMsg.setTextColor(ContextCompat.getColor(mSysMsg.context, R.color.color_55C7CA))
            } else {
                mSysMsg.setTextColor(ContextCompat.getColor(mSysMsg.context, R.color.color_DFD6E9))
            }
            return
        }

        if (mData?.isActionMsg() == true) {
            // The avatar, name, role and family views are hidden, leaving only the container for
            // the subclass to fill.
            turnIntoActionMsg()
            onBindData(mData!!)
            return
        }

        if (mData?.isLotteryMsg() == true) {
            // All user parts are shown; the subclass's onBindData is expected to fill them, as
            // FMLotteryMessageViewHolder does.
            turnIntoLotteryMsg()
            onBindData(mData!!)
            return
        }

        if (mData?.isImageTextChat() == true) {
            // A fixed name string and the default avatar are used instead of sender data. No
            // turnInto method is called, so visibility stays as the last bind left it.
            mUserName.setText(R.string.sing_ultimate_werewolf)
            mUserHead.setImageResource(R.mipmap.default_head)
            onBindData(mData!!)
            return
        }

        //user 消息
        val msgUser = mData?.msgUser ?: return
        // Reached only when msgUser is non-null; without a sender the method returns before this
        // line, and onBindData is not called.
        turnIntoUser()
        // The avatar is requested at 150x150, with the default head as the placeholder while
        // loading.
        PicassoUtils.loadSizedPlaceholderView(150, 150, R.mipmap.default_head, mUserHead, msgUser.avatar)

        val blackListManager = AppLifecycleDataStore.blackListManager
        // The display name is set by AppLifecycleDataStore from the user id, with the raw name
        // also passed in.
        AppLifecycleDataStore.bindDisplayName(mUserName, msgUser.id, msgUser.name)

        /**
         * 绑定VIP
         */
        val vip = msgUser.vipInfo
        // For lvl 3 the label reads "VIP 3". An inactive or missing vipInfo leaves the label
        // hidden from the reset above.
        if (vip != null && vip.active) {
            mUserVip.text = "VIP " + vip.lvl
            mUserVip.visibility = View.VISIBLE
        }

        /**
         * 绑定家族
         */
        if (!TextUtils.isEmpty(mData?.group_image)) {
            // The family badge appears only for a non-empty group_image, with the default family
            // icon as the placeholder.
            mFamily.visibility = View.VISIBLE
            PicassoUtils.loadPlaceholderView(mFamilyIcon, mData?.group_image, R.mipmap.ico_family_default)
        } else {
            mFamily.visibility = View.GONE
        }

        // The when below takes the first non-null context in the order FM, sud, sud_high,
        // sud_train, so an FM room context wins over any of the others.
        val fmRoomContext = ContextHelper.getFMRoomContext()
        val sudRoomContext = ContextHelper.getSudRoomContext()
        // If the stored context exists but is of another type, this cast throws a
        // ClassCastException.
        val trainSudRoomContext = ContextHelper.getRoomSocketContext()?.findRoomContext("sud_train") as SudRoomContext?
        val highSudRoomContext = ContextHelper.getRoomSocketContext()?.findRoomContext("sud_high") as BountyRoomContext?

        when {
            fmRoomContext != null -> {
                // A sender not found among the entered users gets no role badge, and the chat's
                // own user item is used for the click.
                val curUser = fmRoomContext.findEnterUserById(msgUser.id)
                if (curUser == null) {//未上麦
                    mUserRole.visibility = View.GONE
                    setHeadClick(fmRoomContext, msgUser)
                } else {
                    updateUserInfo(fmRoomContext, curUser)
                }
            }
            sudRoomContext != null -> {
                //hig 上麦不显示房主 角色
                mUserRole.visibility = View.GONE
            }
            highSudRoomContext != null -> {
                mUserRole.visibility = View.GONE
                // The target is looked up once at bind time. The listener posts that captured
                // value, so the event carries a null user and a null id if the sender was not
                // found.
                var target = highSudRoomContext.findEnterUserById(msgUser.id)
                //悬赏点击不显示房主和座位状态
                mUserHead.setOnClickListener {
                    EventBus.getDefault().post(FMEvent.ShowMemberDialog(target, target?.id))
                }
            }
            trainSudRoomContext != null -> {
                //hig 上麦不显示房主 角色
                mUserRole.visibility = View.GONE
                mUserHead.setOnClickListener {
                    // Here the chat sender item itself is posted, not a lookup from the room
                    // context.
                    EventBus.getDefault().post(FMEvent.ShowMemberDialog(msgUser, msgUser.id))
                }
            }
            else -> {
                mUserRole.visibility = View.GONE
            }
        }


        // Called only after all sender fields are set, so the subclass can override any of them.
        onBindData(mData!!)
    }

    open fun onBindData(serverActionRoomChat: ServerActionRoomChat) {
    }

    /**
     * All three branches install the same listener. At click time it checks again whether the user
     * is still entered; if not, it writes -1 into position on the passed item before posting
     * ShowMemberDialog.
     */
    private fun setHeadClick(context: IFMRoomContext, data: EnterRoomUserItem) {
        if (context.selfIsRoomMaster() || PositionHelper.isAdmin()) {
            if (context.isSelfPosition(data.position) || context.isSeatOpen(data.position)) {
                mUserHead.setOnClickListener {
                    if (context.findEnterUserById(data.id) == null) {
                        data.position = -1
                    }
                    EventBus.getDefault().post(FMEvent.ShowMemberDialog(data, data.id))
                }
            } else {
                mUserHead.setOnClickListener {
                    if (context.findEnterUserById(data.id) == null) {
                        data.position = -1
                    }
                    EventBus.getDefault().post(FMEvent.ShowMemberDialog(data, data.id))
                }
            }
        } else {
            mUserHead.setOnClickListener {
                if (context.findEnterUserById(data.id) == null) {
                    data.position = -1
                }
                EventBus.getDefault().post(FMEvent.ShowMemberDialog(data, data.id))
            }
        }
    }

    /**
     * Checks run in order: a user for whom isUserMuted is true gets the str_fm_room_master label,
     * a guest seat gets the guest label, and anyone else has no badge. The head click is wired in
     * every case.
     */
    fun updateUserInfo(context: IFMRoomContext, curUser: EnterRoomUserItem) {
        when {
            context.isUserMuted(curUser.id) -> {
                mUserRole.setText(R.string.str_fm_room_master)
                mUserRole.setBackgroundResource(R.drawable.drawable_common_master)
                mUserRole.visibility = View.VISIBLE
            }
            context.isGuestPosition(curUser.position) -> {
                mUserRole.setText(R.string.room_guest)
                mUserRole.visibility = View.VISIBLE
                mUserRole.setBackgroundResource(R.drawable.drawable_common_guest)
            }
            else -> {
                mUserRole.visibility = View.GONE
            }
        }
        setHeadClick(context, curUser)
    }

    /**
     * The turnInto methods each set all six shared views, so the result does not depend on what
     * the previous bind showed.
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
     * These are the same visibility states as turnIntoUser.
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
     * Only the system text stays visible.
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
     * Does nothing here; subclasses override it to release their own resources.
     */
    override fun destroy() {

    }
}
