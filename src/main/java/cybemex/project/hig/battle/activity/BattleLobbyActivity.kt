/*
 * Runs the team lobby screen for one game configuration. It receives the config and the starting
 * difficulty through TransportHelper, then loads team state and mode configuration from
 * BattleApiManager. It redraws the buttons, seats and room name from the shared fields teamState,
 * modeConfig and the selection values. Result objects write those fields first and then call
 * updateTeamInfo, updateButtons or updatePatternView, so the fields must be set before the view
 * methods run. Once a team is matched, the flags matchJumpPending and matchStarting keep
 * enterMatchRoom and launchMatchActivity from opening the match screen more than once. onDestroy
 * removes the observer, the EventBus registration, the dispatcher, the socket and the voice room.
 */
package cybemex.project.hig.battle.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import androidx.activity.addCallback
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.lifecycle.Observer

import com.R
import com.garteria.PLog
import com.garteria.transport.TransportHelper
import com.nornedex.GlobalUserState
import com.cybemex.lib_tools.view.LImageView
import com.mirezo.ToolKit

import cybemex.project.MainApplication
import cybemex.project.common.activity.SafeActivity
import cybemex.project.common.engine.GlobalSocketEngine
import cybemex.project.common.event.ActivityEvent
import cybemex.project.common.model.DisConnectInfoResult
import cybemex.project.common.utils.SafeCoroutineDispatcher
import cybemex.project.dialog.UserProfileDialogHelper
import cybemex.project.fmroom.event.FMEvent
import cybemex.project.hig.battle.BattleApiManager
import cybemex.project.hig.battle.BattleRankManager
import cybemex.project.hig.battle.bean.DifficultyListBean
import cybemex.project.hig.battle.bean.SudBattleModeConfigBean
import cybemex.project.hig.battle.bean.SudBattleTeamBean
import cybemex.project.hig.battle.dialog.BattleLobbyDifficultyDialog
import cybemex.project.hig.battle.helper.BattleLobbyRoomHelper
import cybemex.project.hig.battle.helper.BattleLobbySocketHelper

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.annotations.NotNull

import unnamed.BattleLobbyActivityTask
import unnamed.BattleLobbyCallback
import unnamed.BattleLobbyClickListener
import unnamed.BattleLobbyInsetsListener
import unnamed.BattleLobbyRefreshTask
import unnamed.CommonHelper

/**
 * Battle 组队大厅 Activity。
 *
 * 页面包含房间名、匹配/邀请/难度/模式/招募按钮、最多 8 个座位，以及聊天与招募消息区。
 */
class BattleLobbyActivity : SafeActivity(), BattleLobbySocketHelper.Callback, BattleLobbyRoomHelper.Callback {

    companion object {

        /**
         * The lobby's default mode flag, read by its refresh task.
         */
        const val DEFAULT_MODE = 0

        fun start(context: Context,timeType: DisConnectInfoResult.GameConfig) {
            // Launching without a difficulty stores 0, and onCreate reads that back as
            // initialDifficulty.
            startWithDifficulty(context, timeType, 0)
        }

        fun startWithDifficulty(context: Context, timeType: DisConnectInfoResult.GameConfig, difficulty: Int) {
            // Stores the config and the difficulty under two TransportHelper keys, which onCreate
            // reads back. If startActivity throws a RuntimeException, the error is logged and
            // swallowed, so the caller sees no failure.
            CommonHelper.logJoined("time_name:", timeType.name, "BattleLobbyActivity")
            // TextUtils.isEmpty treats a null type as empty, so a config without a game type never
            // reaches TransportHelper or startActivity.
            if (TextUtils.isEmpty(timeType.type)) {
                return
            }
            TransportHelper.putTransportable("BattleLobbyActivity", timeType)
            TransportHelper.putTransportable("BATTLELOBBYACTIVITY_DIFFICULTY", difficulty)
            val intent = Intent(context, BattleLobbyActivity::class.java)
            try { context.startActivity(intent) } catch (e: RuntimeException) { PLog.e("BattleLobbyActivity", "launch failed (virtual hook?): ${e.message}", e) }
        }

        /** wave_time 的取值区间：优先 control 配置，其次模式的 waveTimeRange，默认 15..30 */
        fun resolveWaveTimeRange(mode: SudBattleModeConfigBean.Mode?): IntRange {
            val control = mode?.subMode?.control("wave_time")
            val minProgression = control?.min ?: 0
            val maxProgression = control?.max ?: 0
            // "in 1..maxProgression" needs min ≥ 1 and min ≤ max. For example, min 20 and max 60
            // give 20..60. Min 40 with max 30, or a missing control (both values 0), falls through
            // to the mode's own range.
            if (minProgression in 1..maxProgression) {
                return minProgression..maxProgression
            }
            val waveTimeRange = mode?.waveTimeRange
            // The mode range needs a positive min and max ≥ min, so 10..10 is accepted but 0..30
            // falls back to 15..30.
            if (waveTimeRange != null && waveTimeRange.min > 0 && waveTimeRange.max >= waveTimeRange.min) {
                return waveTimeRange.min..waveTimeRange.max
            }
            return 15..30
        }

        /**
         * A null name gives "". A missing text in the user's script also gives "" rather than
         * using the other script's text.
         */
        private val DifficultyListBean.LocalizedName?.localizedText: String
            get() = if (this == null) "" else if (ToolKit.isSimplifiedChinese) zhHans ?: "" else zhHant ?: ""

        /** The name in the user's script, or "" when there is none. */
        fun resolveDisplayName(name: DifficultyListBean.LocalizedName?): String = name.localizedText
    }

    internal val tag = "BattleLobbyActivity"

    // ─── 协程调度器 ────────────────────────────────────────────────────────────
    @JvmField internal val coroutineDispatcher = SafeCoroutineDispatcher()

    val apiManager = BattleApiManager
    /**
     * Each lobby instance owns its own rank manager. Its room readiness decides whether
     * jumpToMatch proceeds, and leaveTeam and several team-state paths destroy it.
     */
    internal val rankManager = BattleRankManager()

    var gameConfig: DisConnectInfoResult.GameConfig? = null
    /**
     * Set only from the transported value and defaults to 0 when nothing was stored.
     */
    var initialDifficulty = 0
    /**
     * The difficulty the server reports as selected. resolveDifficulty uses it only when no
     * positive difficulty is chosen from the list.
     */
    internal var difficultyLevel = 0
    internal var difficultyList: List<DifficultyListBean.Difficulty>? = null
    /**
     * A value of -1 means nothing is chosen. getOrNull returns null for it, so the classic label
     * keeps its current text.
     */
    var selectedDifficultyIndex = -1
    internal var modeConfig: SudBattleModeConfigBean? = null
    // 1: 经典模式，2: 挑战模式
    internal var modeType = 1
    internal var levelIndex = 1
    internal var waveTime = 15
    /**
     * Copied from the mode config's challenge switch. While false, tvPattern stays hidden.
     */
    internal var challengeOpen = false

    // ─── state ────────────────────────────────────────────────────────────────
    internal var teamState: SudBattleTeamBean? = null

    internal var difficultyDialog: BattleLobbyDifficultyDialog? = null

    // ─── view references (Activity-only) ──────────────────────────────────────
    private lateinit var tvRoomName: TextView
    private lateinit var ivBack: LImageView
    private lateinit var tvMatch: TextView
    private lateinit var tvInvite: TextView
    private lateinit var tvDifficulty: TextView
    private lateinit var tvPattern: TextView
    internal lateinit var ltvCancelled: TextView
    private lateinit var llInMatch: View
    private lateinit var tvGatherTeammates: TextView

    internal var keyboardDismissContainer: View? = null
    /**
     * Height of the keyboard above the system bar while it shows, 0 otherwise, taken from the
     * window insets: the message footer sits that far above the bottom while the chat input is open.
     */
    internal var currentSeat = 0
    /**
     * These two fields hold the previous team id and status so that updateTeamInfo can detect a
     * switch to a different team.
     */
    private var lastTeamId: String? = null
    private var lastTeamStatus: String? = null
    /**
     * Mirrors the server's recruiting flag, so the gather button is restyled only when the flag
     * changes.
     */
    internal var recruitingOpen = false
    /**
     * These two fields cache the applied constraint layout. Both start false, so a first call with
     * false leaves the layout's own constraints untouched.
     */
    private var inviteLayoutCentered = false
    private var gatherBelowDifficulty = false

    // ─── helpers ──────────────────────────────────────────────────────────────
    internal lateinit var socketHelper: BattleLobbySocketHelper
    internal lateinit var roomHelper: BattleLobbyRoomHelper

    // ─── action callback ──────────────────────────────────────────────────────
    internal val actionCallback =
            BattleLobbyActivityTask(
                this,
                3
            )

    /**
     * Set to true only in jumpToMatch and never reset here. Once a jump has happened, later
     * jumpToMatch and observeRoomSocketInitAndJump calls do nothing for the life of this activity.
     */
    private var matchJumpPending = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_battle_lobby)

        // The nullable casts leave gameConfig null and initialDifficulty 0 when nothing was
        // transported. In that case the later requests send a null game type.
        gameConfig = TransportHelper
            .getTransport("BattleLobbyActivity") as DisConnectInfoResult.GameConfig?
        initialDifficulty = TransportHelper
            .getTransport("BATTLELOBBYACTIVITY_DIFFICULTY") as Int? ?: 0
        // Registered early so socket-rebuild and profile events reach the lobby. onDestroy
        // unregisters.
        EventBus.getDefault().register(this)

        try {
            // Edge-to-edge setup is optional. If it fails, the error is only logged and the screen
            // is still built.
            WindowCompat.setDecorFitsSystemWindows(window, false)
            window.statusBarColor = Color.TRANSPARENT
            window.navigationBarColor = Color.TRANSPARENT
        } catch (e: Exception) {
            PLog.e(tag, "setImmersiveStatusBar failed", e)
        }

        onBackPressedDispatcher.addCallback(this, onBackPressed = BattleLobbyCallback(this, 0))

        // helpers
        socketHelper = BattleLobbySocketHelper(this, this, apiManager, coroutineDispatcher)
        roomHelper = BattleLobbyRoomHelper(this, this, apiManager, coroutineDispatcher)

        // bind views
        tvRoomName = findViewById(R.id.tv_room_name)
        ivBack = findViewById(R.id.iv_back)
        tvMatch = findViewById(R.id.tv_match)
        tvInvite = findViewById(R.id.tv_invite)
        tvDifficulty = findViewById(R.id.tv_difficulty)
        tvPattern = findViewById(R.id.tv_pattern)
        tvGatherTeammates = findViewById(R.id.tv_gather_teammates)
        // Runs before ltvCancelled and llInMatch are bound, so it may touch only tvPattern and
        // tvGatherTeammates, which are already assigned. With no config loaded, challengeOpen is
        // false, the pattern button is hidden and it shows the classic-mode name.
        updatePatternView()
        ltvCancelled = findViewById(R.id.ltv_cancelled)
        llInMatch = findViewById(R.id.ll_in_match)
        keyboardDismissContainer = findViewById(R.id.keyboard_dismiss_container)
        roomHelper.bindSeatViews()

        // socket
        socketHelper.bindViews()
        // Starts the gather button in its idle look, which matches the initial recruitingOpen
        // value of false.
        updateGatherButton(false)

        if (keyboardDismissContainer != null) {
            ViewCompat.setOnApplyWindowInsetsListener(
                keyboardDismissContainer!!,
                BattleLobbyInsetsListener(this)
            )
        }

        // listeners
        ivBack.setOnClickListener(BattleLobbyClickListener(this, 0))
        tvMatch.setOnClickListener(BattleLobbyClickListener(this, 1))
        ltvCancelled.setOnClickListener(BattleLobbyClickListener(this, 2))
        tvInvite.setOnClickListener(BattleLobbyClickListener(this, 3))
        tvDifficulty.setOnClickListener(BattleLobbyClickListener(this, 4))
        tvPattern.setOnClickListener(BattleLobbyClickListener(this, 5))
        socketHelper.setupListeners()
        roomHelper.setupListeners()
        tvGatherTeammates.setOnClickListener(BattleLobbyClickListener(this, 6))

        // The team state and mode config requests both start here, and their results arrive
        // independently. Because modeConfig is still null, ensureModeConfig shows the loading
        // indicator.
        requestTeamState()
        ensureModeConfig(refresh = false, syncSelection = true, onReady = BattleLobbyActivityTask(this, 1))
        socketHelper.initSocket()
        socketHelper.initMessageListView()
        roomHelper.disableSpeak()

    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing matchStarting makes any later launchMatchActivity call return before it starts
        // the match screen.
        matchStarting = false
        BattleMatchActivity.pendingAction = null
        // Removes the room-socket observer if one is still waiting, and resets the flag so that no
        // jump is considered in progress.
        roomSocketObserver?.let { rankManager.getRoomSocketInit().removeObserver(it) }
        roomSocketObserver = null
        observingRoomSocket = false
        EventBus.getDefault().unregister(this)
        roomHelper.cancelCountdownAnimation()
        coroutineDispatcher.release()
        socketHelper.inputDialog?.dismiss()
        socketHelper.removeSocket()
        roomHelper.leaveVoiceRoom(null)
        roomHelper.destroy()
    }

    override fun onResume() {
        super.onResume()
        // pendingResumeJump is set by enterMatchRoom. This path bypasses matchJumpPending, but
        // enterMatchRoom still does nothing while matchStarting is true.
        if (pendingResumeJump && rankManager.isRoomReady()) {
            // 极端情况：从后台恢复时，match 活动尚未被创建，发现房间已就绪，补一次跳转逻辑
            PLog.logInfo(tag, "jumpToMatch: match activity not created in background, re-launch on resume")
            enterMatchRoom()
        }

    }

    // ─── EventBus ─────────────────────────────────────────────────────────────────

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGlobalSocketRebuild(@NotNull event: ActivityEvent.GlobalSocketRebuildEvent) {
        // socket 重建后重新注册 handler 与频道，并刷新队伍状态
        GlobalSocketEngine.INSTANCE.addHandler(socketHelper.socketHandler)
        BattleLobbySocketHelper.registerChannel("sud_battle_team_chat")
        BattleLobbySocketHelper.registerChannel("sud_battle_recruit:MGBZW")
        GlobalSocketEngine.INSTANCE.addRemoveHanlder(socketHelper.socketHandler)

        // Team state is requested again after the handler and channels are registered on the
        // rebuilt socket.
        requestTeamState()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun OnEvent(@NotNull event: FMEvent.ShowMemberDialog) {
        UserProfileDialogHelper.showUserProfile(this, event.userId)
    }

    override fun finish() {
        // Every finish records the time, including the finishes from leaveTeam and from a failed
        // recruit cancel.
        MainApplication.startTime = System.currentTimeMillis()
        super.finish()
    }

    internal fun updateDifficultyText() {
        // Classic mode shows the chosen difficulty's localized name. Challenge mode shows the raw
        // levelIndex and waveTime, not the clamped values from resolveWaveTime. Any other mode
        // shows the sub-mode text or the gameplay name. In the classic and other cases, a missing
        // value leaves the old text in place.
        when (modeType) {
            1 -> {
                val difficulty = difficultyList?.getOrNull(selectedDifficultyIndex)
                if (difficulty != null) {
                    tvDifficulty.setText(difficulty.name.localizedText)
                }
            }
            2 -> {
                tvDifficulty.setText(getString(R.string.battle_lobby_challenge_level_duration,
                    levelIndex,
                    waveTime))
            }
            else -> {
                val mode = findCurrentMode()
                val text = mode?.subMode?.text ?: mode?.gameplayName
                if (!text.isNullOrEmpty()) {
                    tvDifficulty.setText(text)
                }
            }
        }
    }

    internal fun requestTeamState() {
        val gameType = gameConfig?.type
        // The response goes to BattleLobbyResultCallback. A null gameConfig sends a null type.
        val callback = BattleLobbyResultCallback(this, 2)
        apiManager.getSudBattleTeamState(gameType, callback)
    }

    /** 加载模式配置；已有配置且无需刷新时直接回调 onReady */
    internal fun ensureModeConfig(refresh: Boolean, syncSelection: Boolean, onReady: () -> Unit) {
        if (!refresh && modeConfig != null) {
            onReady()
            return
        }
        // The loading indicator appears only when nothing is cached, so a refresh over an existing
        // config runs silently. needLoading is passed on so that the result hides only an
        // indicator this call showed.
        val needLoading = modeConfig == null
        if (needLoading) {
            showLoading()
        }
        val gameType = gameConfig?.type
        val callback = BattleLobbyModeConfigCallback(this, needLoading, syncSelection, onReady)
        apiManager.getSudBattleModeConfig(callback, gameType)
    }

    /** 更新按钮显隐 */
    internal fun updateButtons() {
        val teamState = teamState
        // When the game has finished, only the match button remains. It is not clickable and shows
        // the settlement-progress text.
        if (teamState != null && teamState.gameFinished == true) {
            ltvCancelled.setVisibility(View.GONE)
            tvMatch.setVisibility(View.VISIBLE)
            tvGatherTeammates.setVisibility(View.GONE)
            tvInvite.setVisibility(View.GONE)
            tvDifficulty.setVisibility(View.GONE)
            tvPattern.setVisibility(View.GONE)
            llInMatch.setVisibility(View.GONE)
            roomHelper.cancelCountdownAnimation()
            tvMatch.setClickable(false)
            tvMatch.setText(getString(R.string.battle_continue_game_settlement_progress))
        } else {
            // Despite its name, this value controls the pattern button, not the invite button.
            val showInvite = challengeOpen
            ltvCancelled.setVisibility(View.GONE)

            tvInvite.setVisibility(View.VISIBLE)
            llInMatch.setVisibility(View.GONE)
            roomHelper.cancelCountdownAnimation()

            tvMatch.setClickable(true)
            tvMatch.setText(getString(R.string.battle_lobby_match))
            // With a known leader, non-leaders see only the invite button, centered at a third of
            // the width. With no leader id, every button shows, as it does for a user alone.
            if (teamState != null && teamState.leaderId != null) {
                val isLeader = CommonHelper.isCurrentUser(teamState.leaderId)
                tvMatch.setVisibility(if (isLeader) View.VISIBLE else View.GONE)
                tvGatherTeammates.setVisibility(if (isLeader) View.VISIBLE else View.GONE)
                tvDifficulty.setVisibility(if (isLeader) View.VISIBLE else View.GONE)
                tvPattern.setVisibility(if (isLeader && showInvite) View.VISIBLE else View.GONE)
                updateInviteConstraint(!isLeader)
            } else {
                tvMatch.setVisibility(View.VISIBLE)
                tvGatherTeammates.setVisibility(View.VISIBLE)
                tvDifficulty.setVisibility(View.VISIBLE)
                tvPattern.setVisibility(if (showInvite) View.VISIBLE else View.GONE)
                updateInviteConstraint(false)
            }
        }
        // The gather button is anchored under the difficulty button whenever the pattern button
        // ends up hidden, which follows the same rule as updatePatternView.
        updateGatherConstraint(tvPattern.visibility != View.VISIBLE)
        socketHelper.updateRecruitVisibility()
        roomHelper.requestRtcPermission()
    }

    // ─── UI 状态计算 ─────────────────────────────────────────────────────────────

    /** 根据队伍状态刷新招募列表、招募按钮、房间名与座位 */
    internal fun updateTeamInfo() {
        val teamState = teamState
        // The recruit list is cleared only when both the old and new team ids are non-empty and
        // differ, and neither status is "matching" or "matched". For example, idle team A followed
        // by idle team B clears the list, while A "matched" followed by B keeps it.
        val oldClientIsMatching =
            TextUtils.equals(lastTeamStatus, "matching")
                    || TextUtils.equals(lastTeamStatus, "matched")
        val newServerIsMatching =
            teamState != null
                    && (TextUtils.equals(teamState.status, "matching")
                    || TextUtils.equals(teamState.status, "matched"))
        if (!oldClientIsMatching && !newServerIsMatching
            && !TextUtils.isEmpty(lastTeamId)
            && !TextUtils.isEmpty(teamState?.teamId)
            && !TextUtils.equals(teamState?.teamId, lastTeamId)
        ) {
            if (socketHelper.recruitTeams.isNotEmpty()) {
                socketHelper.recruitTeams.clear()
                socketHelper.recruitAdapter?.notifyDataSetChanged()
                socketHelper.updateRecruitVisibility()
            }
        }
        // These values are saved only after the comparison above, so the next call compares
        // against this state.
        lastTeamId = teamState?.teamId
        lastTeamStatus = teamState?.status
        val newRecruitingOpen = teamState?.recruitingOpen == true
        if (newRecruitingOpen != recruitingOpen) {
            recruitingOpen = newRecruitingOpen
            updateGatherButton(recruitingOpen)
        }

        // 房间名：队长的用户名
        val displayMembers = getDisplayMembers()
        // The room name defaults to the current user's name. It also uses that name when the
        // leader's member entry has no name.
        var leaderName: String? = GlobalUserState.getGlobalState().userName
        val members = teamState?.members
        if (teamState != null && members != null) {
            val leader = members.find { TextUtils.equals(it.userId, teamState.leaderId) }
            if (leader != null) {
                leaderName = leader.name ?: GlobalUserState.getGlobalState().userName
            }
        }

        tvRoomName.setText(getString(R.string.battle_lobby_room_name, leaderName ?: ""))

        // Seat 区域：根据 maxMembers（最多 8 个）显示/隐藏座位
        val maxMembers = if (teamState != null && teamState.maxMembers > 0)
            minOf(teamState.maxMembers, 8)
        else
            8

        for (i in 0 until 8) {
            // A seat index without a bound view is skipped.
            val rowView = roomHelper.seatViews[i] ?: continue
            if (i < maxMembers) {
                // 显示该座位
                rowView.setVisibility(View.VISIBLE)
                // 如果有人则填充用户数据，否则等待加入
                val member = if (i < displayMembers.size) displayMembers[i] else null
                roomHelper.updateSeat(i, member)
            } else {
                rowView.setVisibility(View.INVISIBLE)
            }
        }
    }

    private fun updateInviteConstraint(showSingleInvite: Boolean) {
        if (inviteLayoutCentered == showSingleInvite) {
            return
        }
        // If the params are not ConstraintLayout params, the method returns before the cache is
        // updated, so the next call tries again.
        val params = tvInvite.layoutParams as? ConstraintLayout.LayoutParams ?: return
        inviteLayoutCentered = showSingleInvite
        if (showSingleInvite) {
            // 单独显示邀请按钮：相对父布局，按百分比宽度
            params.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            params.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            // A matchConstraintDefaultWidth of 2 selects ConstraintLayout's percent mode, so the
            // centered invite button takes one third of the parent's width. A value of 0 selects
            // spread mode, which fills the span between the anchors.
            params.matchConstraintDefaultWidth = 2
            params.matchConstraintPercentWidth = 0.33333334f
        } else {
            // In the shared layout, the invite button stretches from the match button's start to
            // the pattern button's end.
            params.startToStart = R.id.tv_match
            params.endToEnd = R.id.tv_pattern
            params.matchConstraintDefaultWidth = 0
        }
        tvInvite.layoutParams = params
    }

    internal fun updateGatherButton(recruiting: Boolean) {
        if (recruiting) {
            tvGatherTeammates.setText(R.string.battle_lobby_gather_cancel_the_call)
            tvGatherTeammates.setBackgroundResource(R.drawable.bg_battle_lobby_btn_purple_cancel)
        } else {
            tvGatherTeammates.setText(R.string.battle_lobby_gather_teammates)
            tvGatherTeammates.setBackgroundResource(R.drawable.bg_battle_lobby_btn_purple)
        }
    }

    internal fun updatePatternView() {
        // The button shows only when challenge mode is open and the user may pick a mode. That
        // means there is no team, or the user is the leader of an unfinished team that is not
        // matching, or the team has no leader id. updateButtons does not apply the "matching"
        // check.
        val shouldShow = if (!challengeOpen) {
            false
        } else {
            val teamState = teamState
            when {
                teamState == null -> true
                teamState.gameFinished == true -> false
                TextUtils.equals(teamState.status, "matching") -> false
                teamState.leaderId != null -> CommonHelper.isCurrentUser(teamState.leaderId)
                else -> true
            }
        }
        if (shouldShow) {
            tvPattern.visibility = View.VISIBLE
            updateGatherConstraint(false)
        } else {
            tvPattern.visibility = View.GONE
            updateGatherConstraint(true)
        }
        // The label is refreshed even while the button is hidden, so it is already correct when
        // the button appears.
        tvPattern.setText(getModeDisplayName())
    }

    private fun updateGatherConstraint(showGatherBelowDifficulty: Boolean) {
        if (gatherBelowDifficulty == showGatherBelowDifficulty) {
            return
        }
        val params = tvGatherTeammates.layoutParams as? ConstraintLayout.LayoutParams ?: return
        gatherBelowDifficulty = showGatherBelowDifficulty
        // The gather button is anchored under the difficulty button when the pattern button is
        // hidden, and under the pattern button otherwise.
        params.startToStart = if (showGatherBelowDifficulty) R.id.tv_difficulty else R.id.tv_pattern
        tvGatherTeammates.layoutParams = params
    }

    /** 当前模式的显示名：优先配置中的 modeName，否则按模式取默认文案 */
    internal fun getModeDisplayName(): String {
        val modeName = findCurrentMode()?.modeName
        if (!modeName.isNullOrEmpty()) {
            return modeName
        }
        if (modeType == 2) {
            return getString(R.string.battle_lobby_mode_challenge)
        }
        return getString(R.string.battle_lobby_mode_classic)
    }

    internal fun findChallengeMode(): SudBattleModeConfigBean.Mode? {
        // This and findCurrentMode return the first mode with a matching number, or null while
        // modeConfig is not loaded.
        return modeConfig?.modes?.firstOrNull { it.mode == 2 }
    }

    internal fun findCurrentMode(): SudBattleModeConfigBean.Mode? {
        return modeConfig?.modes?.firstOrNull { it.mode == modeType }
    }

    /** 依次取：选中的难度、服务端选中的难度、第一个已解锁的难度，都没有时为 1 */
    internal fun resolveDifficulty(): Int {
        // Only a positive difficulty counts. For example, with index -1, difficultyLevel 0 and a
        // list [1 locked, 2 unlocked], the result is 2.
        val selected = difficultyList?.getOrNull(selectedDifficultyIndex)?.difficulty?.takeIf { it > 0 }
        if (selected != null) {
            return selected
        }
        val serverSelected = difficultyLevel.takeIf { it > 0 }
        if (serverSelected != null) {
            return serverSelected
        }
        val list = difficultyList ?: return 1
        return list.firstOrNull { it.isUnlocked }?.difficulty ?: 1
    }

    internal fun resolveLevelIndex(): Int {
        // Zero or a negative level falls back to 1.
        return levelIndex.takeIf { it > 0 } ?: 1
    }

    /** 将 waveTime 限制在挑战模式区间内，并按 step 对齐 */
    internal fun resolveWaveTime(): Int {
        val mode = findChallengeMode()
        val range = resolveWaveTimeRange(mode)
        val first = range.first
        // The step comes from the wave_time control even when the range came from a fallback, and
        // a missing or non-positive step means 1.
        val step = mode?.subMode?.control("wave_time")?.step?.takeIf { it > 0 } ?: 1
        val clamped = waveTime.coerceIn(first, range.last)
        if (step <= 1) {
            return clamped
        }
        // Rounds down onto the step grid starting at first. With range 15..30 and step 4: waveTime
        // 29 gives (29-15)/4*4+15 = 27, and waveTime 40 is first clamped to 30 and also gives 27.
        return (clamped - first) / step * step + first
    }

    internal fun buildMatchParams(): Map<String, Int> {
        // All three values are always sent, whichever modeType is active.
        return mapOf(
            "difficulty" to resolveDifficulty(),
            "level_index" to resolveLevelIndex(),
            "wave_time" to resolveWaveTime()
        )
    }

    // ─── 跳转到 Match Activity ───────────────────────────────────────────────────

    /**
     * 房间就绪后跳转到 BattleMatchActivity，只执行一次。
     */
    internal fun jumpToMatch() {
        if (matchJumpPending) {
            return
        }
        // An unready room returns before matchJumpPending is set, so a later call can still jump.
        if (!rankManager.isRoomReady()) {
            PLog.logWarn(tag, "jumpToMatch ignored: room context is not ready")
            return
        }
        matchJumpPending = true
        enterMatchRoom()
    }

    private var roomSocketObserver: Observer<Boolean>? = null
    private var observingRoomSocket = false
    var pendingResumeJump = false
    private var matchStarting = false

    internal fun observeRoomSocketInitAndJump() {
        // At most one observer waits at a time, and none is added after a jump.
        if (matchJumpPending || observingRoomSocket) {
            return
        }
        val observer = object : Observer<Boolean> {
            override fun onChanged(value: Boolean) {
                // Only true triggers the jump. The observer removes itself and clears its fields
                // before jumpToMatch, so it never fires twice.
                if (value) {
                    rankManager.getRoomSocketInit().removeObserver(this)
                    roomSocketObserver = null
                    observingRoomSocket = false
                    jumpToMatch()
                }
            }
        }
        roomSocketObserver = observer
        observingRoomSocket = true
        rankManager.getRoomSocketInit().observe(this, observer)
    }

    /** 标记待跳转，离开大厅语音房后进入匹配页。 */
    private fun enterMatchRoom() {
        // The flag is set before the matchStarting guard, so onResume can still retry while a
        // start is in progress.
        pendingResumeJump = true
        if (matchStarting) {
            return
        }
        matchStarting = true
        // The delayed task and the voice-room leave callback are both scheduled here.
        // launchMatchActivity acts only while matchStarting is true.
        runOnUiThreadSafely(BattleLobbyRefreshTask(this, 0), 2000L)
        roomHelper.leaveVoiceRoom(BattleLobbyActivityTask(this, 9))
    }

    fun launchMatchActivity() {
        // A call from another thread is re-posted to the UI thread and this call returns.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            runOnUiThreadSafely(BattleLobbyRefreshTask(this, 1))
            return
        }
        if (!matchStarting) {
            return
        }
        // The flag is cleared before the lifecycle check, so a call on a finishing activity also
        // uses up the start.
        matchStarting = false
        if (isFinishing || isDestroyed) {
            return
        }
        // 交给匹配页回调的 action
        BattleMatchActivity.pendingAction = BattleLobbyActivityTask(this, 0)
        // This passes the chosen list difficulty, or 0 when nothing is chosen, rather than the
        // value from resolveDifficulty.
        val difficulty = difficultyList?.getOrNull(selectedDifficultyIndex)?.difficulty ?: 0
        BattleMatchActivity.start2(this, rankManager.getRoomContext(), gameConfig, difficulty)
    }

    // ─── 辅助方法 ────────────────────────────────────────────────────────────────

    /** 获取展示用的 Member 列表：team 有数据用 team 服务端成员，否则用用户自身 */
    internal fun getDisplayMembers(): List<SudBattleTeamBean.Member> {
        val teamState = teamState
        if (teamState != null && !teamState.members.isNullOrEmpty()) {
            // The non-null assertion holds because of the isNullOrEmpty check above.
            return teamState.members!!
        }
        // 构造一个 mock Member 显示在位置0
        val userState = GlobalUserState.getGlobalState()
        // With no team members, the current user's id, name and icon fill seat 0. The other fields
        // are 0 and null.
        return listOf(
            SudBattleTeamBean.Member(
                userState.userId,
                0,
                userState.userName,
                userState.userIcon,
                null
            )
        )
    }

    /** A team state pushed by the server is applied as a requested one is. */
    internal fun updateFromServer(team: SudBattleTeamBean?) {
        // Runs synchronously with no error, through the same path as a requested state.
        BattleLobbyTeamStateAction(null, this, team).execute()
    }

    internal fun getTeamId(): String? {
        return teamState?.teamId
    }

    internal fun leaveTeam() {
        val teamId = teamState?.teamId
        // The leave request is sent only when a team id exists. The rank manager, the voice room
        // and the screen are closed at once, without waiting for its result.
        if (!TextUtils.isEmpty(teamId)) {
            // 调用服务器接口离开房间
            apiManager.getLeave(teamId, teamState?.gameType, BattleLobbyInsetsListener(this))
        }
        rankManager.destroy()
        roomHelper.leaveVoiceRoom(null)
        finish()
    }

    internal fun showMatchingState() {
        // Saving the status here makes the next updateTeamInfo treat the previous state as
        // matching, so the recruit list is not cleared again.
        lastTeamStatus = teamState?.status
        if (socketHelper.recruitTeams.isNotEmpty()) {
            socketHelper.recruitTeams.clear()
            socketHelper.recruitAdapter?.notifyDataSetChanged()
            socketHelper.updateRecruitVisibility()
        }
        ltvCancelled.setVisibility(View.VISIBLE)
        tvMatch.setVisibility(View.GONE)
        tvGatherTeammates.setVisibility(View.GONE)
        tvInvite.setVisibility(View.GONE)
        tvDifficulty.setVisibility(View.GONE)
        tvPattern.setVisibility(View.GONE)
        llInMatch.setVisibility(View.VISIBLE)
        // The countdown started here is cancelled by both branches of updateButtons.
        roomHelper.launchCountdown()
    }
}
