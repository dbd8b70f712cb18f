/*
 * Renders one chat row (left-hand, right-hand or system) from a shared inflated layout, and leaves
 * the message content to subclasses. The constructor finds every view and picks a side from
 * viewType. It then calls the abstract createContentView with that side's container. Subclasses
 * fill that container in bindContent, and the shared message field feeds bindUserInfo, head and
 * resend clicks, and the long-press pop window. The delete, copy and withdraw actions in that
 * window are emitted as RxToolKit events rather than changing the list directly. A companion
 * helper turns timestamps into today, yesterday, weekday, date or full-date labels.
 */
package cybemex.project.chat.viewholder

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.text.TextUtils
import android.text.format.DateUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.R
import com.garteria.DateToolKit
import com.garteria.PLog
import com.garteria.RxToolKit
import com.garteria.ToastToolKit
import com.garteria.picture.ImageLoader
import com.garteria.view.ScreenUtils
import com.nornedex.AvatarBox
import com.nornedex.NameEffect
import com.nornedex.UserVipInfo
import com.mirezo.ClickProtector

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

import cybemex.project.MainApplication
import cybemex.project.ProjectConfig
import cybemex.project.chat.ConversationContext
import cybemex.project.chat.ConversationsManager
import cybemex.project.chat.bean.ConversationMsgWrapper
import cybemex.project.chat.bean.ConversationVipDecorModel
import cybemex.project.chat.dialog.MessagePopWindow
import cybemex.project.chat.event.DeleteEvent
import cybemex.project.chat.event.ReplaceEvent
import cybemex.project.chat.listener.ConversationContextListener
import cybemex.project.common.activity.PersonalInfoActivity
import cybemex.project.common.model.UserInfoSimplification
import cybemex.project.common.utils.MessageUtils
import cybemex.project.common.view.HeadDecorView
import cybemex.project.common.view.VipNameView
import cybemex.project.optimize.AppLifecycleDataStore

/**
 * Every subclass inflates the same layout_conversation_msg_viewholder; viewType 1 selects the left
 * side, 2 the right side and 0 the system area.
 */
abstract class BaseConversationViewHolder(@JvmField val context: Context, parent: ViewGroup, @JvmField val viewType: Int) : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.layout_conversation_msg_viewholder, parent, false)), View.OnClickListener {


    /**
     * Left-hand row views, made visible by showLeftLayout when viewType is 1.
     */
    val leftHead: HeadDecorView
    val leftSex: ImageView
    val leftName: VipNameView
    val leftLayout: FrameLayout
    val leftResend: ImageView
    val leftError: ImageView
    val leftLoading: ProgressBar

    /**
     * Right-hand row views, made visible by showRightLayout when viewType is 2.
     */
    val rightHead: HeadDecorView
    val rightSex: ImageView
    val rightName: VipNameView
    val rightLayout: FrameLayout
    val rightResend: ImageView
    val rightError: ImageView
    val rightLoading: ProgressBar

    val timeText: TextView
    val systemLayout: FrameLayout
    @JvmField
    val systemText: TextView
    val rightAtRoonView: View
    val leftAtRoonView: View
    /**
     * The group-chat labels of the sender, beside the name; shown only in crowd chats.
     */
    var leftTags: RecyclerView? = null
    var rightTags: RecyclerView? = null
    val rightRoomIdText: TextView
    val leftRoomIdText: TextView

    /**
     * Read with !! by bindUserInfo, onClick and the pop-window actions, so it must be assigned
     * before those run; a null value makes each of them throw, and onClick swallows that throw.
     */
    @JvmField
    var message: ConversationMsgWrapper? = null
    /**
     * The chat this row belongs to; null outside a chat screen.
     */
    @JvmField
    var conversationContext: ConversationContext? = ConversationContext.from(context)

    // popwindow
    var popWindow: MessagePopWindow? = null

    /**
     * Runs inside the superclass constructor, so createContentView executes before any subclass
     * property initializer; a subclass must not rely on its own initialized fields there.
     */
    init {
        leftHead = itemView.findViewById(R.id.conversation_left_head)
        leftSex = itemView.findViewById(R.id.conversation_left_sex)
        leftName = itemView.findViewById(R.id.conversation_left_name)
        leftLayout = itemView.findViewById(R.id.conversation_left_layout)
        leftLoading = itemView.findViewById(R.id.conversation_left_loading)
        leftResend = itemView.findViewById(R.id.conversation_left_resend)
        leftError = itemView.findViewById(R.id.conversation_left_error)

        rightHead = itemView.findViewById(R.id.conversation_right_head)
        rightSex = itemView.findViewById(R.id.conversation_right_sex)
        rightName = itemView.findViewById(R.id.conversation_right_name)
        rightLayout = itemView.findViewById(R.id.conversation_right_layout)
        rightLoading = itemView.findViewById(R.id.conversation_right_loading)
        rightResend = itemView.findViewById(R.id.conversation_right_resend)
        rightError = itemView.findViewById(R.id.conversation_right_error)

        timeText = itemView.findViewById(R.id.conversation_msg_time)
        systemLayout = itemView.findViewById(R.id.conversation_system_layout)
        systemText = itemView.findViewById(R.id.conversation_system_msg)
        rightAtRoonView = itemView.findViewById(R.id.chat_at_room_right)
        leftAtRoonView = itemView.findViewById(R.id.chat_at_room_left)
        leftTags = itemView.findViewById(R.id.rv_left_tags)
        rightTags = itemView.findViewById(R.id.rv_right_tags)
        rightRoomIdText = itemView.findViewById(R.id.room_id_right)
        leftRoomIdText = itemView.findViewById(R.id.room_id_left)

        // Both resend buttons and both heads route to this class's onClick, which subclasses may
        // override but should chain to.
        leftResend.setOnClickListener(this)
        rightResend.setOnClickListener(this)
        leftHead.setOnClickListener(this)
        rightHead.setOnClickListener(this)

        if (isLeftType()) {
            showLeftLayout()
            createContentView(leftLayout)
        } else if (isRightType()) {
            showRightLayout()
            createContentView(rightLayout)
        } else if (viewType == 0) {      //系统消息
            showSystemLayout()
            createContentView(systemLayout)
        } else if (viewType == 35 || viewType == 36) {
            createContentView(systemLayout)
        }

    }

    /**
     * 绑定头像、头像框、性别图标和昵称
     */
    fun bindUserInfo(headView: HeadDecorView, sexView: ImageView, nameView: VipNameView, headUrl: String, sex: String, name: String, avatarBox: AvatarBox?, vipInfo: UserVipInfo?, nameEffectBean: NameEffect?) {
        // Any exception here is printed and ends binding early, so the later name and VIP steps
        // can be skipped.
        try {
            if (TextUtils.isEmpty(headUrl)) {
                headView.setImageResource(R.mipmap.default_head)
            } else {
                ImageLoader.loadWithPlaceholderAndError(context, headUrl, headView.getRealHeadImage(), R.mipmap.default_head, R.mipmap.default_head)
            }
            // Clearing is required because views are recycled; without it a previous user's frame
            // would stay on a row whose user has none.
            if (avatarBox != null) {
                headView.setHeadDecorate(avatarBox)
            } else {
                headView.clearHeadDecorate()
            }
            // Non-numeric sex falls back to 2. Only 1 maps to the male icon, so "1" gives male
            // while "0", "2" or "abc" give female.
            val genderType = try {
                sex.toInt()
            } catch (nfe: NumberFormatException) {
                nfe.printStackTrace()
                2
            }
            // A message!! that is still null throws here, and the outer catch then skips the name
            // binding as well. Users listed in pendingTasks get the sex icon cleared.
            if (!ProjectConfig.pendingTasks.contains(message!!.msg.getMsgUserId())) {
                if (genderType == 1) {
                    sexView.setImageResource(R.mipmap.ic_male)
                } else {
                    sexView.setImageResource(R.mipmap.ic_female)
                }
            } else {
                sexView.setImageDrawable(null)
            }
            AppLifecycleDataStore.bindPlainName(nameView, "", name)
            // The colour is resolved from leftName's context even when the right-hand views are
            // being bound.
            nameView.handleVipInfo(vipInfo, ContextCompat.getColor(leftName.context, R.color.color_222222))
            nameView.setNameEffect(nameEffectBean)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Subclass hooks: createContentView builds content once per holder, bindContent fills it per
     * message, and releaseContent and the attach/detach pair are lifecycle callbacks for the
     * content.
     */
    abstract fun onContentDetached()

    abstract fun onContentAttached()

    /**
     * Receives leftLayout, rightLayout or systemLayout from init depending on viewType.
     */
    abstract fun createContentView(parent: ViewGroup?)

    abstract fun bindContent(message: ConversationMsgWrapper?)

    abstract fun releaseContent()

    fun isLeftType(): Boolean {
        return viewType == 1
    }

    fun isRightType(): Boolean {
        return viewType == 2
    }

    /**
     * Also resets loading, resend and error to GONE, so a recycled row never keeps a stale send
     * state.
     */
    fun showLeftLayout() {
        leftHead.visibility = View.VISIBLE
        leftSex.visibility = View.VISIBLE
        leftLayout.visibility = View.VISIBLE
        leftName.visibility = View.VISIBLE
        leftLoading.visibility = View.GONE
        leftResend.visibility = View.GONE
        leftError.visibility = View.GONE
        rightLayout.visibility = View.GONE
        rightHead.visibility = View.GONE
        rightName.visibility = View.GONE
        rightSex.visibility = View.GONE
        rightLoading.visibility = View.GONE
        rightResend.visibility = View.GONE
        rightError.visibility = View.GONE
        systemLayout.visibility = View.GONE
    }

    fun showRightLayout() {
        leftHead.visibility = View.GONE
        leftSex.visibility = View.GONE
        leftLayout.visibility = View.GONE
        leftName.visibility = View.GONE
        leftLoading.visibility = View.GONE
        leftResend.visibility = View.GONE
        leftError.visibility = View.GONE
        rightLayout.visibility = View.VISIBLE
        rightHead.visibility = View.VISIBLE
        rightName.visibility = View.VISIBLE
        rightSex.visibility = View.VISIBLE
        rightLoading.visibility = View.GONE
        rightResend.visibility = View.GONE
        rightError.visibility = View.GONE
        systemLayout.visibility = View.GONE
    }

    /**
     * Unlike the side layouts, this leaves the loading, resend and error indicators untouched.
     */
    fun showSystemLayout() {
        leftHead.visibility = View.GONE
        leftSex.visibility = View.GONE
        leftLayout.visibility = View.GONE
        leftName.visibility = View.GONE
        rightLayout.visibility = View.GONE
        rightHead.visibility = View.GONE
        rightName.visibility = View.GONE
        rightSex.visibility = View.GONE
        systemLayout.visibility = View.VISIBLE
        systemText.visibility = View.VISIBLE
    }

    /**
     * 长按消息时弹出的操作框
     */
    fun showMessagePopWindow(v: View, hasRelationShip: Boolean?) {

        // A new window is built on every long press, with isLeftType deciding its orientation.
        popWindow = MessagePopWindow(v.context, isLeftType())
        val popWindow = this.popWindow!!
        popWindow.setFocusable(false)
        popWindow.setOutsideTouchable(true)
        val location = IntArray(2)
        v.getLocationOnScreen(location)
        // The window is centred on v, assuming a width of 100dp, and sits 36dp above it. With v at
        // x=300, width 200 and dip2px(100)=300, x = 300+100-150 = 250.
        popWindow.showAtLocation(v, Gravity.NO_GRAVITY, location[0] + v.width / 2 - ScreenUtils.dip2px(100f) / 2, location[1] - ScreenUtils.dip2px(36f))

        // hasRelationShip must be non-null. When true, the chooseRelationText entry copies the
        // message text to the clipboard and shows a toast.
        if (hasRelationShip!!) {
            popWindow.chooseRelationText?.visibility = View.VISIBLE
            popWindow.chooseRelationshipView?.visibility = View.VISIBLE
            // The copy action runs inside its own try, so a clipboard failure is only logged.
            object : ClickProtector() {
                override fun onClickWithProtector(v: View) {
                    val manager = MainApplication.instance.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
                    if (manager != null) {
                        try {
                            popWindow.dismiss()
                            val clipData = ClipData.newPlainText(null, message!!.text)
                            manager.setPrimaryClip(clipData)
                            ToastToolKit.showSafe(MessageUtils.getString(R.string.str_voice_copy))
                        } catch (e: Exception) {
                            PLog.debug("复制", e.message)
                        }

                    }
                }
            }.apply {
                this.addIntercept(ClickProtector.ClickTimeIntercept(500))
            }.run {
                popWindow.chooseRelationText?.setOnClickListener(this)
            }
        } else {
            popWindow.chooseRelationText?.visibility = View.GONE
            popWindow.chooseRelationshipView?.visibility = View.GONE
        }


        // Delete is always offered; it emits a DeleteEvent carrying the current message for some
        // subscriber to handle.
        object : ClickProtector() {
            override fun onClickWithProtector(v: View) {
                popWindow.dismiss()
                val event = DeleteEvent()
                event.message = message
                RxToolKit.emit(event)
            }
        }.apply {
            this.addIntercept(ClickProtector.ClickTimeIntercept(500))
        }.run {
            popWindow.cancelText?.setOnClickListener(this)
        }

        // 如果是3分钟内的消息可以编辑
        val mDate = message!!.msg.created_at
        val isLegal: Boolean = try {
            val createDate: Date = DateToolKit.parseUtcDate(mDate)
            val threeString: String = DateToolKit.currentUtcTime()
            val threeDate: Date = DateToolKit.parseUtcDate(threeString)
            // The difference is taken as an absolute value. Created 12:00:00 with now 12:02:59
            // gives 179000 < 180000, so the withdraw option is offered.
            Math.abs(createDate.time - threeDate.time) < 3 * 60 * 1000
        } catch (e: ParseException) {
            e.printStackTrace()
            false
        }


        if (isLegal) {

            val cancelRelationshipView = popWindow.cancelRelationshipView
            val withDrawText = popWindow.withdrawText

            // An enabled value of null or false shows the withdraw and cancel-relationship
            // options; only true hides them.
            if (popWindow.enabled != true) {
                withDrawText?.apply {
                    this.visibility = View.VISIBLE
                }
                cancelRelationshipView?.apply {
                    this.visibility = View.VISIBLE
                }
            } else {
                withDrawText?.apply {
                    this.visibility = View.GONE
                }
                cancelRelationshipView?.apply {
                    this.visibility = View.GONE
                }
            }
            // Withdraw emits a ReplaceEvent with the current message, so the list change is left
            // to whichever code subscribes.
            object : ClickProtector() {
                override fun onClickWithProtector(v: View) {
                    popWindow.dismiss()
                    val position = bindingAdapterPosition
                    val mMessage = message
                    val event = ReplaceEvent()
                    event.message = mMessage
                    RxToolKit.emit(event)
                }
            }.apply {
                this.addIntercept(ClickProtector.ClickTimeIntercept(500))
            }.run {
                popWindow.withdrawText?.setOnClickListener(this)
            }
        } else {
            popWindow.withdrawText?.apply {
                this.visibility = View.GONE
            }
            popWindow.cancelRelationshipView?.apply {
                this.visibility = View.GONE
            }
        }
    }

    /**
     * Errors while dismissing are ignored, and the reference is cleared only when a window
     * existed.
     */
    fun dismissMessagePopWindow() {
        try {
            if (popWindow != null) {
                if (popWindow!!.isShowing) {
                    popWindow!!.dismiss()
                }
                popWindow = null
            }
        } catch (e: Exception) {
        }

    }


    /**
     * The resend buttons work whatever canClick says; canClick gates only head clicks.
     */
    override fun onClick(view: View) {
        try {
            val mContext = ConversationContext.from(context)
            // A click is allowed when there is no chat context or the launch is not feedback, and
            // it is blocked when the sender is in pendingTasks.
            var canClick = mContext == null || !mContext.launch.isFeedBack
            // message!! throws when message is null; the outer catch swallows it, so the click
            // does nothing.
            if (ProjectConfig.pendingTasks.contains(message!!.msg.getMsgUserId())) {
                canClick = false
            }
            // Every registered listener is told to resend, with each entry cast to
            // ConversationContextListener.
            if (view.id == R.id.conversation_left_resend) { // 点击重新发送消息
                if (mContext != null) {
                    for (listener in mContext.listeners) {
                        (listener as ConversationContextListener).onReSendMessage(message)
                    }
                }
            } else if (view.id == R.id.conversation_right_resend) {
                if (mContext != null) {
                    for (listener in mContext.listeners) {
                        (listener as ConversationContextListener).onReSendMessage(message)
                    }
                }
            } else if (view.id == R.id.conversation_left_head && canClick) {
                val info = UserInfoSimplification()
                info.id = message!!.msg.getMsgUserId()
                info.name = message!!.msg.getMsgUserName()
                info.image = message!!.msg.getMsgUserIcon()
                // The VIP cache adds decoration when present. An entry without an avatar box gets
                // an empty AvatarBox, and with no entry the VIP fields stay unset.
                val conversationVipDecorModel = ConversationsManager.INSTANCE.getConversationVipCache().get(message!!.msg.getMsgUserId()) as ConversationVipDecorModel?
                if (conversationVipDecorModel != null) {
                    info.vipInfo = conversationVipDecorModel.vipInfo
                    info.name_effect = conversationVipDecorModel.nameEffect;
                    if (conversationVipDecorModel.avatarBox != null) {
                        info.avatar_box = conversationVipDecorModel.avatarBox
                    } else {
                        info.avatar_box = AvatarBox()
                    }
                }
                PersonalInfoActivity.LaunchWithUserInfo(context, info)
            } else if (view.id == R.id.conversation_right_head && canClick){
                if (mContext != null) {
                    PersonalInfoActivity.LaunchWithUserInfo(context, UserInfoSimplification(mContext.launch.rightUser))
                } else {
                    PersonalInfoActivity.Launch(context, message!!.msg.getMsgUserId())
                }
            }
        } catch(e: Exception) {
            e.printStackTrace()
        }
    }


    companion object {

        /**
         * Picks a label by calendar position: today gives "HH:mm", yesterday gives the yesterday
         * string plus time, the same week of the same year gives weekday plus time, the same year
         * gives "M-d HH:mm", and anything else gives "yyyy-M-d HH:mm".
         */
        @JvmStatic
        fun formatMessageTime(time: Long): String {
            val resultDate: Date
            var writeOutDateString = ""
            resultDate = Date(time)
            // Adding one day and testing isToday detects yesterday. A message from yesterday 23:10
            // plus 24h lands today 23:10, so the second branch is taken.
            val todayTimestamp = Date(time).time + 24 * 60 * 60 * 1000
            val targetTimestamp = time
            if (DateUtils.isToday(targetTimestamp)) {
                //返回当天时间
                writeOutDateString = SimpleDateFormat("HH:mm", Locale.getDefault()).format(resultDate)
            } else if (DateUtils.isToday(todayTimestamp)) {
                //返回昨天时间
                writeOutDateString = MessageUtils.getString(R.string.string_conversation_yesterday) + " " + SimpleDateFormat("HH:mm", Locale.getDefault()).format(resultDate)
            } else {
                //返回非当天或昨天的时间
                val now = Calendar.getInstance()
                now.setTime(Date(System.currentTimeMillis()))
                val messageCalendar = Calendar.getInstance()
                messageCalendar.setTime(Date(time))
                // The week test compares WEEK_OF_YEAR from the default Calendar, so week
                // boundaries follow the device locale.
                writeOutDateString = if (messageCalendar.get(Calendar.YEAR) == now.get(Calendar.YEAR)) {
                    if (messageCalendar.get(Calendar.WEEK_OF_YEAR) == now.get(Calendar.WEEK_OF_YEAR)) (SimpleDateFormat("E HH:mm", Locale.getDefault()).format(resultDate))
                    else (SimpleDateFormat("M-d HH:mm", Locale.getDefault()).format(resultDate))
                } else SimpleDateFormat("yyyy-M-d HH:mm", Locale.getDefault()).format(resultDate)
            }

            return writeOutDateString
        }
    }


}
