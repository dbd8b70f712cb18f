/*
 * Drives the spy room screen: it binds the room's own views, builds five child components (title,
 * stage, message, operation, speak) over sub-containers of contentView, and passes every room
 * message on to them. Construction finds the views, creates the children, and registers two
 * handlers with spyRoomContext: the stage's preObserver as a pre-process handler and this
 * controller's forwarding observer as a post-process handler. Each forwarding method calls the
 * child observers in list order. A few of them first update the controller's own overlays: the
 * start banner, the round banner and a screenshot at game over. External code pushes socket
 * connection changes and back presses in through the public methods, and destroy() tears the
 * children and animations down.
 */
package cybemex.project.spyroom

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.R
import com.garteria.PLog
import com.garteria.safe.GlideRequests
import com.garteria.transport.TransportHelper
import com.bumptech.glide.Glide
import com.mirezo.action.Destroyable

import cybemex.project.MainApplication
import cybemex.project.common.effect.AnimationViewGroup
import cybemex.project.common.effect.SecondAnimationViewGroup
import cybemex.project.common.share.PublicShareManager
import cybemex.project.common.utils.MessageUtils
import cybemex.project.spyroom.action.Refreshable
import cybemex.project.spyroom.component.SpyRoomMessageView
import cybemex.project.spyroom.component.SpyRoomOperationView
import cybemex.project.spyroom.component.SpyRoomSpeakView
import cybemex.project.spyroom.component.SpyRoomStageView
import cybemex.project.spyroom.component.SpyRoomTitleView
import cybemex.project.spyroom.data.SpyRoomConstants
import cybemex.project.spyroom.model.SpyRoomMessenger
import cybemex.share.CommonShareUtils

class SpyRoomUIController(private val contentView: ViewGroup, private val spyRoomContext: SpyRoomContext) : SpyRoomProcessable(), Refreshable, Destroyable {

    /**
     * Every plain view field comes from findViewById in init and stays null if the layout lacks
     * that id, which is why most uses go through safe calls.
     */
    private var iv_spy_room_background: ImageView? = null
    private var iv_spy_room_status_view: ImageView? = null
    private var fl_spy_room_len: FrameLayout? = null
    private var tv_spy_room_len_index: TextView? = null
    private var tv_spy_room_len_intro: TextView? = null
    private var giftAnimationView: AnimationViewGroup? = null
    private var secondGiftAnimation_spy_room: SecondAnimationViewGroup? = null

    /**
     * The child components are non-null and built in init, each over its own container cast to
     * ViewGroup; a missing id yields null, and the cast then throws, so construction fails rather
     * than leaving a half-built screen.
     */
    private var spyRoomTitleView: SpyRoomTitleView
    private var spyRoomStageView: SpyRoomStageView
    private var spyRoomMessageView: SpyRoomMessageView
    private var spyRoomOperationView: SpyRoomOperationView
    private var spyRoomSpeakView: SpyRoomSpeakView

    /**
     * This debug label shows the audio socket state. It is looked up only when PLog.enabled is
     * true; otherwise it stays null and every write to it is skipped.
     */
    private var tvAudioType: TextView? = null

    /**
     * Child observers are held in the fixed order title, stage, message, operation, speak, and
     * every forwarded message reaches them in that order.
     */
    private val observers = ArrayList<SpyRoomProcessable>()

    // Forwards every room message to the observers of the child views.
    private val observer: SpyRoomProcessable = object : SpyRoomProcessable() {

        // Every handler in this object returns false after forwarding and ignores the Boolean
        // results the children return.
        override fun handleEndSpeech(spyRoomMessenger: SpyRoomMessenger): Boolean {
            for (use in observers) {
                use.handleEndSpeech(spyRoomMessenger)
            }
            return false
        }

        override fun handleGetConfigWords(spyRoomMessenger: SpyRoomMessenger): Boolean {
            for (use in observers) {
                use.handleGetConfigWords(spyRoomMessenger)
            }
            return false
        }

        override fun handleGuessWord(spyRoomMessenger: SpyRoomMessenger): Boolean {
            for (use in observers) {
                use.handleGuessWord(spyRoomMessenger)
            }
            return false
        }

        // The start banner is shown before the children react. It disappears after
        // SpyRoomConfig.startDuration, or earlier when handleAssignRole or handleRestore calls
        // hideStart.
        override fun handleGameStart(spyRoomMessenger: SpyRoomMessenger): Boolean {
            showStart()
            for (use in observers) {
                use.handleGameStart(spyRoomMessenger)
            }
            return false
        }

        override fun handleStartVote(spyRoomMessenger: SpyRoomMessenger): Boolean {
            for (use in observers) {
                use.handleStartVote(spyRoomMessenger)
            }
            return false
        }

        override fun handleVoteInfoTemporary(spyRoomMessenger: SpyRoomMessenger): Boolean {
            for (use in observers) {
                use.handleVoteInfoTemporary(spyRoomMessenger)
            }
            return false
        }

        override fun handleVoteResult(spyRoomMessenger: SpyRoomMessenger): Boolean {
            for (use in observers) {
                use.handleVoteResult(spyRoomMessenger)
            }
            return false
        }

        // The round banner is updated before the children handle the speech start; showCurrentLen
        // decides for itself whether the banner appears at all.
        override fun handleStartSpeech(spyRoomMessenger: SpyRoomMessenger): Boolean {
            showCurrentLen()
            for (use in observers) {
                use.handleStartSpeech(spyRoomMessenger)
            }
            return false
        }

        override fun handleUpdateConfig(spyRoomMessenger: SpyRoomMessenger): Boolean {
            for (use in observers) {
                use.handleUpdateConfig(spyRoomMessenger)
            }
            return false
        }

        override fun handleGuessWordResult(spyRoomMessenger: SpyRoomMessenger): Boolean {
            for (use in observers) {
                use.handleGuessWordResult(spyRoomMessenger)
            }
            return false
        }

        override fun handleAddFriend(spyRoomMessenger: SpyRoomMessenger): Boolean {
            for (use in observers) {
                use.handleAddFriend(spyRoomMessenger)
            }
            return false
        }

        override fun handleChangeRoomPassword(spyRoomMessenger: SpyRoomMessenger): Boolean {
            for (use in observers) {
                use.handleChangeRoomPassword(spyRoomMessenger)
            }
            return false
        }

        override fun handleChat(spyRoomMessenger: SpyRoomMessenger): Boolean {
            for (use in observers) {
                use.handleChat(spyRoomMessenger)
            }
            return false
        }

        override fun handleDownSeat(spyRoomMessenger: SpyRoomMessenger): Boolean {
            for (use in observers) {
                use.handleDownSeat(spyRoomMessenger)
            }
            return false
        }

        // The screenshot is taken before any child's game-over handler runs, so the capture shows
        // the screen as it was when the message arrived.
        override fun handleGameOver(spyRoomMessenger: SpyRoomMessenger): Boolean {
            saveCurrentScreen()
            for (use in observers) {
                use.handleGameOver(spyRoomMessenger)
            }
            return false
        }

        override fun handleDeathInfo(spyRoomMessenger: SpyRoomMessenger): Boolean {
            for (use in observers) {
                use.handleDeathInfo(spyRoomMessenger)
            }
            return false
        }

        override fun handleDisconnect(spyRoomMessenger: SpyRoomMessenger): Boolean {
            for (use in observers) {
                use.handleDisconnect(spyRoomMessenger)
            }
            return false
        }

        override fun handleJoin(spyRoomMessenger: SpyRoomMessenger): Boolean {
            for (use in observers) {
                use.handleJoin(spyRoomMessenger)
            }
            return false
        }

        override fun handleKickOut(spyRoomMessenger: SpyRoomMessenger): Boolean {
            for (use in observers) {
                use.handleKickOut(spyRoomMessenger)
            }
            return false
        }

        override fun handleLeave(spyRoomMessenger: SpyRoomMessenger): Boolean {
            for (use in observers) {
                use.handleLeave(spyRoomMessenger)
            }
            return false
        }

        override fun handlePrepare(spyRoomMessenger: SpyRoomMessenger): Boolean {
            for (use in observers) {
                use.handlePrepare(spyRoomMessenger)
            }
            return false
        }

        override fun handleReconnect(spyRoomMessenger: SpyRoomMessenger): Boolean {
            for (use in observers) {
                use.handleReconnect(spyRoomMessenger)
            }
            return false
        }

        // Once roles are assigned, the start banner is hidden even if its timer has not fired yet.
        override fun handleAssignRole(spyRoomMessenger: SpyRoomMessenger): Boolean {
            hideStart()
            for (use in observers) {
                use.handleAssignRole(spyRoomMessenger)
            }
            return false
        }

        override fun handleChangeRoomOwner(spyRoomMessenger: SpyRoomMessenger): Boolean {
            for (use in observers) {
                use.handleChangeRoomOwner(spyRoomMessenger)
            }
            return false
        }

        // A restore also hides the start banner, since the restored game state replaces the
        // pre-game display.
        override fun handleRestore(spyRoomMessenger: SpyRoomMessenger): Boolean {
            hideStart()
            for (use in observers) {
                use.handleRestore(spyRoomMessenger)
            }
            return false
        }

        override fun handleSpeak(spyRoomMessenger: SpyRoomMessenger): Boolean {
            for (use in observers) {
                use.handleSpeak(spyRoomMessenger)
            }
            return false
        }

        override fun handleSystemMessage(spyRoomMessenger: SpyRoomMessenger): Boolean {
            for (use in observers) {
                use.handleSystemMessage(spyRoomMessenger)
            }
            return false
        }

        override fun handleUnPrepare(spyRoomMessenger: SpyRoomMessenger): Boolean {
            for (use in observers) {
                use.handleUnPrepare(spyRoomMessenger)
            }
            return false
        }

        override fun handleUnSpeak(spyRoomMessenger: SpyRoomMessenger): Boolean {
            for (use in observers) {
                use.handleUnSpeak(spyRoomMessenger)
            }
            return false
        }

        override fun handleUpSeat(spyRoomMessenger: SpyRoomMessenger): Boolean {
            for (use in observers) {
                use.handleUpSeat(spyRoomMessenger)
            }
            return false
        }

        override fun handleUpdateMaster(spyRoomMessenger: SpyRoomMessenger): Boolean {
            for (use in observers) {
                use.handleUpdateMaster(spyRoomMessenger)
            }
            return false
        }

        override fun handleUpdateRoomConfig(spyRoomMessenger: SpyRoomMessenger): Boolean {
            for (use in observers) {
                use.handleUpdateRoomConfig(spyRoomMessenger)
            }
            return false
        }

        override fun handleUpdateUserInfo(spyRoomMessenger: SpyRoomMessenger): Boolean {
            for (use in observers) {
                use.handleUpdateUserInfo(spyRoomMessenger)
            }
            return false
        }

        override fun handleStartConfig(spyRoomMessenger: SpyRoomMessenger): Boolean {
            for (use in observers) {
                use.handleStartConfig(spyRoomMessenger)
            }
            return false
        }

        override fun handleStopConfig(spyRoomMessenger: SpyRoomMessenger): Boolean {
            for (use in observers) {
                use.handleStopConfig(spyRoomMessenger)
            }
            return false
        }

        override fun handleObserverJoin(spyRoomMessenger: SpyRoomMessenger): Boolean {
            for (use in observers) {
                use.handleObserverJoin(spyRoomMessenger)
            }
            return false
        }

        override fun handleObserverLeave(spyRoomMessenger: SpyRoomMessenger): Boolean {
            for (use in observers) {
                use.handleObserverLeave(spyRoomMessenger)
            }
            return false
        }
    }

    /**
     * The order matters: the views and children must exist before initViewObservers registers
     * handlers, because a message forwarded earlier would reach half-built components.
     */
    init {
        iv_spy_room_background = contentView.findViewById<ImageView>(R.id.iv_spy_room_background)
        iv_spy_room_status_view = contentView.findViewById<ImageView>(R.id.iv_spy_room_status_view)
        fl_spy_room_len = contentView.findViewById<FrameLayout>(R.id.fl_spy_room_len)
        giftAnimationView = contentView.findViewById<AnimationViewGroup>(R.id.giftAnimationView)
        secondGiftAnimation_spy_room = contentView.findViewById<SecondAnimationViewGroup>(R.id.secondGiftAnimation_spy_room)
        tv_spy_room_len_index = contentView.findViewById<TextView>(R.id.tv_spy_room_len_index)
        tv_spy_room_len_intro = contentView.findViewById<TextView>(R.id.tv_spy_room_len_intro)

        // The operation view also receives the root contentView in addition to its own container.
        spyRoomTitleView = SpyRoomTitleView(contentView.findViewById<View>(R.id.rl_spy_room_title_view) as ViewGroup, spyRoomContext)
        spyRoomStageView = SpyRoomStageView(contentView.findViewById<View>(R.id.rl_spy_room_stage_view) as ViewGroup, spyRoomContext)
        spyRoomMessageView = SpyRoomMessageView(contentView.findViewById<View>(R.id.rl_spy_room_message_view) as ViewGroup, spyRoomContext)
        spyRoomOperationView = SpyRoomOperationView(contentView.findViewById<View>(R.id.rl_spy_room_operate_view) as ViewGroup, spyRoomContext, contentView)
        spyRoomSpeakView = SpyRoomSpeakView(contentView.findViewById<View>(R.id.rl_spy_room_speak_view) as ViewGroup, spyRoomContext)

        initKeyBoardHideEvent()
        initViewObservers()

        // The debug label is enabled only when PLog.enabled is true; otherwise closeDebug hides
        // whatever label reference is held.
        if (PLog.enabled) {
            setaAudioType(contentView)
        } else {
            closeDebug()
        }
    }

    private fun closeDebug() {
        tvAudioType?.visibility = View.GONE
    }

    /**
     * The audio-type label is looked up here and made visible only if the layout contains it.
     */
    private fun setaAudioType(contentView: View) {
        tvAudioType = contentView.findViewById<TextView>(R.id.tv_audio_type)
        if (tvAudioType != null) {
            tvAudioType!!.visibility = View.VISIBLE
        }
    }

    /**
     * The list order set here is the order in which the children receive forwarded messages. The
     * stage view has a second handler, preObserver, registered separately with the context as a
     * pre-process handler, while the forwarding observer is registered as a post-process handler.
     */
    private fun initViewObservers() {
        observers.add(spyRoomTitleView.observer)
        observers.add(spyRoomStageView.observer)
        observers.add(spyRoomMessageView.observer)
        observers.add(spyRoomOperationView.observer)
        observers.add(spyRoomSpeakView.observer)
        spyRoomContext.registerPreProcess(spyRoomStageView.preObserver)
        spyRoomContext.registerPostProcess(observer)
    }

    /**
     * The forwarding observer is unregistered first so that no message reaches a child after that
     * child is destroyed. Then the children and both gift animation groups are released, and
     * contentView is emptied of all its child views.
     */
    override fun destroy() {
        super.destroy()
        spyRoomContext.unRegisterProcess(observer)
        spyRoomTitleView.destroy()
        spyRoomStageView.destroy()
        spyRoomMessageView.destroy()
        spyRoomOperationView.destroy()
        spyRoomSpeakView.destroy()
        giftAnimationView?.release()
        secondGiftAnimation_spy_room?.destroy()
        contentView.removeAllViews()
    }

    override fun refresh(data: Refreshable) {
    }

    override fun restore(data: Refreshable) {
    }

    override fun clear() {
    }

    override fun reset() {

    }

    /**
     * This hides the round banner; showCurrentLen schedules the call after
     * SpyRoomConfig.lenShowTime.
     */
    private fun hideCurrentLen() {
        fl_spy_room_len?.visibility = View.GONE
    }

    /**
     * The call is wrapped in try/catch because it also runs from the delayed runnable posted by
     * showStart; any exception is only printed.
     */
    private fun hideStart() {
        try {
            iv_spy_room_status_view?.visibility = View.GONE
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The label text is set to "connected" or "not connected" according to the flag, and only if
     * the label was found in debug mode.
     */
    private fun showDebug(connected: Boolean) {
        if (tvAudioType != null) {
            val text = if (connected) "已连接" else "未连接"
            tvAudioType?.text = text
        }
    }

    /**
     * After the banner is shown, a delayed hideStart is posted through postDelaySafely with
     * SpyRoomConfig.startDuration as the delay.
     */
    private fun showStart() {
        iv_spy_room_status_view?.visibility = View.VISIBLE
        postDelaySafely(Runnable { hideStart() }, SpyRoomConfig.startDuration.toLong())
    }

    private fun updateBackGround() {
        val callbackManager = MainApplication.callbackManager
        val backGroundUrl = SpyRoomConfig.background
        val defaultDrawable = R.mipmap.ic_spy_room_background
        try {
            if (TextUtils.isEmpty(backGroundUrl)) {
                iv_spy_room_background?.setImageResource(defaultDrawable)
            } else {
                (Glide.with(iv_spy_room_background!!.context) as GlideRequests).load(backGroundUrl).placeholderRes(defaultDrawable).into(iv_spy_room_background!!)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The whole contentView is captured only when PublicShareManager provides spy room share
     * content, using that content's jump_screen value. A non-null bitmap is stored in
     * TransportHelper under the key "spy_content_view" and can be fetched later by that key.
     */
    private fun saveCurrentScreen() {
        PublicShareManager.getSpyRoomShareContent()?.let {
            val bitmap = CommonShareUtils.captureView(contentView, it.jump_screen, true, 0, 0)
            if (bitmap != null) {
                TransportHelper.putTransportable("spy_content_view", bitmap)
            }
        }
    }

    /**
     * Touch is blocked by sending CODE_DISCONNECT to the message view's observer refresh;
     * enableTouch reverses this with CODE_CONNECT.
     */
    fun disableTouch() {
        spyRoomMessageView.observer.refresh(SpyRoomConstants.CODE_DISCONNECT)
    }

    fun enableTouch() {
        spyRoomMessageView.observer.refresh(SpyRoomConstants.CODE_CONNECT)
    }

    /**
     * Clicks on the root container are routed to handleHideKeyboardClick; init installs this
     * listener during construction.
     */
    fun initKeyBoardHideEvent() {
        contentView.setOnClickListener { handleHideKeyboardClick(this, it) }
    }

    /**
     * The banner appears only while SpyRoomConfig.isGaming is true and gameLen is positive. For
     * example, with gameLen 3 the index text is formatted from str_spy_room_len with 3 and the
     * intro from str_spy_room_len_intro with speechPosition, and the banner is hidden after
     * lenShowTime. With gameLen 0 nothing changes.
     */
    private fun showCurrentLen() {
        if (SpyRoomConfig.isGaming && SpyRoomConfig.gameLen > 0) {
            tv_spy_room_len_index?.text = MessageUtils.getString(R.string.str_spy_room_len, SpyRoomConfig.gameLen)
            tv_spy_room_len_intro?.text = MessageUtils.getString(R.string.str_spy_room_len_intro, SpyRoomConfig.speechPosition)
            fl_spy_room_len?.visibility = View.VISIBLE
            postDelaySafely(Runnable { hideCurrentLen() }, SpyRoomConfig.lenShowTime.toLong())
        }
    }

    /**
     * Back handling is delegated to the title view, which receives the caller's click listener.
     */
    fun onBackPressed(onBackPressedListener: View.OnClickListener) {
        spyRoomTitleView.onBack(onBackPressedListener)
    }

    /**
     * An audio socket change is passed to the title view's network indicator, to the speak view
     * and to the debug label.
     */
    fun changeAudioSocketConnectedState(connected: Boolean) {
        spyRoomTitleView.refreshNetWifiState(connected)
        spyRoomSpeakView.refreshConnected(connected)
        showDebug(connected)
    }

    fun changeGameSocketConnectedState(connected: Boolean) {
    }

    fun onResume() {

    }

    companion object {
        /** A tap on the room background hides the soft keyboard. */
        @JvmStatic
        fun handleHideKeyboardClick(controller: SpyRoomUIController, v: View?) {
            // The keyboard is hidden with flags 0 using the root view's window token; any
            // exception is printed and not rethrown. The clicked view v is not used.
            with(controller) {
                try {
                    val imm = contentView.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(contentView.windowToken, 0)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }
}
