package cybemex.project.voice.component

import android.graphics.PointF
import android.text.TextUtils
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.DefaultLifecycleObserver
import com.garteria.PLog
import com.garteria.RxToolKit
import com.garteria.view.ScreenUtils
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import cybemex.project.common.effect.event.RoomEffectEvent
import cybemex.project.common.effect.event.RoomGameNewEffectsRecordEvent
import cybemex.project.common.functionbox.FunctionBoxManager
import cybemex.project.common.functionbox.Updatable
import cybemex.project.common.manager.ApiManager
import cybemex.project.common.model.action.ServerActionGameActionResult
import cybemex.project.common.tool.GsonTurnToolKit
import cybemex.project.common.utils.SafeCoroutineDispatcher
import cybemex.project.common.view.ReliveWeddingView
import cybemex.project.gdx.PetRoomHelper
import cybemex.project.lottery.LotteryConfig
import cybemex.project.voice.config.VoiceRoomConfig
import cybemex.project.voice.dating.VoiceRoomDating
import cybemex.project.voice.element.RoomChair
import cybemex.project.voice.handler.AbstractSocketMessageHandler
import cybemex.project.voice.manager.VoiceTopicManager
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager
import cybemex.project.voice.utils.PositionHelper
import cybemex.project.voice.wedding.ReweddingRoomInfo
import cybemex.project.voice.wedding.dialog.WeddingBlessingPageFragmentDialog

class VoiceMainViewNew2(private val mParentView: View, private val contentView: ViewGroup) : AbstractSocketMessageHandler(), VoiceMainViewComponent, DefaultLifecycleObserver, Updatable {

    /**
     * Extra keys in the same seatPoints map that holds seat numbers. POINT_D is set in every room
     * mode, while POINT_C and POINT_B depend on the mode.
     */
    companion object {
        // 宠物位置表中的固定键
        private const val POINT_C = 101
        private const val POINT_B = 102
        private const val POINT_D = 103
    }

    internal val TAG = "VoiceMainViewNew2"

    internal var weddingBlessingPageFragmentDialog: WeddingBlessingPageFragmentDialog? = null

    private val mSafeHandler = SafeCoroutineDispatcher()
    internal lateinit var mLotteryConfig: LotteryConfig

    internal var voiceMainViewUI: VoiceMainViewUIAddChair? = null

    private var voiceRoomDating: VoiceRoomDating? = null

    internal var petHelper: PetRoomHelper? = null

    /**
     * Layout mode last applied to the pet controller: -1 before any layout, 0 normal room, 1 new
     * wedding room, 2 sweety room. updateABPosition runs only when this mode changes.
     */
    private var isPetVoice: Int = -1

    private var coroutineScope: Job? = null

    private var positionAY: Float = 0f
    private var mReliveWeddingView: ReliveWeddingView? = null

    private var thumbPosition: PointF = PointF()

    internal fun setUpPetPointMap() {
        try {
            val statusBarHeight = ScreenUtils.getStatusBarHeight(mParentView.context)
            // first we set seat position to it
            voiceMainViewUI?.getRoomChairS()?.let { chairs: SparseArray<RoomChair> ->
                for (index in 0 until chairs.size()) {
                    val seat = chairs.keyAt(index)
                    val chair = chairs.valueAt(index)

                    // Chairs without an on-screen head position get no pet point.
                    val point = chair.getEmotionHeadPositionOnScreen() ?: continue
                    PetRoomHelper.wrapPointX(point)
                    // Centers x on the head. A missing chair counts as width 0.
                    point.x += (voiceMainViewUI?.getRoomChair(seat)?.getHeadWidth()
                            ?: 0) / 2.0f  // 加上头像宽度的一半
                    point.y = point.y + statusBarHeight
                    petHelper?.seatPoints?.put(seat, point)
                }
            }
            if (VoiceRoomConfig.isWeddingRoom() && VoiceTopicManager.getInstance().getopenNewMerry()) {
                // 婚礼房新版：宠物位置放在左右两个座位旁
                val counterSeat = VoiceRoomConfig.getMerrySeatRight()
                val counterChair = voiceMainViewUI?.getRoomChair(counterSeat)
                if (counterChair != null) counterChair.getEmotionHeadPositionOnScreen()?.apply {
                    PetRoomHelper.wrapPointX(this)
                    x += counterChair.getHeadWidth() + ScreenUtils.dp2px(5.0f)
                    y = y + counterChair.getHeadHeight().toFloat()
                    voiceMainViewUI?.setPetCounterPosition(x, counterChair.getHeadHeight())
                    petHelper?.seatPoints?.put(POINT_C, this)
                }

                val bsSeat = VoiceRoomConfig.getMerrySeatLeft()
                val bsChair = voiceMainViewUI?.getRoomChair(bsSeat)
                if (bsChair != null) bsChair.getEmotionHeadPositionOnScreen()?.apply {
                    PetRoomHelper.wrapPointX(this)
                    x -= ScreenUtils.dp2px(5.0f)
                    y = y + bsChair.getHeadHeight().toFloat()
                    petHelper?.seatPoints?.put(POINT_B, this)
                }

                // update pet position
                if (isPetVoice != 1) {
                    isPetVoice = 1
                    petHelper?.positionController?.updateABPosition()
                }
            } else {
                if (VoiceRoomConfig.getSweety()) {
                    val sweetyChair = voiceMainViewUI?.getRoomChair(VoiceRoomConfig.getSweetySeat())
                    if (sweetyChair != null) sweetyChair.getEmotionHeadPositionOnScreen()?.apply {
                        PetRoomHelper.wrapPointX(this)
                        x += sweetyChair.getHeadWidth()
                        // Moves the point halfway between the sweety head's right edge and the
                        // screen edge, e.g. x 600 on a 1080 px screen gives (1080 - 600) / 2 + 600
                        // = 840.
                        x = (ScreenUtils.getScreenWidth() - x) / 2 + x
                        y = y + sweetyChair.getHeadHeight().toFloat()
                        voiceMainViewUI?.setPetCounterPosition(x, sweetyChair.getHeadHeight())
                        petHelper?.seatPoints?.put(POINT_C, this)
                    }
                    val firstChair = voiceMainViewUI?.getRoomChair(0)
                    if (firstChair != null) firstChair.getEmotionHeadPositionOnScreen()?.apply {
                        PetRoomHelper.wrapPointX(this)
                        // Halfway between the screen's left edge and the first chair's head, e.g.
                        // x 300 becomes 150.
                        x /= 2f
                        y = y + firstChair.getHeadHeight().toFloat()
                        petHelper?.seatPoints?.put(POINT_B, this)
                    }
                    if (isPetVoice != 2) {
                        isPetVoice = 2
                        // update pet position
                        petHelper?.positionController?.updateABPosition()
                    }
                } else {
                    // 普通房间配置
                    val screenWidth = ScreenUtils.getScreenWidth()
                    val ax = (screenWidth - ScreenUtils.dp2px(120.0f)).toFloat()
                    val ay = (positionAY
                            + (voiceMainViewUI?.getRoomChair(0)?.getHeadHeight() ?: 0)
                            + ScreenUtils.dp2px(20.0f))
                    val pointA = PointF(ax, ay)

                    val bx = ScreenUtils.dp2px(80f).toFloat()
                    val by = positionAY + (voiceMainViewUI?.getRoomChair(0)?.getHeadHeight()
                            ?: 0) / 2.0f + statusBarHeight
                    val pointB = PointF(bx, by)
                    voiceMainViewUI?.setPetCounterPosition(pointA.x, (voiceMainViewUI?.getRoomChair(0)?.getHeadHeight() ?: 0) - ScreenUtils.dp2px(20.0f))

                    petHelper?.seatPoints?.put(POINT_C, pointA)
                    petHelper?.seatPoints?.put(POINT_B, pointB)

                    // update pet position
                    if (isPetVoice != 0) {
                        isPetVoice = 0
                        petHelper?.positionController?.updateABPosition()
                    }
                }
            }
            // The map holds this PointF instance itself, so reassigning thumbPosition later leaves
            // the old entry in place.
            petHelper?.seatPoints?.put(POINT_D, thumbPosition)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun showWeddingBlessingPageFragmentDialog(weddingRoomInfo: ReweddingRoomInfo?, countdownTimeLiveData: Long) {
        // An existing dialog is only toggled while it is added. An existing but detached dialog is
        // neither shown nor recreated.
        if (weddingBlessingPageFragmentDialog != null) {
            if (weddingBlessingPageFragmentDialog?.isAdded == true) {
                weddingBlessingPageFragmentDialog?.toggleMinimize()
            }
        } else {
            weddingRoomInfo?.let { newWeddingBlessingPageFragmentDialog(it) }
            if (VoiceRoomDataSourceManager.getInstance().supportFragmentManager != null) {
                weddingBlessingPageFragmentDialog?.show(
                        VoiceRoomDataSourceManager.getInstance().supportFragmentManager,
                        "wedding_blessing_page")
                // A zero countdown minimizes the dialog right after showing it.
                if (countdownTimeLiveData == 0L) weddingBlessingPageFragmentDialog?.toggleMinimize()
                else coroutineScope = MainScope().launch {
                    delay(countdownTimeLiveData)
                    weddingBlessingPageFragmentDialog?.toggleMinimize()
                }
            }
        }
        // The relive view is created and added to contentView only once.
        if (null == mReliveWeddingView) {
            mReliveWeddingView = ReliveWeddingView(contentView.context, weddingRoomInfo, null) {
                // Cancels the pending auto-minimize so it cannot toggle the dialog again after
                // this manual toggle.
                coroutineScope?.cancel()
                weddingRoomInfo?.let { newWeddingBlessingPageFragmentDialog(it) }
                weddingBlessingPageFragmentDialog?.toggleMinimize()
            }
            contentView.addView(mReliveWeddingView)
        }
    }

    private fun updateChairNumber() {
        // 重置所有位置
        voiceMainViewUI?.switchoverDating()
        // Unlocks every chair first, so seats that are no longer in the locked list end up
        // unlocked.
        voiceMainViewUI?.getRoomChairS()?.let {
            val array = it
            for (index in 0 until array.size()) {
                array.keyAt(index)
                val chair = array.valueAt(index)
                chair.unLockSeat()
            }
        }

        VoiceRoomDataSourceManager.getInstance().lockedSeatList.forEach {
            // Only positions accepted by isUpSeatAll are locked again.
            if (PositionHelper.isUpSeatAll(it)) {
                voiceMainViewUI?.getRoomChair(it)?.lockSeat()
            }
        }
    }

    private fun updateLotteryConfig() {
        val roomId = VoiceRoomConfig.getRoomId()
        ApiManager.getLotteryConfig({ json, e ->
            if (e == null) {
                mLotteryConfig = GsonTurnToolKit.turn(LotteryConfig::class.java, json)
                // The UI update is posted through mSafeHandler rather than done inside the API
                // callback. On error nothing changes, and mLotteryConfig stays uninitialized if no
                // request has succeeded.
                mSafeHandler.post {
                    voiceMainViewUI?.updateLotteryConfig(mLotteryConfig)
                }
            }
        }, roomId)
    }

    private fun updatePacketButtonStatus() {
        if (VoiceRoomDataSourceManager.getInstance().selfIsUpSeat()) {
            FunctionBoxManager.setPacketStatus(true)
        } else {
            FunctionBoxManager.setPacketStatus(false)
        }
    }

    private fun toGameActionResult(result: ServerActionGameActionResult?) {
        val actionResult = result
        if (null == actionResult || actionResult.data == null) return
        // These two game types are ignored here and produce no effect event.
        if (TextUtils.equals(actionResult.type, "together_video")) {
            return
        }
        if (TextUtils.equals(actionResult.type, "disco_dancing")) {
            return
        }
        val targetUser = VoiceRoomDataSourceManager.getInstance().findUserByPosition(actionResult.position)
        // 如果没有查找到 这个人不存在到seat
        if (targetUser == null || targetUser.position == -1) return

        val chair = voiceMainViewUI?.getRoomChair(actionResult.position)

        // 相亲房的逻辑点
        var position: PointF? = null
        var view: View? = null

        // 相亲房替换掉当前的点
        if (VoiceRoomConfig.getDating()) {
            val dating = voiceRoomDating
            if (dating != null) {
                val seat = actionResult.position
                // In an active dating layout, seats other than 0 use the dating head position,
                // raised by 35 dp.
                if (dating.datingActive && seat != 0) {
                    position = dating.getHeadPosition(seat)
                    if (position != null) position.y -= ScreenUtils.dp2px(35.0f)
                }
                view = dating.getHeadDecorView(actionResult.position)
            }
        }

        if (chair != null) {
            val effect = RoomEffectEvent.RoomMemberEffect()
            effect.eventType = "game_new"
            effect.type = actionResult.type
            effect.action = actionResult.action
            effect.position = actionResult.position
            // The dating point, when present, takes priority over the chair's own screen position.
            if (position != null) effect.point = position else effect.point = chair.getChairPositionOnScreen()
            if (view != null) {
                effect.width = view.width
                effect.height = view.height
            } else {
                effect.width = chair.getHeadWidth()
                effect.height = chair.getHeadHeight()
            }
            PLog.logInfo(this.TAG, "GameNew:point:${effect.point}")
            effect.maxStayTime = actionResult.showTime
            effect.self = PositionHelper.isSelfPosition(effect.position)
            try {
                val mData = actionResult.data
                // A repeat of zero or less is treated as a single play.
                effect.repeatTime = if (mData.repeat <= 0) 1 else mData.repeat
                effect.lastFrameDuration = mData.stay
                val sub = StringBuilder()
                // Joins the cards with commas, e.g. [3, 7, 12] becomes "3,7,12".
                for (index in 0 until actionResult.data.cards.size) {
                    sub.append(actionResult.data.cards[index])
                    if (index < actionResult.data.cards.size - 1) {
                        sub.append(",")
                    }
                }
                effect.lastResult = sub.toString()
            } catch (e: Exception) {
                e.printStackTrace()
                PLog.logWarning(this.TAG, "error occur when handle small game in voice room")
            }
            // Records the game type only for the local user's own seat. The effect itself is
            // posted for every seat.
            if (PositionHelper.isSelfPosition(effect.position)) {
                RxToolKit.post(RoomGameNewEffectsRecordEvent(effect.type))
            }
            RxToolKit.post(effect)
        }
    }
}
