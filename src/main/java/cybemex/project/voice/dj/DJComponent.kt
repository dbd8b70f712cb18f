/*
 * Keeps nine seat views, for positions 0 to 8, in sync with voice-room socket messages and room
 * data. On construction it registers a pre-handler, a gift observer and, when GME drawing is on, a
 * volume callback, and then registers itself as UI handler. It then builds the chairs and restores
 * lock states and seated users from VoiceRoomDataSourceManager. Each server callback reads a
 * position from the payload, looks up the chair in voiceChairs and seats, unseats, locks or
 * animates it; game and emotion results become effect events posted through RxToolKit. destroy
 * removes each registration, closes dialogs and empties voiceChairs, which every handler and
 * getRoomChairS share.
 */
package cybemex.project.voice.dj

import android.content.Context
import android.graphics.PointF
import android.text.TextUtils
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup

import com.R
import com.garteria.PLog
import com.garteria.RxToolKit
import com.garteria.ToastToolKit

import cybemex.project.applyUserDecorate
import cybemex.project.common.effect.EffectsUtils
import cybemex.project.common.effect.event.RoomEffectEvent
import cybemex.project.common.effect.event.RoomEmotionEffectsRecordEvent
import cybemex.project.common.effect.event.RoomGameEffectsRecordEvent
import cybemex.project.common.effect.event.RoomGameNewEffectsRecordEvent
import cybemex.project.common.engine.RoomSocketEngineHelper
import cybemex.project.common.engine.gme.GmeEngineManager
import cybemex.project.common.engine.gme.GmeVolumeChangeCallback
import cybemex.project.common.engine.gme.GmeVolumeChangedBean
import cybemex.project.common.model.EnterRoomResult
import cybemex.project.common.model.LockResult
import cybemex.project.common.model.RedPacketResult
import cybemex.project.common.model.RestoreResult
import cybemex.project.common.model.action.ServerActionChat
import cybemex.project.common.model.action.ServerActionGameActionResult
import cybemex.project.common.model.action.ServerActionLock
import cybemex.project.common.model.action.ServerActionShowGameEmotion
import cybemex.project.common.model.action.ServerActionUpSeat
import cybemex.project.common.model.action.ServerActionUpdateConfig
import cybemex.project.common.model.action.ServerActionUpdateUserInfo
import cybemex.project.common.service.RedPacketServiceHelper
import cybemex.project.common.tool.GsonParser
import cybemex.project.common.tool.GsonTurnToolKit
import cybemex.project.voice.api.VoiceSocketHelper
import cybemex.project.voice.config.VoiceRoomConfig
import cybemex.project.voice.dialog.VoiceFreeStyleDialog
import cybemex.project.voice.dialog.VoiceSystemDialog
import cybemex.project.voice.element.RoomChair
import cybemex.project.voice.element.VoiceChairNew
import cybemex.project.voice.event.VoiceEvent
import cybemex.project.voice.handler.AbstractSocketMessageHandler
import cybemex.project.voice.handler.VoiceMessageBean
import cybemex.project.voice.handler.VoiceServerMessageHandler
import cybemex.project.voice.manager.datamanager.LightWeightDataSourceObserverAdapter
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager
import cybemex.project.voice.msg.RoomTempManager
import cybemex.project.voice.utils.PositionHelper
import cybemex.project.voice.video.SendVideoAnimUtils

import org.json.JSONException

import unnamed.GeneralUtils

/**
 * Runs as a UI handler on VoiceServerMessageHandler, so the overridden handle methods receive
 * parsed VoiceMessageBean payloads; activity is used for dialogs and red packets, and videoViewUI
 * supplies the nine seat views.
 */
class DJComponent(val activity: Context, val videoViewUI: View) : AbstractSocketMessageHandler() {

    /**
     * Keyed by seat position. initChairs fills keys 0 to 8 in the order of djMemberS, so the key
     * matches both the layout slot and the server position number.
     */
    private val voiceChairs = SparseArray<RoomChair>()

    //main view

    private val djMemberS = arrayOf(R.id.voice_member0,
            R.id.voice_member1, R.id.voice_member2, R.id.voice_member3,
            R.id.voice_member4, R.id.voice_member5, R.id.voice_member6,
            R.id.voice_member7, R.id.voice_member8)

    /**
     * Holds at most one free-style dialog at a time; handleRequestFreeMode dismisses the current
     * one before it creates another, and destroy dismisses it.
     */
    private var freeStyleDialog: VoiceFreeStyleDialog? = null
    private var msgDialog: VoiceSystemDialog? = null
    /**
     * Last seat count taken from an update-config message, stored as active_count minus 1; it
     * starts at 0 and is compared with the next value to decide whether to reseat users.
     */
    private var mChairCount = 0
    /**
     * Written as a side effect inside handleSystemMsg's emptiness check, then used by its when
     * block.
     */
    private var type: String? = null
    private var mSendVideoAnimUtils: SendVideoAnimUtils? = null

    /**
     * Forwards each gift action to the animation helper together with voiceChairs, so the
     * animation can find the chairs involved; the safe call makes it do nothing if the helper is
     * null.
     */
    private val mObserverAdapter = object : LightWeightDataSourceObserverAdapter() {
        override fun onServerActionSendGift(gift: ServerActionChat.ServerActionChatGift, cost: Long) {
            mSendVideoAnimUtils?.sendGiftAnim(gift, voiceChairs)
        }
    }

    /**
     * Registered as a pre-handler in init. On a pre-down-seat message it unseats the chair only
     * when PositionHelper accepts the position as an up-seat position. It also drops any remaining
     * animation tasks for that position.
     */
    private val preHandler = object : AbstractSocketMessageHandler() {
        override fun handlePreDownSeat(position: Int) {
            if (PositionHelper.isUpSeat(position)) {
                val chair = voiceChairs.get(position)
                chair?.let {
                    it.downSeat(-101)
                    EffectsUtils.postRemainAnimationTaskRemove(position)
                }
            }
        }

        override fun destroy() {

        }

    }

    /**
     * Registered with the GME engine only when isGmeDrawMic is on. While it is registered,
     * speaking animations come from volume levels here, and handleSpeak only sets the speaking UI.
     */
    private val callback = object : GmeVolumeChangeCallback {
        override fun priority(): Int {
            return 1
        }

        // Walks every on-seat user. A speaking user with volume above 0 gets speakAnimation, and
        // one with volume 0 or less gets unSpeakAnimation. A user who is not speaking gets
        // unSpeakUI, and positions with no chair are skipped. Any exception ends the loop early
        // and is only printed, so the remaining seats keep their previous state until the next
        // callback.
        override fun onGmeVolumeChange(volumes: GmeVolumeChangedBean?) {
            PLog.logWarning("VideoNewsComponent", "onGmeVolumeChange,使用gme绘制")
            try {
                val gmeOnSeatUsers = VoiceRoomDataSourceManager.getInstance().onSeatUsers
                for (user in gmeOnSeatUsers) {
                    val position = user.position
                    if (user.speaking) {
                        val chair = voiceChairs.get(position)
                        if (chair != null) {
                            PLog.logInfo("VideoNewsComponent", "onGmeVolumeChange---volume:${user.volume}")
                            if (user.volume > 0) {
                                chair.speakAnimation()
                            } else {
                                chair.unSpeakAnimation()
                            }
                        }
                    } else {
                        val unChair = voiceChairs.get(position)
                        if (unChair != null) {
                            unChair.unSpeakUI()
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

    }


    /**
     * The handlers are registered first. initChairs must run before updateChairNumber and
     * initData, because both call methods on voiceChairs.get(i) for keys 0 to 8 without a null
     * check.
     */
    init {
        mSendVideoAnimUtils = SendVideoAnimUtils(activity, 10.0f)
        VoiceServerMessageHandler.getInstance().registerPreHandler(preHandler)
        VoiceRoomDataSourceManager.getInstance().addLightWeightDataSourceObserver(mObserverAdapter)
        // The callback is added or removed according to the current setting; handleSpeak checks
        // the same flag so that both speaking paths agree.
        if (VoiceRoomDataSourceManager.getInstance().isGmeDrawMic) {
            GmeEngineManager.getGmeEngine().addVolumeChangeCallback(callback)
        } else {
            GmeEngineManager.getGmeEngine().removeVolumeChangeCallback(callback)
        }
        VoiceServerMessageHandler.getInstance().registerUIHandler(this)
        initChairs(voiceChairs, videoViewUI)
        updateChairNumber()
        initData()
    }

    /**
     * Each chair is destroyed through a null-safe call, and then the array is cleared. After this,
     * get returns null for every key, so the handlers that use ?. become no-ops.
     */
    private fun destroyChairs() {
        for (index in 0..8) {
            val chair = voiceChairs.get(index)
            chair?.destroy()
        }
        voiceChairs.clear()
    }


    /**
     * Positions above 8 are ignored. A position with no chair, such as a negative one, gives null
     * from get, and the let block is skipped. The four ban and free-style helpers below follow
     * this same rule.
     */
    private fun handleBanMic(position: Int, state: String?) {
        if (position <= 8) {
            //不是麦下状态
            val speakChair = voiceChairs.get(position)
            speakChair?.let {
                it.banMic()
                it.banState(state)
            }
        }
    }

    private fun handleFreeStyle(position: Int, state: String?) {
        if (position <= 8) {
            //不是麦下状态
            val speakChair = voiceChairs.get(position)
            speakChair?.let {
                it.openFreeStyle()
                it.banState(state)
            }
        }
    }

    private fun handleUnBanMic(position: Int, state: String?) {
        if (position <= 8) {
            //不是麦下状态
            val speakChair = voiceChairs.get(position)
            speakChair?.let {
                it.openMic()
                it.banState(state)
            }
        }
    }

    private fun handleUnFreeStyle(position: Int, state: String?) {
        if (position <= 8) {
            //不是麦下状态
            val speakChair = voiceChairs.get(position)
            speakChair?.let {
                it.closeFreeStyle()
                it.banState(state)
            }
        }
    }


    /**
     * Uses the loop index as the key, which works because initChairs stores keys 0 to size-1 with
     * no gaps.
     */
    private fun resetChairs() {
        val size = voiceChairs.size()
        for (i in 0 until size) {
            voiceChairs.get(i).reset()
        }
    }

    /**
     * Locks are applied before users are seated. For example, locked_positions [2, 5] plus a user
     * at position 3 locks chairs 2 and 5 and seats that user on chair 3. Null user entries and
     * positions above 8 are skipped.
     */
    private fun restoreChairs(roomInfo: EnterRoomResult.EnterRoomMessage) {
        //恢复锁麦
        roomInfo.locked_positions.forEach {
            if (it <= 8) {
                voiceChairs.get(it).lockSeat()
            }
        }
        for (item in roomInfo.users.entries) {
            val user = item.value
            if (user == null) {
                continue
            } else {
                val position = user.position
                if (position <= 8) {
                    val chair = voiceChairs.get(position)
                    chair.upSeat(user)
                }
            }
        }
    }

    /**
     * Resetting first clears users and locks left from before the restore, so only the server's
     * restored state remains on the chairs.
     */
    private fun restoreMembers(roomInfo: EnterRoomResult.EnterRoomMessage) {
        resetChairs()
        restoreChairs(roomInfo)
    }

    /**
     * Returns without an effect when the result or its data is null, when the type is
     * disco_dancing, when no user is found at the position, or when that user's position is -1. It
     * also returns when no chair exists at that position.
     */
    private fun toGameActionResult(actionR: ServerActionGameActionResult?) {
        if (null == actionR || null == actionR.data) return
        if (TextUtils.equals(actionR.type, "disco_dancing")) return
        val user = VoiceRoomDataSourceManager.getInstance().findUserByPosition(actionR.position)
        if (user == null || user.position == -1) return
        val chair = voiceChairs.get(actionR.position)
        if (null != chair) {
            val memberEffect = RoomEffectEvent.RoomMemberEffect()
            memberEffect.eventType = "game_new"
            memberEffect.type = actionR.type
            memberEffect.action = actionR.action
            memberEffect.position = actionR.position
            // The effect is placed over the chair's head area, using the chair's on-screen point
            // and head size.
            memberEffect.point = chair.chairPositionOnScreen
            memberEffect.width = chair.headWidth
            memberEffect.height = chair.headHeight
            PLog.logInfo("DJComponent", "GameNew:point:${memberEffect.point}")
            memberEffect.maxStayTime = actionR.showTime
            memberEffect.self = PositionHelper.isSelfPosition(memberEffect.position)
            try {
                val data = actionR.data
                // A repeat of 0 or less is treated as 1. Here stay is used as milliseconds without
                // conversion, unlike handleSmallGame, which multiplies by 1000.
                memberEffect.repeatTime = if (data.repeat > 0) data.repeat else 1   //重复多少次
                memberEffect.lastFrameDuration = (data.stay).toLong()  //最后一帧持续多少毫秒
                // Joins the cards with commas and no trailing comma; for example, cards 3, 7, 9
                // become "3,7,9". A failure here is caught, so the effect is still posted without
                // those fields.
                val sb = StringBuilder()
                for (i in actionR.data.cards.indices) {
                    sb.append(actionR.data.cards[i])
                    if (i < actionR.data.cards.size - 1) {
                        sb.append(",")
                    }
                }
                memberEffect.lastResult = sb.toString()
            } catch (e: Exception) {
                e.printStackTrace()
                PLog.logWarning("DJComponent", "error occur when handle small game in voice room")
            }
            //如果是自己，存录音
            if (PositionHelper.isSelfPosition(memberEffect.position)) {
                RxToolKit.post(RoomGameNewEffectsRecordEvent(memberEffect.type))
            }
            RxToolKit.post(memberEffect)
        }
    }

    /**
     * Shows keys up to 8 and hides any higher key. It then unlocks all nine seats and relocks
     * those in lockedSeatList, so seats that have since been unlocked do not stay locked.
     */
    private fun updateChairNumber() {
        val size = voiceChairs.size()
        for (i in 0 until size) {
            if (i <= 8) {
                voiceChairs.get(i).chairNewUI.chairContainer.visibility = View.VISIBLE
            } else {
                voiceChairs.get(i).chairNewUI.chairContainer.visibility = View.GONE
            }
        }
        //设置座位状态
        for (i in 0 until 9) {
            voiceChairs.get(i).unLockSeat()
        }
        val lockedSeats = VoiceRoomDataSourceManager.getInstance().lockedSeatList
        lockedSeats.forEach {
            if (it <= 8) {
                voiceChairs.get(it).lockSeat()
            }
        }
    }

    /**
     * Undoes each registration made in init, dismisses and drops both dialogs, and then empties
     * voiceChairs.
     */
    override fun destroy() {
        VoiceServerMessageHandler.getInstance().unRegisterPreHandler(preHandler)
        VoiceRoomDataSourceManager.getInstance().removeLightWeightDataSourceObserver(mObserverAdapter)
        GmeEngineManager.getGmeEngine().removeVolumeChangeCallback(callback)
        VoiceServerMessageHandler.getInstance().unRegisterUIHandler(this)
        freeStyleDialog?.dismiss()
        freeStyleDialog = null
        msgDialog?.dismiss()
        msgDialog = null
        destroyChairs()
    }

    /**
     * For a message, the position comes from optInt, which gives 0 when the key is missing, and
     * that seat switches to free mode with state "free". Otherwise, a non-empty message text is
     * shown as a toast.
     */
    override fun handleAcceptFreeMode(messageBean: VoiceMessageBean) {
        if (messageBean.isMessage) {
            val position = messageBean.payload.optInt("position")
            handleFreeStyle(position, "free")
        } else if (!TextUtils.isEmpty(messageBean.message)) {
            ToastToolKit.showSafe(messageBean.message)
        }
    }

    /**
     * Does nothing when the current user is the master. Otherwise it takes the user at the target
     * position off their old chair, if it is 8 or lower, and seats them on chair 0.
     */
    override fun handleChangeRoomOwner(messageBean: VoiceMessageBean) {
        if (PositionHelper.isMaster()) {
            return
        }
        messageBean.let { msg ->
            val targetPosition = RoomSocketEngineHelper.getPositionFromJSON(msg.payload)
            val user = VoiceRoomDataSourceManager.getInstance().findUserByPosition(targetPosition)
            val position = user.position
            if (position <= 8) {
                voiceChairs.get(position)?.downSeat(-1)
            }
            voiceChairs.get(0).upSeat(user)
        }
    }

    /**
     * Maps the state string to chair changes. "limit" bans the mic and "free" opens free style. An
     * empty state undoes both the ban and free style. Any other value changes nothing.
     */
    override fun handleChangeState(messageBean: VoiceMessageBean) {

        messageBean.let { msg ->
            val state = msg.payload.optString("state")
            val position = RoomSocketEngineHelper.getPositionFromJSON(msg.payload)
            PLog.logWarning("VideoNewsComponent", "uerState: ${VoiceRoomDataSourceManager.getInstance().findUserByPosition(position).state}")
            when {
                TextUtils.equals("limit", state) -> {
                    handleBanMic(position, state)
                }
                TextUtils.equals("free", state) -> {
                    handleFreeStyle(position, state)
                }
                TextUtils.equals("", state) || TextUtils.isEmpty(state) -> {
                    handleUnBanMic(position, state)
                    handleUnFreeStyle(position, state)
                }
            }
        }
    }

    /**
     * Changes no chair here; it only announces that the online user list changed.
     */
    override fun handleDownSeat(bean: VoiceMessageBean?) {
        GeneralUtils.postOnLineUsersChange()
    }

    /**
     * Acts only when PositionHelper.isUpSeatAll accepts the position. The effect point is shifted
     * down from the head's top-left by the full head height, or by half the head height on chair
     * 0. For example, with y 200 and head height 80, that gives 280, or 240 on chair 0.
     */
    override fun handleEmotion(messageBean: VoiceMessageBean) {
        messageBean.let { bean ->
            val type = bean.payload.optString("type")
            val url = bean.payload.optString("url")
            val position = RoomSocketEngineHelper.getPositionFromJSON(bean.payload)
            if (PositionHelper.isUpSeatAll(position)) {
                //麦上
                val chair = voiceChairs.get(position)
                val point = chair.emotionHeadPositionOnScreen
                if (position != 0)
                    point.set(chair.emotionHeadPositionOnScreen.x, chair.emotionHeadPositionOnScreen.y + chair.emotionHeadHeight)
                else
                    point.set(chair.emotionHeadPositionOnScreen.x, chair.emotionHeadPositionOnScreen.y + chair.emotionHeadHeight / 2)
                EffectsUtils.postRoomEmotionEffect(position, point, chair.emotionHeadWidth, chair.emotionHeadHeight, type, url)
                //自己需要发送录音特效
                if (PositionHelper.isSelfPosition(position)) {
                    RxToolKit.post(RoomEmotionEffectsRecordEvent(type, url))
                }
                EffectsUtils.postRoomEffectConsoleView("dismiss_emoticon_game")
            }
        }
    }

    /**
     * A forced seat is handled in the same way as a normal up-seat message.
     */
    override fun handleForceSeat(messageBean: VoiceMessageBean) {
        handleUpSeat(messageBean)
    }

    /**
     * A payload that does not parse gives null, which toGameActionResult ignores.
     */
    override fun handleGameActionResult(bean: VoiceMessageBean?) {
        toGameActionResult((GsonParser.fromJson(ServerActionGameActionResult::class.java, bean?.payload.toString()) as ServerActionGameActionResult?))
    }

    /**
     * Seats a joining user only when their position is 8 or lower. The online-users change is
     * posted whenever the message carries a user item.
     */
    override fun handleJoin(messageBean: VoiceMessageBean) {
        messageBean.let {
            val userItem = it.userItem
            userItem?.let { user ->
                val position = user.position
                if (position <= 8) {
                    voiceChairs.get(position)?.upSeat(user)
                }
                GeneralUtils.postOnLineUsersChange()
            }
        }
    }

    /**
     * Unseats the chair and removes its remaining animation tasks. The online-users change is
     * posted even when the position is above 8.
     */
    override fun handleKickOut(messageBean: VoiceMessageBean) {
        messageBean.let {
            val position = RoomSocketEngineHelper.getPositionFromJSON(it.payload)
            if (position <= 8) {
                voiceChairs.get(position)?.downSeat(-1)
                EffectsUtils.postRemainAnimationTaskRemove(position)
            }
            GeneralUtils.postOnLineUsersChange()
        }
    }

    /**
     * Unseats with -101, unlike the -1 used by kick-out. If the current user is master and the
     * payload has user_id, that user's pet call application is removed and an update is posted. A
     * JSONException from getString is caught and printed.
     */
    override fun handleLeave(messageBean: VoiceMessageBean) {
        messageBean.let {
            val position = RoomSocketEngineHelper.getPositionFromJSON(it.payload)
            if (position <= 8) {
                voiceChairs.get(position)?.downSeat(-101) //用户离开
                EffectsUtils.postRemainAnimationTaskRemove(position)
            }
            GeneralUtils.postOnLineUsersChange()
            try {
                if (VoiceRoomDataSourceManager.getInstance().selfIsMaster() && it.payload.has("user_id")) {
                    val idStr = it.payload.getString("user_id")
                    RoomTempManager.removePetCallApply(idStr)
                    RoomTempManager.postPetCallApplyUpdate()
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * If the lock result fails to parse, the current locks stay as they are. Otherwise all nine
     * seats are unlocked and only the listed positions 8 or lower are locked again.
     */
    override fun handleLocked(result: VoiceMessageBean) {
        val lockResult: LockResult? = GsonTurnToolKit.fromJsonOrFastjson(ServerActionLock::class.java, result.payload.toString()) as ServerActionLock?
        if (lockResult != null) {
            //解锁位置
            for (index in 0 until 9) {
                voiceChairs.get(index).unLockSeat()
            }
            //锁麦
            with(lockResult) {
                locked_positions.forEach {
                    if (it <= 8) {
                        voiceChairs.get(it).lockSeat()
                    }
                }
            }
        }
    }

    /**
     * Any open free-style dialog is closed first, so at most one exists. The duration in
     * milliseconds is divided by 1000 using integer division; for example, 15500 becomes 15
     * seconds.
     */
    override fun handleRequestFreeMode(messageBean: VoiceMessageBean) {
        if (messageBean.isMessage) {
            messageBean.let { data ->
                freeStyleDialog?.let {
                    if (it.isShowing) {
                        it.dismiss()
                    }
                    freeStyleDialog = null
                }
                val position = data.payload.optInt("position")
                val timeout = data.payload.optInt("duration")
                val timeoutSecond = timeout / 1000
                // When the request targets the current user's seat, a master accepts at once and
                // anyone else sees the dialog. Requests for other seats only close the old dialog.
                if (PositionHelper.isSelfPosition(position)) {
                    if (PositionHelper.isMaster(position)) {
                        VoiceSocketHelper.acceptFreeMode()
                    } else {
                        freeStyleDialog = VoiceFreeStyleDialog(activity, timeoutSecond, position)
                        freeStyleDialog?.show()
                    }
                }
            }
        } else if (!TextUtils.isEmpty(messageBean.message)) {
            ToastToolKit.showSafe(messageBean.message)
        }
    }

    /**
     * Does nothing when room_info is null. Otherwise it refreshes visibility and locks from the
     * data manager, then resets the chairs and rebuilds them from the restored room info.
     */
    override fun handleRestoreRoom(messageBean: VoiceMessageBean) {
        val serverResult = GsonParser.getGson().fromJson(messageBean.payload.toString(), RestoreResult::class.java)
        val roomInfo = serverResult.room_info
        roomInfo?.let {
            PLog.logWarning("VideoNewsComponent", "restore: $roomInfo")
            updateChairNumber()
            restoreMembers(serverResult.room_info)
        }
    }

    /**
     * Parses the payload and shows the red packet result for the current room's id, password and
     * type.
     */
    override fun handleSendPacket(messageBean: VoiceMessageBean) {
        val redPacketResult = GsonParser.fromJson(RedPacketResult::class.java, messageBean.payload.toString()) as RedPacketResult
        RedPacketServiceHelper.showRedPacketResult(activity, VoiceRoomConfig.getRoomId(), VoiceRoomConfig.getPsw(), VoiceRoomConfig.getRoomType(), (redPacketResult as RedPacketResult))
    }

    /**
     * Result codes 1020 and 1039 only show the message as a toast. Any other code builds a
     * small_game effect at the chair's head, with the same position-0 half-height offset used for
     * emotions.
     */
    override fun handleSmallGame(bean: VoiceMessageBean?) {
        val smallGame = GsonParser.fromJson(ServerActionShowGameEmotion::class.java, bean!!.payload.toString()) as ServerActionShowGameEmotion?
        smallGame?.let { action ->
            action.data?.let { data ->
                val code = data.code
                val msg = data.msg
                if (code == 1020 || code == 1039) {
                    ToastToolKit.showSafe(msg)
                } else {
                    val chair = voiceChairs.get(action.position)
                    val memberEffect = RoomEffectEvent.RoomMemberEffect()
                    memberEffect.eventType = "small_game"
                    memberEffect.type = action.mark
                    memberEffect.position = action.position
                    if (memberEffect.position != 0) {
                        memberEffect.point = PointF(chair.emotionHeadPositionOnScreen.x, chair.emotionHeadPositionOnScreen.y + chair.emotionHeadHeight)
                    } else {
                        memberEffect.point = PointF(chair.emotionHeadPositionOnScreen.x, chair.emotionHeadPositionOnScreen.y + chair.emotionHeadHeight / 2)
                    }
                    memberEffect.width = chair.emotionHeadWidth
                    memberEffect.height = chair.emotionHeadHeight
                    try {
                        // These fields are set in order, so if parsing res as an integer throws,
                        // only lastFrame is left unset. stay_time is multiplied by 1000; for
                        // example, 2 becomes 2000 milliseconds.
                        memberEffect.repeatTime = if (data.repeat_time > 0) data.repeat_time else 1   //重复多少次
                        memberEffect.backgroundMusic = data.sound
                        memberEffect.lastFrameDuration = (data.stay_time * 1000).toLong() //最后一帧持续多少毫秒
                        if (!TextUtils.isEmpty(data.res)) {
                            memberEffect.lastFrame = Integer.parseInt(action.data.res)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    //如果是自己，存录音
                    if (PositionHelper.isSelfPosition(memberEffect.position)) {
                        RxToolKit.post(RoomGameEffectsRecordEvent(memberEffect.type, memberEffect.repeatTime, memberEffect.lastFrameDuration))
                    }
                    RxToolKit.post(memberEffect)
                }
            }
        }
    }

    /**
     * With GME drawing, only the speaking UI is set, because the volume callback drives the
     * animation. Without it, speak handles both.
     */
    override fun handleSpeak(messageBean: VoiceMessageBean) {
        messageBean.let {
            val position = it.payload.optInt("position")
            if (VoiceRoomDataSourceManager.getInstance().isGmeDrawMic) {
                PLog.logWarning("VideoNewsComponent", "handleSpeak,使用gme绘制")
                if (position <= 8)
                    voiceChairs.get(position).speakUI()
            } else {
                if (position <= 8)
                    voiceChairs.get(position).speak()
            }
        }
    }

    /**
     * A missing or empty type returns early. "toast" shows the content, "text" does nothing, and
     * "dialog" opens a system dialog for the duration read by getOptDurTime.
     */
    override fun handleSystemMsg(messageBean: VoiceMessageBean) {
        messageBean.let {
            if (!it.payload.has("type") || TextUtils.isEmpty(it.payload.optString("type").apply {
                        type = this
                    })) {
                return
            }
            when (type) {
                "toast" -> {
                    //toast
                    ToastToolKit.showSafe(it.payload.optString("content"))
                }
                "text" -> {
                    //text
                }
                "dialog" -> {
                    //dialog
                    val content = it.payload.optString("content")
                    val msgTimeout = RoomSocketEngineHelper.getOptDurTime(it.payload)
                    msgDialog = VoiceSystemDialog(activity, content)
                    msgDialog?.showDialog(msgTimeout)
                }
            }
        }
    }

    /**
     * Positions above 8 are ignored.
     */
    override fun handleUnSpeak(messageBean: VoiceMessageBean) {
        messageBean.let {
            val position = it.payload.optInt("position")
            if (position <= 8) {
                voiceChairs.get(position).unSpeak()
            }
        }
    }

    /**
     * Returns if the user id is not known to the data manager. A user who is already seated is
     * unseated first, so they never occupy two chairs. They are then seated at dest_position only
     * if PositionHelper accepts it as an up-seat position.
     */
    override fun handleUpSeat(messageBean: VoiceMessageBean) {
        val serverResult = GsonParser.getGson().fromJson(messageBean.payload.toString(), ServerActionUpSeat::class.java)
        val userItem = VoiceRoomDataSourceManager.getInstance().findUserById(serverResult.user_id)
                ?: return
        //如果已经上麦，则先下麦
        if (PositionHelper.isUpSeat(userItem.position)) {
            voiceChairs.get(userItem.position)?.downSeat(-101)
        }
        val dest_position = messageBean.payload.optInt("dest_position")

        //检查目标位置
        if (PositionHelper.isUpSeat(dest_position)) {
            voiceChairs.get(dest_position)?.let {
                it.upSeat(userItem)
                EffectsUtils.postRemainAnimationTaskRemove(dest_position)

            }
        }
        GeneralUtils.postOnLineUsersChange()
    }

    /**
     * The new count is active_count minus 1; for example, an active_count of 9 gives 8. When it
     * equals the stored count, only visibility and locks are refreshed. When it differs, every
     * online user is reseated or unseated to match their current position.
     */
    override fun handleUpdateConfig(messageBean: VoiceMessageBean) {
        messageBean.let {
            val config = GsonParser.getGson().fromJson(it.payload.toString(), ServerActionUpdateConfig::class.java)
            val preCount = mChairCount
            val count = config.config.active_count - 1
            val isFirstEnterRoom = preCount == count
            mChairCount = count
            updateChairNumber()
            if (!isFirstEnterRoom) {
                //房间人数变化，主播调整座位，观众需要被提至收听状态
                VoiceRoomDataSourceManager.getInstance().onLineUsers?.forEach { user ->
                    if (PositionHelper.isUpSeat(user.position)) {
                        voiceChairs.get(user.position).upSeat(user)
                    } else {
                        val chair = voiceChairs.get(user.position)
                        chair?.let {
                            chair.downSeat(-101)
                            EffectsUtils.postRemainAnimationTaskRemove(user.position)
                            RxToolKit.post(VoiceEvent.OnLineUsersChangeEvent())
                        }
                    }
                }
            }
            PLog.logInfo("VideoNewsComponent", "GameNew:updateConfig")
        }
    }

    /**
     * Applies decoration to the user and then refreshes the chair at that user's position. Parse
     * errors or a missing user are caught and printed.
     */
    override fun handleUpdateUserInfo(bean: VoiceMessageBean?) {
        try {
            val info = GsonParser.getGson().fromJson(bean?.payload.toString(), ServerActionUpdateUserInfo::class.java)
            info?.let {
                applyUserDecorate(it.user)
                val chair = voiceChairs.get(it.user.position)
                chair?.refresh(it.user)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    //------------------------------------------------------------------------------------------
//  public
    //------------------------------------------------------------------------------------------

    fun initChairs(voiceChairs: SparseArray<RoomChair>, videoViewUI: View) {
        // Position increases once per id, so djMemberS[n] becomes chair n. The cast requires each
        // found view to be a ViewGroup.
        try {
            var position = 0
            val memberIds = djMemberS
            memberIds.forEach {
                val chairBg = videoViewUI.findViewById<View>(it) as ViewGroup
                chairBg.let {
                    voiceChairs.put(position, VoiceChairNew(it, position))
                }
                position++
            }
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        } catch (e: NoSuchFieldException) {
            e.printStackTrace()
        }
    }

    /**
     * Locks and seats only positions that are 8 or lower and accepted by PositionHelper.isUpSeat.
     * A null list from the data manager is skipped.
     */
    fun initData() {
        //初始化锁麦
        VoiceRoomDataSourceManager.getInstance().lockedSeatList?.let {
            it.forEach {
                if (it <= 8 && PositionHelper.isUpSeat(it)) {
                    voiceChairs.get(it).lockSeat()
                }
            }
        }
        VoiceRoomDataSourceManager.getInstance().onSeatUsers?.let {
            it.forEach {
                val position = it.position
                if (position <= 8 && PositionHelper.isUpSeat(position)) {
                    voiceChairs.get(it.position).upSeat(it)
                }
            }
        }
    }

    /**
     * Returns the same SparseArray that the handlers change, not a copy, so callers see later seat
     * changes.
     */
    fun getRoomChairS(): SparseArray<RoomChair> {
        return voiceChairs
    }

}
