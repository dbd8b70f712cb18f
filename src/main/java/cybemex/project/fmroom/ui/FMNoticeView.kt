/*
 * Binds one FM room screen to its room context: the chat list, like counter, red packet, gift and
 * broadcast buttons, the call-in bar, pop-up notices and the album/song panel. The constructor
 * looks up every view, registers with EventBus and the chat helper, and then sets click actions,
 * LiveData observers, role visibility, a room listener and the current call-in, song and broadcast
 * state. Updates come from EventBus subscribers, FmRoomListener callbacks and chat-helper observer
 * callbacks. Most of them go through refresh helpers that read the room context again instead of
 * trusting the event payload. destroy() undoes the EventBus registration and the chat-message
 * observer.
 */
package cybemex.project.fmroom.ui

import androidx.lifecycle.Observer
import android.graphics.PointF
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.R
import com.garteria.ToastToolKit
import com.mirezo.action.Destroyable

import cybemex.project.common.effect.EffectsManager
import cybemex.project.common.engine.context.FmRoomListener
import cybemex.project.common.engine.context.IFMRoomContext
import cybemex.project.common.engine.context.helper.MsgObserver
import cybemex.project.common.event.RoomBroadCastEvent
import cybemex.project.common.model.EnterRoomResult
import cybemex.project.common.model.action.ServerActionAddFriend
import cybemex.project.common.model.action.ServerActionCallIn
import cybemex.project.common.model.action.ServerActionCancelCallIn
import cybemex.project.common.model.action.ServerActionRefuseCallIn
import cybemex.project.common.model.action.ServerActionRoomChat
import cybemex.project.common.model.action.ServerActionStartSong
import cybemex.project.common.model.action.ServerActionSystemMsg
import cybemex.project.common.notification.PropagandaActivity
import cybemex.project.common.tool.WrapContentLinearLayoutManager
import cybemex.project.common.utils.MessageUtils
import cybemex.project.common.utils.ReportEventUtils
import cybemex.project.fmroom.FMRoomHolder
import cybemex.project.fmroom.adapter.FmRoomMessageAdapter
import cybemex.project.fmroom.event.FMEvent
import cybemex.project.fmroom.dialog.FMHangUpDialog
import cybemex.project.fmroom.view.AlbumView
import cybemex.project.fmroom.view.FMAddFriendView
import cybemex.project.fmroom.view.FMCallInView
import cybemex.project.game.dialog.WereWolfSystemMsgDialog
import cybemex.project.game.utils.GameResourceHelper
import cybemex.project.voice.dialog.RedpacketDialog
import cybemex.project.voice.view.FlexibleRecycleView
import cybemex.project.voice.view.LikeView

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * contentView is the inflated room layout that must contain every id looked up in init, and
 * mFMRoomContext supplies all room state, listeners and the main-thread handler.
 */
class FMNoticeView(private val contentView: View,
                   private val mFMRoomContext: IFMRoomContext)
    : Destroyable, MsgObserver {

    /**
     * Same view as contentView; its context is used for the layout manager, dialogs and launching
     * PropagandaActivity.
     */
    private val mContentView: View
    private val mRecycleView: FlexibleRecycleView
    /**
     * The adapter reads messages from the same chat helper that this class observes, so
     * notifyDataSetChanged picks up whatever the helper holds at that moment.
     */
    private val mRecycleViewAdapter: FmRoomMessageAdapter

    //点赞
    private val likeView: LikeView

    //红包
    private val btnBonus: ImageView

    //礼物
    private val btnGift: Button

    //招手上麦
    private val callUI: View
    private val callHead: ImageView
    private val callPhone: ImageView
    private val callText: TextView

    private val albumView: AlbumView
    private val btnToBottom: ImageView

    /**
     * Scrolls to the last message when run; it is posted and removed through the room context's
     * handler by startMoveCheck/removeMoveCheck.
     */
    private var mMoveToRunnable: Runnable = Runnable {
        moveToBottom()
    }

    /**
     * Delay for mMoveToRunnable in milliseconds: 5 * 1000 = 5000 ms.
     */
    private val mMoveDelay = 5 * 1000L

    /**
     * Hosts at most one call-in notice (centered) and one add-friend notice (bottom); each is
     * created lazily and reused across requests.
     */
    private val mNoticeContainer: FrameLayout

    //添加为好友的Notice
    private var mAddFriendNoticeView: FMAddFriendView? = null

    //点击招手的Notice
    private var mCallInNoticeView: FMCallInView? = null

    //房间大喇叭按钮
    private val mBroadcastBtn: Button

    /**
     * All view fields are assigned before EventBus registration, so a main-thread subscriber
     * delivered afterwards finds them set.
     */
    init {
        mContentView = contentView
        mRecycleView = contentView.findViewById(R.id.room_message)
        mRecycleViewAdapter = FmRoomMessageAdapter(mFMRoomContext.getChatMsgHelper())
        likeView = contentView.findViewById(R.id.like_view)
        btnBonus = contentView.findViewById(R.id.btn_red_packet)
        btnGift = contentView.findViewById(R.id.btn_fm_send_gift)
        callUI = contentView.findViewById(R.id.rl_call_in)
        callHead = contentView.findViewById(R.id.iv_call_head)
        callPhone = contentView.findViewById(R.id.iv_call_in)
        callText = contentView.findViewById(R.id.tv_call_in)
        albumView = AlbumView(contentView.findViewById(R.id.rl_music_stock), mFMRoomContext)
        btnToBottom = contentView.findViewById(R.id.btn_to_bottom)
        mNoticeContainer = contentView.findViewById(R.id.fm_notice_view_container)
        mBroadcastBtn = contentView.findViewById(R.id.broadcast_btn)
        EventBus.getDefault().register(this)
        mRecycleView.adapter = mRecycleViewAdapter
        mRecycleView.layoutManager = WrapContentLinearLayoutManager(mContentView.context)
        mRecycleView.setObserver(object : FlexibleRecycleView.FlexibleRecycleViewObserver {
            override fun onSlideToBottom() {
            }

            override fun onScrolled(dx: Int, dy: Int) {

            }

            override fun onScrollStopped() {

            }

            // isEnd reports whether the list is scrolled to its end; the jump-to-bottom button is
            // shown only while it is not, and visibility is written only when it actually changes.
            override fun onSlideEnd(isEnd: Boolean) {
                if (isEnd) {
                    if (btnToBottom.visibility != View.GONE) {
                        btnToBottom.visibility = View.GONE
                    }
                } else {
                    if (btnToBottom.visibility != View.VISIBLE) {
                        btnToBottom.visibility = View.VISIBLE
                    }
                }
            }

            override fun onTouched() {

            }

            override fun onEndTouch() {

            }

            // Keyboard show or dismiss resizes the list, so it jumps back to the newest message.
            override fun onKeyBoardShow() {
                moveToBottom()
            }

            override fun onKeyBoardDismiss() {
                moveToBottom()
            }
        })
        // Shows messages the helper already held before this view existed, then scrolls to the
        // newest one.
        mRecycleViewAdapter.notifyDataSetChanged()
        moveToBottom()
        mFMRoomContext.getChatMsgHelper().addObserver(this)
        initAction()
        bindData()
        refreshRole()
        subscribeEvent()
        // A null state hides the call-in bar; a non-null one shows it (see updateCallInState).
        updateCallInState(mFMRoomContext.getCallInState())
        refreshCD()
        if (mFMRoomContext.getMusicPlayer().isPlay) {
            startMusicAnim()
        }
        refreshBroadcastButton()
        if (mFMRoomContext.isSongPlaying()) {
            showPlayInfo()
        }
        // The panel is shown first and hidden only when the LiveData value is exactly false, so a
        // null value leaves it visible.
        albumView.showSongPanel()
        if (mFMRoomContext.getSongVisible().value == false) {
            albumView.hideSongPanel()
        }
    }

    //房间大喇叭相关的事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBroadcastBtnDimiss(dismiss: RoomBroadCastEvent.Dismiss?) {
        mBroadcastBtn.visibility = View.GONE
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBroadcastBtnShow(show: RoomBroadCastEvent.Show?) {
        mBroadcastBtn.visibility = View.VISIBLE
    }

    /**
     * Lowers the local VIP broadcast count by one, but never below zero, then re-evaluates the
     * button; for example a count of 1 becomes 0 and the button hides. The local count shadows the
     * event parameter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBroadcastBtnDecCount(count: RoomBroadCastEvent.DecCount?) {
        try {
            val item = mFMRoomContext.getUser(mFMRoomContext.getMyUserId())
            val count = item?.vipInfo?.broadcast_count ?: 0
            if (count > 0) {
                item?.vipInfo?.broadcast_count = item?.vipInfo?.broadcast_count?.minus(1)
            }
            refreshBroadcastButton()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Replaces the count with the event value only when the current count is positive. For example
     * 3 with an update of 5 becomes 5 and stays visible, while 0 with an update of 5 stays 0 and
     * hidden. A null update writes null, which refreshBroadcastButton treats as 0.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBroadcastBtnUpdate(update: RoomBroadCastEvent.Update?) {
        try {
            val item = mFMRoomContext.getUser(mFMRoomContext.getMyUserId())
            val count = item?.vipInfo?.broadcast_count ?: 0
            if (count > 0) {
                item?.vipInfo?.broadcast_count = update?.value
            }
            refreshBroadcastButton()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Shows the broadcast button only for a positive count; a missing user or vipInfo counts as 0.
     * It reuses the subscriber methods by passing null events.
     */
    private fun refreshBroadcastButton() {
        val item = mFMRoomContext.getUser(mFMRoomContext.getMyUserId())
        val count = item?.vipInfo?.broadcast_count ?: 0
        if (count > 0) {
            onBroadcastBtnShow(null)
        } else {
            onBroadcastBtnDimiss(null)
        }
    }

    /**
     * Targets the last adapter position, itemCount - 1.
     */
    private fun moveToBottom() {
        mRecycleView.scrollToPosition(mRecycleViewAdapter.itemCount - 1)
    }

    private fun removeMoveCheck() {
        mFMRoomContext.removeCallbacks(mMoveToRunnable)
    }

    private fun startMoveCheck() {
        mFMRoomContext.postDelayed(mMoveToRunnable, mMoveDelay)
    }


    private fun initAction() {
        likeView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                mFMRoomContext.apply { }
            }
        })
        // Checks room rights first and explains the denial with a toast; only then does
        // checkRedPacketEnable decide whether the dialog opens.
        btnBonus.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val right = mFMRoomContext.getRoomRight()
                if (right == null || !right.canSendRedPacket()) {
                    ToastToolKit.showRes(R.string.str_fm_red_packet_comment)
                    return
                }

                if (mFMRoomContext.checkRedPacketEnable()) {
                    val redpacketDialog = RedpacketDialog(contentView.context)
                    redpacketDialog.show()
                }
            }
        })
        btnGift.setOnClickListener {

        }
        // Sets the initial red packet icon from the current rights; later changes arrive through
        // onRoomRightUpdate.
        var right = mFMRoomContext.getRoomRight()
        updateRedpacketStatus(right != null && right.canSendRedPacket())
        //大喇叭
        mBroadcastBtn.setOnClickListener {
            // Opens the broadcast screen with the current count (0 when there is no vipInfo);
            // nothing happens if the own user is not found.
            val item = mFMRoomContext.getUser(mFMRoomContext.getMyUserId())
            if (item != null) {
                PropagandaActivity.launch(mContentView.context, item.vipInfo?.broadcast_count ?: 0)
            }
        }
        // Hides the button immediately rather than waiting for onSlideEnd to report the end of the
        // list.
        btnToBottom.setOnClickListener {
            moveToBottom()
            btnToBottom.visibility = View.GONE
        }
    }

    private fun bindData() {
        // The Long like count is narrowed to Int for the view.
        likeView.receivePraise(mFMRoomContext.getLikeCount().toInt())
        // The role value itself is ignored; refreshRole reads master/guest state from the context
        // again.
        mFMRoomContext.observe(mFMRoomContext.getRoleLiveData(), object : Observer<Any> {
            override fun onChanged(t: Any?) {
                onValueChanged(t as Int?)
            }

            private fun onValueChanged(integer: Int?) {
                refreshRole()
            }
        })
        // true shows the panel and recomputes editability, false hides it and forces it
        // non-editable, and null is ignored.
        mFMRoomContext.observe(mFMRoomContext.getSongVisible(), object : Observer<Any> {
            override fun onChanged(t: Any?) {
                onValueChanged(t as Boolean?)
            }

            private fun onValueChanged(b: Boolean?) {
                b?.let {
                    if (b) {
                        albumView.showSongPanel()
                        refreshSongEditable()
                    } else {
                        albumView.hideSongPanel()
                        refreshSongEditable(true)
                    }
                }
            }

        })
    }

    /**
     * The master keeps gift and red packet buttons visible. Guests and audience drop the call-in
     * notice only when the call-in count is 0, then hide those buttons. Every role ends by
     * refreshing song editability and the CD.
     */
    private fun refreshRole() {
        if (mFMRoomContext.isMaster()) {
            toMaster()
        } else if (mFMRoomContext.isGuest()) {
            if (mFMRoomContext.getCallInCount() == 0) {
                removeCallInNoticeView()
            }
            toGuest()
        } else {
            if (mFMRoomContext.getCallInCount() == 0) {
                removeCallInNoticeView()
            }
            toAudience()
        }
    }

    /**
     * The praise animation starts at the like view's screen position and rises to y = 0 at the
     * same x.
     */
    private fun showAnim() {
        val location = IntArray(2)
        likeView.getLocationOnScreen(location)
        val startLocation = PointF(location[0].toFloat(), location[1].toFloat())
        val endLocation = PointF(startLocation.x, 0.toFloat())
        EffectsManager.DispatchPraiseAnimEvent(likeView.context,
                startLocation, endLocation, likeView.likeWidth, likeView.likeHeight)
    }

    private fun toMaster() {
        btnGift.visibility = View.VISIBLE
        btnBonus.visibility = View.VISIBLE
        refreshSongEditable()
        refreshCD()
    }

    private fun toGuest() {
        btnGift.visibility = View.GONE
        btnBonus.visibility = View.GONE
        refreshSongEditable()
        refreshCD()
    }

    private fun toAudience() {
        btnGift.visibility = View.GONE
        btnBonus.visibility = View.GONE
        refreshSongEditable()
        refreshCD()
    }

    /**
     * Does nothing for a null state. The head shows the user's own avatar when the call is theirs
     * and calling or connected, the caller's avatar for the master, and the default head for
     * anyone else's call, each image loaded at 150 by 150.
     */
    private fun toCallIn(callInState: EnterRoomResult.CallInState?) {
        callInState?.let {
            callUI.visibility = View.VISIBLE
            callPhone.setImageResource(R.drawable.ic_phone_red)
            if (TextUtils.equals(callInState.user_id, mFMRoomContext.getMyUserId()) && (mFMRoomContext.isCalling() || mFMRoomContext.isCallConnected())) {
                com.garteria.picture.ImageLoader.loadResizedWithError(callHead.context, mFMRoomContext.getMyUserItem().value?.avatar, R.drawable.ic_fm_call_default_user_head, 150, callHead, 150)
            }
            if (mFMRoomContext.isMaster()) {
                //如果是房主
                com.garteria.picture.ImageLoader.loadResizedWithError(callHead.context, callInState.avatar, R.drawable.ic_fm_call_default_user_head, 150, callHead, 150)
            }
            if (!TextUtils.equals(callInState.user_id, mFMRoomContext.getMyUserId()) && !mFMRoomContext.isMaster()) {
                callHead.setImageResource(R.drawable.ic_fm_call_default_user_head)
            }
            // A tap only does anything while the user is in the call-in queue; confirming the
            // dialog hangs up and closes it.
            callUI.setOnClickListener {
                if (mFMRoomContext.isInCallIn()) {
                    //在排麦中
                    val hangUpDialog = FMHangUpDialog(callUI.context, "",
                            MessageUtils.getString(R.string.str_if_hung_up))
                    hangUpDialog.setConfirmListener(View.OnClickListener {
                        mFMRoomContext.hangUp()
                        hangUpDialog.dismiss()
                    })
                    hangUpDialog.setShowCancel(true)
                    hangUpDialog.show()
                }
            }
        }

    }

    private fun toCallNormal() {
        callUI.visibility = View.GONE
    }

    private fun subscribeEvent() {
        mFMRoomContext.addRoomListener(object : FmRoomListener() {
            //系统消息
            override fun onRoomSystemMsg(serverAction: ServerActionSystemMsg) {
                try {
                    // A "dialog" type shows a one-button dialog whose duration goes from
                    // milliseconds to seconds (5000 becomes 5); "toast" shows a toast, and any
                    // other type is ignored.
                    if (TextUtils.equals(serverAction.type, "dialog")) {
                        val dialog = WereWolfSystemMsgDialog(mContentView.context)
                        dialog.setMessage(serverAction.content)
                        dialog.setButtonType(1)
                        val midButton = dialog.getOneMid()
                        midButton.text = GameResourceHelper.getString(R.string.confirm)
                        midButton.setOnClickListener {
                            dialog.dismiss()
                        }
                        dialog.showDialog((serverAction.duration / 1000))
                    } else if (TextUtils.equals(serverAction.type, "toast")) {
                        ToastToolKit.showSafe(serverAction.content)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            // When call-in is switched off, only the master has a pending call-in notice to drop.
            override fun onCallInEnableUpdate(enable: Boolean) {
                if (!enable && mFMRoomContext.isMaster()) {
                    removeCallInNoticeView()
                }
            }

            override fun onReceiveAddFriend(serverAction: ServerActionAddFriend) {
                addAddFriendNoticeView(serverAction)
            }

            // Removes the notice and resets call-in only when it is attached and shows the same
            // user who cancelled, so a cancel from someone else leaves the current request alone.
            override fun onCallInCancel(cancelCallIn: ServerActionCancelCallIn) {
                if (mFMRoomContext.isMaster()) {
                    if (mCallInNoticeView?.parent != null) {
                        if (TextUtils.equals(mCallInNoticeView?.getCurUserId(), cancelCallIn.user_id)) {
                            removeCallInNoticeView()
                            mFMRoomContext.resetCallIn()
                        }
                    }
                }
            }

            override fun onReceiveCallIn(serverAction: ServerActionCallIn) {
                addCallInNoticeView(serverAction)
            }

            // A refused call-in hides the call bar directly without changing the master's notice.
            override fun onRefuseCallIn(serverAction: ServerActionRefuseCallIn) {
                toCallNormal()
            }

            override fun onCallInStateChange(state: EnterRoomResult.CallInState?) {
                updateCallInState(state)
            }

            // The count replaces the displayed total rather than adding to it; the animation runs
            // on each callback.
            override fun onReceiveLike(count: Long) {
                likeView.receivePraise(count.toInt())
                showAnim()
            }

            override fun onRoomRightUpdate(right: EnterRoomResult.RoomRight?) {
                updateRedpacketStatus(right != null && right.canSendRedPacket())
            }

            override fun onStartSong(song: ServerActionStartSong) {
                refreshSongEditable()
                showPlayInfo()
            }

            // Stopping a song clears the panel info and animation; refreshCD may still keep the CD
            // shown for a master with a non-empty call queue.
            override fun onStopSong() {
                albumView.resetPlayInfo()
                albumView.stopAnim()
                refreshCD()
                refreshSongEditable()
            }

        })
    }

    /**
     * null hides the bar and, for the master, resets call-in. Otherwise the bar is shown and the
     * master's pending notice is removed, since the bar now shows that call.
     */
    private fun updateCallInState(state: EnterRoomResult.CallInState?) {
        if (state == null) {
            toCallNormal()
            if (mFMRoomContext.isMaster()) {
                mFMRoomContext.resetCallIn()
            }
        } else {
            toCallIn(state)
            if (mFMRoomContext.isMaster()) {
                removeCallInNoticeView()
            }
        }
    }

    /**
     * Only the master sees call-in requests. The single notice view is rebound to the newest
     * requester and attached once, centered. The report fires for every master request, even when
     * the user is unknown.
     */
    private fun addCallInNoticeView(serverAction: ServerActionCallIn) {
        if (mFMRoomContext.isMaster()) {
            val item = mFMRoomContext.getUser(serverAction.user_id)
            if (item != null) {
                if (mCallInNoticeView == null) {
                    mCallInNoticeView = FMCallInView(contentView.context)
                    mCallInNoticeView?.setDismissRunnable(Runnable {
                        removeCallInNoticeView()
                    })
                }
                mCallInNoticeView!!.bindUser(item)
                if (mCallInNoticeView!!.parent == null) {
                    val params = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
                    params.gravity = Gravity.CENTER
                    mNoticeContainer.addView(mCallInNoticeView, params)
                }
            }
            ReportEventUtils.reportFMRoomCallIn()
        }
    }

    /**
     * Detaches only an attached notice; the view object is kept so the next request reuses it.
     */
    private fun removeCallInNoticeView() {
        if (mCallInNoticeView != null && mCallInNoticeView?.parent != null) {
            mNoticeContainer.removeView(mCallInNoticeView)
        }
    }

    /**
     * Works for any role, unlike the call-in notice; an unknown user id shows nothing, and a known
     * one is bound and attached once at the bottom.
     */
    private fun addAddFriendNoticeView(serverAction: ServerActionAddFriend) {
        val item = mFMRoomContext.getUser(serverAction.user_id)
        if (item != null) {
            if (mAddFriendNoticeView == null) {
                mAddFriendNoticeView = FMAddFriendView(contentView.context)
                mAddFriendNoticeView?.setDismissRunnable(Runnable {
                    removeAddFriendNoticeView()
                })
            }
            mAddFriendNoticeView!!.bindUser(item)
            if (mAddFriendNoticeView!!.parent == null) {
                val params = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
                params.gravity = Gravity.BOTTOM
                mNoticeContainer.addView(mAddFriendNoticeView, params)
            }
        }
    }

    private fun removeAddFriendNoticeView() {
        if (mAddFriendNoticeView != null && mAddFriendNoticeView?.parent != null) {
            mNoticeContainer.removeView(mAddFriendNoticeView)
        }
    }

    private fun updateRedpacketStatus(enable: Boolean) {
        if (enable) {
            btnBonus.setImageResource(R.drawable.ic_fm_bonus)
        } else {
            btnBonus.setImageResource(R.drawable.ic_fm_bonus_disable)
        }
    }

    /**
     * Switches between the "new" icon and the normal enabled icon; passing false never shows the
     * disabled icon.
     */
    public fun updateRedpacketNewStatus(enable: Boolean) {
        if (enable) {
            btnBonus.setImageResource(R.drawable.ic_fm_bonus_new)
        } else {
            btnBonus.setImageResource(R.drawable.ic_fm_bonus)
        }

    }

    /**
     * Stops the album animation, drops the EventBus and chat-helper registrations and releases the
     * adapter and like view.
     */
    override fun destroy() {
        stopMusicAnim()
        EventBus.getDefault().unregister(this)
        mRecycleViewAdapter.destroy()
        likeView.destroy()
        mFMRoomContext.getChatMsgHelper().removeObserver(this)
    }

    /**
     * Add, refresh and remove all trigger the same full list refresh.
     */
    override fun onAdd(msg: ServerActionRoomChat) {
        refreshMsg()
    }

    override fun onRefresh() {
        refreshMsg()
    }

    override fun onRemove(msg: ServerActionRoomChat) {
        refreshMsg()
    }

    /**
     * Auto-scrolls only when the list was already at the bottom, so a user reading older messages
     * is not pulled away.
     */
    private fun refreshMsg() {
        mRecycleViewAdapter.notifyDataSetChanged()
        if (mRecycleView.isSlideToBottom) {
            moveToBottom()
        }
    }

    private fun startMusicAnim() {
        albumView.startAnim()
    }

    private fun stopMusicAnim() {
        albumView.stopAnim()
    }

    /**
     * The four checks are independent: play and resume start the animation, and stop and pause
     * stop it, in that order if an event reports more than one.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FMEvent.FMMusicEvent) {
        if (event.isPlay()) {
            startMusicAnim()
        }
        if (event.isStop()) {
            stopMusicAnim()
        }
        if (event.isResume()) {
            startMusicAnim()
        }
        if (event.isPause()) {
            stopMusicAnim()
        }
    }

    /**
     * Adding, removing or finishing a download can change whether the CD should show.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FMEvent.FMDownLoadEvent) {
        if (event.isAdd() || event.isRemove() || event.isFinish()) {
            refreshCD()
        }
    }

    /**
     * Booleans joined with or evaluate both sides. The CD shows when a master has a non-empty call
     * queue or a song is playing; for example a master with an empty queue and no song hides it.
     */
    private fun refreshCD() {
        val isInGame = mFMRoomContext.isMaster() && !FMRoomHolder.FMCallQueue.getQueue().isEmpty()
        if (isInGame or mFMRoomContext.isSongPlaying()) {
            albumView.showCD()
        } else {
            albumView.hideCD()
        }
    }

    /**
     * hide = true forces the song panel to be non-editable. Otherwise it is editable only for the
     * master while a song plays and song visibility is true; a null visibility counts as false
     * here.
     */
    private fun refreshSongEditable(hide: Boolean = false) {
        if (hide) {
            albumView.setSongEditable(false)
        } else {
            val songVisible = mFMRoomContext.getSongVisible().value?.let {
                return@let it
            } ?: false
            if (mFMRoomContext.isMaster()) {
                if (!mFMRoomContext.isSongPlaying()) {
                    albumView.setSongEditable(false)
                } else {
                    if (songVisible) {
                        albumView.setSongEditable(true)
                    } else {
                        albumView.setSongEditable(false)
                    }
                }
            } else {
                albumView.setSongEditable(false)
            }
        }
    }

    /**
     * Does nothing unless a song is playing; otherwise it loads the current song and album into
     * the panel, starts the animation and shows the CD.
     */
    fun showPlayInfo() {
        //显示播放的专辑信息
        if (mFMRoomContext.isSongPlaying()) {
            albumView.setPlayInfo(mFMRoomContext.getPlayingSong(), mFMRoomContext.getPlayingAlbum())
            albumView.startAnim()
            albumView.showCD()
        }
    }

}
