/*
 * Runs the bottom bar of a voice room: the room message list, the like counter with its fly-up
 * animation, the share and clear-messages buttons, a music upload progress button and a debug
 * label for network quality. The constructor wires everything at once, observing room-like and
 * room-master live data, building the message adapter, subscribing to bus events and setting the
 * first visibility of each control. Later updates come in through observers, bus actions and
 * public calls from the owner, such as updateProgress or likeRoom. destroy undoes these
 * registrations and must be called when the view goes away.
 */
package cybemex.project.voice.ktv

import android.graphics.PointF
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Observer

import com.R
import com.garteria.PLog
import com.garteria.RxToolKit
import com.garteria.ToastToolKit
import com.garteria.view.ScreenUtils
import com.nornedex.GlobalUserState
import com.mirezo.action.Destroyable

import cybemex.project.common.effect.EffectsManager
import cybemex.project.common.effect.EffectsUtils
import cybemex.project.common.engine.OrbitEngineManager
import cybemex.project.common.engine.RoomSocketEngineHelper
import cybemex.project.common.engine.ktvapi.RtcEngineManager
import cybemex.project.common.engine.ktvapi.event.NetWorkEvent
import cybemex.project.common.event.DebugEvent
import cybemex.project.common.event.UpdateConfigEvent
import cybemex.project.common.event.ViewEvent
import cybemex.project.common.model.EnterRoomResult
import cybemex.project.common.share.ShareBridgeData
import cybemex.project.common.share.SharePoolManager
import cybemex.project.common.tool.WrapContentLinearLayoutManager
import cybemex.project.common.utils.MessageUtils
import cybemex.project.common.utils.SafeCoroutineDispatcher
import cybemex.project.common.utils.setOnClickListenerWithProtector
import cybemex.project.music.musiccompany.MusicUploadManager
import cybemex.project.voice.adapter.message.VoiceMessageAdapter
import cybemex.project.voice.config.VoiceRoomConfig
import cybemex.project.voice.dialog.VoiceSureDialog
import cybemex.project.voice.event.VoiceEvent
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager
import cybemex.project.voice.utils.PositionHelper
import cybemex.project.voice.utils.VoiceRoomDecorate
import cybemex.project.voice.view.FlexibleRecycleView
import cybemex.project.voice.view.LikeViewNew

class LikeMessageBottomView(contentView: View) : Destroyable {
    private var mToolView: ImageView? = contentView.findViewById<ImageView>(R.id.tool)
    private var mLikeView: LikeViewNew? = contentView.findViewById<LikeViewNew>(R.id.praise_view)
    private var mLikeCount: TextView? = contentView.findViewById<TextView>(R.id.praise_view_count)//赞总数
    private var livShare: TextView? = contentView.findViewById<TextView>(R.id.liv_share)
    private var listMessage: FlexibleRecycleView? = contentView.findViewById<FlexibleRecycleView>(R.id.list_message)
    private var tvNewMessageTips: AppCompatTextView? = contentView.findViewById<AppCompatTextView>(R.id.tv_new_message_tips)
    private var ivClearMsg: ImageView? = contentView.findViewById<ImageView>(R.id.iv_clear_msg)
    private val tvUploadProgress: Button? = contentView.findViewById<Button>(R.id.tv_upload_progress)
    /**
     * Dispatcher used for delayed and posted UI work; destroy releases it.
     */
    private val mSafeHandler = SafeCoroutineDispatcher()
    private val tvAudioTypeLotton: Button? = contentView.findViewById<Button>(R.id.tv_audio_type_lotton)
    /**
     * Created in initMessage, which init runs before any other use, so the later non-null
     * assertions rely on that order.
     */
    internal var adapter: VoiceMessageAdapter? = null
    private val mRoomLikeObserver = Observer<VoiceEvent.LikeConfig> { onRoomLikeChanged(it) }
    /**
     * Kept as a field so destroy can compare it by identity with the callback currently installed
     * on RtcEngineManager.
     */
    private val mNetWorkEventCallback: (NetWorkEvent) -> Unit = { onNetWorkEvent(it) }
    private val mRoomMasterObserver =
        Observer<EnterRoomResult.EnterRoomUserItem> { onRoomMasterChanged(it) }


    private fun smokeShowGameEmoticon() {
        showGameEmoticon()
    }

    private fun showGameEmoticon() {
        EffectsUtils.postRoomEffectConsoleView("show_game_emoticon")
    }


    /**
     * Order matters: initMessage must build the adapter before updateMessageDisplay reads it.
     */
    init {
        VoiceRoomDataSourceManager.getInstance().observerLiveData(VoiceRoomDataSourceManager.getInstance().roomLike, mRoomLikeObserver)
        VoiceRoomDataSourceManager.getInstance().observerLiveData(VoiceRoomDataSourceManager.getInstance().getRoomMasterLiveData(), mRoomMasterObserver)
        // Sets the starting state from selfIsMaster; after that, onRoomMasterChanged keeps it in
        // step.
        if (ivClearMsg != null && VoiceRoomDataSourceManager.getInstance().selfIsMaster()) {
            ivClearMsg?.visibility = View.VISIBLE
        } else {
            ivClearMsg?.visibility = View.GONE
        }
        initMessage()
        initListener()
        retry(true)
        refreshUploadUI(MusicUploadManager.getInstance().hasPendingUploads())
        refreshDebugUI()
        refreshToolUI()
    }


    private fun initListener() {
        livShare?.setOnClickListener({
            onShareClick()
        })
        ivClearMsg?.setOnClickListener({
            onClearMsgClick()
        })
        tvUploadProgress?.setOnClickListener({
            onUploadProgressClick()
        })
        mToolView?.setOnClickListenerWithProtector {
            smokeShowGameEmoticon()
        }
    }

    /**
     * Moves at most one bean from the retry queue into the waiting queue and asks the manager to
     * process it. The button is hidden whether or not a bean was queued.
     */
    fun onUploadProgressClick() {
        val manager = MusicUploadManager.getInstance()
        val bean = manager.retryQueue.poll()
        if (bean != null) {
            manager.waitingQueue.offer(bean)
            manager.processNext(true)
        }
        refreshUploadUI(false)
    }


    fun onNewMessageTipsClick() {
        adapter!!.toBottom()
    }

    private fun initEvent() {
        RxToolKit.Build(UpdateConfigEvent.VoiceRoomEvent::class.java, this)
            .action {
                onVoiceRoomConfigUpdated((it as UpdateConfigEvent.VoiceRoomEvent))
            }
            .subscribe2()
        RxToolKit.Build(ViewEvent.RequestAddFriendEvent::class.java, this)
            .action {
                onRequestAddFriend((it as ViewEvent.RequestAddFriendEvent))
            }
            .subscribe2()
        RxToolKit.Build(DebugEvent.DeveloperShowDebugEvent::class.java, this)
            .action {
                onDeveloperShowDebug((it as DebugEvent.DeveloperShowDebugEvent))
            }
            .subscribe2()

    }

    fun onDeveloperShowDebug(it: DebugEvent.DeveloperShowDebugEvent) {
        refreshDebugUI()
    }

    fun onVoiceRoomConfigUpdated(it: UpdateConfigEvent.VoiceRoomEvent) {
        updateMessageDisplay()
    }

    /**
     * Does nothing until the room config exists. After that, it shows the new-message tip only
     * while the list is not scrolled to the bottom.
     */
    private fun updateMessageDisplay() {
        if (VoiceRoomDataSourceManager.getInstance().roomConfig != null) {
            if (!adapter?.isScrollToBottom!!) {
                tvNewMessageTips?.visibility = View.VISIBLE
            } else {
                tvNewMessageTips?.visibility = View.GONE
            }
        }
    }

    private fun onRequestAddFriend(requestAddFriendEvent: ViewEvent.RequestAddFriendEvent) {
        val user = VoiceRoomDataSourceManager.getInstance().findUserById(requestAddFriendEvent.toUserId)
        RoomSocketEngineHelper.sendRequestFriendInGame(requestAddFriendEvent.toUserId, user.position)
    }


    /**
     * The dialog is built only when the button has a context. Confirming calls onWhisperClick,
     * which checks master status again at that moment.
     */
    fun onClearMsgClick() {
        val context = ivClearMsg?.context
        val mSureDialog: VoiceSureDialog? = if (context != null) VoiceSureDialog(context) else null
        mSureDialog?.setTip(MessageUtils.getString(R.string.str_sure_clear_msg))
        mSureDialog?.setOnSureListener {
            onWhisperClick()
        }
        mSureDialog?.show()
    }

    /**
     * Builds the adapter over the room's shared message list and links it to the list view and the
     * tip view.
     */
    fun initMessage() {
        adapter = VoiceMessageAdapter("VoiceAll", listMessage?.context, listMessage,
            tvNewMessageTips, 2,
            VoiceRoomDataSourceManager.getInstance().roomAllMessage)
        listMessage?.setObserver(object : FlexibleRecycleView.FlexibleRecycleViewObserver {
            // Reaching the bottom clears the unread count and hides the tip.
            override fun onSlideToBottom() {
                adapter!!.mNewMsgNum = 0
                tvNewMessageTips?.visibility = View.GONE
            }

            override fun onSlideEnd(isSlideEnd: Boolean) {
                adapter!!.isScrollToBottom = isSlideEnd
            }

            // If the keyboard was opened, isScrollToBottomBySelf was cleared, so this re-scrolls
            // only when something has set it again. The scroll runs after a 50 ms delay.
            override fun onKeyBoardDismiss() {
                if (adapter!!.isScrollToBottomBySelf) {
                    mSafeHandler.postDelaySafely({ adapter?.toBottom() }, 50L)
                }
            }

            override fun onScrollStopped() {
            }

            override fun onKeyBoardShow() {
                adapter!!.isScrollToBottomBySelf = false
            }

            override fun onEndTouch() {

            }

            override fun onTouched() {

            }

            override fun onScrolled(dx: Int, dy: Int) {
            }
        })
        tvNewMessageTips?.setOnClickListener({
            onNewMessageTipsClick()
        })

        // The layout manager is set before the adapter so the adapter attaches to a configured
        // list.
        listMessage?.run {
            setLayoutManager(WrapContentLinearLayoutManager(context))
        }

        listMessage?.run {
            setAdapter(adapter)
        }
        // Starts at the newest message, then syncs the tip, subscribes to bus events and requests
        // pet status only when none is cached.
        adapter!!.toBottom()
        updateMessageDisplay()
        initEvent()
        if (VoiceRoomDataSourceManager.getInstance().petInfo == null) {
            VoiceRoomDataSourceManager.getInstance().sendGetPetStatus()
        }
    }

    private fun onShareClick() {
        // Treats a null or empty password as "" so the share data never carries null.
        val psw = if (TextUtils.isEmpty(VoiceRoomConfig.getPsw())) "" else VoiceRoomConfig.getPsw()
        val bridge = ShareBridgeData("share_from_ktv").apply {
            userName = GlobalUserState.getGlobalState().userName
            roomId = VoiceRoomConfig.getRoomId()
            password = psw
        }
        SharePoolManager.getProvider("werewolf").shareToWhatsApp(livShare?.context, bridge)
    }

    /**
     * Unregisters bus subscriptions, child views, the dispatcher and both live-data observers.
     */
    override fun destroy() {
        RxToolKit.removeSticky(this)
        mLikeView?.destroy()
        this.adapter?.destroy()
        mSafeHandler.release()
        // Resets the network callback only if it is still this view's own callback, so a callback
        // installed later by another owner is left in place.
        if (RtcEngineManager.getInstance().netWorkEvent === mNetWorkEventCallback) {
            RtcEngineManager.getInstance().netWorkEvent = { }
        }
        VoiceRoomDataSourceManager.getInstance().clearObserverForLiveData(VoiceRoomDataSourceManager.getInstance().getRoomMasterLiveData(), mRoomMasterObserver)
        VoiceRoomDataSourceManager.getInstance().clearObserverForLiveData(VoiceRoomDataSourceManager.getInstance().roomLike, mRoomLikeObserver)
    }

    /**
     * Takes the like view's screen position and passes it to decorateAnimRoomViewPosition. It then
     * wraps x back onto the screen: with width 1080, x=1200 becomes 120 and x=-100 becomes 980.
     * The animation runs straight up from the view's y to y=0.
     */
    fun likeRoom(text: String?) {
        val location = IntArray(2)
        mLikeView!!.getLocationOnScreen(location)
        val context = mLikeView!!.context
        VoiceRoomDecorate.decorateAnimRoomViewPosition(context, location)
        var x = location[0]
        if (x > ScreenUtils.getScreenWidth()) x = x - ScreenUtils.getScreenWidth()
        if (x < 0) x = x + ScreenUtils.getScreenWidth()
        val rect = PointF(x.toFloat(), location[1].toFloat())
        val rectEnd = PointF(x.toFloat(), 0f)
        EffectsManager.DispatchPraiseAnimEvent(mLikeView!!.context, rect, rectEnd, mLikeView!!.likeWidth, mLikeView!!.likeHeight, text)
    }

    /**
     * Only the master can send the drop-all-messages command; anyone else gets a toast.
     */
    fun onWhisperClick() {
        if (PositionHelper.isMaster()) {
            RoomSocketEngineHelper.sendDropMsg("all")
        } else {
            ToastToolKit.showSafe(MessageUtils.getString(R.string.str_voice_whisper_mode_not_master))
        }
    }

    /**
     * Inside this class it runs only from init, so it shows the seat state at that moment until it
     * is called again.
     */
    fun refreshToolUI() {
        if (VoiceRoomDataSourceManager.getInstance().selfIsUpSeat()) {
            mToolView?.visibility = View.VISIBLE
        } else {
            mToolView?.visibility = View.GONE
        }
    }

    fun smoothMoveToPosition(position: Int) {
        adapter?.smoothMoveToPosition(position)
    }

    /**
     * Shows the upload button and replaces its label with the given text.
     */
    fun updateState(text: String?) {
        refreshUploadUI(true)
        tvUploadProgress!!.text = text
    }

    /**
     * Example: progress 40 fills the resource string with 40 and then appends a literal "%".
     */
    fun updateProgress(progress: Int) {
        refreshUploadUI(true)
        val text = MessageUtils.getString(R.string.str_music_upload_ing, progress)
        tvUploadProgress!!.text = String.format("%s%%", text)
    }

    /**
     * Controls whether a tap on the upload button can trigger onUploadProgressClick.
     */
    fun retry(clickable: Boolean) {
        tvUploadProgress!!.isClickable = clickable
    }

    fun refreshUploadUI(isOpen: Boolean) {
        if (isOpen) {
            tvUploadProgress!!.visibility = View.VISIBLE
        } else {
            tvUploadProgress!!.visibility = View.GONE
        }
    }

    /**
     * Animates only when the shown text differs from the new count, the count is non-zero and the
     * label already had text. So the first fill from "" to "5" only sets the text, while a change
     * from "5" to "6" plays likeRoom with ledt.
     */
    fun onRoomLikeChanged(roomLikeConfig: VoiceEvent.LikeConfig) {
        if (!TextUtils.equals(mLikeCount?.text.toString().trim(), roomLikeConfig.likeCount.toString())) {
            if (roomLikeConfig.likeCount != 0L) {
                if (mLikeCount?.length() != 0) {
                    likeRoom(roomLikeConfig.ledt)
                }
            }
        }
        mLikeCount?.text = roomLikeConfig.likeCount.toString()
    }

    /**
     * A null item, or an id that differs from the current user's, hides the clear button.
     */
    fun onRoomMasterChanged(enterRoomUserItem: EnterRoomResult.EnterRoomUserItem?) {
        val isMaster = enterRoomUserItem != null && TextUtils.equals(GlobalUserState.getGlobalState().getUserId(), enterRoomUserItem.id)
        ivClearMsg?.visibility = if (isMaster) View.VISIBLE else View.GONE
    }

    /**
     * Reads PLog.enabled on each call, both from init and from the developer debug event.
     */
    private fun refreshDebugUI() {
        if (PLog.enabled) {
            showDebug()
        } else {
            closeDebug()
        }
    }

    private fun closeDebug() {
        tvAudioTypeLotton?.visibility = View.GONE
    }

    /**
     * Showing the label also installs this view's network callback on RtcEngineManager. This
     * replaces any callback that was there, and destroy restores the empty one.
     */
    private fun showDebug() {
        tvAudioTypeLotton!!.visibility = View.VISIBLE
        // the debug label does nothing on click
        tvAudioTypeLotton.setOnClickListener { }
        RtcEngineManager.getInstance().netWorkEvent = mNetWorkEventCallback
    }

    /**
     * The label update is posted through mSafeHandler instead of being applied in the callback.
     */
    fun onNetWorkEvent(netWorkEvent: NetWorkEvent) {
        mSafeHandler.postSafely {
            setNetWorkStatus(netWorkEvent.rxQuality, netWorkEvent.txQuality)
        }
    }

    /**
     * Branches are checked in order and the first match wins. For example, down=1 and up=4 gives
     * the first label, because the check for 3 or 4 in either direction comes before the check for
     * 1 or 2. The 0 case is reached only when neither value is in 1 to 6. Values outside 0 to 6 in
     * both directions fall through to the good label.
     */
    internal fun setNetWorkStatus(downNetWorkReason: Int, upNetWorkReason: Int) {
        if (downNetWorkReason == 4 || downNetWorkReason == 3 ||
                upNetWorkReason == 4 || upNetWorkReason == 3) {
            tvAudioTypeLotton?.setText(R.string.ktv_net_status_m)
        } else if ((downNetWorkReason == 5 || downNetWorkReason == 6) ||
                (upNetWorkReason == 5 || upNetWorkReason == 6)) {
            tvAudioTypeLotton?.setText(R.string.ktv_net_status_low)
        } else if ((downNetWorkReason == 1 || downNetWorkReason == 2) ||
                (upNetWorkReason == 1 || upNetWorkReason == 2)) {
            tvAudioTypeLotton?.setText(R.string.ktv_net_status_good)
        } else if (downNetWorkReason == 0 || upNetWorkReason == 0) {
            tvAudioTypeLotton?.setText(R.string.ktv_net_status_un_know)
        } else {
            tvAudioTypeLotton?.setText(R.string.ktv_net_status_good)
        }
        // When the engine reports GME, the label text "GME" replaces whatever status was just set.
        if (OrbitEngineManager.INSTANCE.isGme()) {
            tvAudioTypeLotton?.setText("GME")
        }
    }

    /**
     * These copies do the same work as the private instance methods of the same names, but need no
     * view instance.
     */
    companion object {
        /** Posts the game-emoticon console view. No view state is read, so the unnamed
         *  provider (SingletonProvider kind 2) calls it without an instance. */
        fun showGameEmoticon() {
            EffectsUtils.postRoomEffectConsoleView("show_game_emoticon")
        }

        /** Sends the in-game friend request to the user the event names, at that user's seat
         *  position. Also reached from RoomEventAction kind 9 without an instance. */
        fun onRequestAddFriend(requestAddFriendEvent: ViewEvent.RequestAddFriendEvent) {
            val user = VoiceRoomDataSourceManager.getInstance().findUserById(requestAddFriendEvent.toUserId)
            RoomSocketEngineHelper.sendRequestFriendInGame(requestAddFriendEvent.toUserId, user.position)
        }
    }
}
