/*
 * Embeds a mini-game view in a room screen and listens for the game's state callbacks. The
 * constructor inflates a holder layout and starts a game for training sessions or game modes 1 and
 * 2. initSudGame creates a QuickStartGameViewModel, registers this object as its listener and
 * places the view it publishes into gameContainer. The game callbacks then update the shared start
 * and settle counters, send training reports and round reports, and raise refreshCallback and
 * resultCallback for the host. Call releaseSudGame to tear down the view model; resume and
 * hideGameButtons do nothing after it.
 */
package cybemex.project.hig.sud.view

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup

import com.R
import com.garteria.PLog
import com.garteria.view.ScreenUtils

import java.util.concurrent.Executors

import cybemex.project.findActivity
import cybemex.project.common.engine.RoomSocketEngineHelper
import cybemex.project.common.engine.context.IRoomContext
import cybemex.project.common.tool.GsonParser
import cybemex.project.common.utils.ReportUtils
import cybemex.project.dialog.UserProfileCBean
import cybemex.project.dialog.UserProfileDialog
import cybemex.project.hig.championships.action.ChampionshipsRegisterAction
import cybemex.project.hig.sud.QuickStartGameViewModel
import cybemex.project.hig.sud.SudRoomViewContext
import cybemex.thirdparty.tech.sud.mgp.SudMGPWrapper.decorator.SudFSMMGListener
import cybemex.thirdparty.tech.sud.mgp.SudMGPWrapper.model.GameViewInfoModel
import cybemex.thirdparty.tech.sud.mgp.SudMGPWrapper.state.SudMGPMGState

import org.json.JSONException
import org.json.JSONObject

import tech.sud.gip.core.ISudFSMStateHandle

import unnamed.LogStringUtils
import unnamed.MiniGameControlRunnable
import unnamed.SwitchFunction02

class SudView(
        private val parentContainer: ViewGroup,
        private val roomViewContext: SudRoomViewContext?,
        private val isTraining: Boolean?,
        gameCode: String?,
        gameId: String?,
        private val roomId: String?,
        val roomContext: IRoomContext?,
        private val isTournament: Boolean?,
        private val gameMode: Int?
) : SudFSMMGListener {

    val logTag = "SUD_GAME"
    var gameViewModel: QuickStartGameViewModel? = null

    /**
     * When false, every onGameStarted call sends the self-in and self-ready notifications again.
     */
    var selfReadySent = false

    var gameView: View? = null
    /**
     * Invoked on each game-state change, each captain change and each player join or leave, so the
     * host can redraw.
     */
    var refreshCallback: SwitchFunction02? = null
    /**
     * Receives code 1 from onGameStarted, 2 from game state 2, and 3 when the own player dies or
     * any player leaves after a start.
     */
    var resultCallback: ((Int) -> Unit)? = null

    /**
     * Stays 0 until the first game state 2. onGameMGCommonGameSettle checks it before computing a
     * duration.
     */
    private var gameStartTime: Long = 0

    /**
     * This count and gameSettleCount are only ever incremented. Comparing them tells whether a
     * round is running: with 2 starts and 1 settle, a round is in progress.
     */
    private var gameStartCount: Int = 0
    private var gameSettleCount: Int = 0


    private var rootView: View? = null
    var gameContainer: ViewGroup? = null

    init {
        if (rootView == null) {
            // The layout is added at index 0, so it sits behind any children parentContainer
            // already has.
            rootView = View.inflate(parentContainer.context, R.layout.layout_sud_view, null)
            parentContainer.addView(rootView, 0)
            gameContainer = rootView?.findViewById(R.id.sud_game_container)
        }
        // The game starts here only when isTraining is true or gameMode is 1 or 2, and both ids
        // are present. toLong throws if gameId is not numeric.
        if ((isTraining == true || gameMode == 1 || gameMode == 2) && gameId != null) {
            val id = gameId.toLong()
            if (gameCode != null) {
                initSudGame(id, gameCode)
            }
        }
    }


    fun initSudGame(gameId: Long, gameCode: String) {
        PLog.logInfo(logTag, "initSudGame: " + gameId)
        // An existing view model is reused, and the listener is registered only when the model is
        // created.
        if (gameViewModel == null) {
            gameViewModel = QuickStartGameViewModel()
            gameViewModel?.setSudFSMMGListener(this)
        }
        if (roomViewContext != null) {
            // Attach the game view to the container once it is available
            gameViewModel?.resultLiveData?.observe(roomViewContext) { view ->
                gameView = view
                // Clearing first keeps at most one game view in the container. A null view just
                // empties it.
                gameContainer?.removeAllViews()
                if (view != null) {
                    gameContainer?.addView(view)
                }
            }
        }
        // The rect and the hidden level setting are assigned before startGame so the launch can
        // use them. The rect is 60dp at the top and 100dp at the bottom, converted to pixels.
        val config = GameViewInfoModel.GameViewRectModel()
        config.top = ScreenUtils.dpToPx(60f)
        config.bottom = ScreenUtils.dpToPx(100f)
        gameViewModel?.viewRect = config
        gameViewModel?.gameConfig?.ui?.level?.hide = true
        gameViewModel?.startGame(findActivity(parentContainer.context), gameCode, gameId)
    }

    fun resume() {
        // gameView is set only after resultLiveData delivers a view, so nothing is resumed before
        // the game has shown.
        if (gameView != null) {
            PLog.logInfo(logTag, "resume")
            gameViewModel?.run {
                // One single-thread executor is created lazily and then reused for every later
                // resume.
                if (executor == null) {
                    executor = Executors.newSingleThreadExecutor()
                }
                executor?.execute(MiniGameControlRunnable(this, 0))
            }
        }
    }

    fun releaseSudGame() {
        // The view is detached and gameView cleared before the model is released, so resume turns
        // into a no-op. A later initSudGame builds a new model.
        PLog.logInfo(logTag, "releaseSudGame")
        gameContainer?.removeAllViews()
        gameView = null
        gameViewModel?.release()
        gameViewModel = null
    }

    private fun sendGameAction(action: String) {
        // The message sent is {"type": "tournament" or "championships", "action": action, "data":
        // {}}. If building it fails, null is sent instead.
        val data = JSONObject()
        var jsonObject: JSONObject? = JSONObject()
        try {
            if (isTournament == true) {
                jsonObject?.put("type", "tournament")
            } else {
                jsonObject?.put("type", "championships")
            }
            jsonObject?.put("action", action)
            jsonObject?.put("data", data)
        } catch (e: JSONException) {
            e.printStackTrace()
            jsonObject = null
        }
        RoomSocketEngineHelper.INSTANCE.nativeRequestMessage("game_action", jsonObject)
    }

    override fun onExpireCode(handle: ISudFSMStateHandle?, dataJson: String?) {
        PLog.logInfo(logTag, "onExpireCode")
    }

    override fun onGameDestroyed() {
        PLog.logInfo(logTag, "onGameDestroyed")
        // Picks the exit label from the counters. With no start it is the not-started label; with
        // any settle it is the ended label; otherwise it is the in-game label. For example, 1
        // start and 0 settles gives the in-game label.
        if (isTraining == true) {
            ReportUtils.sudTrainingGameExit(
                    when {
                        gameStartCount == 0 -> {
                            "未开始"
                        }
                        gameSettleCount > 0 -> {
                            "游戏结束"
                        }
                        else -> {
                            "游戏中"
                        }
                    }, roomId ?: ""
            )
        }
    }

    override fun onGameMGCommonGameSettle(handle: ISudFSMStateHandle?, settle: SudMGPMGState.MGCommonGameSettle?) {
        // Counted on every settle, even when nothing is reported.
        gameSettleCount++
        if (gameStartTime > 0 && isTraining == true) {
            // The duration is now minus the last state-2 time. The winner label is the robot one
            // only when the rank-1 result has isAI == 1. A missing rank-1 result gives the player
            // label.
            ReportUtils.sudTrainingGameEnd(System.currentTimeMillis() - gameStartTime,
                    if (settle?.results?.find { result -> result.rank == 1 }?.isAI == 1) "机器人" else "玩家"
                    , roomId ?: "")
        }
    }

    override fun onGameMGCommonGameState(handle: ISudFSMStateHandle?, state: SudMGPMGState.MGCommonGameState?) {
        PLog.logInfo(logTag, "onGameMGCommonGameState: " + state?.gameState)
        refreshCallback?.invoke()

        when (state?.gameState) {
            // Game state 2 counts as a round start. The first start is reported with the
            // first-round label and later ones with the repeat label.
            2 -> {
                resultCallback?.invoke(2)
                gameStartTime = System.currentTimeMillis()
                gameStartCount++
                if (isTraining == true) {
                    ReportUtils.sudTrainingGameStart(
                            if (gameStartCount > 1) "多次开局" else "首次开局", roomId ?: ""
                    )
                }
            }
        }
    }

    override fun onGameStarted() {
        PLog.logInfo(logTag, "onGameStarted")
        // More starts than settles means a round is running, so callback 1 is withheld. With 1
        // start and 1 settle it fires.
        if (gameStartCount > gameSettleCount) {
            PLog.logInfo(logTag, "onGameStarted ignored: game already in progress")
        } else {
            resultCallback?.invoke(1)
        }
        if (!selfReadySent) {
            gameViewModel?.sudFSTAPPDecorator?.notifyAPPCommonSelfIn(true, -1, true, 1)
            gameViewModel?.sudFSTAPPDecorator?.notifyAPPCommonSelfReady(true)
        }
    }

    override fun onGameStateChange(handle: ISudFSMStateHandle?, state: String?, data: String?): Boolean {
        PLog.debug(logTag, "onGameStateChange state: $state dataJson: $data")
        // Only the self-die status is decoded here; it goes through the same handler as
        // onPlayerMGCommonSelfDieStatus. Returning false is passed back to the caller.
        when (state) {
            "mg_common_self_die_status" -> {
                val model = GsonParser.fromJson(SudMGPMGState.MGCommonSelfDieStatus::class.java, data)
                handleSelfDieStatus(model)
            }
        }
        return false
    }

    /**
     * 处理自身死亡/离场状态：若当前玩家被判定为死亡，触发退场回调
     */
    private fun handleSelfDieStatus(status: SudMGPMGState.MGCommonSelfDieStatus?) {
        // The uid is compared with roomContext.getRoomCode(). TextUtils.equals also returns true
        // when both are null.
        val userId = status?.uid
        val selfUid = roomContext?.getRoomCode()
        if (TextUtils.equals(userId, selfUid) && status?.isDeath == true) {
            PLog.logInfo(logTag, "handleSelfDieStatus: self death, notify exit")
            resultCallback?.invoke(3)
        }
    }

    override fun onGetGameCfg(handle: ISudFSMStateHandle?, dataJson: String?) {
        PLog.logInfo(logTag, "onGetGameCfg")
    }

    override fun onGetGameViewInfo(handle: ISudFSMStateHandle?, dataJson: String?) {
        PLog.logInfo(logTag, "onGetGameViewInfo")
    }

    override fun onPlayerMGCommonPlayerCaptain(handle: ISudFSMStateHandle?, userId: String?, model: SudMGPMGState.MGCommonPlayerCaptain?) {
        PLog.logInfo(logTag, "onPlayerMGCommonPlayerCaptain")
        refreshCallback?.invoke()
    }

    override fun onPlayerMGCommonPlayerIn(handle: ISudFSMStateHandle?, userId: String?, model: SudMGPMGState.MGCommonPlayerIn?) {
        super.onPlayerMGCommonPlayerIn(handle, userId, model)
        PLog.logInfo(logTag, "onPlayerMGCommonPlayerIn " + model?.isIn)
        // A leave counts only after at least one game state 2. Leaves in the lobby before any
        // start only trigger a refresh.
        if (gameStartCount != 0 && model?.isIn == false) {
            resultCallback?.invoke(3)
        }
        refreshCallback?.invoke()
    }

    override fun onPlayerMGCommonPlayerReady(handle: ISudFSMStateHandle?, userId: String?, model: SudMGPMGState.MGCommonPlayerReady?) {
        super.onPlayerMGCommonPlayerReady(handle, userId, model)
        val selfUid = roomContext?.getRoomCode()
        LogStringUtils.logConcatFive("onPlayerMGCommonPlayerReady", selfUid, " userId--", userId, logTag)
        // In mode 1 the loaded event is emitted only when the ready player is the own player. Mode
        // 2 does nothing.
        if (gameMode == 1) {
            if (TextUtils.equals(userId, roomContext?.getRoomCode())) {
                PLog.logInfo(logTag, "sud_battle_game_loaded")
                roomContext?.emitEvent("sud_battle_game_loaded", null)
            }
        } else if (gameMode == 2) {
            PLog.logInfo(logTag, "onPlayerMGCommonPlayerReady: battle observer, ignore")
        } else {
            // Requires isTraining to be exactly false, so null skips the report. The ready state
            // is read from the decorator's cache for the own code, not from userId.
            if (isTraining == false && gameViewModel?.sudFSMMGDecorator?.sudFSMMGCache?.playerIsReady(roomContext?.getRoomCode()) == true) {
                if (isTournament == true) {
                    sendGameAction("tournament_round_gameready_report")
                } else {
                    sendGameAction(ChampionshipsRegisterAction.CHAMPIONSHIPS_ROUND_GAMEREADY_REPORT)
                }
            }
        }
    }

    override fun onPlayerMGCommonSelfClickGamePlayerIcon(handle: ISudFSMStateHandle?, userId: String?, model: SudMGPMGState.MGCommonSelfClickGamePlayerIcon?) {
        // Returns when the uid is null or no entered user matches it.
        val userItem = model?.uid?.let { roomContext?.findEnterUserById(it) } ?: return

        if (gameMode == 1 || gameMode == 2) {
            return
        }

        val position = userItem.position
        // Only the position is passed; every flag in the options is false.
        val options = UserProfileCBean(position, false, false,
                false, false, false, false, false,
                false, false, false, false, false,
                false, false, false, false, false, false)
        // The dialog is skipped when roomViewContext or its context is null.
        val context = roomViewContext?.getContext()
        if (context != null) {
            val profileDialog = UserProfileDialog(context, userItem.id, options, userItem)
            profileDialog.show()
        }

    }

    override fun onPlayerMGCommonSelfDieStatus(handle: ISudFSMStateHandle?, userId: String?, model: SudMGPMGState.MGCommonSelfDieStatus?) {
        PLog.debug(logTag, "onGameStateChange userId: $userId --model${model?.uid} --${model?.isDeath}")
        handleSelfDieStatus(model)
    }

    fun hideGameButtons() {
        // Only changes the config of the current view model. It does nothing when gameViewModel is
        // null, such as before initSudGame or after releaseSudGame.
        gameViewModel?.gameConfig?.ui?.join_btn?.hide = true
        gameViewModel?.gameConfig?.ui?.ready_btn?.hide = true
        gameViewModel?.gameConfig?.ui?.start_btn?.hide = true
        gameViewModel?.gameConfig?.ui?.cancel_join_btn?.hide = true
        gameViewModel?.gameConfig?.ui?.game_settle_again_btn?.hide = true
        gameViewModel?.gameConfig?.ui?.lobby_player_kickout_icon?.hide = true
        gameViewModel?.gameConfig?.ui?.lobby_player_captain_icon?.hide = true
        gameViewModel?.gameConfig?.ui?.cancel_ready_btn?.hide = true
        gameViewModel?.gameConfig?.ui?.gameSettle?.hide = true
        gameViewModel?.gameConfig?.ui?.game_setting_select_pnl?.hide = true
    }
}
