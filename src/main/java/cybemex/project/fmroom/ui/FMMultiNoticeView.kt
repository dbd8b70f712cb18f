/*
 * Connects an FM room's chat list, like counter, clear-message button, game emoticon button and
 * side drawer of function entries to an IFMRoomContext. Construction registers with EventBus, the
 * message list, the FM observer, the online-member helper and several LiveData sources. destroy()
 * removes the EventBus, message-list, FM-observer, sidebar LiveData and member-helper
 * registrations, so it must run when the view is discarded. Message changes arrive through the
 * MsgObserver callbacks and scroll to the end only when the list already sits at the bottom.
 * Drawer entries live in mDrawerData, which sidebar-button updates rebuild and permission updates
 * then edit in place before the DrawerView is notified.
 */
package cybemex.project.fmroom.ui

import android.annotation.SuppressLint
import android.graphics.PointF
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.R
import com.garteria.RxToolKit
import com.garteria.ToastToolKit
import com.garteria.UIActuator
import com.garteria.view.ScreenUtils
import com.mirezo.action.Destroyable
import cybemex.project.common.effect.EffectsManager
import cybemex.project.common.effect.EffectsUtils
import cybemex.project.common.effect.event.RoomEffectEvent
import cybemex.project.common.engine.RoomSocketEngineHelper
import cybemex.project.common.engine.context.EmptyFMRoomObserver
import cybemex.project.common.engine.context.EmptyRoomMembersObserver
import cybemex.project.common.engine.context.IFMRoomContext
import cybemex.project.common.engine.context.helper.MsgObserver
import cybemex.project.common.event.ActivityEvent
import cybemex.project.common.event.RoomBroadCastEvent
import cybemex.project.common.functionbox.BoxAction
import cybemex.project.common.functionbox.FunctionBoxManager
import cybemex.project.common.functionbox.Updatable
import cybemex.project.common.functionbox.action.FmDrawerAction
import cybemex.project.common.functionbox.action.FmLotteryAction
import cybemex.project.common.functionbox.action.FmRedPacketAction
import cybemex.project.common.functionbox.action.PKLiveAction
import cybemex.project.common.manager.ApiManager
import cybemex.project.common.model.EnterRoomResult
import cybemex.project.common.model.action.ServerActionLotteryNotification
import cybemex.project.common.model.action.ServerActionRoomChat
import cybemex.project.common.model.action.ServerActionSystemMsg
import cybemex.project.common.tool.GsonTurnToolKit
import cybemex.project.common.tool.WrapContentLinearLayoutManager
import cybemex.project.common.utils.MessageUtils
import cybemex.project.common.view.DrawerView
import cybemex.project.common.web.TransWebViewActivity
import cybemex.project.fmroom.adapter.FmRoomMessageAdapter
import cybemex.project.fmroom.dialog.FMSystemMsgDialog
import cybemex.project.lottery.LotteryActivity
import cybemex.project.lottery.LotteryConfig
import cybemex.project.voice.config.VoiceRoomConfig
import cybemex.project.voice.dialog.VoiceSureDialog
import cybemex.project.voice.event.VoiceEvent
import cybemex.project.voice.manager.VoiceTopicManager
import cybemex.project.voice.view.FlexibleRecycleView
import cybemex.project.voice.view.LikeView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@SuppressLint("ClickableViewAccessibility")
class FMMultiNoticeView(private val contentView: View,
                        private val mFMRoomContext: IFMRoomContext) : MsgObserver, Destroyable {

    private val TAG = "FMMultiNoticeView"
    /**
     * Same view as contentView; dialogs, drawer actions and activity launches take their Context
     * from it.
     */
    private val mContentView = contentView

    private var mRecycleView: FlexibleRecycleView = contentView.findViewById(R.id.room_message)
    private val mFmGameIv: AppCompatImageView = contentView.findViewById(R.id.fm_game_iv)
    /**
     * The adapter reads the context's message list itself, so this class never copies messages; it
     * only tells the adapter which positions changed.
     */
    private var mRecycleViewAdapter = FmRoomMessageAdapter(mFMRoomContext.getMessageList())
    private val likeView = contentView.findViewById<LikeView>(R.id.like_view) // 点赞
    private val btnToBottom: ImageView = contentView.findViewById(R.id.btn_to_bottom)
    private val ivClearMsg: ImageView = contentView.findViewById(R.id.iv_clear_msg)
    private var ivMsgTips: View = contentView.findViewById(R.id.iv_msg_tips) // 收到信件通知
    private val ivMsgBob: View = contentView.findViewById(R.id.iv_tip_bob) // 私信闪动
    /**
     * Shows the entries of mDrawerData, and redraws only after notifyDataSetChanged or setNewData
     * is called on it.
     */
    private val mDrawerView = contentView.findViewById(R.id.drawer_view) as DrawerView
    /**
     * The red packet and lottery actions are single instances whose presence in mDrawerData is
     * tested with contains and indexOf, so these same objects must be kept rather than replaced.
     */
    private val mFmRedPacketAction = FmRedPacketAction(contentView.context)
    private var mFmLotteryAction: FmLotteryAction = FmLotteryAction(contentView.context)
    /**
     * Ordered drawer entries; onSidebarButtonsChanged clears and rebuilds them, and
     * updateLotteryStatus, updateRedPacketStatus and applyLotteryConfig then edit them in place.
     */
    private val mDrawerData = arrayListOf<BoxAction>()

    private var mMoveToRunnable = Runnable { runMoveToBottom(this) } //移动到最后
    /**
     * Delay in milliseconds: 1000 * 5 gives 5000, that is five seconds.
     */
    private val mMoveDelay = 1000 * 5L

    /**
     * Starts as an empty default; onLotteryConfigLoaded replaces it only when the server reply
     * parses.
     */
    private var mLotteryConfig = LotteryConfig()

    /**
     * Events
     */

    private val emptyFMRoomObserver = object : EmptyFMRoomObserver() {

        override fun onLotteryMsgAdd(action: ServerActionLotteryNotification) {
        }

        // Seat changes can change selfIsUpSeat, which decides the packet button state.
        override fun onMemberDownSeat(position: Int, id: Int, user: EnterRoomResult.EnterRoomUserItem?) {
            updatePacketButtonStatus()
        }

        override fun onMemberUpSeat(position: Int, id: Int, user: EnterRoomResult.EnterRoomUserItem) {
            updatePacketButtonStatus()
        }

        // The count is also stored in the context so that bindData can restore it when a new view
        // is built; ledt is the text handed to the praise animation.
        override fun onReceiveLike(likeResult: VoiceEvent.LikeConfig) {
            likeView.receivePraise(likeResult.likeCount.toInt())
            mFMRoomContext.setRoomLike(likeResult.likeCount)
            showAnim(likeResult.ledt)
        }

        override fun onRestore() {
            updatePacketButtonStatus()
        }

        // A null roomRight counts as no rights, so the red packet entry gets its disabled icon and
        // the lottery entry is removed.
        override fun onRoomRightUpdate(roomRight: EnterRoomResult.RoomRight?) {
            updateRedPacketStatus(roomRight?.canSendRedPacket() ?: false)
            updateLotteryStatus(roomRight?.canLottery() ?: false)
        }

        // A null action fails at action!! and is caught below; types other than "dialog" and
        // "toast" are ignored. The duration is divided by 1000 before showDialog, so 3000 becomes
        // 3.
        override fun onRoomSystemMsg(action: ServerActionSystemMsg?) {
            try {
                if (TextUtils.equals(action!!.type, "dialog")) {
                    val dialog = FMSystemMsgDialog(mContentView.context)
                    dialog.setMessage(action.content)
                    dialog.setButtonType(1)
                    dialog.oneMid.text = MessageUtils.getString(R.string.confirm)
                    dialog.oneMid.setOnClickListener { dialog.dismiss() }
                    dialog.showDialog(action.duration / 1000)
                } else if (TextUtils.equals(action.type, "toast")) {
                    ToastToolKit.showSafe(action.content)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private val roomMembersObserver: EmptyRoomMembersObserver = object : EmptyRoomMembersObserver() {
        // Redraws every message only when the updated user's id equals getRoomCode(), the same id
        // used elsewhere to find the room owner.
        override fun onMembersRoleUpdate(user: EnterRoomResult.EnterRoomUserItem) {
            if (user.id == mFMRoomContext.getRoomCode()) {
                mRecycleViewAdapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * Kept in a field so that destroy can remove this exact Observer instance from the
     * online-member LiveData.
     */
    private val mSidebarButtonListe: Observer<List<*>?> =
            Observer { onSidebarButtonsChanged(this, it as List<VoiceTopicManager.Params.SidebarButton>?) }

    /**
     * The adapter and layout manager are attached before the first notify and scroll; the list
     * observer is added only after the initial jump to the last message.
     */
    init {
        EventBus.getDefault().register(this) //事件监听
        mRecycleView.adapter = mRecycleViewAdapter
        mRecycleView.layoutManager = WrapContentLinearLayoutManager(contentView.context)
        // Only the keyboard and slide-end callbacks act: either keyboard change jumps to the
        // newest message, and sliding up hides the to-bottom button while sliding down shows it.
        mRecycleView.setObserver(object : FlexibleRecycleView.FlexibleRecycleViewObserver {
            override fun onSlideToBottom() {
            }

            override fun onScrolled(dx: Int, dy: Int) {
            }

            override fun onScrollStopped() {
            }

            override fun onTouched() {
            }

            override fun onEndTouch() {
            }

            override fun onKeyBoardShow() {
                moveToBottom()
            }

            override fun onKeyBoardDismiss() {
                moveToBottom()
            }

            override fun onSlideEnd(slideUp: Boolean) {
                if (slideUp) {
                    hideTobottom()
                } else {
                    showTobottom()
                }
            }
        })
        mRecycleViewAdapter.notifyDataSetChanged()
        moveToBottom()
        mFMRoomContext.getMessageList().addObserver(this) //添加消息监听
        initAction() //初始化各个 action
        bindData() //绑定各个数据 的监听
        refreshRole() //刷新角色
        subscribeEvent() //注册事件监听
        refreshBroadcastButton() //刷新广播按钮
        // The like view gets the milliseconds since the last like click kept in temp data; a click
        // 2000 ms ago passes 2000.
        likeView.setStatus(mFMRoomContext, System.currentTimeMillis() - mFMRoomContext.getTempData().lastLikeClickTime)
        refreshClearMsg() //刷新清理信息
        initDrawerView()
        // Drawer scrolling drives the touch-speaking flag: dragging sets it true and idle sets it
        // false, while the settling state leaves it unchanged.
        mDrawerView.setRVOnTouchListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                when (newState) {
                    RecyclerView.SCROLL_STATE_IDLE -> //SCROLL_STATE_IDLE表示RecyclerView已经停止滑动，处于空闲状态
                    {
                        mFMRoomContext.updateTouchSpeakingStatus(false)
                    }

                    RecyclerView.SCROLL_STATE_DRAGGING ->  //SCROLL_STATE_DRAGGING表示RecyclerView正在被外部拖拽，一般为用户正在用手指滚动
                    {
                        mFMRoomContext.updateTouchSpeakingStatus(true)
                    }
                }
            }
        })
        mDrawerView.setOnClickListener { onTouchSpeakingClick(this, it) }
        // A null room right gives false, so the red packet entry shows as disabled until rights
        // arrive.
        mFMRoomContext.getRoomRight().let {
            updateRedPacketStatus(it?.canSendRedPacket() ?: false)
        }
        updatePacketButtonStatus() //更新红包按钮
    }

    /**
     * Member LiveData changes re-run refreshRole, and owner LiveData changes refresh the clear
     * button and the packet status.
     */
    private fun bindData() {
        likeView.receivePraise(mFMRoomContext.getRoomLike().toInt(), false)
        mFMRoomContext.observeLiveData(mFMRoomContext.getRoomMembersLiveData(), Observer { onRoleIdChanged(this, it) })
        mFMRoomContext.observeLiveData(mFMRoomContext.getRoomOwnerLiveData(), Observer { onRoomMemberChanged(this, it) })
    }

    /**
     * The room level observer only forwards non-null levels as an effect event.
     */
    private fun initAction() {
        mFmGameIv.setOnClickListener { onGameEmoticonClick(it) }
        btnToBottom.setOnClickListener { onMoveToBottomClick(this, it) }
        ivClearMsg.setOnClickListener { showClearMsgDialog(this, it) }
        mFMRoomContext.observeLiveData(mFMRoomContext.getUserLiveData(), Observer { onRoomLevelUpdate(it) })
    }

    private fun initDrawerView() {
        mFMRoomContext.observeLiveData(mFMRoomContext.getOnlineMemberLiveData(), mSidebarButtonListe)
    }

    /**
     * A new PK action is made for each "active_pk" sidebar button; its update callback does
     * nothing and its URL is set only when the context has one.
     */
    private fun initPKLiveAction() {
        val pkLiveCallback = object : Updatable {
            override fun onUpdate(state: Int) {}
        }
        val pkLiveAction = PKLiveAction(mContentView.context, pkLiveCallback)
        mFMRoomContext.getPKLiveURL()?.let { pkLiveAction.setLiveUrl(it) }
        mDrawerData.add(pkLiveAction)
    }

    private fun moveToBottom() {
        mRecycleView.scrollToPosition(mRecycleViewAdapter.itemCount - 1)
    }

    /**
     * 移动Item到指定位置
     */
    private fun moveToPosition(manager: LinearLayoutManager, mRecyclerView: RecyclerView, n: Int) {
        // Three cases: a target at or above the first visible row uses scrollToPosition; a visible
        // target is scrolled by its child's top offset so it lands at the top; a target below the
        // last visible row uses scrollToPositionWithOffset(n, 0). With first 10, last 15 and n 12,
        // child 2 is read, and a top of 300 px scrolls by 300.
        val firstItem = manager.findFirstVisibleItemPosition()
        val lastItem = manager.findLastVisibleItemPosition()
        if (n <= firstItem) {
            mRecyclerView.scrollToPosition(n)
        } else if (n <= lastItem) {
            val top = mRecyclerView.getChildAt(n - firstItem).top
            mRecyclerView.scrollBy(0, top)
        } else {
            manager.scrollToPositionWithOffset(n, 0)
        }
    }

    private fun refreshBroadcastButton() {
        //广播按钮刷新
        val roomOwner = mFMRoomContext.findEnterUserById(mFMRoomContext.getRoomCode())
        val vipInfo = roomOwner?.vipInfo
        val count = if (roomOwner == null || vipInfo == null) {
            0
        } else {
            vipInfo.broadcast_count
        }
        if (count > 0) {
            onBroadcastBtnShow(null)
        } else {
            onBroadcastBtnDimiss(null)
        }
    }

    /**
     * Full redraw; the list scrolls only if it was already at the bottom, so a user reading older
     * messages keeps their place.
     */
    private fun refreshMsg() {
        mRecycleViewAdapter.notifyDataSetChanged()
        if (mRecycleView.isSlideToBottom()) {
            moveToBottom()
        }
    }

    private fun refreshRole() {
        // Role order: master first, then guest when the FM is locked, otherwise audience; the
        // effect context is then posted with the self position, 0, and the up-seat flag.
        if (mFMRoomContext.selfIsRoomMaster()) {
            toMaster()
        } else {
            if (mFMRoomContext.isFmLocked()) {
                toGuest()
            } else {
                toAudience()
            }
        }
        EffectsUtils.postUpdateEffectContext(mFMRoomContext.getSelfPosition(), 0, mFMRoomContext.selfIsUpSeat())
    }

    private fun removeMoveCheck() {
        mFMRoomContext.postOnMainThread(mMoveToRunnable)
    }

    /**
     * x is wrapped into the screen once: with width 1080, 1200 becomes 120 and -100 becomes 980.
     * The end point keeps x and uses y 0, so the animation runs straight up.
     */
    private fun showAnim(likeText: String) {
        val location = IntArray(2)
        likeView.getLocationOnScreen(location)
        var x = (location[0]).toFloat()
        val screenWidth = ScreenUtils.screenWidth
        if (x > screenWidth) {
            x -= screenWidth.toFloat()
        } else if (x < 0) {
            x += screenWidth.toFloat()
        }
        val start = PointF(x, (location[1]).toFloat())
        val end = PointF(start.x, 0f)
        EffectsManager.DispatchPraiseAnimEvent(likeView.context, start, end, likeView.likeWidth, likeView.likeHeight, likeText)
    }

    private fun startMoveCheck() {
        mFMRoomContext.postDelayed(mMoveToRunnable, mMoveDelay)
    }

    /**
     * Both observers are removed again in destroy.
     */
    private fun subscribeEvent() {
        mFMRoomContext.addFMObserver(emptyFMRoomObserver)
        mFMRoomContext.getOnlineMemberHelper().addObserver(roomMembersObserver)
    }

    private fun toAudience() {
        // Audience members get the game emoticon button only while they sit on an audience seat.
        if (mFMRoomContext.isSeatLocked(mFMRoomContext.getSelfPosition())) {
            mFmGameIv.visibility = View.VISIBLE
        } else {
            mFmGameIv.visibility = View.GONE
        }
        mDrawerView.notifyDataSetChanged()
    }

    private fun toGuest() {
        mFmGameIv.visibility = View.VISIBLE
        mDrawerView.notifyDataSetChanged()
    }

    private fun toMaster() {
        mFmGameIv.visibility = View.VISIBLE
        mDrawerView.notifyDataSetChanged()
    }

    /**
     * The reply comes back through a callback and is handled by onLotteryConfigLoaded.
     */
    private fun updateLotteryConfig() {
        val roomId = mFMRoomContext.getRoomId()
        ApiManager.getLotteryConfig({ e, result -> onLotteryConfigLoaded(this, (result as String?), e) }, roomId)
    }

    /**
     * The drawer is notified on every call, even when the entry was already in the wanted state.
     */
    private fun updateLotteryStatus(canLottery: Boolean) {
        if (canLottery) {
            if (!mDrawerData.contains(mFmLotteryAction)) {
                // Index 1 places the lottery entry right after the first drawer entry, or first
                // when mDrawerData is empty. The contains check keeps it from being added twice.
                mDrawerData.add(minOf(1, mDrawerData.size), mFmLotteryAction)
            }
        } else {
            if (mDrawerData.contains(mFmLotteryAction)) {
                mDrawerData.remove(mFmLotteryAction)
            }
        }
        mDrawerView.notifyDataSetChanged()
    }

    private fun updatePacketButtonStatus() {
        // The packet button is enabled exactly while the user sits on a seat.
        if (mFMRoomContext.selfIsUpSeat()) {
            FunctionBoxManager.setPacketStatus(true)
        } else {
            FunctionBoxManager.setPacketStatus(false)
        }
    }

    /**
     * When allowed, the icon follows the stored newRedPacketStatus; when not, the entry stays in
     * the drawer with the disabled icon, and is changed only if it is already present.
     */
    private fun updateRedPacketStatus(canSendPacket: Boolean) {
        if (canSendPacket) {
            updateRedPacketNewStatus(mFMRoomContext.getTempData().newRedPacketStatus)
        } else {
            if (mDrawerData.contains(mFmRedPacketAction)) {
                val indexOf = mDrawerData.indexOf(mFmRedPacketAction)
                mFmRedPacketAction.icon = R.mipmap.ico_fm_bonus_disable
                mDrawerData.set(indexOf, mFmRedPacketAction)
                mDrawerView.notifyDataSetChanged()
            }
        }
    }

    /**
     * Static helpers receive the view instance explicitly; listeners created in the class pass
     * this.
     */
    companion object {
        fun onGameEmoticonClick(view: View) {
            EffectsUtils.postRoomEffectConsoleView("show_game_emoticon")
        }

        @JvmStatic
        fun showClearMsgDialog(multiNoticeView: FMMultiNoticeView, view: View) {
            val dialog = VoiceSureDialog(multiNoticeView.contentView.context)
            dialog.setTip(MessageUtils.getString(R.string.str_sure_clear_msg))
            dialog.setOnSureListener { clearMessagesIfMaster(multiNoticeView) }
            dialog.show()
        }

        /**
         * 房间成员操作
         */
        @JvmStatic
        fun onRoomMemberChanged(multiNoticeView: FMMultiNoticeView, message: EnterRoomResult.EnterRoomUserItem) {
            multiNoticeView.refreshClearMsg()
            multiNoticeView.updatePacketButtonStatus()
        }

        @JvmStatic
        fun onSidebarButtonsChanged(multiNoticeView: FMMultiNoticeView, sidebarButtons: List<VoiceTopicManager.Params.SidebarButton>?) {
            multiNoticeView.mDrawerData.clear()
            sidebarButtons?.forEach {
                if (TextUtils.equals(it.type, "red_packet")) {
                    if (!multiNoticeView.mDrawerData.contains(multiNoticeView.mFmRedPacketAction)) {
                        multiNoticeView.mDrawerData.add(multiNoticeView.mFmRedPacketAction)
                    }
                } else if (TextUtils.equals(it.type, "active_pk")) {
                    multiNoticeView.initPKLiveAction()
                } else if (TextUtils.equals(it.type, "lottery")) {
                    multiNoticeView.updateLotteryStatus(multiNoticeView.mFMRoomContext.getRoomRight()?.canLottery() == true)
                    multiNoticeView.updateLotteryConfig()
                } else if (it.unity_url == null) {
                    val drawerAction = FmDrawerAction(multiNoticeView.mContentView.context)
                    drawerAction.targetUrl = it.url
                    drawerAction.url = it.icon
                    drawerAction.observer?.onUpdate(999)
                    multiNoticeView.mDrawerData.add(drawerAction)
                }
            }
            multiNoticeView.mDrawerView.setNewData(multiNoticeView.mDrawerData)
        }

        private fun runMoveToBottom(multiNoticeView: FMMultiNoticeView) {
            multiNoticeView.moveToBottom()
        }

        @JvmStatic
        fun clearMessagesIfMaster(multiNoticeView: FMMultiNoticeView) {
            // Non-masters get a toast instead; only a master sends the drop request for "all"
            // messages.
            if (multiNoticeView.mFMRoomContext.selfIsRoomMaster()) {
                RoomSocketEngineHelper.sendDropMsg("all")
            } else {
                ToastToolKit.showSafe(MessageUtils.getString(R.string.str_voice_whisper_mode_not_master))
            }
        }

        @JvmStatic
        fun onTouchSpeakingClick(multiNoticeView: FMMultiNoticeView, view: View) {
            val voiceRoomContext = multiNoticeView.mFMRoomContext
            voiceRoomContext.updateTouchSpeakingStatus(true)
        }

        /**
         * A null level posts nothing.
         */
        private fun onRoomLevelUpdate(roomLevel: Int?) {
            if (roomLevel != null) {
                val event = RoomEffectEvent.UpdateRoomLevel()
                event.run {
                    mRoomLevel = roomLevel
                }
                RxToolKit.post(event)
            }
        }

        @JvmStatic
        fun onRoleIdChanged(multiNoticeView: FMMultiNoticeView, it: Int?) {
            multiNoticeView.refreshRole()
        }

        private fun applyLotteryConfig(multiNoticeView: FMMultiNoticeView) {
            // An empty fm icon falls back to the local lottery drawable, otherwise the icon URL is
            // used; the drawer is redrawn only if the lottery entry is present.
            val config = multiNoticeView.mLotteryConfig.config
            if (TextUtils.isEmpty(config?.icons?.fm)) {
                multiNoticeView.mFmLotteryAction.icon = R.drawable.ic_function_lottery
            } else {
                multiNoticeView.mFmLotteryAction.url = config?.icons?.fm
            }
            if (multiNoticeView.mDrawerData.contains(multiNoticeView.mFmLotteryAction)) {
                val indexOf = multiNoticeView.mDrawerData.indexOf(multiNoticeView.mFmLotteryAction)
                multiNoticeView.mDrawerData.set(indexOf, multiNoticeView.mFmLotteryAction)
                multiNoticeView.mDrawerView.notifyDataSetChanged()
            }
        }

        @JvmStatic
        fun onLotteryConfigLoaded(multiNoticeView: FMMultiNoticeView, result: String?, e: Exception?) {
            if (e == null) {
                multiNoticeView.mLotteryConfig = (GsonTurnToolKit.fromJsonOrFastjson(LotteryConfig::class.java, result) as LotteryConfig? ?: return)
                UIActuator.post(Runnable { applyLotteryConfig(multiNoticeView) })
            }
        }

        @JvmStatic
        fun onMoveToBottomClick(multiNoticeView: FMMultiNoticeView, view: View) {
            multiNoticeView.moveToBottom()
            multiNoticeView.hideTobottom()
        }
    }

    /**
     *  Functions
     */

    override fun destroy() {
        // Each removal mirrors a registration made in init or subscribeEvent.
        EventBus.getDefault().unregister(this)
        mRecycleViewAdapter.destroy()
        likeView.destroy()
        mDrawerView.destroy()
        mFMRoomContext.getMessageList().removeObserver(this)
        mFMRoomContext.removeFMObserver(emptyFMRoomObserver)
        mFMRoomContext.getOnlineMemberLiveData().removeObserver(mSidebarButtonListe)
        mFMRoomContext.getOnlineMemberHelper().removeObserver(roomMembersObserver)
    }

    /**
     * Uses the same single screen-width wrap as showAnim, for example 1200 becoming 120 on a
     * 1080-wide screen.
     */
    fun getLikeViewPosition(): PointF {
        val location = IntArray(2)
        likeView.getLocationOnScreen(location)
        var x = (location[0]).toFloat()
        val screenWidth = ScreenUtils.screenWidth
        if (x > screenWidth) {
            x -= screenWidth.toFloat()
        } else if (x < 0) {
            x += screenWidth.toFloat()
        }
        return PointF(x, (location[1]).toFloat())
    }

    /**
     * 隐藏 到最底部
     */
    fun hideTobottom() {
        // The visibility check avoids setting GONE again when it is already GONE.
        if (btnToBottom.visibility != View.GONE) {
            btnToBottom.visibility = View.GONE
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun launchLottery(event: ActivityEvent.LotteryLaunchEvent) {
        if (!TextUtils.isEmpty(mLotteryConfig.config?.url)) {
            LotteryActivity.start(mContentView.context, mFMRoomContext.getRoomId(), mLotteryConfig.config.url)
        }
        updateLotteryConfig()
    }

    /**
     * Only the inserted row is announced; the list follows it only if it was already at the
     * bottom.
     */
    override fun onAdd(index: Int, msg: ServerActionRoomChat) {
        mRecycleViewAdapter.notifyItemInserted(index)
        if (mRecycleView.isSlideToBottom()) {
            moveToBottom()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAudioConfigUpdate(event: VoiceEvent.AudioConfigUpdate) {
        updatePacketButtonStatus()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBroadcastBtnDecCount(event: RoomBroadCastEvent.DecCount?) {
        try {
            val roomOwner = mFMRoomContext.findEnterUserById(mFMRoomContext.getRoomCode())
            val vipInfo = roomOwner?.vipInfo
            val count = if (roomOwner == null || vipInfo == null) {
                0
            } else {
                vipInfo.broadcast_count
            }
            if (count > 0 && roomOwner != null) {
                roomOwner.vipInfo?.broadcast_count = roomOwner.vipInfo?.broadcast_count!! - 1
            }
            refreshBroadcastButton()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBroadcastBtnDimiss(event: RoomBroadCastEvent.Dismiss?) {
        FunctionBoxManager.setBroadcastStatus(false)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBroadcastBtnShow(event: RoomBroadCastEvent.Show?) {
        FunctionBoxManager.setBroadcastStatus(true)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBroadcastBtnUpdate(event: RoomBroadCastEvent.Update?) {
        try {
            val roomOwner = mFMRoomContext.findEnterUserById(mFMRoomContext.getRoomCode())
            roomOwner?.vipInfo?.let {
                it.broadcast_count = event?.getValue() ?: 0
            }
            refreshBroadcastButton()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onClear() {
        refreshMsg()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: VoiceEvent.MyselfOwnMessagesScroll) {
        // Scrolls to the given message position only when isIstwo is false.
        if (!event.isIstwo) {
            val line: LinearLayoutManager = mRecycleView.layoutManager as LinearLayoutManager
            moveToPosition(line, mRecycleView, event.msgPosition)
        }
    }

    override fun onRefresh() {
        refreshMsg()
    }

    override fun onRemove(msg: ServerActionRoomChat) {
        refreshMsg()
    }

    fun onResume() {
        //显示收到私信
        if (mFMRoomContext.hasGiftMsg() && mFMRoomContext.isFmPlaying()) {
            ivMsgBob.visibility = View.VISIBLE
        }
    }

    fun refreshClearMsg() {
        // Only the room master sees the clear-messages button.
        ivClearMsg.visibility = if (mFMRoomContext.selfIsRoomMaster()) View.VISIBLE else View.GONE
    }

    /**
     * 显示 到最底部
     */
    fun showTobottom() {
        if (btnToBottom.visibility != View.VISIBLE) {
            btnToBottom.visibility = View.VISIBLE
        }
    }

    /**
     * 更新红包状态
     */
    fun updateRedPacketNewStatus(show: Boolean) {
        // Does nothing when the red packet entry is not in the drawer; the show flag picks the
        // "new" icon over the plain one.
        if (mDrawerData.contains(mFmRedPacketAction)) {
            val indexOf = mDrawerData.indexOf(mFmRedPacketAction)
            mFmRedPacketAction.icon = if (show) R.drawable.ic_funcion_redpacket_new else R.drawable.ic_funcion_redpacket
            mDrawerData.set(indexOf, mFmRedPacketAction)
            mDrawerView.notifyDataSetChanged()
        }
    }

    /**
     *  DrawerView
     */

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun DrawerBoxEvent(event: ActivityEvent.DrawerBoxEvent) {
        // A "lottery" event opens the lottery page once a config has loaded. Any other type opens
        // a web page for each sidebar button of that type, using the button URL followed by
        // "?room_id=" and the room id.
        if (TextUtils.equals(event.type, "lottery")) {
            if (mLotteryConfig.config != null) {
                LotteryActivity.start(mContentView.context, mFMRoomContext.getRoomId(), mLotteryConfig.config.url)
            }
        } else {
            mFMRoomContext.getOnlineMemberLiveData().value?.forEach {
                if (TextUtils.equals((it as VoiceTopicManager.Params.SidebarButton).type, event.type)) {
                    TransWebViewActivity.start(mContentView.context, it.url + "?room_id=" + VoiceRoomConfig.getRoomId())
                }
            }
        }
    }
}
