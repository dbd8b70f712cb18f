/*
 * Keeps the nine seat views of a voice room in step with room state. It builds one VoiceChairNew
 * per seat view and turns room socket messages, data-source gift callbacks and Gme volume
 * callbacks into seat changes: sitting down, leaving, locking, speaking, singing and PK buttons.
 * It also posts effect events through RxToolKit. The chair map voiceChairs, keyed by seat index 0
 * to 8, is the shared state that most handlers read. Construction fills the chairs at once, but
 * seating from the data source, the one-second relationship-effect timer, listener registration
 * and game-effect replay all run 200 ms later on safeHandler. destroy undoes those registrations
 * and tears the chairs down, after which chair lookups return null.
 */
package cybemex.project.voice.ktv

import android.graphics.PointF
import android.text.TextUtils
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import com.R
import com.garteria.PLog
import com.garteria.RxToolKit
import com.garteria.ToastToolKit
import com.garteria.view.ScreenUtils
import com.mirezo.ToolKit
import com.mirezo.action.Destroyable
import cybemex.project.applyUserDecorate
import cybemex.project.common.effect.EffectsMainFestManager
import cybemex.project.common.effect.EffectsManager
import cybemex.project.common.effect.EffectsUtils
import cybemex.project.common.effect.event.RoomEffectEvent
import cybemex.project.common.effect.event.RoomEmotionEffectsRecordEvent
import cybemex.project.common.effect.event.RoomGameEffectsRecordEvent
import cybemex.project.common.effect.event.RoomGameNewEffectsRecordEvent
import cybemex.project.common.engine.RoomSocketEngineHelper
import cybemex.project.common.engine.gme.GmeEngineManager
import cybemex.project.common.engine.gme.GmeVolumeChangeCallback
import cybemex.project.common.engine.gme.GmeVolumeChangedBean
import cybemex.project.common.model.RedPacketResult
import cybemex.project.common.model.action.ServerActionChat
import cybemex.project.common.model.action.ServerActionCpAnimation
import cybemex.project.common.model.action.ServerActionGameActionResult
import cybemex.project.common.model.action.ServerActionLock
import cybemex.project.common.model.action.ServerActionRoleUpdate
import cybemex.project.common.model.action.ServerActionShowGameEmotion
import cybemex.project.common.model.action.ServerActionUpSeat
import cybemex.project.common.model.action.ServerActionUpdateUserInfo
import cybemex.project.common.service.RedPacketServiceHelper
import cybemex.project.common.tool.GsonParser
import cybemex.project.common.tool.GsonTurnToolKit
import cybemex.project.common.utils.SafeHandler
import cybemex.project.music.musiccompany.config.MusicCompanyConfig
import cybemex.project.music.musiccompany.model.PrepareSingBean
import cybemex.project.music.musiccompany.tecent.music.MusicCompanyManager
import cybemex.project.voice.api.VoiceSocketHelper
import cybemex.project.voice.config.VoiceRoomConfig
import cybemex.project.voice.dialog.VoiceFreeStyleDialog
import cybemex.project.voice.element.RoomChair
import cybemex.project.voice.element.VoiceChairNew
import cybemex.project.voice.handler.AbstractSocketMessageHandler
import cybemex.project.voice.handler.VoiceMessageBean
import cybemex.project.voice.handler.VoiceServerMessageHandler
import cybemex.project.voice.manager.datamanager.LightWeightDataSourceObserverAdapter
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager
import cybemex.project.voice.manager.socketmanager.VoiceRoomAudioSocketManager
import cybemex.project.voice.model.RoomLabel
import cybemex.project.voice.msg.RoomTempManager
import cybemex.project.voice.utils.PositionHelper
import cybemex.project.voice.video.SendVideoAnimUtils
import org.json.JSONException
import unnamed.CommonHelper
import unnamed.GeneralUtils

/**
 * Owns the seat views found under contentView and implements Destroyable, so its owner releases
 * listeners, timers and chairs through destroy.
 */
class SeatUIController(private val contentView: View) : Destroyable {

    /**
     * Maps seat index to chair, with keys 0 to 8 as filled by initChairs. A seat whose view id
     * field is missing has no entry, and SparseArray lookups for it return null. destroyChairs
     * empties the map and nothing in this class refills it.
     */
    private val voiceChairs = SparseArray<RoomChair>()
    /**
     * mObserverAdapter hands this helper the whole chair map for each gift sent in the room.
     */
    private var mSendVideoAnimUtils: SendVideoAnimUtils? = SendVideoAnimUtils(contentView.context)//发礼物动画
    /**
     * Runs the delayed setup in init and the repeating resetRequireRunnable; destroy removes that
     * runnable and then releases the handler.
     */
    private var safeHandler = SafeHandler()
    /**
     * At most one free-mode dialog is held here; handleRequestFreeMode dismisses and clears the
     * previous one before it may create another.
     */
    private var freeStyleDialog: VoiceFreeStyleDialog? = null

    init {
        // Chairs are created synchronously, so they exist before the delayed block below and
        // before any listener is registered.
        initChairs()
        // Seating and listener registration are deferred by 200 ms; because registerEvent runs at
        // the end of this block, no handler can fire before the chairs hold their initial users.
        safeHandler.postDelaySafely({
            val onLineUsers = VoiceRoomDataSourceManager.getInstance().onLineUsers
            for (item in onLineUsers) {
                val position = item.position
                // Only positions up to 8 have a chair in the map, so a user at a larger position,
                // for example 12, is skipped.
                if (position <= 8) {
                    voiceChairs[position]?.upSeat(item)
                }
            }

            //前面已经handler了座位状态，所有只需要处理锁麦。
            val lockedSeatList = VoiceRoomDataSourceManager.getInstance().lockedSeatList
            // A null list means no seat is locked; a listed position must also pass
            // PositionHelper.isUpSeat before its chair is drawn locked.
            if (lockedSeatList != null) {
                for (locked_position in lockedSeatList) {
                    if (locked_position <= 8) {
                        if (PositionHelper.isUpSeat(locked_position)) {
                            voiceChairs[locked_position]?.lockSeat()
                        }
                    }
                }
            }
            //重置pk按钮加载动画
            val size = voiceChairs.size()
            // Loop indices serve as SparseArray keys here, so with all nine chairs present this
            // visits seats 0 to 8.
            for (i in 0 until size) {
                voiceChairs[i]?.refreshPKBtn()
            }
            // Order matters: the one-second timer starts first, then listeners are registered,
            // then running games are replayed after restoreGameNew's own 200 ms delay.
            setRequireTime()
            registerEvent()
            restoreGameNew()
        }, 200)
    }

    /**
     * Looks up R.id.voice_member0 through voice_member8 by reflection, so seat views must keep
     * that naming; a missing field or access failure is logged and that seat is left without a
     * chair.
     */
    private fun initChairs() {
        for (i in 0 until 9) {
            try {
                // getInt(null) works because R.id fields are static.
                val res = R.id::class.java.getField("voice_member$i").getInt(null)
                val root = contentView.findViewById<View>(res) as ViewGroup
                voiceChairs.put(i, VoiceChairNew(root, i))
            } catch (e: IllegalAccessException) {
                e.printStackTrace()
            } catch (e: NoSuchFieldException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Hooks the controller into three sources: the pre-handler for down-seat messages, and
     * lightweight data-source callbacks for gifts. It also adds the Gme volume callback, but only
     * when mic state is drawn from Gme volume; otherwise the callback is removed and speaking is
     * drawn by handleSpeak.
     */
    private fun registerEvent() {
        VoiceServerMessageHandler.getInstance().registerPreHandler(preHandler)
        VoiceRoomDataSourceManager.getInstance().addLightWeightDataSourceObserver(mObserverAdapter)
        if (VoiceRoomDataSourceManager.getInstance().isGmeDrawMic()) {
            GmeEngineManager.getGmeEngine().addVolumeChangeCallback(callback)
        } else {
            GmeEngineManager.getGmeEngine().removeVolumeChangeCallback(callback)
        }
    }

    /**
     * Each run checks relationship effects and then schedules the next run, forming a loop that
     * lasts until destroy removes it from safeHandler; exceptions are swallowed here.
     */
    private val resetRequireRunnable = Runnable {
        try {
            cycleJudgmentDressing()
            setRequireTime()
        } catch (e: Exception) {

        }
    }

    /**
     * Schedules one run of resetRequireRunnable one second ahead; the runnable calls back here to
     * keep the loop going.
     */
    private fun setRequireTime() {
        safeHandler.postDelaySafely(resetRequireRunnable, 1000)
    }

    /**
     * Plays couple seat effects on a 15-second rhythm for each relation in the data source, and
     * does nothing at all in dating mode.
     */
    private fun cycleJudgmentDressing() {
        val currentTimeMillis = System.currentTimeMillis()
        if (VoiceRoomConfig.getDating()) {
            return
        }
        VoiceRoomDataSourceManager.getInstance().relationList.forEach {
            // Elapsed time is truncated to whole seconds before the modulo, so with ticks about a
            // second apart each relation fires roughly every 15 s. Example: 30 400 ms gives 30 s,
            // 30 % 15 == 0, so it fires; 31 000 ms gives 31 s and does not.
            if ((currentTimeMillis - it.time) / 1000 % 15 == 0L) {
                // user_ids[0] becomes positionMan and user_ids[1] positionWoman; both ids are
                // looked up to get the users' current seat positions.
                handleRelationshipEffects(VoiceRoomDataSourceManager.getInstance().findUserById(it.user_ids[0]).position, VoiceRoomDataSourceManager.getInstance().findUserById(it.user_ids[1]).position, it.nexus_effect)
            }
        }
    }

    /**
     * Draws a relationship effect only when the two seats sit side by side in the same row, then
     * anchors it between them at the first seat's height.
     */
    private fun handleRelationshipEffects(positionMan: Int, positionWoman: Int, relationshipDressUpKey: String?) {
        try {
            // Seats are treated as rows of four, 1 to 4 and 5 to 8, and the pair must differ by
            // one without crossing a row edge. Example: 2 and 3 pass. 4 and 5 fail because the
            // higher seat has position % 4 == 1. 0 and 1 fail the same way, so seat 0 never pairs.
            if (!(positionMan + 1 == positionWoman && positionWoman % 4 != 1 || positionMan - 1 == positionWoman && positionWoman % 4 != 0) && !(positionMan == positionWoman + 1 && (positionMan) % 4 != 1 || positionMan == positionWoman - 1 && (positionMan) % 4 != 0)) {
                return//正反情侣座状态检测
            }
            // Only the first position is compared with the chair count; the second is covered by
            // the chair lookup that returns below.
            if (positionMan > VoiceRoomConfig.getMaxChairNumber()) {
                return
            }
            val fromPoint = getGiftPosition(positionMan);
            val targetPoint = getGiftPosition(positionWoman);
            val chair = voiceChairs[0] ?: return
            // The effect box is 1.4 times seat 0's emotion head width, so 100 px gives 140 px;
            // that value is used as both width and height of the effect.
            val selfHeadWidth = (chair.getEmotionHeadWidth() * 1.4f).toInt()
            // Each point is moved from its head position to the corner of the larger box; a
            // missing chair at either seat abandons the effect.
            voiceChairs[positionMan]?.let {
                calibrationPoint(fromPoint, selfHeadWidth, it.getEmotionHeadWidth())
            } ?: return
            voiceChairs[positionWoman]?.let { calibrationPoint(targetPoint, selfHeadWidth, it.getEmotionHeadWidth()) }
                    ?: return
            val centralPoint = PointF()//中心点(放在使用者中心上方)
            // x is the midpoint of the two calibrated points while y stays that of positionMan;
            // for example x values 100 and 300 give 200.
            centralPoint.set((fromPoint.x + targetPoint.x) / 2, fromPoint.y)
            // When the manifest has no animation for the key, nothing is dispatched.
            val emotion = EffectsMainFestManager.FindRelationshipDressUpAnimFromGiftManifest(relationshipDressUpKey);
            if (emotion != null) {
                PLog.info("handleRelationshipEffects", "handleServerActionCpAnimation DispatchCpSeatAnimEvent");
                // The effect runs from positionMan's calibrated point to the central point, and
                // copies of both points are passed.
                EffectsManager.DispatchRelationshipSeatAnimEvent(contentView.context,
                        "GIFT_FROM_TYPE_GAME", relationshipDressUpKey, emotion, PointF(fromPoint.x, fromPoint.y), PointF(centralPoint.x, centralPoint.y), 1, 1, selfHeadWidth, selfHeadWidth, positionMan, positionWoman);
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    //效果点=效果点-(图片宽高-头像宽高)/2
    private fun calibrationPoint(point: PointF?, imageWidth: Int, headWidth: Int): Unit = point?.let { pF ->
        pF.set(pF.x - ((imageWidth - headWidth) shr 1), pF.y - ((imageWidth - headWidth) shr 1))
    } ?: Unit

    //获取麦位点
    private fun getGiftPosition(position: Int): PointF {
        // A seat within the chair count yields that chair's on-screen position, or (0, 0) if the
        // chair is absent; any position above getMaxChairNumber falls back to the screen centre.
        if (position <= VoiceRoomConfig.getMaxChairNumber()) {
            voiceChairs[position]?.run {
                return getPositionOnScreen()
            }
            return PointF()
        }
        return ScreenUtils.getCenterPoint()
    }

    /**
     * Turns room socket messages into chair updates; each override handles one message kind and
     * reads or changes voiceChairs.
     */
    val observer: AbstractSocketMessageHandler = object : AbstractSocketMessageHandler() {

        override fun handleJoin(bean: VoiceMessageBean?) {
            val item = bean?.userItem
            if (item != null) {
                // A seat above getMaxChairNumber has no chair to update, but the online-list
                // change is still posted.
                if (item.position <= VoiceRoomConfig.getMaxChairNumber()) {
                    voiceChairs[item.position].upSeat(item)
                }
                GeneralUtils.postOnLineUsersChange()
            }
        }


        override fun handleUpdateUserInfo(bean: VoiceMessageBean?) {
            try {
                // The payload text is parsed into ServerActionUpdateUserInfo; a parse failure is
                // caught below and nothing is refreshed.
                val serverActionUpdateUserInfo = GsonParser.getGson().fromJson(bean?.payload.toString(), ServerActionUpdateUserInfo::class.java)
                if (serverActionUpdateUserInfo != null) {
                    applyUserDecorate(serverActionUpdateUserInfo.user)
                    if (serverActionUpdateUserInfo.user != null) {
                        // The chair is chosen by the position carried in the update, not by a
                        // data-source lookup.
                        val voiceChair = voiceChairs[serverActionUpdateUserInfo.user.position]
                        voiceChair?.refresh(serverActionUpdateUserInfo.user)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }


        override fun handleUpSeat(messageBean: VoiceMessageBean) {
            // Moves a user by vacating the chair at the user's recorded position first and then
            // filling the chair at dest_position, so a move from seat 2 to seat 5 clears 2 before
            // drawing 5.
            val action = GsonParser.getGson().fromJson(messageBean.payload.toString(), ServerActionUpSeat::class.java)
            // An unknown user_id stops the handler before any chair changes.
            val user = VoiceRoomDataSourceManager.getInstance().findUserById(action.user_id) ?: return

            if (PositionHelper.isUpSeat(user.position)) {
                val prevVoiceChair = voiceChairs[user.position]
                prevVoiceChair?.downSeat(-101)
            }

            // optInt yields 0 when dest_position is absent, so the outcome then depends on
            // PositionHelper.isUpSeat(0).
            val dstPos = messageBean.payload.optInt("dest_position")
            if (PositionHelper.isUpSeat(dstPos)) {
                val nextVoiceChair = voiceChairs[dstPos]
                nextVoiceChair?.let {
                    it.upSeat(user)
                    // Pending animation tasks for the destination seat are dropped once the new
                    // user is drawn.
                    EffectsUtils.postRemainAnimationTaskRemove(dstPos)
                }
            }
            GeneralUtils.postOnLineUsersChange()
        }


        // Forced seating reuses the up-seat path unchanged.
        override fun handleForceSeat(bean: VoiceMessageBean?) {
            if (bean != null) {
                handleUpSeat(bean)
            }
        }

        override fun handleChangeRoomOwner(messageBean: VoiceMessageBean) {
            // When the local user is the master, the handler returns before touching any chair.
            if (PositionHelper.isMaster()) {
                return
            }
            // The new owner's old chair, if within 0 to 8, is vacated and the user is then drawn
            // in chair 0.
            val newPos = RoomSocketEngineHelper.getPositionFromJSON(messageBean.payload)
            val newMaster = VoiceRoomDataSourceManager.getInstance().findUserByPosition(newPos)
            if (newMaster.position <= 8) {
                voiceChairs[newMaster.position].downSeat(-1)
            }
            voiceChairs[0].upSeat(newMaster)
        }

        override fun handleChangeState(messageBean: VoiceMessageBean) {
            // Dispatches on the seat state string: limit bans the mic, free opens free style, and
            // empty or missing clears both; any other value leaves the chair unchanged.
            val roomState = messageBean.payload.optString("state")
            val pos = RoomSocketEngineHelper.getPositionFromJSON(messageBean.payload)
            val userItem = VoiceRoomDataSourceManager.getInstance().findUserByPosition(pos)
            PLog.debug(TAG, "uerState: " + userItem.state)
            if (TextUtils.equals("limit", roomState)) {
                handleBanMic(pos, roomState)
            } else if (TextUtils.equals("free", roomState)) {
                handleFreeStyle(pos, roomState)
            } else if (TextUtils.equals("", roomState) || TextUtils.isEmpty(roomState)) {
                handleUnBanMic(pos, roomState)
                handleUnFreeStyle(pos, roomState)
            }
        }


        override fun handleUpdateConfig(bean: VoiceMessageBean?) {
            restoreGameNew()
        }

        override fun handleStartSing(bean: VoiceMessageBean?) {
            // The volume callback is removed while a song plays, so Gme volume no longer drives
            // speaking animations on the chairs.
            GmeEngineManager.getGmeEngine().removeVolumeChangeCallback(callback)
            //移除点歌信息
            val count = voiceChairs.size()
            for (i in 0 until count) {
                val chair = voiceChairs[i]
                chair?.hideKTV()
                chair?.refreshAnimation()
            }
            try {
                // book_type chooses who is drawn singing. For chorus, every booker whose user is
                // seated sings. Otherwise only singerId's chair sings. The large_chorus and
                // default branches do the same work here; chorus members are added later by
                // handleUpdateLargeChorusUsers.
                if (TextUtils.equals(MusicCompanyConfig.book_type, "chorus")) {
                    val bookers = MusicCompanyConfig.bookers
                    if (bookers != null && bookers.size > 0) {
                        for (booker in bookers) {
                            val user = VoiceRoomDataSourceManager.getInstance().findUserById(booker.user_id)
                            // Bookers who are not found or who have an empty id are skipped.
                            if (user != null && !TextUtils.isEmpty(user.id)) {
                                if (PositionHelper.isUpSeat(user.position)) {
                                    val chair = voiceChairs[user.position]
                                    chair?.sing()
                                }
                            }
                        }
                    }
                } else if (TextUtils.equals(MusicCompanyConfig.book_type, "large_chorus")) {
                    val singerId = MusicCompanyConfig.singerId
                    val user = VoiceRoomDataSourceManager.getInstance().findUserById(singerId)
                    if (user != null && !TextUtils.isEmpty(user.id)) {
                        if (PositionHelper.isUpSeat(user.position)) {
                            val chair = voiceChairs[user.position]
                            chair?.sing()
                        }
                    }
                } else {
                    val singerId = MusicCompanyConfig.singerId
                    val user = VoiceRoomDataSourceManager.getInstance().findUserById(singerId)
                    if (user != null && !TextUtils.isEmpty(user.id)) {
                        if (PositionHelper.isUpSeat(user.position)) {
                            val chair = voiceChairs[user.position]
                            chair?.sing()
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // Clears singing, KTV and chorus marks from every chair.
        override fun handleStopSing(bean: VoiceMessageBean?) {
            //移除点歌信息
            val count = voiceChairs.size()
            for (i in 0 until count) {
                val chair = voiceChairs[i]
                chair?.hideKTV()
                chair?.stopSing()
                chair?.hideChorus()
            }
        }

        override fun handleLocked(result: VoiceMessageBean) {
            // The message carries the full set of locked positions. Every seat 0 to 8 is unlocked
            // first and only the listed ones are locked again, so a seat missing from the list
            // ends up unlocked. A null parse leaves the chairs as they were.
            val serverActionLock = GsonTurnToolKit.fromJsonOrFastjson(ServerActionLock::class.java, result.payload.toString()) as ServerActionLock?
            if (serverActionLock != null) {
                for (i in 0 until 9) {
                    voiceChairs[i].unLockSeat()
                }
                for (locked_position in serverActionLock.locked_positions) {
                    if (locked_position <= 8) {
                        voiceChairs[locked_position].lockSeat()
                    }
                }
            }

        }

        // This handler changes no chair itself; it only posts the online-list change.
        override fun handleDownSeat(bean: VoiceMessageBean?) {
            GeneralUtils.postOnLineUsersChange()
        }

        override fun handleSpeak(messageBean: VoiceMessageBean) {
            // When the audio socket is down and the room is not silenced, a speak message restarts
            // the voice connection with the stored audio config before the seat is updated.
            if (!VoiceRoomAudioSocketManager.getInstance().isConnected && !VoiceRoomDataSourceManager.getInstance().isSilence) {
                val config = VoiceRoomDataSourceManager.getInstance().audioConfig
                PLog.debug("OrbitEngineManager", "restore room, start " + config.mediaServer.server_type)
                VoiceRoomAudioSocketManager.getInstance().Start(config)//断线重连讲话后连接语音服务
            }

            // A missing position reads as 0 through optInt.
            val position = messageBean.payload.optInt("position")
            // In Gme drawing mode only the speaking UI is set here and the volume callback
            // animates it; otherwise the chair's speak runs its own speaking state.
            if (VoiceRoomDataSourceManager.getInstance().isGmeDrawMic) {
                PLog.debug(TAG, "handleSpeak,使用gme绘制")
                if (position <= 8)
                    voiceChairs[position].speakUI()
            } else {
                if (position <= 8)
                    voiceChairs[position].speak()
            }
        }

        override fun handleUnSpeak(messageBean: VoiceMessageBean) {
            val position = messageBean.payload.optInt("position")
            if (position <= 8)
                voiceChairs[position].unSpeak()
        }

        // Vacates the leaving user's chair and drops its pending animations. When the local user
        // is master, it also removes that user's pet call application and reports the departure to
        // MusicCompanyManager.
        override fun handleLeave(messageBean: VoiceMessageBean) {
            val position = RoomSocketEngineHelper.getPositionFromJSON(messageBean.payload)
            if (position <= 8) {
                voiceChairs[position].downSeat(-101)
                EffectsUtils.postRemainAnimationTaskRemove(position)
            }
            GeneralUtils.postOnLineUsersChange()
            try {
                if (VoiceRoomDataSourceManager.getInstance().selfIsMaster()) {
                    // getString can throw JSONException; it is caught below, after the chair has
                    // already been vacated.
                    if (messageBean.payload.has("user_id")) {
                        val user_id = messageBean.payload.getString("user_id")
                        RoomTempManager.removePetCallApply(user_id)
                        RoomTempManager.postPetCallApplyUpdate()
                        MusicCompanyManager.getInstance().leadLeave(user_id)
                    }
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }

        }

        // A kick-out vacates the chair with a different downSeat code from a leave and skips the
        // master clean-up.
        override fun handleKickOut(messageBean: VoiceMessageBean) {
            val position = RoomSocketEngineHelper.getPositionFromJSON(messageBean.payload)
            if (position <= 8) {
                voiceChairs[position].downSeat(-1)
                EffectsUtils.postRemainAnimationTaskRemove(position)
            }
            GeneralUtils.postOnLineUsersChange()
        }

        override fun handleUpdateTitle(bean: VoiceMessageBean?) {
            val changeReason = bean?.payload?.optString("type")
            // Any title change whose type is not ktv destroys all chairs and empties voiceChairs;
            // they are not rebuilt in this class, so later chair lookups return null.
            if (!TextUtils.equals("ktv", changeReason)) {
                destroyChairs()
            }
        }


        override fun handleGameActionResult(bean: VoiceMessageBean?) {
            val data = bean?.payload
            // A null parse result is ignored by toGameActionResult.
            val serverActionGameActionResult = GsonParser.fromJson(ServerActionGameActionResult::class.java, data.toString()) as ServerActionGameActionResult?
            toGameActionResult(serverActionGameActionResult)
        }

        override fun handleEmotion(messageBean: VoiceMessageBean) {
            val type = messageBean.payload.optString("type")
            val url = messageBean.payload.optString("url")
            val position = RoomSocketEngineHelper.getPositionFromJSON(messageBean.payload)
            // Only seats within the chair count get the effect and close the emoticon panel, and
            // the record event goes only to the local user's seat.
            if (position <= VoiceRoomConfig.getMaxChairNumber()) {
                val chair = voiceChairs[position]
                if (chair != null) {
                    // The effect is anchored at the head's x and at its top y plus head height
                    // minus 10 dp. Example: a head top of 300 px, a height of 80 px and 10 dp = 30
                    // px at density 3 give y 350.
                    EffectsUtils.postRoomEmotionEffect(
                            position,
                            PointF(chair.getEmotionHeadPositionOnScreen().x, chair.getEmotionHeadPositionOnScreen().y + chair.getEmotionHeadHeight() - ScreenUtils.dp2px(10f)),
                            chair.getEmotionHeadWidth(),
                            chair.getEmotionHeadHeight(),
                            type,
                            url)//通知表情效果放在首位
                }
                if (PositionHelper.isSelfPosition(position))
                    RxToolKit.post(RoomEmotionEffectsRecordEvent(type, url))
                EffectsUtils.postRoomEffectConsoleView("dismiss_emoticon_game")//用于关闭表情面板
            }
        }

        override fun handleSmallGame(bean: VoiceMessageBean) {
            // Codes 1020 and 1039 only show the server message as a toast and return; every other
            // code builds a small_game effect at the sender's seat.
            val smallGame = GsonParser.fromJson(ServerActionShowGameEmotion::class.java, bean.payload.toString()) as ServerActionShowGameEmotion?
            if (smallGame != null && smallGame?.data != null) {
                when (smallGame?.data?.code) {
                    1020 -> {
                        ToastToolKit.showSafe(smallGame.data.msg)
                        return
                    }
                    1039 -> {
                        ToastToolKit.showSafe(smallGame.data.msg)
                        return
                    }
                }
                // The chair is used without a null check, so a chair must exist at
                // smallGame.position.
                val chair = voiceChairs[smallGame.position]
                val effect = RoomEffectEvent.RoomMemberEffect()
                effect.eventType = "small_game"
                effect.type = smallGame.mark
                effect.position = smallGame.position
                effect.point = PointF(chair.getEmotionHeadPositionOnScreen().x, chair.getEmotionHeadPositionOnScreen().y + chair.getEmotionHeadHeight() - ScreenUtils.dp2px(10f))
                effect.width = chair.getEmotionHeadWidth()
                effect.height = chair.getEmotionHeadHeight()


                // The fields are set in order inside one try. If parsing res as an int then
                // throws, repeatTime, backgroundMusic and lastFrameDuration are kept and lastFrame
                // keeps its default.
                try {
                    val repeatTime = smallGame.data.repeat_time
                    // A repeat count of zero or less is raised to 1, so 0 or -3 both play once.
                    effect.repeatTime = if (repeatTime <= 0) 1 else repeatTime
                    effect.backgroundMusic = smallGame.data.sound
                    // stay_time is multiplied by 1000 and then converted to Long, so 2 becomes
                    // 2000.
                    effect.lastFrameDuration = (smallGame.data.stay_time * 1000).toLong()
                    if (!TextUtils.isEmpty(smallGame.data.res)) {
                        effect.lastFrame = smallGame.data.res.toInt()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // The record event is posted only for the local user's seat; the effect itself is
                // posted in every case.
                if (PositionHelper.isSelfPosition(effect.position)) {
                    RxToolKit.post(RoomGameEffectsRecordEvent(effect.type, effect.repeatTime, effect.lastFrameDuration))

                }
                RxToolKit.post(effect)
            }
        }


        // Both PK start events refresh the PK button on every chair, and both stop events below
        // hide the vote button.
        override fun handleStartAnimPK(bean: VoiceMessageBean?) {
            val size = voiceChairs.size()
            for (i in 0 until size) {
                voiceChairs[i].refreshPKBtn()
            }
        }

        override fun handleStartPK(bean: VoiceMessageBean?) {
            val size = voiceChairs.size()
            for (i in 0 until size) {
                voiceChairs[i].refreshPKBtn()
            }
        }

        override fun handleStopAnimPK(bean: VoiceMessageBean?) {
            val size = voiceChairs.size()
            for (i in 0 until size) {
                voiceChairs[i].hidePKVoteBtn()
            }
        }

        override fun handleStopPK(bean: VoiceMessageBean?) {
            val size = voiceChairs.size()
            for (i in 0 until size) {
                voiceChairs[i].hidePKVoteBtn()
            }
        }

        override fun handleRequestFreeMode(messageBean: VoiceMessageBean) {
            // With isMessage set, any open dialog is dismissed and cleared before the request is
            // handled; otherwise a non-empty message is shown as a toast.
            if (messageBean.isMessage) {
                if (freeStyleDialog != null) {
                    if (freeStyleDialog!!.isShowing) {
                        freeStyleDialog!!.dismiss()
                    }
                    freeStyleDialog = null
                }
                val position = messageBean.payload.optInt("position")
                // The duration is divided by 1000 using integer division, so 30000 gives 30 and
                // 1500 gives 1.
                val duration = messageBean.payload.optInt("duration") / 1000
                // Users on other seats ignore the request.
                if (PositionHelper.isSelfPosition(position)) {
                    if (PositionHelper.isMaster(position)) {
                        VoiceSocketHelper.acceptFreeMode()
                        //军总需要自动接受自由模式
                        return
                    }
                    freeStyleDialog = VoiceFreeStyleDialog(contentView.context, duration, position)
                    freeStyleDialog!!.show()
                }
            } else {
                if (!TextUtils.isEmpty(messageBean.message)) {
                    ToastToolKit.showSafe(messageBean.message)
                }
            }
        }

        // An accepted request draws the seat in free style through the same helper as a free state
        // change.
        override fun handleAcceptFreeMode(messageBean: VoiceMessageBean) {
            if (messageBean.isMessage) {
                val position = messageBean.payload.optInt("position")
                handleFreeStyle(position, "free")
            } else {
                if (!TextUtils.isEmpty(messageBean.message)) {
                    ToastToolKit.showSafe(messageBean.message)
                }
            }
        }

        override fun handleServerActionCpAnimation(bean: VoiceMessageBean?) {
            // Needs exactly two peer positions. Each becomes a screen point, and both are
            // calibrated to the corner of a box 1.4 times seat 0's emotion head width. The effect
            // then runs from the first point to the second. A missing chair at either peer ends
            // the handler without an effect.
            val cpAnimation = GsonTurnToolKit.fromJsonOrFastjson(ServerActionCpAnimation::class.java, bean?.payload.toString()) as ServerActionCpAnimation?
            try {
                if (cpAnimation != null && !ToolKit.isCollectionEmpty(cpAnimation.peer_positions) && cpAnimation.peer_positions.size == 2) {
                    val fromPoint = getGiftPosition(cpAnimation.peer_positions[0])
                    val targetPoint = getGiftPosition(cpAnimation.peer_positions[1])
                    val chair = voiceChairs[0] ?: return
                    //标准点1，情侣容纳的面积
                    val selfHeadWidth = (chair.getEmotionHeadWidth() * 1.4f).toInt()

                    //标准点2,效果点
                    //效果点=效果点-(图片宽高-头像宽高)/2
                    voiceChairs[cpAnimation.peer_positions[0]]?.let { calibrationPoint(fromPoint, selfHeadWidth, it.getEmotionHeadWidth()) }
                            ?: return
                    voiceChairs[cpAnimation.peer_positions[1]]?.let { calibrationPoint(targetPoint, selfHeadWidth, it.getEmotionHeadWidth()) }
                            ?: return

                    // When the manifest has no animation for effect_type, only a log line is
                    // written.
                    val emotion = EffectsMainFestManager.FindCpSeatAnimFromGiftManifest(cpAnimation.effect_type);
                    if (emotion != null) {
                        PLog.info("CpSeatAnimation", "handleServerActionCpAnimation DispatchCpSeatAnimEvent");
                        EffectsManager.DispatchCpSeatAnimEvent(contentView.context,
                                "GIFT_FROM_TYPE_GAME", cpAnimation.effect_type, emotion, PointF(fromPoint.x, fromPoint.y), PointF(targetPoint.x, targetPoint.y), 1, 1, selfHeadWidth, selfHeadWidth, cpAnimation.peer_positions[0], cpAnimation.peer_positions[1]);
                    } else {
                        PLog.debug("CpSeatAnimation", "handleServerActionCpAnimation RxToolKit.Emit")
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        override fun handleSendPacket(messageBean: VoiceMessageBean) {
            // The parsed packet, possibly null, is passed on with the current room id, password
            // and room type; no chair changes here.
            val packet = GsonParser.fromJson(RedPacketResult::class.java, messageBean.payload.toString()) as RedPacketResult?
            RedPacketServiceHelper.showRedPacketResult(contentView.context, VoiceRoomConfig.getRoomId(),
                    VoiceRoomConfig.getPsw(),
                    VoiceRoomConfig.getRoomType(), packet)
        }

        override fun handleAuthorizeSing(bean: VoiceMessageBean) {
            // At most one chair shows the KTV mark after an authorization: all are hidden first,
            // then the seat of the authorized user, if seated, is shown.
            if (bean.isMessage) {
                try {
                    val count = voiceChairs.size()
                    for (i in 0 until count) {
                        val chair = voiceChairs[i]
                        chair?.hideKTV()
                    }

                    val user_id = bean.payload.optString("user_id")
                    val user = VoiceRoomDataSourceManager.getInstance().findUserById(user_id)
                    if (user != null && !TextUtils.isEmpty(user.id)) {
                        if (PositionHelper.isUpSeat(user.position)) {
                            val chair = voiceChairs[user.position]
                            chair?.showKTV()
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else {
                if (!TextUtils.isEmpty(bean.message)) {
                    ToastToolKit.showSafe(bean.message)
                }
            }
        }

        // Removing a song clears the KTV and singing marks only on that user's chair.
        override fun handleRemoveSong(bean: VoiceMessageBean?) {
            val user_id = bean?.payload?.optString("user_id")
            val user = VoiceRoomDataSourceManager.getInstance().findUserById(user_id)
            if (user != null && !TextUtils.isEmpty(user.id)) {
                if (PositionHelper.isUpSeat(user.position)) {
                    val chair = voiceChairs[user.position]
                    chair?.hideKTV()
                    chair?.stopSing()
                }
            }
        }

        // Does nothing in spy rooms; otherwise a non-empty label takes priority over audio_role,
        // and users above the chair count are ignored.
        override fun handleRoomLabelUpdate(bean: VoiceMessageBean) {
            val roomLabel = GsonTurnToolKit.fromJsonOrFastjson(RoomLabel::class.java, bean.payload.toString()) as RoomLabel?
            if (roomLabel != null) {
                if (VoiceRoomConfig.isSpyRoom()) {
                    return
                }
                if (roomLabel.uinfo != null && !TextUtils.isEmpty(roomLabel.uinfo.id)) {
                    if (roomLabel.uinfo.position <= VoiceRoomConfig.getMaxChairNumber()) {
                        if (!TextUtils.isEmpty(roomLabel.uinfo.label)) {
                            voiceChairs[roomLabel.uinfo.position].updateLabel(roomLabel.uinfo.label)
                        } else {
                            voiceChairs[roomLabel.uinfo.position].updateRole(roomLabel.uinfo.audio_role)
                        }
                    }
                }
            }
        }

        override fun handleUpdateLargeChorusUsers(bean: VoiceMessageBean) {
            // Rebuilds the singing display. All chairs stop singing and lose the chorus mark, the
            // lead singer's chair sings again, and then each seated large-chorus user sings with
            // the chorus mark.
            val prepareSong = GsonParser.fromJson(PrepareSingBean.PrepareSong::class.java, bean.payload.toString()) as PrepareSingBean.PrepareSong
            //移除点歌信息
            val count = voiceChairs.size()
            for (i in 0 until count) {
                val chair = voiceChairs[i]
                chair?.stopSing()
                chair?.hideChorus()
            }
            val singerId = MusicCompanyConfig.singerId
            val singer = VoiceRoomDataSourceManager.getInstance().findUserById(singerId);
            if (PositionHelper.isUpSeat(singer.position)) {
                val chair = voiceChairs[singer.position]
                chair?.sing()
            }
            val large_chorus_users = prepareSong.large_chorus_users
            if (large_chorus_users != null && !large_chorus_users.isEmpty()) {
                for (user in large_chorus_users) {
                    val item = VoiceRoomDataSourceManager.getInstance().findUserById(user.user_id)
                    if (item != null && !TextUtils.isEmpty(item.id)) {
                        if (PositionHelper.isUpSeat(item.position)) {
                            val chair = voiceChairs[item.position]
                            chair?.sing()
                            chair?.showChorus()
                        }
                    }
                }
            }
        }

        override fun handleUpdateSongSong(bean: VoiceMessageBean?) {
            // A song update resets and refills every chair from the data source through
            // restoreMembers, and any failure there is logged.
            super.handleUpdateSongSong(bean)
            try {
                restoreMembers()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        override fun handlePkVoteResult(bean: VoiceMessageBean?) {
            val size = voiceChairs.size()
            for (i in 0 until size) {
                voiceChairs[i].refreshPKBtn()
            }
        }

        // Applies the same label-versus-role rule as handleRoomLabelUpdate, but reads the
        // data-source user instead of the payload; the online-list change is posted even in spy
        // rooms.
        override fun handleRoleUpdate(bean: VoiceMessageBean) {
            if (!VoiceRoomConfig.isSpyRoom()) {
                val item = GsonParser.fromJson(ServerActionRoleUpdate::class.java, bean.payload.toString()) as ServerActionRoleUpdate
                val user = VoiceRoomDataSourceManager.getInstance().findUserById(item.user_id)
                if (user != null && !TextUtils.isEmpty(user.id)) {
                    if (user.position <= VoiceRoomConfig.getMaxChairNumber()) {
                        if (TextUtils.isEmpty(user.label)) {
                            voiceChairs[user.position].updateRole(user.audio_role)
                        } else {
                            voiceChairs[user.position].updateLabel(user.label)
                        }
                    }
                    // An audio_role of 1 or more for the local user resets the seat application
                    // state.
                    if (item.audio_role >= 1 && CommonHelper.isCurrentUser(user.id)) {
                        RoomTempManager.postSeatApplyReset()
                    }
                }
            }
            GeneralUtils.postOnLineUsersChange()
        }
    }

    /**
     * 重置座位并根据数据源还原成员
     */
    fun restoreMembers() {
        // Reset comes first, so chairs of users who have left are cleared before current users are
        // drawn.
        resetChairs()
        restoreChairs()
    }

    /**
     * 重置座位状态
     */
    private fun resetChairs() {
        val count = voiceChairs!!.size()
        for (i in 0 until count) {
            voiceChairs!![i].reset()
        }
    }

    /**
     * 根据数据源状态还原状态
     */
    private fun restoreChairs() {
        // This uses the same rule as init: only positions up to 8 are drawn.
        val onlineUsers = VoiceRoomDataSourceManager.getInstance().onLineUsers
        for (item in onlineUsers) {
            val position = item.position
            if (position <= 8) {
                voiceChairs!![position].upSeat(item)
            }
        }
    }

    //恢复当前的游戏状态
    private fun restoreGameNew() {
        // Replay happens only in voice rooms and is posted on contentView, not on safeHandler, 200
        // ms later.
        if (VoiceRoomDataSourceManager.getInstance().isVoiceRoom()) {
            contentView.postDelayed(restoreRunnable, 200)
        }
    }

    /**
     * Registered as a lightweight data-source observer in registerEvent and removed in destroy.
     */
    private val mObserverAdapter = object : LightWeightDataSourceObserverAdapter() {
        override fun onServerActionSendGift(gift: ServerActionChat.ServerActionChatGift, localCount: Long) {


            mSendVideoAnimUtils?.apply {
                sendGiftAnim(gift, voiceChairs)
            }
        }
    }

    // 重放仍在进行中的游戏效果
    private val restoreRunnable = Runnable {
        // Only games whose isAlive is true are replayed, each through the same path as a live game
        // result.
        val gameNewBeanMap = VoiceRoomDataSourceManager.getInstance().gameNewBeanMap
        if (!gameNewBeanMap.isEmpty()) {
            for (value in gameNewBeanMap.values) {
                if (value.isAlive()) {
                    toGameActionResult(value)
                }
            }
        }
    }

    /**
     * Registered as a pre-handler in registerEvent and unregistered in destroy.
     */
    private val preHandler = object : AbstractSocketMessageHandler() {

        // Vacates the chair when the position is an up-seat and a chair exists, and drops that
        // seat's pending animations.
        override fun handlePreDownSeat(position: Int) {
            if (PositionHelper.isUpSeat(position)) {
                val chair = voiceChairs.get(position)
                if (chair != null) {
                    chair.downSeat(-101)
                    EffectsUtils.postRemainAnimationTaskRemove(position)
                }
            }
        }

        // Left empty; the controller's own destroy unregisters this handler.
        override fun destroy() {

        }
    }

    /**
     * Added in registerEvent only in Gme drawing mode. On each volume report it walks the on-seat
     * users: speakers with volume above 0 are animated, speakers at 0 stop animating, and users
     * who are not speaking have their speaking UI cleared.
     */
    private val callback = object : GmeVolumeChangeCallback {
        override fun onGmeVolumeChange(bean: GmeVolumeChangedBean?) {
            PLog.debug(TAG, "onGmeVolumeChange,使用gme绘制")
            try {
                // size holds the list of on-seat users, not a count.
                val size = VoiceRoomDataSourceManager.getInstance().onSeatUsers
                for (item in size) {
                    val pos = item.position
                    if (item.speaking) {
                        val chair = voiceChairs[pos]
                        if (chair != null) {
                            PLog.info(TAG, "onGmeVolumeChange---volume:" + item.volume)
                            if (item.volume > 0) {
                                chair.speakAnimation()
                            } else {
                                chair.unSpeakAnimation()
                            }
                        }
                    } else {
                        val chair = voiceChairs[pos]
                        chair?.unSpeakUI()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        override fun priority(): Int {
            return 1
        }
    }

    /**
     * Tears down in this order: chairs, dialog, timer and handler, then the pre-handler,
     * data-source observer and volume callback from registerEvent.
     */
    override fun destroy() {
        destroyChairs()
        freeStyleDialog?.dismiss()
        freeStyleDialog = null
        safeHandler.removeCallbacks(resetRequireRunnable)
        safeHandler.release()
        VoiceServerMessageHandler.getInstance().unRegisterPreHandler(preHandler)
        VoiceRoomDataSourceManager.getInstance().removeLightWeightDataSourceObserver(mObserverAdapter)
        GmeEngineManager.getGmeEngine().removeVolumeChangeCallback(callback)
    }

    /**
     * Destroys each of chairs 0 to 8 that exists and then clears the map.
     */
    private fun destroyChairs() {
        for (i in 0 until 9) {
            voiceChairs[i]?.destroy()
        }
        voiceChairs.clear()
    }


    /**
     * The four seat-state helpers share one shape: ignore positions above 8, skip a missing chair,
     * change the mic or free-style state, then pass the raw state string to banState.
     */
    private fun handleBanMic(pos: Int, state: String) {
        if (pos <= 8) {
            val chair = voiceChairs[pos]
            chair?.run {
                banMic()
                banState(state)
            }
        }
    }

    private fun handleFreeStyle(pos: Int, state: String) {
        if (pos <= 8) {
            val chair = voiceChairs[pos]
            chair?.run {
                openFreeStyle()
                banState(state)
            }
        }
    }

    private fun handleUnFreeStyle(pos: Int, state: String) {
        if (pos <= 8) {
            val chair = voiceChairs[pos]
            chair?.run {
                closeFreeStyle()
                banState(state)
            }
        }
    }

    private fun handleUnBanMic(pos: Int, state: String) {
        if (pos <= 8) {
            val chair = voiceChairs[pos]
            chair?.run {
                openMic()
                banState(state)
            }
        }
    }

    private fun toGameActionResult(serverActionGameActionResult: ServerActionGameActionResult?) {
        // together_video results and results without data are ignored, as is a position that has
        // no user or whose user reports position -1.
        if (serverActionGameActionResult != null && serverActionGameActionResult.data != null && !TextUtils.equals(serverActionGameActionResult.type, "together_video")) {
            val userItem = VoiceRoomDataSourceManager.getInstance().findUserByPosition(serverActionGameActionResult.position)
            if (userItem == null || userItem.position == -1) {
                return
            }

            val chair = voiceChairs[serverActionGameActionResult.position]
            if (chair != null) {
                val effect = RoomEffectEvent.RoomMemberEffect()
                effect.eventType = "game_new"
                effect.type = serverActionGameActionResult.type
                effect.action = serverActionGameActionResult.action
                effect.position = serverActionGameActionResult.position
                // The point is anchored at the chair's position rather than the head's, shifted
                // down by emotion head height minus 10 dp; the size comes from the plain head
                // size, not the emotion head.
                effect.point = PointF(chair.getChairPositionOnScreen().x, chair.getChairPositionOnScreen().y + chair.getEmotionHeadHeight() - ScreenUtils.dp2px(10f))
                effect.width = chair.getHeadWidth()
                effect.height = chair.getHeadHeight()
                // showTime becomes maxStayTime, and self marks whether the effect is on the local
                // user's seat.
                effect.maxStayTime = serverActionGameActionResult.showTime
                effect.self = PositionHelper.isSelfPosition(effect.position)
                try {
                    effect.repeatTime = if (serverActionGameActionResult.data.repeat <= 0) 1 else serverActionGameActionResult.data.repeat
                    effect.lastFrameDuration = (serverActionGameActionResult.data.stay).toLong()
                    // Cards are joined with commas and no trailing comma, so [3, 7, 12] gives
                    // 3,7,12; a failure in this block keeps the fields set before it.
                    val stringBuilder = StringBuilder()
                    val cardSize = serverActionGameActionResult.data.cards.size
                    for (i in 0 until cardSize) {
                        stringBuilder.append(serverActionGameActionResult.data.cards[i])

                        if (i < serverActionGameActionResult.data.cards.size - 1) {
                            stringBuilder.append(",")
                        }
                    }
                    effect.lastResult = stringBuilder.toString()

                } catch (e: Exception) {
                    e.printStackTrace()
                }

                if (PositionHelper.isSelfPosition(effect.position)) {
                    RxToolKit.post(RoomGameNewEffectsRecordEvent(effect.type))
                }
                RxToolKit.post(effect)

            }
        }
    }

    companion object {
        /**
         * Tag used by this class's PLog calls.
         */
        private val TAG = "VideoNewsComponent"
    }
}
