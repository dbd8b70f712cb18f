/*
 * Keeps the nine seat views of a live video room in step with server socket messages and the
 * room's data source. On construction it registers a pre-handler, a lightweight data-source
 * observer and itself as UI handler with the singletons, and adds the GME volume callback only
 * when GME mic drawing is on. It then builds chairs 0..8 from the room view and applies
 * visibility, locks, seated users and live tags from VoiceRoomDataSourceManager. Each handleX
 * override parses the payload, maps a seat position to a RoomChair in voiceChairs and updates that
 * chair, posts effect events through RxToolKit, or shows dialogs and toasts. destroy undoes every
 * registration made in init and tears the chairs down.
 */
package cybemex.project.common.show

import android.text.TextUtils
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.R
import com.garteria.PLog
import com.garteria.RxToolKit
import com.garteria.ToastToolKit
import cybemex.project.common.effect.EffectsUtils
import cybemex.project.common.effect.event.RoomEffectEvent
import cybemex.project.common.effect.event.RoomEmotionEffectsRecordEvent
import cybemex.project.common.effect.event.RoomGameEffectsRecordEvent
import cybemex.project.common.effect.event.RoomGameNewEffectsRecordEvent
import cybemex.project.common.engine.RoomSocketEngineHelper
import cybemex.project.common.engine.gme.GmeEngineConfig
import cybemex.project.common.engine.gme.GmeEngineManager
import cybemex.project.common.engine.gme.GmeVolumeChangeCallback
import cybemex.project.common.engine.gme.GmeVolumeChangedBean
import cybemex.project.common.engine.ktvapi.RtcEngineManager
import cybemex.project.common.model.EnterRoomResult
import cybemex.project.common.model.RedPacketResult
import cybemex.project.common.model.RestoreResult
import cybemex.project.common.model.action.ServerActionChat
import cybemex.project.common.model.action.ServerActionGameActionResult
import cybemex.project.common.model.action.ServerActionLock
import cybemex.project.common.model.action.ServerActionRoleUpdate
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
import cybemex.project.voice.model.RoomLabel
import cybemex.project.voice.msg.RoomTempManager
import cybemex.project.voice.utils.PositionHelper
import cybemex.project.voice.utils.VoiceRoomDecorate
import cybemex.project.voice.video.SendVideoAnimUtils
import org.json.JSONException
import unnamed.DispatchRunnable9
import unnamed.GeneralUtils

/**
 * videoViewUI must be non-null and its view must hold all nine voice_member ids, because
 * initChairs casts each lookup to a non-null ViewGroup. liveVideoViewUI may be null, in which case
 * interactive-live actions in handleGameActionResult are skipped.
 */
class LiveVideoNewsComponent(
    val activity: FragmentActivity,
    val videoViewUI: LiveVideoRoomViewUI?,
    val liveVideoViewUI: LiveVideoViewUI?
) : AbstractSocketMessageHandler() {

    /**
     * Holds the most recent system dialog from handleSystemMsg so that destroy can dismiss it.
     */
    private var msgDialog: VoiceSystemDialog? = null
    /**
     * handleRequestFreeMode dismisses any earlier dialog before it shows a new one, so at most one
     * free-style prompt is referenced here at a time.
     */
    private var freeStyleDialog: VoiceFreeStyleDialog? = null

    private var mSendVideoAnimUtils: SendVideoAnimUtils? = null
    /**
     * Maps seat index to chair, with keys 0..8 filled by initChairs; seat 0 receives the new owner
     * in handleChangeRoomOwner. SparseArray.get returns null for an absent key, and several
     * handlers call a chair without a null check after only an upper-bound test, so they depend on
     * all nine keys being present.
     */
    private val voiceChairs = SparseArray<RoomChair>()
    /**
     * Written only in handleUpdateConfig as active_count - 1, and used only to detect a change in
     * seat count. For example, active_count 9 stores 8. The initial 0 means the first config
     * counts as a change unless active_count is 1.
     */
    private var mChairCount = 0

    /**
     * Passes each gift message to the animation helper together with the chair map, so the
     * animation can find seat views; the slice argument is not used.
     */
    private val mObserverAdapter = object : LightWeightDataSourceObserverAdapter() {
        override fun onServerActionSendGift(gift: ServerActionChat.ServerActionChatGift, slice: Long) {
            mSendVideoAnimUtils?.sendGiftAnim(gift, voiceChairs);
        }
    }

    /**
     * Only handlePreDownSeat is overridden. It clears the chair with code -101 and drops pending
     * seat animations, which is why handleDownSeat itself only broadcasts the user-count change.
     */
    private val preHandler = object : AbstractSocketMessageHandler() {
        override fun destroy() {

        }

        override fun handlePreDownSeat(position: Int) {
            if (PositionHelper.isUpSeat(position)) {
                var chair = voiceChairs[position]
                if (chair != null) {
                    chair.downSeat(-101)
                    EffectsUtils.postRemainAnimationTaskRemove(position)
                }
            }
        }
    }

    /**
     * Redraws speaking state for every on-seat user from the data source. A speaking user with
     * volume > 0 animates, a speaking user with volume 0 stops animating, and a non-speaking user
     * has the speak UI cleared.
     */
    private val callback = object : GmeVolumeChangeCallback {
        override fun onGmeVolumeChange(bean: GmeVolumeChangedBean) {
            PLog.logWarning("VideoNewsComponent", "onGmeVolumeChange,使用gme绘制")
            try {
                var allUsers = VoiceRoomDataSourceManager.getInstance().getOnSeatUsers()
                for (roomItemUser in allUsers) {
                    var position = roomItemUser.position
                    if (roomItemUser.speaking) {
                        var chair = voiceChairs[position]
                        if (chair != null) {
                            PLog.logInfo("VideoNewsComponent", "onGmeVolumeChange---volume:${roomItemUser.volume}")
                            // For example, a user flagged speaking but reported at volume 0 gets
                            // unSpeakAnimation rather than speakAnimation.
                            if (roomItemUser.volume > 0) {
                                chair.speakAnimation()
                            } else {
                                chair.unSpeakAnimation()
                            }
                        }
                    } else {
                        var chair = voiceChairs[position]
                        chair?.unSpeakUI()
                    }
                }
            } catch (e: Exception) {
                // Any exception from the data source or a chair is printed and ends this pass; the
                // next volume callback redraws from fresh data.
                e.printStackTrace()
            }
        }

        // The priority value 1 is handed to the GME engine along with the callback.
        override fun priority(): Int {
            return 1;
        }
    }

    /**
     * The order matters: initChairs must fill voiceChairs before updateChairNumber and initData
     * index into it. The GME callback choice is made once, here; handleSpeak re-reads isGmeDrawMic
     * on every message.
     */
    init {
        mSendVideoAnimUtils = SendVideoAnimUtils(activity)
        VoiceServerMessageHandler.getInstance().registerPreHandler(preHandler);
        VoiceRoomDataSourceManager.getInstance().addLightWeightDataSourceObserver(mObserverAdapter)
        if (VoiceRoomDataSourceManager.getInstance().isGmeDrawMic()) {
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
     * Reverses init. removeVolumeChangeCallback runs whether or not the callback was added. Both
     * dialogs are dismissed and cleared before the chairs are destroyed.
     */
    override fun destroy() {
        VoiceServerMessageHandler.getInstance().unRegisterPreHandler(preHandler);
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
     * Destroys chairs 0..8 and then empties the map, so handlers that null-check their chair do
     * nothing afterwards.
     */
    private fun destroyChairs() {
        for (index in 0..8) {
            var chair = voiceChairs[index]
            if (chair != null) {
                chair.destroy()
            }
        }
        voiceChairs.clear()
    }

    /**
     * A message result opens free style on the chair at payload "position". Otherwise the server
     * text, if any, is shown as a toast.
     */
    override fun handleAcceptFreeMode(bean: VoiceMessageBean) {
        if (bean.isMessage) {
            handleFreeStyle(bean.payload.optInt("position"), "free")
        } else {
            if (!TextUtils.isEmpty(bean.message)) {
                ToastToolKit.showSafe(bean.message)
            }
        }
    }

    /**
     * Runs only on clients where the local user is not master. The user at the payload position is
     * cleared from their old chair with code -1 and seated on chair 0, then the room view
     * re-evaluates visibility.
     */
    override fun handleChangeRoomOwner(bean: VoiceMessageBean) {
        if (!PositionHelper.isMaster()) {
            var position = RoomSocketEngineHelper.getPositionFromJSON(bean.payload)
            var user = VoiceRoomDataSourceManager.getInstance().findUserByPosition(position)
            if (user != null) {
                if (user.position <= 8) {
                    voiceChairs[user.position].downSeat(-1)
                }
                voiceChairs[0].upSeat(user)
                videoViewUI?.updateViewVisibility()
            }
        }
    }

    /**
     * Maps the payload "state" to chair changes: "limit" bans the mic, "free" opens free style,
     * and empty or missing reopens the mic and closes free style. Any other value, or no user at
     * that position, changes nothing.
     */
    override fun handleChangeState(bean: VoiceMessageBean) {
        var state = bean.payload.optString("state")
        var position = RoomSocketEngineHelper.getPositionFromJSON(bean.payload)
        val user = VoiceRoomDataSourceManager.getInstance().findUserByPosition(position)
        if (user != null) {
            PLog.logWarning("VideoNewsComponent", "uerState: ${user.state}")
            if (TextUtils.equals("limit", state)) {
                handleBanMic(position, state)
            } else if (TextUtils.equals("free", state)) {
                handleFreeStyle(position, state);
            } else if (TextUtils.equals("", state) || TextUtils.isEmpty(state)) {
                handleUnBanMic(position, state)
                handleUnFreeStyle(position, state)
            }
        }
    }

    /**
     * Chair clearing for down-seat happens earlier in preHandler.handlePreDownSeat; this step only
     * broadcasts that the online user list changed.
     */
    override fun handleDownSeat(bean: VoiceMessageBean?) {
        GeneralUtils.postOnLineUsersChange()
    }

    /**
     * The effect is anchored at the chair's emotion head position, corrected for the status bar,
     * and sized from the head. Only the local user's own emotion is also posted as a record event.
     */
    override fun handleEmotion(bean: VoiceMessageBean) {
        var type = bean.payload.optString("type")
        var url = bean.payload.optString("url")
        val position = RoomSocketEngineHelper.getPositionFromJSON(bean.payload)
        if (PositionHelper.isUpSeatAll(position)) {
            var chair = voiceChairs[position]
            if (chair != null) {
                EffectsUtils.postRoomEmotionEffect(position, VoiceRoomDecorate.compensateEmotionPointStatusBar(activity, chair.emotionHeadPositionOnScreen), chair.emotionHeadWidth, chair.emotionHeadHeight, type, url)
                if (PositionHelper.isSelfPosition(position)) {
                    RxToolKit.post(RoomEmotionEffectsRecordEvent(type, url))
                }
                // 关闭控制台
                EffectsUtils.postRoomEffectConsoleView("dismiss_emoticon_game")
            }
        }
    }

    /**
     * A forced seat is applied exactly like a voluntary seat move.
     */
    override fun handleForceSeat(bean: VoiceMessageBean) {
        handleUpSeat(bean)
    }

    /**
     * Routes by action and type. Anything that is neither action "il_state" nor type exactly
     * "interactive_live" goes to the generic game path. For example, type "interactive_live" with
     * action "il_invite" takes the live branch, while a game type with an ordinary action reaches
     * toGameActionResult.
     */
    override fun handleGameActionResult(bean: VoiceMessageBean?) {
        val actionGameActionResult =
            GsonParser.fromJson(LiveVideoSocketResult::class.java, "${bean?.payload}")
        if (!TextUtils.equals(
                actionGameActionResult.action,
                "il_state"
            ) && !TextUtils.equals(
                actionGameActionResult.type,
                "interactive_live"
            )
        ) {
            if (bean != null) {
                handleThisGameActionResult(bean);
            }
        } else {
            // The bottom bar's live flag is false whenever data is null.
            videoViewUI?.bottomView?.setLiveVideo(actionGameActionResult.data?.isSelfLiving() == true)
            liveVideoViewUI?.apply {
                // An "il_state" action whose type does not contain interactive_live reaches this
                // branch but skips all live view actions; only the bottom bar and the tags are
                // updated.
                if (actionGameActionResult.type?.contains("interactive_live") == true) {
                    if (actionGameActionResult.data?.code == 1000) {
                        // Live actions are applied only for code 1000; any other code shows
                        // data.message as a toast. "il_invite" is posted to delayHandler
                        // rather than run inline.
                        when (actionGameActionResult.action) {
                            "il_invite" -> delayHandler.post(DispatchRunnable9(
                                18,
                                this,
                                actionGameActionResult))
                            "il_state" -> synchronizeLiveStreamingStatus(
                                actionGameActionResult.data)
                            "il_stop_all" -> run {
                                // Stopping all live streams unbinds the remote video at index 0
                                // and stops the local video.
                                unbindRemoteVideo(0)
                                stopLocalVideo()
                            }
                            else -> {
                            }
                        }
                    } else {
                        ToastToolKit.showSafe(actionGameActionResult.data?.message)
                    }
                }
            }
            // Tags are refreshed only for state sync and stop-all. Because syncLiveVideoTag hides
            // every tag first, null data or an empty anchor list leaves no tag shown.
            if (TextUtils.equals(
                    actionGameActionResult.action,
                    "il_state"
                ) || TextUtils.equals(
                    actionGameActionResult.action,
                    "il_stop_all"
                )
            ) {
                syncLiveVideoTag(actionGameActionResult.data)
            }
        }
    }

    /**
     * A joining user with position up to 8 is seated on that chair. The online count is broadcast
     * for every join that carries a user, seated or not.
     */
    override fun handleJoin(bean: VoiceMessageBean) {
        val users = bean.userItem
        if (users != null) {
            if (users.position <= 8) {
                voiceChairs[users.position].upSeat(users)
            }
            GeneralUtils.postOnLineUsersChange()
        }
    }

    /**
     * A kicked user's chair is cleared with code -1, while leave and seat moves use -101; the
     * chair decides what each code means.
     */
    override fun handleKickOut(bean: VoiceMessageBean) {
        val position = RoomSocketEngineHelper.getPositionFromJSON(bean.payload)
        if (position <= 8) {
            voiceChairs[position].downSeat(-1)
            EffectsUtils.postRemainAnimationTaskRemove(position)
        }
        GeneralUtils.postOnLineUsersChange()
    }

    override fun handleLeave(bean: VoiceMessageBean) {
        val position = RoomSocketEngineHelper.getPositionFromJSON(bean.payload)
        if (position <= 8) {
            voiceChairs[position].downSeat(-101)
            EffectsUtils.postRemainAnimationTaskRemove(position)
        }
        GeneralUtils.postOnLineUsersChange()
        try {
            // Only the master's client prunes the leaving user from the pet call queue and
            // broadcasts the update. A payload without user_id skips this, and a getString failure
            // is caught below.
            if (VoiceRoomDataSourceManager.getInstance().selfIsMaster() && bean.payload.has(
                    "user_id"
                )
            ) {
                //处理宠物呼叫队列
                val userId = bean.payload.getString("user_id")
                RoomTempManager.removePetCallApply(userId)
                RoomTempManager.postPetCallApplyUpdate()
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Replaces the whole lock state: all nine chairs are unlocked, then each listed position up to
     * 8 is locked. For example, locked_positions [2, 5, 10] locks chairs 2 and 5 and ignores 10.
     */
    override fun handleLocked(bean: VoiceMessageBean) {
        var lockResult = GsonTurnToolKit.fromJsonOrFastjson(
            ServerActionLock::class.java,
            bean.payload.toString()
        )
        if (lockResult != null) {
            for (i in 0..8) {
                voiceChairs.get(i).unLockSeat()
            }

            for (i in lockResult.locked_positions) {
                if (i <= 8) {
                    voiceChairs.get(i).lockSeat()
                }
            }
        }
    }

    /**
     * Only the targeted seat reacts. If it is the master seat, free mode is accepted at once over
     * the socket; otherwise a dialog counts down the duration converted from milliseconds to
     * seconds, for example 15000 giving 15.
     */
    override fun handleRequestFreeMode(bean: VoiceMessageBean) {
        if (bean.isMessage) {
            if (freeStyleDialog != null) {
                freeStyleDialog?.dismiss()
                freeStyleDialog = null
            }
            var position = bean.payload.optInt("position")
            var timeOut = bean.payload.optInt("duration") / 1000
            if (PositionHelper.isSelfPosition(position)) {
                if (PositionHelper.isMaster(position)) {
                    VoiceSocketHelper.acceptFreeMode()
                } else {
                    freeStyleDialog = VoiceFreeStyleDialog(activity, timeOut, position)
                    freeStyleDialog?.show()
                }
            }
        } else {
            if (!TextUtils.isEmpty(bean.message)) {
                ToastToolKit.showSafe(bean.message)
            }
        }
    }

    /**
     * Chairs are reset and rebuilt only when room_info is present. The bottom bar and view
     * visibility are updated in every case, and the RTC listener is initialised only when the
     * restore carries interactive_live data.
     */
    override fun handleRestoreRoom(bean: VoiceMessageBean) {
        val restoreResult: RestoreResult =
            GsonParser.getGson().fromJson(bean.payload.toString(), RestoreResult::class.java)
        if (restoreResult.room_info != null) {
            PLog.logWarning("VideoNewsComponent", "restore: ${restoreResult.room_info}")
            updateChairNumber()
            restoreMembers(restoreResult.room_info)
            syncLiveVideoTag(restoreResult.game?.interactive_live)
        }
        videoViewUI?.bottomView?.setLiveVideo(restoreResult.game?.interactive_live?.isSelfLiving() == true)
        videoViewUI?.updateViewVisibility()
        restoreResult.game?.interactive_live?.apply {
            liveVideoViewUI?.initRtcListener(this)
        }
    }

    /**
     * Looks up the user by user_id in the data source and updates their chair if they sit on 0..8.
     * A non-empty label is shown instead of the audio role; for example, label "" calls
     * updateRole(audio_role).
     */
    override fun handleRoleUpdate(bean: VoiceMessageBean?) {
        if (bean != null) {
            val payload = bean?.payload
            if (payload != null) {
                var s = payload.toString()
                val update = GsonParser.fromJson(ServerActionRoleUpdate::class.java, s)
                if (update != null) {
                    val item =
                        VoiceRoomDataSourceManager.getInstance().findUserById(update.user_id)
                    if (item != null && !TextUtils.isEmpty(item.id)) {
                        val position = item.position
                        if (position in 0..8) {
                            val chair = voiceChairs[position]
                            if (chair != null) {
                                if (TextUtils.isEmpty(item.label)) {
                                    chair?.updateRole(item.audio_role);
                                } else {
                                    chair?.updateLabel(item.label);
                                }
                            }
                        }

                    }
                }
            }
        }
    }

    /**
     * Applies the same label-over-role rule as handleRoleUpdate, but takes the user info from the
     * message itself rather than from the data source.
     */
    override fun handleRoomLabelUpdate(bean: VoiceMessageBean?) {
        if (bean != null) {
            val payload = bean?.payload
            if (payload != null) {
                var s = payload.toString()
                val roomLabel = GsonTurnToolKit.fromJsonOrFastjson(
                    RoomLabel::class.java,
                    s
                )
                if (roomLabel != null) {
                    val uinfo = roomLabel.uinfo;
                    if (uinfo != null && !TextUtils.isEmpty(uinfo.id)) {
                        val position = uinfo.position;
                        if (position in 0..8) {
                            val chair = voiceChairs[position]
                            if (chair != null) {
                                if (TextUtils.isEmpty(uinfo.label)) {
                                    chair?.updateRole(uinfo.audio_role);
                                } else {
                                    chair?.updateLabel(uinfo.label);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The parsed result is shown together with the current room id, password and room type from
     * VoiceRoomConfig.
     */
    override fun handleSendPacket(bean: VoiceMessageBean) {
        var redPacketResult = GsonParser.fromJson(
            RedPacketResult::class.java,
            bean.payload.toString()
        )
        RedPacketServiceHelper.showRedPacketResult(
            activity,
            VoiceRoomConfig.getRoomId(),
            VoiceRoomConfig.getPsw(),
            VoiceRoomConfig.getRoomType(),
            redPacketResult
        )
    }

    /**
     * Codes 1020 and 1039 only show data.msg as a toast; any other code builds a "small_game"
     * effect anchored on the chair at the message position. If a field fails inside the try block,
     * the fields already set keep their values and the effect is still posted.
     */
    override fun handleSmallGame(bean: VoiceMessageBean) {
        var showGameEmotion =
            GsonParser.fromJson(ServerActionShowGameEmotion::class.java, bean.payload.toString())
        if (showGameEmotion != null) {
            val data = showGameEmotion.data
            if (data != null) {
                val code = data.code
                val msg = data.msg
                if (code != 1020) {
                    if (code == 1039) {
                        ToastToolKit.showSafe(msg)
                    } else {
                        val chair = voiceChairs[showGameEmotion.position]
                        if (chair != null) {
                            val effect = RoomEffectEvent.RoomMemberEffect()
                            effect.eventType = "small_game"
                            effect.type = showGameEmotion.mark
                            effect.position = showGameEmotion.position
                            effect.point =
                                VoiceRoomDecorate.compensateEmotionPointStatusBar(
                                    activity,
                                    chair.emotionHeadPositionOnScreen
                                )
                            effect.width = chair.emotionHeadWidth
                            effect.height = chair.emotionHeadHeight
                            try {
                                var repeat_time = showGameEmotion.data.repeat_time
                                // A repeat_time of 0 or below is raised to 1. stay_time is read as
                                // seconds and stored in milliseconds, so 3 becomes 3000.
                                effect.repeatTime = if (repeat_time <= 0) 1 else repeat_time
                                effect.backgroundMusic = showGameEmotion.data.sound
                                effect.lastFrameDuration = showGameEmotion.data.stay_time * 1000L
                                if (!TextUtils.isEmpty(showGameEmotion.data.res)) {
                                    // res must be a decimal integer string; a non-numeric value
                                    // throws and is caught below, leaving lastFrame unset.
                                    effect.lastFrame = showGameEmotion.data.res.toInt()
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                                PLog.logWarning(
                                    "handleSmallGame",
                                    "error occur when handle small game in voice room"
                                )
                            }
                            if (PositionHelper.isSelfPosition(effect.position)) {
                                RxToolKit.post(
                                    RoomGameEffectsRecordEvent(
                                        effect.type,
                                        effect.repeatTime,
                                        effect.lastFrameDuration
                                    )
                                )
                            }
                            RxToolKit.post(effect)
                        }
                    }
                } else {
                    ToastToolKit.showSafe(msg)
                }
            }
        }
    }

    /**
     * In GME mode this only sets the speaking UI, because the volume callback drives the
     * animation. Otherwise the chair runs its full speak routine.
     */
    override fun handleSpeak(bean: VoiceMessageBean) {
        val position = bean.payload.optInt("position")
        if (VoiceRoomDataSourceManager.getInstance().isGmeDrawMic()) {
            PLog.logWarning("VideoNewsComponent", "handleSpeak,使用gme绘制")
            if (position <= 8) {
                voiceChairs[position].speakUI()
            }
        } else {
            if (position <= 8) {
                voiceChairs[position].speak()
            }
        }
    }

    /**
     * Type "dialog" shows the content for a duration taken from the payload, "toast" shows it
     * briefly, and "text" or any unknown type is ignored.
     */
    override fun handleSystemMsg(bean: VoiceMessageBean) {
        if (bean.payload.has("type")) {
            var type = bean.payload.optString("type")
            if (!TextUtils.isEmpty(type) && type != null) {
                when (type) {
                    "dialog" -> {
                        var msg = bean.payload.optString("content")
                        var durTime = RoomSocketEngineHelper.getOptDurTime(bean.payload)
                        msgDialog = VoiceSystemDialog(activity, msg)
                        msgDialog?.showDialog(durTime)

                    }
                    "text" -> {

                    }
                    "toast" -> {
                        ToastToolKit.showSafe(bean.payload.optString("content"))
                    }
                }
            }
        }
    }

    /**
     * Reparses the same payload as ServerActionGameActionResult for the generic game effect path
     * used by handleGameActionResult.
     */
    fun handleThisGameActionResult(bean: VoiceMessageBean?) {
        var jsonObject = bean?.payload
        var actionGameActionResult =
            GsonParser.fromJson(ServerActionGameActionResult::class.java, jsonObject.toString())
        toGameActionResult(actionGameActionResult);
    }

    /**
     * The speaking state is cleared in the same way whether or not GME draws the mic.
     */
    override fun handleUnSpeak(bean: VoiceMessageBean) {
        val position = bean.payload.optInt("position")
        if (position <= 8) {
            voiceChairs[position].unSpeak()
        }
    }

    /**
     * Treated as a seat move. A user not found by id is ignored entirely. Otherwise their old
     * chair is cleared with code -101 if they were seated, they are placed on dest_position if
     * that seat is valid, and tags are resynced because the moved user may be a live anchor.
     */
    override fun handleUpSeat(bean: VoiceMessageBean) {
        val body = GsonParser.getGson().fromJson(
            bean.payload.toString(),
            ServerActionUpSeat::class.java
        )
        var user = VoiceRoomDataSourceManager.getInstance().findUserById(body.user_id)
        if (user == null) return
        //下座
        if (PositionHelper.isUpSeat(user.position)) {
            var chair = voiceChairs[user.position]
            if (chair != null) {
                chair.downSeat(-101)
            }
        }
        //上座
        val destPosition = bean.payload.optInt("dest_position")
        if (PositionHelper.isUpSeat(destPosition)) {
            var chair = voiceChairs[destPosition]
            if (chair != null) {
                chair.upSeat(user)
                EffectsUtils.postRemainAnimationTaskRemove(destPosition)

                syncLiveVideoTag(VoiceRoomDataSourceManager.getInstance().liveRoomData)
            }
        }
        GeneralUtils.postOnLineUsersChange()
    }

    /**
     * isSameCountChanged is true when the count did not change. For example, going from 8 to
     * active_count 9 gives 8 again, so only visibility and locks refresh; any other count reseats
     * or clears the chair of every online user.
     */
    override fun handleUpdateConfig(bean: VoiceMessageBean) {
        var body = GsonParser.getGson().fromJson(
            bean.payload.toString(),
            ServerActionUpdateConfig::class.java
        )
        var beforeCount = mChairCount
        mChairCount = body.config.active_count - 1
        var isSameCountChanged = (beforeCount == mChairCount)
        updateChairNumber()
        if (!isSameCountChanged) {
            var onLineUsers = VoiceRoomDataSourceManager.getInstance().onLineUsers
            if (onLineUsers != null) {
                for (user in onLineUsers) {
                    if (PositionHelper.isUpSeat(user.position)) {
                        voiceChairs[user.position].upSeat(user)
                    } else {
                        var chair = voiceChairs[user.position]
                        if (chair != null) {
                            chair.downSeat(-101)
                            EffectsUtils.postRemainAnimationTaskRemove(user.position)
                            RxToolKit.post(VoiceEvent.OnLineUsersChangeEvent())
                        }
                    }
                }
            }
        }
        PLog.logInfo("VideoNewsComponent", "GameNew:updateConfig")
    }

    /**
     * After the base handling, the mic is reset to the default volume and the accompaniment mix to
     * half of its default.
     */
    override fun handleUpdateMaster(bean: VoiceMessageBean?) {
        super.handleUpdateMaster(bean)
        videoViewUI?.updateViewVisibility()

        val rtcManager = RtcEngineManager.getInstance()
        val userMicVolume = GmeEngineConfig.defaultMicVolume
        rtcManager.setMicVolume(userMicVolume)
        val accompanyVolume = GmeEngineConfig.defaultAccompanyVolume
        rtcManager.rtcEngine?.adjustAudioMixingVolume(accompanyVolume / 2)
        PLog.logInfo("KTV_Scene_LOG", "openMic:---\$micOldVolume")
    }

    /**
     * Applies decoration to the user object first so that the refreshed chair shows it. A position
     * with no chair is skipped.
     */
    override fun handleUpdateUserInfo(bean: VoiceMessageBean?) {
        var body = GsonParser.getGson().fromJson(
            bean?.payload.toString(),
            ServerActionUpdateUserInfo::class.java
        )
        if (body != null) {
            cybemex.project.applyUserDecorate(body.user)
            var chari = voiceChairs[body.user.position]
            chari?.refresh(body.user)
        }
    }

    /**
     * Fills the given array with one VoiceChairNew per member view id, keyed by index 0..8.
     */
    fun initChairs(voiceChairs: SparseArray<RoomChair>, ui: LiveVideoRoomViewUI?) {
        val chairIds = intArrayOf(
            R.id.voice_member0, R.id.voice_member1, R.id.voice_member2,
            R.id.voice_member3, R.id.voice_member4, R.id.voice_member5,
            R.id.voice_member6, R.id.voice_member7, R.id.voice_member8
        )
        for (i in 0..8) {
            val viewGroup = ui?.view?.findViewById<View>(chairIds[i]) as ViewGroup
            voiceChairs.put(i, VoiceChairNew(viewGroup, i))
        }
    }

    /**
     * Builds the initial state from the data source snapshot: locks first, then seated users on
     * valid seats up to 8, then live tags.
     */
    fun initData() {
        var lockedSeatList = VoiceRoomDataSourceManager.getInstance().lockedSeatList
        if (lockedSeatList != null) {
            for (seat in lockedSeatList) {
                if (seat != null) {
                    if (seat <= 8) {
                        if (PositionHelper.isUpSeat(seat)) {
                            voiceChairs[seat].lockSeat()
                        }
                    }
                }
            }
        }

        var users = VoiceRoomDataSourceManager.getInstance().onSeatUsers
        if (users != null) {
            for (user in users) {
                if (user.position <= 8) {
                    if (PositionHelper.isUpSeat(user.position)) {
                        voiceChairs[user.position].upSeat(user)
                    }
                }
            }
        }
        syncLiveVideoTag(VoiceRoomDataSourceManager.getInstance().getLiveRoomData())
    }

    /**
     * Each of these four helpers checks the upper seat bound and a non-null chair, applies one mic
     * or free-style change, and stores the raw state string through banState, which is empty for
     * the un-ban and un-free cases.
     */
    private fun handleBanMic(position: Int, state: String) {
        if (position <= 8) {
            var chair = voiceChairs[position]
            if (chair != null) {
                chair.banMic()
                chair.banState(state)
            }
        }
    }

    private fun handleFreeStyle(position: Int, state: String) {
        if (position <= 8) {
            var chair = voiceChairs[position]
            if (chair != null) {
                chair.openFreeStyle()
                chair.banState(state)
            }
        }
    }

    private fun handleUnBanMic(position: Int, state: String) {
        if (position <= 8) {
            var chair = voiceChairs[position]
            if (chair != null) {
                chair.openMic()
                chair.banState(state)
            }
        }
    }

    private fun handleUnFreeStyle(position: Int, state: String) {
        if (position <= 8) {
            var chair = voiceChairs[position]
            if (chair != null) {
                chair.closeFreeStyle()
                chair.banState(state)
            }
        }
    }

    /**
     * Iterates by index but reads by key; this matches only because the keys are exactly 0..8 with
     * no gaps.
     */
    private fun resetChairs() {
        for (i in 0 until voiceChairs.size()) {
            voiceChairs[i].reset()
        }
    }

    /**
     * Locks are applied before users are seated, and user entries with a null value are skipped.
     */
    private fun restoreChairs(restoreMessage: EnterRoomResult.EnterRoomMessage) {
        //上锁
        for (position in restoreMessage.locked_positions) {
            if (position <= 8) {
                voiceChairs[position].lockSeat()
            }
        }
        //上座
        for (roomUser in restoreMessage.users) {
            val item = roomUser.value ?: continue
            if (item.position <= 8) {
                voiceChairs[item.position].upSeat(item)
            }
        }
    }

    /**
     * Reset must come before restore so that chairs empty in the new state do not keep earlier
     * users.
     */
    private fun restoreMembers(restoreMessage: EnterRoomResult.EnterRoomMessage) {
        resetChairs()
        restoreChairs(restoreMessage)
    }

    /**
     * Hides every tag first, then shows one for each anchor found in the data source whose seat is
     * in 0..8. For example, anchor A on seat 3 and anchor B at -1 leave only chair 3 tagged.
     */
    private fun syncLiveVideoTag(data: LiveVideoSocketResult.Data?) {
        for (i in 0..8) {
            voiceChairs[i]?.chairNewUI?.hideLiveVideoTag()
        }
        data?.anchors?.forEach { anchor ->
            if (anchor?.user_id == null) {
                return@forEach
            }
            VoiceRoomDataSourceManager.getInstance()?.findUserById(anchor.user_id)?.let { roomItemUser ->
                val position = roomItemUser.position
                if (position < 0 || position >= 9) {
                    return@let
                }
                voiceChairs[position]?.chairNewUI?.showLiveVideoTag()
            }
        }
    }

    /**
     * Skips "disco_dancing" entirely, and also any position with no user or whose user is at -1.
     * The effect uses the chair's head size rather than the emotion head size, and showTime caps
     * how long it stays.
     */
    private fun toGameActionResult(actionGameActionResult: ServerActionGameActionResult?) {
        actionGameActionResult?.apply {
            if (data != null) {
                if (TextUtils.equals(type, "disco_dancing")) {
                    return@apply
                }
                var user = VoiceRoomDataSourceManager.getInstance().findUserByPosition(position)
                if (user != null) {
                    if (user.position == -1) return@apply
                    var chair = voiceChairs.get(position)
                    if (chair != null) {
                        val effect = RoomEffectEvent.RoomMemberEffect()
                        effect.eventType = "game_new"
                        effect.type = type
                        effect.action = action
                        effect.position = position
                        effect.point =
                            VoiceRoomDecorate.compensateEmotionPointStatusBar(
                                activity,
                                chair.emotionHeadPositionOnScreen
                            )
                        effect.width = chair.headWidth
                        effect.height = chair.headHeight
                        PLog.logInfo("DJComponent", "GameNew:point:${effect.point}")
                        effect.maxStayTime = showTime
                        effect.self = PositionHelper.isSelfPosition(effect.position)
                        try {
                            var repeat_time = data.repeat
                            // Example: repeat 0 becomes 1, and cards ["3", "7", "K"] are joined as
                            // "3,7,K", while an empty list gives "".
                            effect.repeatTime = if (repeat_time <= 0) 1 else repeat_time
                            effect.lastFrameDuration = data.stay.toLong()
                            // 各卡片之间使用，分割
                            var cards = StringBuilder()
                            val size = actionGameActionResult.data.cards.size
                            for (i in 0 until size) {
                                cards.append(actionGameActionResult.data.cards[i])
                                if (i < actionGameActionResult.data.cards.size - 1) {
                                    cards.append(",")
                                }
                            }
                            effect.lastResult = cards.toString()
                        } catch (e: Exception) {
                            e.printStackTrace()
                            PLog.logWarning("DJComponent", "error occur when handle small game in voice room")
                        }
                        if (PositionHelper.isSelfPosition(effect.position)) {
                            RxToolKit.post(RoomGameNewEffectsRecordEvent(effect.type))
                        }
                        RxToolKit.post(effect)
                    }
                }
            }
        }
    }

    /**
     * Visibility depends only on the chair index, not on active_count, so all nine chairs end up
     * visible. Locks are then rebuilt from scratch out of the data source's locked seat list.
     */
    private fun updateChairNumber() {
        for (i in 0 until voiceChairs.size()) {
            if (i > 8) {
                voiceChairs[i].chairNewUI.chairContainer.visibility = View.GONE
            } else {
                voiceChairs[i].chairNewUI.chairContainer.visibility = View.VISIBLE
            }
        }

        for (i in 0..8) {
            voiceChairs[i].unLockSeat()
        }

        for (i in VoiceRoomDataSourceManager.getInstance().lockedSeatList) {
            if (i <= 8) {
                voiceChairs[i].lockSeat()
            }
        }
    }

}
