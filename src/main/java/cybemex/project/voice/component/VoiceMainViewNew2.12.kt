package cybemex.project.voice.component

import android.content.Context
import android.graphics.PointF
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.DefaultLifecycleObserver
import com.garteria.PLog
import com.garteria.RxToolKit
import com.garteria.ToastToolKit
import com.garteria.view.ScreenUtils
import com.mirezo.ToolKit
import cybemex.project.common.effect.EffectsMainFestManager
import cybemex.project.common.effect.EffectsManager
import cybemex.project.common.effect.event.RoomEffectEvent
import cybemex.project.common.effect.event.RoomGameEffectsRecordEvent
import cybemex.project.common.engine.RoomSocketEngineHelper
import cybemex.project.common.engine.gme.GmeEngineManager
import cybemex.project.common.engine.gme.GmeVolumeChangeCallback
import cybemex.project.common.functionbox.Updatable
import cybemex.project.common.model.action.ServerActionCpAnimation
import cybemex.project.common.model.action.ServerActionLock
import cybemex.project.common.model.action.ServerActionShowGameEmotion
import cybemex.project.common.model.action.ServerActionStateChanged
import cybemex.project.common.tool.GsonParser
import cybemex.project.common.tool.GsonTurnToolKit
import cybemex.project.music.musiccompany.config.MusicCompanyConfig
import cybemex.project.voice.config.VoiceRoomConfig
import cybemex.project.voice.dating.VoiceRoomDating
import cybemex.project.voice.dialog.VoiceSystemDialog
import cybemex.project.voice.element.RoomChair
import cybemex.project.voice.handler.AbstractSocketMessageHandler
import cybemex.project.voice.handler.VoiceMessageBean
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager
import cybemex.project.voice.utils.PositionHelper

/**
 * Applies voice-room socket actions to the seat views held by voiceMainViewUI. Handlers that reach
 * seats through that field do nothing to the seats while it is null.
 */
class VoiceMainViewNew2 : AbstractSocketMessageHandler(),
    VoiceMainViewComponent,
    DefaultLifecycleObserver,
    Updatable {

    internal val TAG = VoiceMainViewNew2::class.java.simpleName
    private lateinit var mContext: Context
    internal var voiceMainViewUI: VoiceMainViewUIAddChair? = null
    private var voiceRoomDating: VoiceRoomDating? = null
    private lateinit var callback: GmeVolumeChangeCallback
    private var type: String? = null
    private var msgDialog: VoiceSystemDialog? = null


    override fun handleServerActionCpAnimation(bean: VoiceMessageBean?) {
        val payload = bean?.payload
        val cpAnimation =
            GsonTurnToolKit.fromJsonOrFastjson(ServerActionCpAnimation::class.java, payload.toString())
        if (cpAnimation == null) return
        try {
            // Exactly two peer positions are required. The `as Int` casts below throw on other
            // element types, and the catch swallows that.
            if (ToolKit.isCollectionEmpty(cpAnimation.peer_positions) || cpAnimation.peer_positions.size != 2) return
            val gift1Xy = getGiftPosition(cpAnimation.peer_positions[0] as Int)
            val gift2Xy = getGiftPosition(cpAnimation.peer_positions[1] as Int)
            // Chair 0's head width sets the gap for both points. With no chair 0, the animation is
            // dropped.
            val headWidth = voiceMainViewUI?.getRoomChair(0)?.emotionHeadWidth ?: return
            // The gap is 1.4 head widths, e.g. a width of 100 gives a gap of 140.
            val gap = (headWidth * 1.4f).toInt()
            val firstHeadWidth = voiceMainViewUI?.getRoomChair(cpAnimation.peer_positions[0] as Int)?.emotionHeadWidth ?: return
            // Each point is calibrated with its own seat's head width but with the shared gap.
            calibrationPoint(gift1Xy, gap, firstHeadWidth)
            val secondHeadWidth = voiceMainViewUI?.getRoomChair(cpAnimation.peer_positions[1] as Int)?.emotionHeadWidth ?: return
            calibrationPoint(gift2Xy, gap, secondHeadWidth)

            /* 找到CP座位动画
             * */
            val animation = EffectsMainFestManager.FindCpSeatAnimFromGiftManifest(cpAnimation.effect_type)

            if (animation != null) {
                PLog.logInfo("CpSeatAnimation", "handleServerActionCpAnimation DispatchCpSeatAnimEvent")
                // New PointF objects are built from the calibrated coordinates, and the gap is
                // passed for both peers.
                EffectsManager.DispatchCpSeatAnimEvent(mContext, "GIFT_FROM_TYPE_GAME", cpAnimation.effect_type, animation, PointF(gift1Xy!!.x, gift1Xy.y), PointF(gift2Xy!!.x, gift2Xy.y), 1, 1, gap, gap, cpAnimation.peer_positions[0] as Int, cpAnimation.peer_positions[1] as Int)
            } else {
                PLog.logWarning("CpSeatAnimation", "handleServerActionCpAnimation RxToolKit.Emit")
            }
        } catch (e: Exception) {
            e.printStackTrace()

        }
    }


    override fun handleServerEvent(event: VoiceMessageBean) {
        PLog.logDebug(TAG, "event:" + event.type)
        handleMessageEvent(event)
    }

    override fun handleServerResponseEvent(bean: VoiceMessageBean?) {
        handleResponseEvent(bean)
    }

    override fun handleSmallGame(messageBean: VoiceMessageBean) {
        val bean = GsonParser.fromJson2(ServerActionShowGameEmotion::class.java, messageBean.payload.toString())
        if (bean == null || bean.data == null) {
            return
        }
        val code = bean.data.code
        val msg = bean.data.msg
        // For these two codes only the server message is toasted, and no effect is posted.
        if (code == 1020) {
            ToastToolKit.showSafe(msg)
            return
        }
        if (code == 1039) {
            ToastToolKit.showSafe(msg)
            return
        }
        val roomChair = voiceMainViewUI?.getRoomChair(bean.position)

        //头像座标
        var datingPoint: PointF? = null

        //表情
        var decor: View? = null
        if (VoiceRoomConfig.getDating() && null != voiceRoomDating) {

            //位置为公屏（0）时不使用约会头像坐标
            datingPoint = if ((null != voiceRoomDating && voiceRoomDating!!.datingActive && bean.position != 0)) {
                voiceRoomDating?.getHeadPosition(bean.position)?.also {
                    it.y -= ScreenUtils.dpToPx(35f).toFloat()
                }
            } else {
                null
            }

            //表情
            decor = voiceRoomDating?.getHeadDecorView(bean.position)
        }

        val memberEffect = RoomEffectEvent.RoomMemberEffect()
        memberEffect.eventType = "small_game"
        memberEffect.type = bean.mark
        memberEffect.position = bean.position

        // The dating head position takes priority. Otherwise the chair's head position is used,
        // which is null when no chair exists.
        if (datingPoint != null) {
            memberEffect.point = datingPoint
        } else {
            memberEffect.point = roomChair?.emotionHeadPositionOnScreen
        }

        // The dating decor size wins when present. Otherwise the chair head size is used, or 0x0
        // with no chair.
        if (decor != null) {
            memberEffect.width = decor.width
            memberEffect.height = decor.height
        } else {
            memberEffect.width = roomChair?.emotionHeadWidth ?: 0
            memberEffect.height = roomChair?.emotionHeadHeight ?: 0
        }
        //防止数据解析即失败
        try {
            val data = bean.data
            val repeatTime = data.repeat_time
            // A repeat time of zero or less becomes 1. stay_time is scaled by 1000, e.g. 2 gives
            // 2000.
            memberEffect.repeatTime = if (repeatTime <= 0) 1 else repeatTime
            memberEffect.backgroundMusic = data.sound
            memberEffect.lastFrameDuration = data.stay_time * 1000
            // A non-numeric res throws here. Fields assigned before the failure keep their values,
            // and the effect is still posted.
            if (!TextUtils.isEmpty(data.res)) {
                val res = bean.data.res
                memberEffect.lastFrame = Integer.parseInt(res)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            PLog.logWarning(TAG, "error occur when handle small game in voice room")
        }

        // The record event goes out only for the user's own seat, and it is posted before the
        // effect itself.
        if (PositionHelper.isSelfPosition(memberEffect.position)) {
            RxToolKit.post(RoomGameEffectsRecordEvent(memberEffect.type, memberEffect.repeatTime, memberEffect.lastFrameDuration))
        }
        RxToolKit.post(memberEffect)
    }

    override fun handleSpeak(messageBean: VoiceMessageBean) {
        val position = messageBean.payload.optInt("position")

        //gme绘制麦位时只刷新说话UI
        if (VoiceRoomDataSourceManager.getInstance().isGmeDrawMic) {
            PLog.logWarning(TAG, "handleSpeak,使用gme绘制")
            if (PositionHelper.isUpSeatAll(position)) {
                val chair = voiceMainViewUI?.getRoomChair(position)
                chair?.speakUI()
            }
        } else {
            if (PositionHelper.isUpSeatAll(position)) {
                val chair = voiceMainViewUI?.getRoomChair(position)
                chair?.speak()
            }
        }
        // Each of the five dating head views receives the position.
        if (VoiceRoomConfig.getDating() && voiceRoomDating != null) {
            voiceRoomDating!!.headName0.speak(position)
            voiceRoomDating!!.headName1.speak(position)
            voiceRoomDating!!.headName2.speak(position)
            voiceRoomDating!!.headName3.speak(position)
            voiceRoomDating!!.headName4.speak(position)
        }

    }


    /**
     * This is the same refresh as handleStartPK: the PK button, every chair's PK button, then the
     * whisper button.
     */
    override fun handleStartAnimPK(bean: VoiceMessageBean?) {

        voiceMainViewUI?.refreshPKBtn()
        voiceMainViewUI?.let {
            val chairs = it.getRoomChairS() ?: return@let
            for (index in 0 until chairs.size()) {
                chairs.keyAt(index)
                val chair = chairs.valueAt(index)
                chair.refreshPKBtn()
            }
        }
        voiceMainViewUI?.refreshWhisperBtn()
    }

    override fun handleStartPK(bean: VoiceMessageBean?) {

        voiceMainViewUI?.refreshPKBtn()
        voiceMainViewUI?.let {
            val chairs = it.getRoomChairS() ?: return@let
            for (index in 0 until chairs.size()) {
                chairs.keyAt(index)
                val chair = chairs.valueAt(index)
                chair.refreshPKBtn()
            }
        }
        voiceMainViewUI?.refreshWhisperBtn()

    }

    override fun handleStartSing(bean: VoiceMessageBean?) {
        var gmeEngineManager = GmeEngineManager.getGmeEngine()
        // While someone sings, volume changes no longer reach this callback. handleStopSing calls
        // initGmeVolumeTrack once the chairs are reset.
        gmeEngineManager.removeVolumeChangeCallback(callback)
        voiceMainViewUI?.let {
            val chairs = it.getRoomChairS() ?: return@let
            for (index in 0 until chairs.size()) {
                chairs.keyAt(index)
                val chair = chairs.valueAt(index)

                // Every chair drops its KTV state and refreshes its animation before the singer's
                // chair is marked.
                chair.hideKTV()
                chair.refreshAnimation()
            }
        }

        //谁在唱歌标识
        try {
            val userId = MusicCompanyConfig.singerId
            val userItem = VoiceRoomDataSourceManager.getInstance().findUserById(userId)
            // The singer mark is set only for a known user with a non-empty id who sits in an
            // upper seat. Lookup errors are swallowed.
            if (userItem != null && !TextUtils.isEmpty(userItem.id)) {
                if (PositionHelper.isUpSeat(userItem.position)) {
                    val chair = voiceMainViewUI?.getRoomChair(userItem.position)
                    chair?.sing()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()

        }
    }

    override fun handleStateChanged(value: VoiceMessageBean) {
        val changeStateBean = GsonTurnToolKit.fromJsonOrFastjson(ServerActionStateChanged::class.java, value.payload.toString())
                ?: return
        // Only locked_positions is carried over from the state change. The seat update reuses the
        // lock handling path.
        val lockBean = ServerActionLock()
        lockBean.locked_positions = changeStateBean.locked_positions
        handleLocked(lockBean)
    }


    /**
     * Stopping PK hides each chair's vote button rather than refreshing it.
     */
    override fun handleStopAnimPK(bean: VoiceMessageBean?) {

        voiceMainViewUI?.refreshPKBtn()
        voiceMainViewUI?.let {
            val chairs = it.getRoomChairS() ?: return@let
            for (index in 0 until chairs.size()) {
                chairs.keyAt(index)
                val chair = chairs.valueAt(index)
                chair.hidePKVoteBtn()
            }
        }
        voiceMainViewUI?.refreshWhisperBtn()

    }

    override fun handleStopPK(bean: VoiceMessageBean?) {
        voiceMainViewUI?.refreshPKBtn()
        voiceMainViewUI?.let {
            val chairs = it.getRoomChairS() ?: return@let
            for (index in 0 until chairs.size()) {
                chairs.keyAt(index)
                val chair = chairs.valueAt(index)
                chair.hidePKVoteBtn()
            }
        }
        voiceMainViewUI?.refreshWhisperBtn()
    }

    override fun handleStopSing(bean: VoiceMessageBean?) {
        voiceMainViewUI?.let {
            val chairs = it.getRoomChairS() ?: return@let
            for (index in 0 until chairs.size()) {
                chairs.keyAt(index)
                val chair = chairs.valueAt(index)
                chair.hideKTV()
                chair.stopSing()
            }
        }
        initGmeVolumeTrack()
    }


    override fun handleSystemMsg(messageBean: VoiceMessageBean) {
        if (messageBean.payload.has("type")) {
            // The type is kept in a field. "text" is ignored and unknown types return without
            // effect.
            type = messageBean.payload.optString("type")
            if (!TextUtils.isEmpty(type)) {
                when (type) {

                    "text" -> {
                    }
                    "toast" -> ToastToolKit.showSafe(messageBean.payload.optString("content"))
                    "dialog" -> {
                        val dialogMsg = messageBean.payload.optString("content")
                        val time = RoomSocketEngineHelper.getOptDurTime(messageBean.payload)
                        // Each dialog message creates a new dialog, and the field holds only the
                        // latest one.
                        msgDialog = VoiceSystemDialog(mContext, dialogMsg)
                        msgDialog?.showDialog(time)
                    }
                    else -> return
                }
            }
        }
    }

    override fun handleUnSpeak(messageBean: VoiceMessageBean) {
        val position = messageBean.payload.optInt("position")

        // Unlike handleSpeak, unSpeak() is called regardless of whether GME draws the mic.
        if (PositionHelper.isUpSeatAll(position)) {
            val chair = voiceMainViewUI?.getRoomChair(position)
            chair?.unSpeak()
        }
        if (VoiceRoomConfig.getDating() && voiceRoomDating != null) {
            if (voiceRoomDating == null) return
            voiceRoomDating!!.headName0.unSpeak(position)
            voiceRoomDating!!.headName1.unSpeak(position)
            voiceRoomDating!!.headName2.unSpeak(position)
            voiceRoomDating!!.headName3.unSpeak(position)
            voiceRoomDating!!.headName4.unSpeak(position)
        }

    }
}
