/*
 * Keeps the nine on-screen seats of a video room (chair keys 0 to 8) in step with room socket
 * messages and room data. At construction it builds the chairs from layout views. It registers a
 * pre-handler, a data observer, an optional GME volume callback and itself as a UI handler. It
 * then applies chair visibility, locks and seated users. Each handle method reads the message
 * payload, finds the chair by position and calls seat, lock, mic or speaking methods on it,
 * usually ignoring positions above 8. Red packets that arrive in landscape are queued until
 * popUpTheRedEnvelope shows them, and destroy undoes every registration made in init.
 */
package cybemex.project.voice.video

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.text.TextUtils
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup

import com.R
import com.garteria.PLog
import com.garteria.RxToolKit
import com.garteria.ToastToolKit

import java.util.ArrayList

import cybemex.project.applyUserDecorate
import cybemex.project.common.effect.EffectsUtils
import cybemex.project.common.effect.event.RoomEmotionEffectsRecordEvent
import cybemex.project.common.engine.RoomSocketEngineHelper
import cybemex.project.common.engine.gme.GmeEngineManager
import cybemex.project.common.engine.gme.GmeVolumeChangeCallback
import cybemex.project.common.engine.gme.GmeVolumeChangedBean
import cybemex.project.common.model.EnterRoomResult
import cybemex.project.common.model.RedPacketResult
import cybemex.project.common.model.RestoreResult
import cybemex.project.common.model.action.ServerActionChat
import cybemex.project.common.model.action.ServerActionLock
import cybemex.project.common.model.action.ServerActionUpSeat
import cybemex.project.common.model.action.ServerActionUpdateConfig
import cybemex.project.common.model.action.ServerActionUpdateUserInfo
import cybemex.project.common.service.RedPacketServiceHelper
import cybemex.project.common.tool.GsonParser
import cybemex.project.common.tool.GsonTurnToolKit
import cybemex.project.common.utils.SafeCoroutineDispatcher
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

import org.json.JSONException

import unnamed.GeneralUtils

/**
 * 视频房：麦位处理
 */
class VideoNewsComponent(val activity:Context, val videoViewUI:VideoViewUI?) : AbstractSocketMessageHandler() {
    /**
     * Chairs keyed by seat position. initChairs fills keys 0 to 8, and every handler looks its
     * chair up here by the position carried in the message.
     */
    private val voiceChairs = SparseArray<RoomChair>()
    private var freeStyleDialog: VoiceFreeStyleDialog? = null
    /**
     * Holds active_count minus one from the last config update, starting at 0. handleUpdateConfig
     * compares each new value with it to decide whether online users are re-placed.
     */
    private var mChairCount = 0
    /**
     * Set from each system message that carries a type, then switched on in handleSystemMsg.
     */
    private var type: String? = null
    /**
     * Latest system dialog, kept so that destroy can dismiss it. Each dialog message replaces this
     * reference.
     */
    private var msgDialog: VoiceSystemDialog? = null
    /**
     * Used by popUpTheRedEnvelope to delay showing the remaining queued red packets.
     */
    val mSafeHandler=SafeCoroutineDispatcher()
    private var mSendVideoAnimUtils:SendVideoAnimUtils?=null
    /**
     * Forwards gift events from the room data manager to the gift animation helper, passing the
     * chair map along.
     */
    private val mObserverAdapter=object:LightWeightDataSourceObserverAdapter(){
        override fun onServerActionSendGift(gift: ServerActionChat.ServerActionChatGift, code: Long) {
            mSendVideoAnimUtils?.sendGiftAnim(gift,voiceChairs)
        }
    }
    //抢先处理
    private val preHandler:AbstractSocketMessageHandler=object : AbstractSocketMessageHandler() {
        override fun destroy() {

        }

        override fun handlePreDownSeat(position: Int) {
            // Only positions that PositionHelper treats as up-seat are cleared. The chair is taken
            // down with -101, the same value used on leave and on seat moves.
            if (PositionHelper.isUpSeat(position)) {
                val voiceChair = voiceChairs.get(position)
                if (voiceChair != null) {
                    voiceChair.downSeat(-101)
                    //清空位置移除副位效果
                    EffectsUtils.postRemainAnimationTaskRemove(position)
                }
            }
        }
    }
    /**
     * Added to the GME engine only when isGmeDrawMic is set at construction. priority returns 1.
     */
    private val callback=object : GmeVolumeChangeCallback {
        override fun priority(): Int {
            return 1
        }

        override fun onGmeVolumeChange(gmeVolume: GmeVolumeChangedBean?) {
            PLog.debug("VideoNewsComponent","onGmeVolumeChange,使用gme绘制")
            // Walks all seated users from the data manager. A speaking user with volume above 0
            // gets speakAnimation, and a speaking user at volume 0 gets unSpeakAnimation. A user
            // who is not speaking gets unSpeakUI. For example, a speaking user at position 3 with
            // volume 12 animates chair 3. Any exception is printed and ends this pass.
            try {
                //发言动画
                val onSeatUsers = VoiceRoomDataSourceManager.getInstance().onSeatUsers
                for(value in onSeatUsers){
                    val seatPosition = value.position
                    if(value.speaking){
                        val voiceChair = voiceChairs.get(seatPosition)
                        // Positions without a chair are skipped by the null-safe apply.
                        voiceChair?.apply {
                            PLog.logInfo("VideoNewsComponent", "onGmeVolumeChange---volume:"+value.volume)
                            if(value.volume>0){
                                voiceChair.speakAnimation()
                            }else{
                                voiceChair.unSpeakAnimation()
                            }
                        }
                    }else{
                        val voiceChair = voiceChairs.get(seatPosition)
                        voiceChair?.apply { voiceChair.unSpeakUI() }
                    }
                }
            }catch (e:Exception){
                e.printStackTrace()
            }
        }
    }

    /**
     * initChairs must run before updateChairNumber and initData, since both call methods on chairs
     * 0 to 8 without null checks.
     */
    init {
        mSendVideoAnimUtils= SendVideoAnimUtils(activity)
        VoiceServerMessageHandler.getInstance().registerPreHandler(preHandler)
        VoiceRoomDataSourceManager.getInstance().addLightWeightDataSourceObserver(mObserverAdapter)
        // The same flag is read in handleSpeak, which picks speakUI when the callback is active
        // and speak otherwise.
        if(VoiceRoomDataSourceManager.getInstance().isGmeDrawMic){
            GmeEngineManager.getGmeEngine().addVolumeChangeCallback(callback);
        }else{
            GmeEngineManager.getGmeEngine().removeVolumeChangeCallback(callback);
        }
        VoiceServerMessageHandler.getInstance().registerUIHandler(this);
        initChairs(voiceChairs,videoViewUI);
        updateChairNumber()
        initData()
    }

    //清除麦位 回收
    private fun destroyChairs() {
        // Destroys each chair at keys 0 to 8 that exists, then empties the map.
        for (i in 0..8) {
            val voiceChair = voiceChairs.get(i)
            if (voiceChair != null) voiceChair.destroy()
        }
        voiceChairs.clear()
    }

    private fun handleBanMic(position: Int, state: String?) {
        // Positions above 8 have no chair and are ignored. The same guard starts the other three
        // state handlers.
        if (position > 8) {
            return
        }
        val userChair = voiceChairs.get(position)
        if (userChair != null) {
            userChair.banMic()
            userChair.banState(state)
        }
    }

    private fun handleFreeStyle(position: Int, state: String?) {
        if (position > 8) {
            return
        }
        val userChair = voiceChairs.get(position)
        if (userChair != null) {
            userChair.openFreeStyle()
            userChair.banState(state)
        }
    }

    private fun handleUnBanMic(position: Int, state: String?) {
        if (position > 8) {
            return
        }
        val userChair = voiceChairs.get(position)
        if (userChair != null) {
            userChair.openMic()
            userChair.banState(state)
        }
    }

    private fun handleUnFreeStyle(position: Int, state: String?) {
        if (position > 8) {
            return
        }
        val userChair = voiceChairs.get(position)
        if (userChair != null) {
            userChair.closeFreeStyle()
            userChair.banState(state)
        }
    }

    /**
     * Resets chairs at keys 0 up to the map size. With the nine chairs from initChairs, that
     * covers keys 0 to 8.
     */
    private fun resetChairs() {
        val size = voiceChairs.size()
        for (i in 0 until size) {
            val roomChair = voiceChairs.get(i)
            roomChair.reset()
        }
    }

    /**
     * Locks each listed position up to 8, then seats each non-null user whose position is at most
     * 8. Null users and positions above 8 are skipped.
     */
    private fun restoreChairs(message: EnterRoomResult.EnterRoomMessage) {
        for (index in message.locked_positions) {
            if (index > 8) {
                continue
            }
            voiceChairs.get(index).lockSeat()
        }
        message.users.values.forEach{user->
            if(user == null){
                return@forEach
            }
            val position: Int = user.position
            if (position > 8) {
                return@forEach
            }
            voiceChairs.get(position).upSeat(user)
        }
    }

    /**
     * Resets first, so the restored locks and users are applied to reset chairs rather than on top
     * of the previous seating.
     */
    private fun restoreMembers(message: EnterRoomResult.EnterRoomMessage) {
        resetChairs()
        restoreChairs(message)
    }

    /**
     * Shows chairs at keys 0 to 8 and hides any higher key. It then unlocks all nine and re-locks
     * the positions the data manager lists, so chair locks match that list. Chairs 0 to 8 must
     * exist.
     */
    private fun updateChairNumber() {
        for (i in 0 until voiceChairs.size()) {
            if (i <= 8) {
                voiceChairs.get(i).chairNewUI.chairContainer.visibility = View.VISIBLE
            } else {
                voiceChairs.get(i).chairNewUI.chairContainer.visibility = View.GONE
            }
        }
        for (i in 0..8) {
            //去掉所有锁麦
            voiceChairs.get(i).unLockSeat()
        }
        for (index in VoiceRoomDataSourceManager.getInstance().getLockedSeatList()) {
            if (index > 8) {
                continue
            }
            voiceChairs.get(index).lockSeat()
        }
    }

    /**
     * Reverses every registration made in init, dismisses and drops both dialogs, then destroys
     * the chairs.
     */
    override fun destroy() {
        VoiceServerMessageHandler.getInstance().unRegisterPreHandler(preHandler)
        VoiceRoomDataSourceManager.getInstance().removeLightWeightDataSourceObserver(mObserverAdapter)
        GmeEngineManager.getGmeEngine().removeVolumeChangeCallback(callback);
        VoiceServerMessageHandler.getInstance().unRegisterUIHandler(this)
        freeStyleDialog?.dismiss()
        freeStyleDialog = null
        msgDialog?.dismiss()
        msgDialog = null
        destroyChairs()
    }

    override fun handleAcceptFreeMode(messageBean: VoiceMessageBean) {
        // A payload message marks the chair at its position as free mode with state "free".
        // Otherwise, a non-empty message text is shown as a toast.
        if (messageBean.isMessage) {
            val position = messageBean.payload.optInt("position")
            //房主同意免费模式事件
            handleFreeStyle(position, "free")
        } else if (!TextUtils.isEmpty(messageBean.message)) {
            ToastToolKit.showSafe(messageBean.message)
        }
    }

    override fun handleChangeRoomOwner(messageBean: VoiceMessageBean) {
        // Returns at once when PositionHelper.isMaster() is true. Otherwise, the user found at the
        // payload position leaves its old chair if that chair is at most 8, and is seated on chair
        // 0.
        if (PositionHelper.isMaster()) {
            return
        }
        val target_position: Int = RoomSocketEngineHelper.getPositionFromJSON(messageBean.payload)
        val onLineItem = VoiceRoomDataSourceManager.getInstance().findUserByPosition(target_position)
        val position = onLineItem.position
        if (position <= 8) {
            voiceChairs.get(position)?.downSeat(-1) //-1 表示换房主的时候不改状态
        }
        voiceChairs.get(0).upSeat(onLineItem)
    }

    override fun handleChangeState(messageBean: VoiceMessageBean) {
        // A state of "limit" bans the mic, and "free" opens free mode. An empty or missing state
        // undoes both, because optString gives an empty string when the key is absent. Any other
        // value changes nothing, and uerState is only logged.
        val state = messageBean.payload.optString("state")
        val position: Int = RoomSocketEngineHelper.getPositionFromJSON(messageBean.payload)
        val uerState = VoiceRoomDataSourceManager.getInstance().findUserByPosition(position).state
        PLog.debug("VideoNewsComponent", "uerState: $uerState")
        if (TextUtils.equals("limit", state)) {
            handleBanMic(position, state)
        } else if (TextUtils.equals("free", state)) {
            handleFreeStyle(position, state)
        } else if (TextUtils.equals("", state) || TextUtils.isEmpty(state)) {
            handleUnBanMic(position, state)
            handleUnFreeStyle(position, state)
        }
    }

    override fun handleDownSeat(message: VoiceMessageBean?) {
        // Only announces an online-user change. Chairs are cleared by the pre-handler and by the
        // leave, kick and seat handlers.
        GeneralUtils.postOnLineUsersChange()
    }

    override fun handleEmotion(messageBean: VoiceMessageBean) {
        val type = messageBean.payload.optString("type")
        val url = messageBean.payload.optString("url")
        val target_position: Int = RoomSocketEngineHelper.getPositionFromJSON(messageBean.payload)
        // Runs only for positions that isUpSeatAll accepts. The effect is anchored at the chair's
        // emotion head point moved down by the head height; for example, a head at (100, 200) with
        // height 60 gives (100, 260).
        if (PositionHelper.isUpSeatAll(target_position)) {
            val voiceChair = voiceChairs[target_position]
            val point = voiceChair.emotionHeadPositionOnScreen
            point.set(voiceChair.emotionHeadPositionOnScreen.x, voiceChair.emotionHeadPositionOnScreen.y + voiceChair.emotionHeadHeight)
            EffectsUtils.postRoomEmotionEffect(target_position, point, voiceChair.emotionHeadWidth, voiceChair.emotionHeadHeight, type, url)
            // The effect is recorded only when the target seat is the current user's own.
            if (PositionHelper.isSelfPosition(target_position)) {
                RxToolKit.post(RoomEmotionEffectsRecordEvent(type, url))
            }
            EffectsUtils.postRoomEffectConsoleView("dismiss_emoticon_game")
        }
    }

    override fun handleForceSeat(messageBean: VoiceMessageBean) {
        // A forced seat change is handled exactly like a normal up-seat.
        handleUpSeat(messageBean)
    }

    override fun handleJoin(messageBean: VoiceMessageBean) {
        // Seats the joining user only at positions up to 8, but every non-null joining user
        // triggers the online-user change.
        val user = messageBean.userItem
        if (user != null) {
            val position = user.position
            if (position <= 8) {
                voiceChairs.get(position)?.upSeat(user)
            }
            GeneralUtils.postOnLineUsersChange()
        }
    }

    override fun handleKickOut(messageBean: VoiceMessageBean) {
        // A kicked user leaves with -1, the value the owner-change comment says keeps the state
        // unchanged, whereas a leave uses -101.
        val position: Int = RoomSocketEngineHelper.getPositionFromJSON(messageBean.payload)
        if (position <= 8) {
            voiceChairs.get(position)?.downSeat(-1)
            //位置清空后 清除副位效果
            EffectsUtils.postRemainAnimationTaskRemove(position)
        }
        GeneralUtils.postOnLineUsersChange()
    }

    override fun handleLeave(messageBean: VoiceMessageBean) {
        val position: Int = RoomSocketEngineHelper.getPositionFromJSON(messageBean.payload)
        if (position <= 8) {
            voiceChairs.get(position)?.downSeat(-101)
            //清空位置移除副位效果
            EffectsUtils.postRemainAnimationTaskRemove(position)
        }
        GeneralUtils.postOnLineUsersChange()
        //房主无条件清理宠物申请
        try {
            // Only the master clears the leaving user's pet call application, and only when the
            // payload has user_id. A JSONException from getString is printed.
            if (VoiceRoomDataSourceManager.getInstance().selfIsMaster() && messageBean.payload.has("user_id")) {
                val id = messageBean.payload.getString("user_id")
                RoomTempManager.removePetCallApply(id)
                RoomTempManager.postPetCallApplyUpdate()
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    override fun handleLocked(result: VoiceMessageBean) {
        // Unlocks all nine chairs, then locks each listed position up to 8, so positions missing
        // from the list end up unlocked. A payload that fails to parse leaves the locks as they
        // were.
        val lock = GsonTurnToolKit.fromJsonOrFastjson(ServerActionLock::class.java, result.payload.toString()) as ServerActionLock?

        if (lock != null) {
            for (index in 0..8) {
                voiceChairs.get(index).unLockSeat()
            }
            for (index in lock.locked_positions) {
                if (index > 8) {
                    continue
                }
                voiceChairs.get(index).lockSeat()
            }
        }
    }

    override fun handleRequestFreeMode(messageBean: VoiceMessageBean) {
        if (messageBean.isMessage) {
            // Any earlier free-style dialog is dismissed and dropped before the new request is
            // handled, so at most one is open.
            if (freeStyleDialog != null) {
                if (freeStyleDialog!!.isShowing()) {
                    freeStyleDialog!!.dismiss()
                }
                freeStyleDialog = null
            }
            val position: Int = messageBean.payload.optInt("position")
            // Integer division by 1000, so 15500 gives 15.
            val duration = messageBean.payload.optInt("duration") / 1000
            // Only the user seated at the requested position reacts. At the master seat the
            // request is accepted at once; at any other seat a dialog is shown with the duration.
            if (PositionHelper.isSelfPosition(position)) {
                if (PositionHelper.isMaster(position)) {
                    VoiceSocketHelper.acceptFreeMode()
                } else {
                    freeStyleDialog = VoiceFreeStyleDialog(activity, duration, position)
                    freeStyleDialog!!.show()
                }
            }
        } else if (!TextUtils.isEmpty(messageBean.message)) {
            ToastToolKit.showSafe(messageBean.message)
        }
    }

    override fun handleRestoreRoom(messageBean: VoiceMessageBean) {
        // Only a restore that carries room_info changes the chairs. Visibility and locks are
        // refreshed from the data manager, then the chairs are reset and refilled from the
        // restored message.
        val restoreResult = GsonParser.getGson().fromJson(messageBean.payload.toString(), RestoreResult::class.java)
        if (restoreResult.room_info != null) {
            PLog.debug("VideoNewsComponent", "restore: " + restoreResult.room_info)
            updateChairNumber()
            restoreMembers(restoreResult.room_info)
        }
    }

    /**
     * Red packets received while the video view is in landscape, kept in arrival order. The list
     * is created on first use and set back to null after popUpTheRedEnvelope shows its contents.
     */
    private var savePacketResult: ArrayList<RedPacketResult>? = null
    override fun handleSendPacket(messageBean: VoiceMessageBean) {
        val redPacketResult = GsonParser.fromJson(RedPacketResult::class.java, messageBean.payload.toString()) as RedPacketResult
        // With no video view, or in portrait, the packet is shown at once. In landscape it is
        // queued, and the red envelope button plays a 300 ms scale-in from 0.5 together with an
        // 1100 ms wobble between +10 and -10 degrees.
        if (videoViewUI == null || videoViewUI.isLandscape == false) {
            RedPacketServiceHelper.showRedPacketResult(activity, VoiceRoomConfig.getRoomId(), VoiceRoomConfig.getPsw(), VoiceRoomConfig.getRoomType(), (redPacketResult as RedPacketResult))
        } else {
            if (savePacketResult == null) {
                savePacketResult = ArrayList()
            }
            savePacketResult?.add(redPacketResult)

            //亮一下红包
            videoViewUI.redEnvelopeButton?.visibility=View.VISIBLE
            val animatorSet = AnimatorSet()
            val scaleXAnimator = ObjectAnimator.ofFloat(videoViewUI.redEnvelopeButton, "scaleX", 0.5f, 1.0f)
            scaleXAnimator.duration = 300
            val scaleYAnimator = ObjectAnimator.ofFloat(videoViewUI.redEnvelopeButton, "scaleY", 0.5f, 1.0f)
            scaleYAnimator.duration = 300
            val rotationAnimator = ObjectAnimator.ofFloat(videoViewUI.redEnvelopeButton, "rotation", 10f, 0f, -10f, 0f, 10f, 0f, -10f, 0f, 10f, 0f)
            rotationAnimator.duration = 1100
            animatorSet.playTogether(scaleXAnimator, scaleYAnimator, rotationAnimator)
            animatorSet.start()
        }
    }

    override fun handleSpeak(messageBean: VoiceMessageBean) {
        val position: Int = messageBean.payload.optInt("position")
        // With isGmeDrawMic set, the chair gets only speakUI here and the volume callback drives
        // the animation. Otherwise, speak is called. Positions above 8 are ignored.
        if(VoiceRoomDataSourceManager.getInstance().isGmeDrawMic){
            PLog.debug("VideoNewsComponent","handleSpeak,使用gme绘制")
            if (position <= 8) {
                voiceChairs.get(position).speakUI()
            }
        }else{
            if (position <= 8) {
                voiceChairs.get(position).speak()
            }
        }
    }

    override fun handleSystemMsg(messageBean: VoiceMessageBean) {
        // Handles the types "dialog" (shown for the time given by getOptDurTime), "text" (no
        // action) and "toast". Any other type, and a message without a type, does nothing.
        if (messageBean.payload.has("type")) {
            type = messageBean.payload.optString("type")
            if (!TextUtils.isEmpty(type) && null != type) {
                when (type) {
                    "dialog" -> {
                        val content = messageBean.payload.optString("content")
                        val time = RoomSocketEngineHelper.getOptDurTime(messageBean.payload)
                        msgDialog = VoiceSystemDialog(activity, content)
                        msgDialog!!.showDialog(time)
                    }
                    "text" -> {
                    }
                    "toast" -> {
                        val content = messageBean.payload.optString("content")
                        ToastToolKit.showSafe(content)
                    }
                }
            }
        }
    }

    override fun handleUnSpeak(messageBean: VoiceMessageBean) {
        // Positions above 8 are ignored. Unlike handleSpeak, this method does not check
        // isGmeDrawMic.
        val position: Int = messageBean.payload.optInt("position")
        if (position <= 8) {
            voiceChairs.get(position).unSpeak()
        }
    }

    override fun handleUpSeat(messageBean: VoiceMessageBean) {
        // Moves a known user. The chair at the user's current position, if up-seat, is cleared
        // with -101. The user is then seated at dest_position, and the remain effect there is
        // removed. An unknown user_id returns before anything changes, including the online-user
        // announcement.
        val action = GsonParser.getGson().fromJson<ServerActionUpSeat>(messageBean.payload.toString(), ServerActionUpSeat::class.java)
        val user = VoiceRoomDataSourceManager.getInstance().findUserById(action.user_id) ?: return
        //下麦
        if (PositionHelper.isUpSeat(user.position)) {
            val chair = voiceChairs.get(user.position)
            chair?.downSeat(-101)
        }
        //上麦
        val dest_position: Int = messageBean.payload.optInt("dest_position")
        if (PositionHelper.isUpSeat(dest_position)) {
            val voiceChair = voiceChairs.get(dest_position)
            if (voiceChair != null) {
                voiceChair.upSeat(user)
                EffectsUtils.postRemainAnimationTaskRemove(dest_position)
            }
        }
        GeneralUtils.postOnLineUsersChange()
    }

    override fun handleUpdateConfig(messageBean: VoiceMessageBean) {
        val config = GsonParser.getGson().fromJson(messageBean.payload.toString(), ServerActionUpdateConfig::class.java)

        val hasChanged: Boolean
        // For example, a stored 0 and active_count 9 give 8, which differs, so hasChanged is false
        // and every online user is re-placed. A second update with active_count 9 finds 8 again,
        // so hasChanged is true and only visibility and locks are refreshed.
        hasChanged = if (mChairCount == config.config.active_count - 1) {
            true
        } else {
            false
        }
        mChairCount = config.config.active_count - 1

        updateChairNumber()
        if (!hasChanged) {
            val onLines = VoiceRoomDataSourceManager.getInstance().onLineUsers
            onLines?.apply {
                for (item in onLines) {
                    // Users at up-seat positions are seated on their chair. Any other user with a
                    // chair at their position is taken down with -101, loses the remain effect
                    // there and triggers an online-user change event.
                    if (PositionHelper.isUpSeat(item.position)) {
                        //上麦
                        voiceChairs.get(item.position).upSeat(item)
                    } else {
                        //下麦
                        val chair = (voiceChairs.get(item.position))

                        chair?.apply {
                            chair.downSeat(-101)
                            //清空位置移除副位效果
                            EffectsUtils.postRemainAnimationTaskRemove(item.position)
                            RxToolKit.post(VoiceEvent.OnLineUsersChangeEvent())
                        }
                    }
                }
            }
        }
        PLog.logInfo("VideoNewsComponent", "GameNew:updateConfig")
    }

    override fun handleUpdateUserInfo(message: VoiceMessageBean?) {
        // A null message becomes the string "null" for Gson, which yields a null action, so
        // nothing changes.
        val action = GsonParser.getGson().fromJson(message?.payload.toString(), ServerActionUpdateUserInfo::class.java)
        if (action != null) {
            val p = action.user
            // Decorations are applied to the user before the chair at the user's position is
            // refreshed with it. Positions without a chair are skipped.
            applyUserDecorate(p)
            val userChair = voiceChairs.get(p.position)
            if (userChair != null) {
                userChair.refresh(action.user)
            }
        }
    }

    /**
     * 初始化麦位
     */
    fun initChairs(voiceChairs:SparseArray<RoomChair>, videoViewUI:VideoViewUI?) {
        // Finds each view id by reflection on the R.id field named voice_member plus the index,
        // such as voice_member3 for chair 3. The found view is wrapped as a VoiceChairNew under
        // that key. A missing field or an access error skips only that chair. A null view is not
        // caught here, because the cast to ViewGroup throws for null.
        for (i in 0..8) {
            try {
                var f = R.id::class.java.getField("voice_member$i")
                var k = f.getInt(null)
                var j=videoViewUI?.rootView?.findViewById<View>(k)
                val voiceChair = VoiceChairNew(j as ViewGroup, i)
                voiceChairs.put(i, voiceChair)
            } catch (e: IllegalAccessException) {
                e.printStackTrace()
            } catch (e: NoSuchFieldException) {
                e.printStackTrace()
            }

        }
    }

    fun initData() {
        // Locks listed positions that are at most 8 and up-seat, then seats each on-seat user at
        // such a position.
        val lockedSeatList = VoiceRoomDataSourceManager.getInstance().getLockedSeatList()
        lockedSeatList?.apply {
            lockedSeatList.forEach { key ->
                if (key <= 8) {
                    if (PositionHelper.isUpSeat(key)) {
                        voiceChairs[key].lockSeat()
                    }
                }
            }
        }

        val onSeatUsers = VoiceRoomDataSourceManager.getInstance().getOnSeatUsers()
        onSeatUsers?.apply {
            onSeatUsers.forEach { bean ->
                val position = bean.position
                if(position<=8){
                    if (PositionHelper.isUpSeat(position)) {
                        voiceChairs[bean.position].upSeat(bean)
                    }
                }
            }
        }
    }

    fun popUpTheRedEnvelope(){
        // A null or empty queue does nothing. Otherwise, the oldest packet is shown at once. After
        // 500 ms the rest are shown in order, and the queue is cleared and set to null, so
        // handleSendPacket starts a fresh list.
        savePacketResult?.apply {
            if(savePacketResult!!.isEmpty()){
                return
            }
            RedPacketServiceHelper.showRedPacketResult(activity, VoiceRoomConfig.getRoomId(), VoiceRoomConfig.getPsw(), VoiceRoomConfig.getRoomType(), savePacketResult!![0])
            savePacketResult?.apply { savePacketResult?.removeAt(0) }
            mSafeHandler.postDelaySafely({
                savePacketResult?.apply {
                    for(index in savePacketResult!!){
                        RedPacketServiceHelper.showRedPacketResult(activity, VoiceRoomConfig.getRoomId(), VoiceRoomConfig.getPsw(), VoiceRoomConfig.getRoomType(), index)
                    }
                }
                savePacketResult?.clear()
                savePacketResult=null
            },500)
        }
    }
}
