package cybemex.norlevik.view

import android.graphics.PointF
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import com.garteria.PLog
import com.garteria.view.ScreenUtils
import com.nornedex.GlobalUserState
import com.norlevik.R
import cybemex.norlevik.chair.FlightChair
import cybemex.norlevik.interfaces.IFlightGameStatusObserver
import cybemex.norlevik.manager.NorleVikDataSourceManager
import cybemex.norlevik.manager.NorleVikServerMessageManager
import cybemex.norlevik.model.FlightChairUserInfo
import cybemex.norlevik.popupwindow.NorleVikOperatePopupWindow
import cybemex.project.common.effect.AnimationViewGroup
import cybemex.project.common.effect.SecondAnimationViewGroup
import cybemex.project.common.utils.SafeHandler
import unnamed.ActionClickListener3
import unnamed.NorleVikActionHandler

/**
 * The flight chess room built on layout_flight_chess_room: the game web view, the top bar buttons,
 * the gift animation layers and the four seats that gift animations fly between.
 * NorleVikViewManager creates it and releases it through RoomEventAction(6).
 */
class NorleVikView(val rootView: View) : IFlightGameStatusObserver {

    val containerView: ViewGroup = rootView.findViewById(R.id.hig_game_container)
    @JvmField
    val rootViewContainerContext = NorleVikViewContext(rootView.context)
    @JvmField
    val dispatcher = SafeHandler()
    @JvmField
    var higView: NorleVikHigView? = NorleVikHigView(containerView)
    @JvmField
    val giftAnimationView: AnimationViewGroup = rootView.findViewById(R.id.giftAnimationView)
    val secondGiftAnimationView: SecondAnimationViewGroup = rootView.findViewById(R.id.secondGiftAnimation)
    @JvmField
    val audioStatusView: TextView? = rootView.findViewById(R.id.tv_audio_type)
    val voiceMicView: ImageView = rootView.findViewById(R.id.iv_voice_mic)
    val voiceSwitchView: ImageView = rootView.findViewById(R.id.iv_voice_switch)
    val settingView: View = rootView.findViewById(R.id.iv_setting)
    private val unReadCountView: TextView = rootView.findViewById(R.id.msg_count)
    val operatePopupWindow = NorleVikOperatePopupWindow(rootView.context)
    val uiUserChatObserver = NorleVikViewObserver(this)
    @Suppress("UNCHECKED_CAST")
    val speakingObserver = NorleVikViewLiveDataObserver(this, 0) as Observer<Boolean>
    @Suppress("UNCHECKED_CAST")
    val unReadMessageCountObserver = NorleVikViewLiveDataObserver(this, 1) as Observer<Int>

    /** The speaker state: true while the room audio plays through the speaker. */
    var ready = true

    /** Seats 0 to 3, one at each corner of the board, set once the board has its size. */
    val chairs = ArrayList<FlightChair>()

    init {
        operatePopupWindow.chessView = this
        higView?.addGameStatusObserver(this)
        rootView.findViewById<View>(R.id.iv_back).setOnClickListener { NorleVikActionHandler(this, 0).invoke() }
        rootView.findViewById<View>(R.id.iv_share).setOnClickListener { NorleVikActionHandler(this, 1).invoke() }
        voiceSwitchView.setOnClickListener { NorleVikActionHandler(this, 2).invoke() }
        rootView.findViewById<View>(R.id.btn_room_msg).setOnClickListener { NorleVikActionHandler(this, 3).invoke() }
        settingView.setOnClickListener { NorleVikActionHandler(this, 4).invoke() }
        giftAnimationView.setIsCanPlay(true)
        giftAnimationView.visibility = View.VISIBLE
        secondGiftAnimationView.initGiftBoardForGame()
        // The audio label shows only with logging on; NorleVikViewContainer fills it.
        audioStatusView?.visibility = if (PLog.enabled) View.VISIBLE else View.GONE
        containerView.post { initChairs() }
        NorleVikServerMessageManager.getInstance().registerUIHandler(uiUserChatObserver)
        NorleVikDataSourceManager.getInstance().observerLiveData(NorleVikDataSourceManager.getInstance().speaking, speakingObserver)
        NorleVikDataSourceManager.getInstance().observerLiveData(NorleVikDataSourceManager.getInstance().unReadMessageCount, unReadMessageCountObserver)
        updateMicState()
    }

    /**
     * The board is the square at the top of the game container; a seat sits in each corner, its
     * head 48dp wide.
     */
    private fun initChairs() {
        val location = IntArray(2)
        containerView.getLocationOnScreen(location)
        val size = minOf(containerView.width, containerView.height)
        val head = ScreenUtils.dip2px(48f)
        val left = location[0].toFloat()
        val top = location[1].toFloat()
        val far = (size - head).toFloat()
        chairs.clear()
        chairs.add(FlightChair(PointF(left, top), head, head))
        chairs.add(FlightChair(PointF(left + far, top), head, head))
        chairs.add(FlightChair(PointF(left + far, top + far), head, head))
        chairs.add(FlightChair(PointF(left, top + far), head, head))
    }

    fun isValidChairIndex(index: Int): Boolean = index in chairs.indices

    fun getChairPosition(index: Int): PointF = chairs[index].emotionHeadPositionOnScreen

    /**
     * The mic icon shows only while the current user holds a seat.
     */
    fun updateMicState() {
        val upSeat = NorleVikDataSourceManager.getInstance().isUpSeat(GlobalUserState.getGlobalState().userId)
        voiceMicView.visibility = if (upSeat) View.VISIBLE else View.GONE
    }

    /**
     * A count of 0 or less hides the badge.
     */
    fun updateUnReadCount(count: Int) {
        unReadCountView.visibility = if (count > 0) View.VISIBLE else View.GONE
        unReadCountView.text = count.toString()
    }

    override fun onGameStart() {
        NorleVikDataSourceManager.getInstance().updateGameState(true)
    }

    /**
     * The web game reports its playing state here.
     */
    override fun onSpeakStateChanged(speaking: Boolean) {
        NorleVikDataSourceManager.getInstance().updateGameState(speaking)
        operatePopupWindow.setRoomSettingVisible(NorleVikDataSourceManager.getInstance().selfIsMaster())
    }

    /**
     * mute is the web game's auto-play state; the popup's auto row turns it the other way.
     */
    override fun onMicStateChanged(mute: Boolean) {
        operatePopupWindow.bindAutoButton(mute, ActionClickListener3(1, this, mute))
    }

    override fun onUserSeatChanged(user: FlightChairUserInfo) {
        NorleVikDataSourceManager.getInstance().updateFlightChairUserInfo(user)
        updateMicState()
    }
}

/**
 * Moves a point up and left by half the difference of the two sizes, so an animation outerSize
 * wide is centred on a head innerSize wide.
 */
fun PointF.shift(outerSize: Int, innerSize: Int) {
    val offset = (outerSize - innerSize shr 1).toFloat()
    set(x - offset, y - offset)
}
