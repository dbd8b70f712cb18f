/*
 * Keeps the lobby's voice room in step with the current team, switches between the GME and RTC
 * engines, and turns volume reports from either engine into speaking avatars. It also runs the
 * matching dots and countdown on a main-thread Handler, draws the eight seats, and creates or
 * fetches a team before sharing it. currentRoomId and selfSpeakVisible are shared by the room
 * methods, the volume callbacks and the speak controls. bindSeatViews must run before updateSeat,
 * setupListeners, the speak methods or launchCountdown, because it fills the seat array, the speak
 * views and the lateinit text views; destroy ends the Handler work.
 */
package cybemex.project.hig.battle.helper

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import com.R
import com.garteria.PLog
import com.garteria.PicassoUtils
import com.garteria.ToastToolKit
import com.nornedex.GlobalUserState
import com.cybemex.lib_tools.view.CircleImageView
import com.cybemex.lib_tools.view.LImageView

import io.agora.rtc2.IRtcEngineEventHandler

import cybemex.project.ProjectConfig
import cybemex.project.chat.utils.BluetoothPermissionUtil
import cybemex.project.common.engine.gme.GMEEnterCallback
import cybemex.project.common.exception.NetWorkException
import cybemex.project.common.engine.gme.GmeEngineManager
import cybemex.project.common.engine.gme.GmeExitCallback
import cybemex.project.common.engine.gme.GmeVolumeChangeCallback
import cybemex.project.common.engine.gme.GmeVolumeChangedBean
import cybemex.project.common.engine.ktvapi.IKTVApiEventHandler
import cybemex.project.common.model.EnterRoomResult
import cybemex.project.common.share.ShareBridgeData
import cybemex.project.common.share.SharePoolManager
import cybemex.project.common.utils.SafeCoroutineDispatcher
import cybemex.project.hig.battle.BattleApiManager
import cybemex.project.hig.battle.activity.BattleLobbyActivity
import cybemex.project.hig.battle.bean.SudBattleTeamBean
import cybemex.project.hig.battle.context.GmeOrRtcVoiceContext
import cybemex.project.hig.sud.view.SudSpeakViewManager
import cybemex.project.voice.view.VoiceSpeakStatusView

import org.json.JSONObject

import unnamed.ClickDispatcher
import unnamed.ClickDispatcher3

/**
 * 语音（GME/RTC）与房间管理 Helper。
 * 负责：房间 enter/exit、引擎切换、麦克风控制、语音柱、座位渲染（updateSeat）、
 *       组队命令（showInviteChannelDialog + shareBattleTeam + showInviteChannelResult）。
 */
class BattleLobbyRoomHelper(
    val activity: BattleLobbyActivity,
    val lobbyActivity: BattleLobbyActivity,
    private val battleApiManager: BattleApiManager,
    @JvmField val dispatcher: SafeCoroutineDispatcher,
) {
    // ── 语音状态 ──────────────────────────────────────────────────────────────
    @JvmField
    val voiceContext: GmeOrRtcVoiceContext? = GmeOrRtcVoiceContext(false)
    /**
     * Set before the permission prompt and the enter call finish, so non-null means joined or
     * joining. It is cleared by exitRtc and by a failed enter, which is how requestRtcPermission
     * tells a repeat request from a new team.
     */
    var currentRoomId: String? = null
    /**
     * Holds the last server message that had a non-empty server_type in switchVoiceEngine, and is
     * handed to every enterAudioRoom call.
     */
    var roomServerMessage: EnterRoomResult.RoomServerMessage? = null
    /**
     * True only after enable and until disable or exitRtc; while false, both volume callbacks
     * leave the local user's avatar out.
     */
    private var selfSpeakVisible: Boolean = false

    // ── 回调接口 ──────────────────────────────────────────────────────────────

    interface Callback

    // ── 语音房间 ──────────────────────────────────────────────────────────────

    /** 按当前队伍同步语音房间：无队伍则退出，队伍变化则退出旧房间并申请权限后进入新房间。 */
    fun requestRtcPermission() {
        // A pending resume jump or a finishing activity stops the sync before any room is touched.
        if (lobbyActivity.pendingResumeJump) return
        if (activity.isFinishing) return
        val roomId = lobbyActivity.getTeamId()
        if (roomId.isNullOrEmpty()) {
            exitRtc(null)
            return
        }
        // TextUtils.equals accepts nulls; the same team id returns at once, so repeated calls do
        // not re-enter the room.
        if (TextUtils.equals(currentRoomId, roomId)) {
            return
        }
        // exitRtc clears currentRoomId before its exit finishes, so the new id can be stored next.
        // For example, a switch from team "A" to "B" clears "A", stores "B", and enters "B" once
        // the permission callback runs.
        exitRtc(null)
        currentRoomId = roomId
        // currentRoomId already holds the new id while the prompt is open, so a second call for
        // the same team returns early.
        BluetoothPermissionUtil.requestRecordAudioPermission(activity) {
            enterRoomVoice(roomId)
        }
    }

    private fun enterRoomVoice(roomId: String) {
        voiceContext?.enterAudioRoom(roomId, RtcEnterCallback(roomId), roomServerMessage, false)
    }

    /**
     * 退出语音房间。
     * 清除 currentRoomId + 移除音量回调 + exit 音频房间。
     */
    private fun exitRtc(next: (() -> Unit)?) {
        // With no room, next runs at once, so a caller of leaveVoiceRoom still gets its
        // continuation.
        if (currentRoomId == null) {
            next?.invoke()
            return
        }
        // Cleared before the asynchronous exit, so a later request for the same team is treated as
        // new.
        currentRoomId = null
        selfSpeakVisible = false
        val savedVoiceContext = voiceContext
        val savedVolumeChange = mGmeVolumeChangeCallback
        // Both volume listeners are removed before the exit, so no avatars are added from a room
        // being left.
        if (savedVoiceContext != null && savedVolumeChange != null) {
            savedVoiceContext.rtcManager?.eventHandlers?.remove(savedVolumeChange)
        }
        val savedGmeCallback = mGmeVolumeCallback
        if (savedVoiceContext != null) {
            GmeEngineManager.getGmeEngine()?.removeVolumeChangeCallback(savedGmeCallback)
        }
        // next runs only from onExit, after the engine reports the exit.
        savedVoiceContext?.exitAudioRoom(object : GmeExitCallback {
            override fun onExit() {
                next?.invoke()
            }
        })
    }

    /** 尝试切换语音引擎（GME / RTC）。 */
    fun switchVoiceEngine(serverMessage: EnterRoomResult.RoomServerMessage?) {
        // A null message, or a null or empty server_type, changes nothing and keeps the previous
        // roomServerMessage.
        val msg = serverMessage ?: return
        val serverType = msg.server_type ?: return
        if (serverType.isEmpty()) return
        roomServerMessage = msg
        val useGme = msg.isGme()
        val savedVoiceContext = voiceContext
        // If the context already uses the requested engine (for example, useGme true and isGme()
        // true), nothing is switched.
        if (savedVoiceContext != null && savedVoiceContext.useGme == useGme) {
            PLog.logInfo("BattleLobbyRoom", "switch voice engine skipped, same engine: $serverType")
            return
        }
        PLog.logInfo("BattleLobbyRoom", "switch voice engine: $serverType, inRoom=${currentRoomId != null}")
        // Outside a room the engine is switched directly, and the next enterRoomVoice uses it.
        if (currentRoomId == null) {
            savedVoiceContext?.switchEngine(useGme)
            return
        }
        // Inside a room, currentRoomId is kept: the listeners are removed, the room is left, the
        // engine is switched and the same id is entered again. If exitRtc cleared the id in the
        // meantime, the let skips the re-entry.
        val savedVolumeChange = mGmeVolumeChangeCallback
        if (savedVoiceContext != null && savedVolumeChange != null) {
            savedVoiceContext.rtcManager?.eventHandlers?.remove(savedVolumeChange)
        }
        val savedGmeCallback = mGmeVolumeCallback
        if (savedVoiceContext != null) {
            GmeEngineManager.getGmeEngine()?.removeVolumeChangeCallback(savedGmeCallback)
        }
        savedVoiceContext?.exitAudioRoom {
            voiceContext?.switchEngine(useGme)
            currentRoomId?.let { enterRoomVoice(it) }
        }
    }

    // ── 音量回调 ──────────────────────────────────────────────────────────────

    private val mGmeVolumeChangeCallback = object : IKTVApiEventHandler() {
        // A report counts as speech only with vad 1 and a volume above 5. uid 0 is handled as the
        // local user and skipped while selfSpeakVisible is false. With it true, uid 0, vad 1 and
        // volume 20, the local member is taken from the display members, or built from the global
        // user state if absent.
        override fun onAudioVolumeIndication(infos: Array<IRtcEngineEventHandler.AudioVolumeInfo>?, totalVolume: Int) {
            if (infos == null || infos.isEmpty()) return
            for (info in infos) {
                if (info.uid == 0 && !selfSpeakVisible) {
                    continue
                }
                if (info.vad == 1 && info.volume > 5) {
                    val member = if (info.uid == 0) {
                        val selfUserId = GlobalUserState.getGlobalState().userId
                        lobbyActivity.getDisplayMembers().firstOrNull {
                            TextUtils.equals(it.userId, selfUserId)
                        } ?: GlobalUserState.getGlobalState().let { globalState ->
                            SudBattleTeamBean.Member(
                                userId = globalState.userId,
                                name = globalState.userName,
                                image = globalState.userIcon
                            )
                        }
                    } else {
                        // A remote uid is matched first against a non-zero member uid, then
                        // against a userId that parses as that Int; with no match, member is null
                        // and nothing is shown.
                        val members = lobbyActivity.getDisplayMembers()
                        val found = members.firstOrNull { it.uid != 0 && it.uid == info.uid }
                            ?: members.firstOrNull { it.userId?.toIntOrNull() == info.uid }
                        found
                    }
                    // Only a non-empty image is passed to the speak view manager.
                    val image = member?.image
                    if (!TextUtils.isEmpty(image)) {
                        speakViewManager?.add(image)
                    }
                }
            }
        }
    }

    /**
     * The GME report carries per-speaker volumes in the intent extras, keyed by the decimal id.
     * Each member's key is its uid if non-zero, else its userId parsed as an Int; members with
     * neither are skipped.
     */
    private val mGmeVolumeCallback: GmeVolumeChangeCallback = object : GmeVolumeChangeCallback {
        override fun onGmeVolumeChange(bean: GmeVolumeChangedBean) {
            try {
                val intent = bean.intent ?: return
                val extras = intent.extras ?: return
                val selfUserId = GlobalUserState.getGlobalState().userId
                lobbyActivity.getDisplayMembers().forEach { member ->
                    val openId = member.uid.takeIf { it != 0 } ?: member.userId?.toIntOrNull() ?: return@forEach
                    // A missing or non-Int value gives null and is ignored. For example, a member
                    // with uid 0 and userId "1234" is looked up as "1234", and a value of 8 shows
                    // the avatar.
                    val volume = extras.get(openId.toString()) as? Int
                    if (volume != null && volume > 5) {
                        // The local member is shown only while selfSpeakVisible is true; other
                        // members are shown whenever their volume passes 5.
                        if (!TextUtils.equals(member.userId, selfUserId) || selfSpeakVisible) {
                            val image = member.image
                            if (!TextUtils.isEmpty(image)) {
                                speakViewManager?.add(image)
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                // Any failure while reading the bundle is printed and dropped, so one bad report
                // does not escape into the engine callback.
                e.printStackTrace()
            }
        }

        override fun priority(): Int {
            return 1
        }
    }

    // ── 内部入房回调 ──────────────────────────────────────────────────────────

    inner class RtcEnterCallback(private val roomId: String) : GMEEnterCallback {
        /**
         * A successful enter restores the mic state, opens the speaker and registers both volume
         * listeners.
         */
        override fun onSuccess() {
            PLog.logInfo("BattleLobbyRoom", "enter rtc success, roomId=$roomId")
            // The mic and the speak button follow the speak button's last choice, on the UI
            // thread, because the enter callback may arrive on another thread.
            activity.runOnUiThread { if (enabled) enable() else disable() }
            voiceContext?.openSpeaker()
            // The contains check keeps the RTC listener from being added twice when a room is
            // entered again after an engine switch.
            voiceContext?.rtcManager?.eventHandlers?.let { handlers ->
                if (!handlers.contains(mGmeVolumeChangeCallback)) {
                    handlers.add(mGmeVolumeChangeCallback)
                }
            }
            if (voiceContext != null) {
                GmeEngineManager.getGmeEngine()?.addVolumeChangeCallback(mGmeVolumeCallback)
            }
        }

        /**
         * Clearing currentRoomId lets the next requestRtcPermission for the same team try again.
         */
        override fun onFailure(msg: String?) {
            PLog.logWarning("BattleLobbyRoom", "enter rtc failure, roomId=$roomId, msg=$msg")
            currentRoomId = null
        }
    }

    // ── 语音流控制 ─────────────────────────────────────────────────────────────

    private var speakBackground: LImageView? = null
    private var speakStatusView: VoiceSpeakStatusView? = null
    private var speakContainer: FrameLayout? = null
    private var speakViewManager: SudSpeakViewManager? = null

    /**
     * GME opens the mic through its own manager; RTC toggles the mic on and then opens it. The
     * status view gets 0 with the close-speak text, and the container gets the speaking
     * background.
     */
    fun enableSpeak() {
        voiceContext?.let { vc ->
            if (vc.useGme) {
                vc.gmeManager?.openMic()
            } else {
                vc.rtcManager?.toggleMic(true)
                vc.rtcManager?.openMic()
            }
        }
        speakStatusView?.updateSpeakStatus(0, activity.getString(R.string.str_close_speak))
        speakContainer?.setBackgroundResource(R.drawable.bg_video_speak_buttom)
    }

    /**
     * The mic is closed through the voice context for either engine, and the view shows 1 with the
     * click-to-speak text.
     */
    fun disableSpeak() {
        speakStatusView?.updateSpeakStatus(1, activity.getString(R.string.str_click_to_speak))
        voiceContext?.closeMic()
        speakContainer?.setBackgroundResource(R.drawable.bg_video_buttom)
    }

    // ── 匹配动画 ──────────────────────────────────────────────────────────────

    private lateinit var tvMatchingDots: TextView
    lateinit var tvMatchingCountdown: TextView
    val handler = Handler(Looper.getMainLooper())
    /**
     * Reset to 60 by launchCountdown and decremented by matchCountdownRunnable.
     */
    var matchCountdownSeconds: Long = 60L

    /** 匹配中的省略号动画，每 500ms 循环显示 0~3 个点。 */
    private val matchingDotRunnable = object : Runnable {
        // step cycles 0 to 3, so the text goes "", ".", "..", "..." every 500ms. After step 3 it
        // wraps to 0, and it keeps going until the runnable is removed. step is not reset between
        // launches.
        private var step = 0

        override fun run() {
            tvMatchingDots.text = ".".repeat(step)
            step = (step + 1) % 4
            handler.postDelayed(this, 500L)
        }
    }

    /** 匹配倒计时，每秒刷新一次，减到 0 为止。 */
    val matchCountdownRunnable = object : Runnable {
        override fun run() {
            // The current value is shown before it is decremented. Starting at 60, it shows 60, 59
            // and so on down to 0, then stops posting after showing 0.
            tvMatchingCountdown.text = String.format("预计%d秒后开始游戏", matchCountdownSeconds)
            if (matchCountdownSeconds > 0L) {
                matchCountdownSeconds -= 1L
                handler.postDelayed(this, 1000L)
            }
        }
    }

    /** True while the local mic is open from the speak button. */
    var enabled = false

    /** Opens the local mic, as the speak button does. */
    fun enable() {
        // The flag is set before the mic opens, so the volume callbacks start including the local
        // avatar.
        selfSpeakVisible = true
        enableSpeak()
    }

    /** Closes the local mic, as the speak button does. */
    fun disable() {
        selfSpeakVisible = false
        disableSpeak()
    }

    /** The speak button switches the mic between open and closed. */
    fun setupListeners() {
        // The click handler attaches only if bindSeatViews has already found the container;
        // otherwise the safe call does nothing.
        speakContainer?.setOnClickListener(ClickDispatcher3(this, 8))
    }

    /** Starts the dots and the 60-second countdown shown while the team is matching. */
    fun launchCountdown() {
        // Cancelling first keeps a second launch from running two copies of each runnable, which
        // would double their speed.
        cancelCountdownAnimation()
        matchCountdownSeconds = 60L
        handler.post(matchingDotRunnable)
        handler.post(matchCountdownRunnable)
    }

    fun cancelCountdownAnimation() {
        handler.removeCallbacks(matchingDotRunnable)
        handler.removeCallbacks(matchCountdownRunnable)
    }

    /** 离开语音房间，完成后执行 next（可为空）。 */
    fun leaveVoiceRoom(next: (() -> Unit)?) {
        exitRtc(next)
    }

    /** Stops the matching animation and the speaking views; the lobby calls it once, on destroy. */
    fun destroy() {
        cancelCountdownAnimation()
        // Passing null removes every callback and message posted to this handler, not only the two
        // runnables. The voice room is not left here.
        handler.removeCallbacksAndMessages(null)
        speakViewManager?.destroy()
        speakViewManager = null
    }

    /** A tap on an empty seat after the members creates the team, or gets it, and shares it. */
    fun createOrGetTeam() {
        showInviteChannelDialog()
    }

    // ── 座位渲染 ──────────────────────────────────────────────────────────────

    val seatViews = arrayOfNulls<View>(8)
    private val seatIds = intArrayOf(
        R.id.seat_0, R.id.seat_1, R.id.seat_2, R.id.seat_3,
        R.id.seat_4, R.id.seat_5, R.id.seat_6, R.id.seat_7
    )

    /** Binds the eight seats, the matching texts and the speak controls of the lobby layout. */
    fun bindSeatViews() {
        for (i in seatIds.indices) {
            seatViews[i] = activity.findViewById(seatIds[i])
            // Each seat click is sent through ClickDispatcher with the seat index i, 2 and this
            // helper.
            seatViews[i]?.setOnClickListener(ClickDispatcher(i, 2, this))
        }
        tvMatchingDots = activity.findViewById(R.id.tv_matching_dots)
        tvMatchingCountdown = activity.findViewById(R.id.tv_matching_countdown)
        speakBackground = activity.findViewById(R.id.liv_speak_bg)
        speakStatusView = activity.findViewById(R.id.speak_by_mouth)
        speakContainer = activity.findViewById(R.id.speak_by_mouth_container)
        // The speak view manager exists only when the layout has the mic group; otherwise speaking
        // avatars are not shown.
        speakViewManager = activity.findViewById<ViewGroup>(R.id.mic)?.let { SudSpeakViewManager(it) }
    }

    /** 渲染单个座位。 */
    fun updateSeat(index: Int, member: SudBattleTeamBean.Member?) {
        // An index outside 0 to 7 throws; a seat that was not bound returns without drawing.
        val seat = seatViews[index] ?: return
        val avatarIv = seat.findViewById<CircleImageView>(R.id.iv_seat_avatar)
        val nameTv = seat.findViewById<TextView>(R.id.tv_seat_name)

        // An empty seat gets the chat background image and a blank name. A member's avatar loads
        // at 150 by 150, with the default head used as the placeholder or when there is no image.
        if (member == null) {
            avatarIv.setImageResource(R.drawable.ic_battle_chat_bg)
            nameTv.text = ""
        } else {
            if (!TextUtils.isEmpty(member.image)) {
                PicassoUtils.loadSizedPlaceholderView(
                    150, 150,
                    R.mipmap.default_head,
                    avatarIv, member.image
                )
            } else {
                avatarIv.setImageResource(R.mipmap.default_head)
            }
            nameTv.text = member.name ?: ""
        }
    }

    // ── 组队 ──────────────────────────────────────────────────────────────────

    /** 创建或获取队伍；已有队伍时直接分享。 */
    fun showInviteChannelDialog() {
        // An existing team id skips the request and shares at once.
        if (!TextUtils.isEmpty(lobbyActivity.teamState?.teamId)) {
            shareBattleTeam()
            return
        }
        lobbyActivity.showLoading()
        val config = lobbyActivity.gameConfig
        val gameType = config?.type
        // The result is handed to dispatcher.post before it is handled, and the loading state is
        // cleared in showInviteChannelResult.
        battleApiManager.getTeamCreateOrGet(gameType) { result, e ->
            dispatcher.post {
                showInviteChannelResult(e, result)
            }
        }
    }

    /** 处理组队请求结果，自动填充 teamState。 */
    fun showInviteChannelResult(e: Exception?, team: SudBattleTeamBean?) {
        lobbyActivity.hideLoading()
        // On error the loading state is cleared, and a network error shows the failure toast (a
        // server refusal has shown its own message). teamState is left as it was.
        if (e != null) {
            if (e is NetWorkException) ToastToolKit.showRes(com.R.string.battle_lobby_match_fail)
            return
        }
        // A successful result replaces teamState and refreshes the team info and buttons even
        // without a team id. Only then does a missing id show the failure toast instead of
        // sharing.
        lobbyActivity.teamState = team
        lobbyActivity.updateTeamInfo()
        lobbyActivity.updateButtons()
        if (TextUtils.isEmpty(lobbyActivity.teamState?.teamId)) {
            ToastToolKit.showRes(com.R.string.battle_lobby_match_fail)
            return
        }
        shareBattleTeam()
    }

    // ── 分享队伍 ──────────────────────────────────────────────────────────────

    /** 分享组队房间。 */
    private fun shareBattleTeam() {
        val team = lobbyActivity.teamState
        val config = lobbyActivity.gameConfig
        // The share message is a JSON string. With org.json, putting a null value removes the key,
        // so a null team id, type or mode field is left out. An empty config name falls back to
        // the fixed default game name.
        val share = ShareBridgeData("share_sud_battle").apply {
            userName = GlobalUserState.getGlobalState().userName
            roomId = team?.teamId
            val modeDisplayInfo = resolveShareModeDisplayInfo(team)
            val json = JSONObject()
            try {
                json.put("team_id", team?.teamId)
                json.put("game_type", config?.type)
                json.put("game_name", if (TextUtils.isEmpty(config?.name)) "猛鬼别抓我" else config?.name)
                json.put("mode_name", modeDisplayInfo.modeName)
                json.put("mode_color", modeDisplayInfo.modeColor)
                json.put("sub_mode_name", modeDisplayInfo.subModeName)
                json.put("sub_mode_color", modeDisplayInfo.subModeColor)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            message = json.toString()
        }
        val projectId = ProjectConfig.projectId
        // The share goes through the provider returned for the fixed key, started from this
        // activity.
        SharePoolManager.getProvider("werewolf").shareFromActivity(activity, share)
    }

    /** 按队伍信息优先、当前模式配置兜底，整理分享用的模式与子模式展示信息。 */
    private fun resolveShareModeDisplayInfo(team: SudBattleTeamBean?): ModeDisplayInfo {
        // The mode name comes from the team first, then the current mode, then the lobby's display
        // name. The mode color comes from the team first, then the current mode.
        val mode = lobbyActivity.findCurrentMode()
        val modeName = team?.modeName ?: mode?.modeName ?: lobbyActivity.getModeDisplayName()
        val modeColor = team?.titleColor ?: mode?.titleColor
        val subModeName = if (mode != null) {
            val subMode = mode.subMode
            // Mode 1 looks up the difficulty option. Mode 2 looks up the level option, and with
            // neither label nor short label it formats the level index and wave time, for example
            // level 3 with its wave time. Any other mode uses the sub-mode text or the gameplay
            // name.
            val text = when (mode.mode) {
                1 -> {
                    // 难度模式：选项名称 > 选项 label > 难度列表中的名称
                    val difficulty = lobbyActivity.resolveDifficulty()
                    val option = subMode?.control("difficulty")?.options?.firstOrNull { it.value == difficulty }
                    var label = option?.let { BattleLobbyActivity.resolveDisplayName(it.name) } ?: ""
                    if (label.isEmpty()) {
                        label = option?.label ?: ""
                    }
                    if (label.isNotEmpty()) {
                        label
                    } else {
                        lobbyActivity.difficultyList?.firstOrNull { it.difficulty == difficulty }
                            ?.let { BattleLobbyActivity.resolveDisplayName(it.name) } ?: ""
                    }
                }
                2 -> {
                    // 关卡模式：选项 label > 选项短 label > 关卡与时长文案
                    val levelIndex = lobbyActivity.resolveLevelIndex()
                    val option = subMode?.control("level_index")?.options?.firstOrNull { it.value == levelIndex }
                    var label = option?.label ?: ""
                    if (label.isEmpty()) {
                        label = option?.shortLabel ?: ""
                    }
                    if (label.isNotEmpty()) {
                        label
                    } else {
                        lobbyActivity.getString(
                            R.string.battle_lobby_challenge_level_duration,
                            levelIndex,
                            lobbyActivity.resolveWaveTime()
                        )
                    }
                }
                else -> subMode?.text ?: mode.gameplayName ?: ""
            }
            // An empty text becomes null, so sub_mode_name is left out of the shared JSON.
            text.ifEmpty { null }
        } else {
            null
        }
        // The sub-mode color comes from the team's sub-mode first, then the current mode's.
        val subModeColor = team?.subMode?.color ?: mode?.subMode?.color
        return ModeDisplayInfo(modeName, modeColor, subModeName, subModeColor)
    }

    /** 分享队伍时使用的模式、子模式名称及颜色。 */
    private data class ModeDisplayInfo(
        val modeName: String?,
        val modeColor: String?,
        val subModeName: String?,
        val subModeColor: String?,
    )

    companion object
}
