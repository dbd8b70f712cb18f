/*
 * Embeds a Sud mini-game into a room root view and listens to its state machine. Construction
 * inflates the game layout behind the room's other children, builds a QuickStartGameViewModel with
 * this object as its listener, starts the game and hides most built-in lobby controls. Game events
 * then drive the settle flow: a settle posts a ten-second timer that calls onSettleCloseCallback,
 * and the settle buttons either set the player up for another round or close. settleInProgress and
 * the dispatcher timer are the state shared between these callbacks.
 */
package cybemex.project.hig.sud.view

import android.view.View
import android.view.ViewGroup
import com.R
import com.garteria.PLog
import com.garteria.ToastToolKit
import com.garteria.view.ScreenUtils
import com.nornedex.GlobalUserState
import cybemex.project.common.utils.SafeCoroutineDispatcher
import cybemex.project.dialog.UserProfileCBean
import cybemex.project.dialog.UserProfileDialog
import cybemex.project.findActivity
import cybemex.project.MainApplication
import cybemex.project.hig.sud.QuickStartGameViewModel
import cybemex.project.hig.sud.SudRoomViewContext
import cybemex.project.minigame.MiniGameContext
import cybemex.thirdparty.tech.sud.mgp.SudMGPWrapper.decorator.SudFSMMGListener
import cybemex.thirdparty.tech.sud.mgp.SudMGPWrapper.model.GameViewInfoModel
import cybemex.thirdparty.tech.sud.mgp.SudMGPWrapper.state.SudMGPMGState
import tech.sud.gip.core.ISudFSMStateHandle
import unnamed.CallbackDispatcher
import unnamed.LogStringUtils
import unnamed.MiniGameConsoleAction
import unnamed.ObserverDispatcher
import unnamed.TextBuildUtils

class LobbySudView(
    val mRoomRootView: ViewGroup,
    @JvmField val roomViewContext: SudRoomViewContext,
    val miniGameContext: MiniGameContext?,
    gameCode: String?,
    appId: String?,
    val isWatching: Boolean
) : SudFSMMGListener {

    /**
     * Invoked to leave the result screen: by the settle timer, by the close button, or when no
     * opponent or too few players remain for another round.
     */
    @JvmField
    var onSettleCloseCallback: MiniGameConsoleAction? = null
    /**
     * Invoked at the end of onGameStarted, after this player has been announced as in and ready.
     */
    @JvmField
    var onGameStartedCallback: MiniGameConsoleAction? = null
    /**
     * Holds the delayed settle timer; the settle-button handlers release it before acting.
     */
    val dispatcher = SafeCoroutineDispatcher()
    @JvmField
    var gameContainer: ViewGroup? = null
    @JvmField
    var gameView: View? = null
    @JvmField
    var gameViewModel: QuickStartGameViewModel? = null
    /**
     * True from a settle event until either settle button is handled.
     */
    @JvmField
    var settleInProgress = false
    var gameOverlay: View? = null

    init {
        if (gameView == null) {
            gameView = View.inflate(mRoomRootView.context, R.layout.layout_sud_view, null)
            // Index 0 puts the game view beneath every child already in the root view.
            mRoomRootView.addView(gameView, 0)
            gameContainer = gameView?.findViewById(R.id.sud_game_container)
        }
        if (appId != null) {
            // toLong throws NumberFormatException for a non-numeric appId; when appId or gameCode
            // is null, no view model is built and no game starts.
            val gameId = appId.toLong()
            if (gameCode != null) {
                PLog.logInfo(
                    "LOBBY_SUD_TAG", "initSudGame: $gameId"
                )
                if (gameViewModel == null) {
                    gameViewModel = QuickStartGameViewModel().apply {
                        setSudFSMMGListener(this@LobbySudView)
                    }
                }

                // The result LiveData is observed with roomViewContext as the lifecycle owner, so
                // delivery follows that owner's lifecycle.
                gameViewModel?.resultLiveData
                    ?.observe(roomViewContext, ObserverDispatcher(CallbackDispatcher(this, 20), 29))
                // Reserves screen space above and below the game: on a density-3 screen the 60dp
                // top becomes 180px and the 100dp bottom 300px.
                val model = GameViewInfoModel.GameViewRectModel()
                model.top = ScreenUtils.dp2px(60f)
                model.bottom = ScreenUtils.dp2px(100f)
                gameViewModel?.viewRect = model

                // The level setting is applied before startGame, and the button settings after it.
                gameViewModel?.gameConfig?.ui?.level?.hide = true

                gameViewModel?.startGame(
                    findActivity(mRoomRootView.context), gameCode, gameId
                )
                gameViewModel?.gameConfig?.ui?.join_btn?.hide = true
                gameViewModel?.gameConfig?.ui?.cancel_join_btn?.hide = true
                gameViewModel?.gameConfig?.ui?.ready_btn?.hide = true
                gameViewModel?.gameConfig?.ui?.cancel_ready_btn?.hide = true
                gameViewModel?.gameConfig?.ui?.lobby_player_kickout_icon?.hide = true
                gameViewModel?.gameConfig?.ui?.lobby_game_setting?.hide = true
                gameViewModel?.gameConfig?.ui?.game_setting_select_pnl?.hide = true
                gameViewModel?.gameConfig?.ui?.lobby_player_captain_icon?.hide = true
                gameViewModel?.gameConfig?.ui?.start_btn?.hide = true
                // The two settle buttons are marked custom rather than hidden; their clicks are
                // handled by the settle-button callbacks below.
                gameViewModel?.gameConfig?.ui?.game_settle_again_btn?.custom = true
                gameViewModel?.gameConfig?.ui?.game_settle_close_btn?.custom = true
            }
        }
    }

    override fun onExpireCode(handle: ISudFSMStateHandle?, code: String?) {
        PLog.logInfo("LOBBY_SUD_TAG", "onExpireCode")
    }

    override fun onGameDestroyed() {
        PLog.logInfo("LOBBY_SUD_TAG", "onGameDestroyed")
    }

    override fun onGameMGCommonGameSettle(
        handle: ISudFSMStateHandle?,
        settle: SudMGPMGState.MGCommonGameSettle?
    ) {
        // A missing opponent, or an opponent with fewer than two players in the cached set (a null
        // set counts as zero), shows the has-left toast; the 10000 ms close timer is posted in
        // every case.
        if (miniGameContext?.opponent == null) {
            ToastToolKit.showRes(R.string.room_has_leave)
        } else {
            val playerInSet =
                gameViewModel?.sudFSMMGDecorator?.sudFSMMGCache?.playerInSet
            if (playerInSet?.size ?: 0 < 2) {
                ToastToolKit.showRes(R.string.room_has_leave)
            }
        }
        //创建定时器
        dispatcher.postDelaySafely({
            onSettleCloseCallback?.invoke()
        }, 10000L)
        // Set after the timer is posted; cleared by either settle-button handler.
        settleInProgress = true
    }

    override fun onGameMGCommonGameState(
        handle: ISudFSMStateHandle?,
        state: SudMGPMGState.MGCommonGameState?
    ) {
        PLog.logInfo("LOBBY_SUD_TAG", "onGameMGCommonGameState: ${state?.gameState}")
    }

    override fun onGameMGCommonSelfClickGameSettleAgainBtn(
        handle: ISudFSMStateHandle?,
        btn: SudMGPMGState.MGCommonSelfClickGameSettleAgainBtn?
    ) {
        // Releases the dispatcher holding the pending settle timer before choosing how to
        // continue.
        dispatcher.release()
        settleInProgress = false
        // A watcher only marks itself ready and playing; a player re-enters and readies only if an
        // opponent exists and at least two players are cached, otherwise the screen closes as with
        // the close button.
        if (isWatching) {
            gameViewModel?.sudFSTAPPDecorator?.notifyAPPCommonSelfReady(true)
            gameViewModel?.sudFSTAPPDecorator?.notifyAPPCommonSelfPlaying(true, null, null)
        } else {
            if (miniGameContext?.opponent != null) {
                val playerInSet =
                    gameViewModel?.sudFSMMGDecorator?.sudFSMMGCache?.playerInSet
                if (playerInSet?.size ?: 0 >= 2) {
                    gameViewModel?.sudFSTAPPDecorator?.notifyAPPCommonSelfIn(true, -1, true, 1)
                    gameViewModel?.sudFSTAPPDecorator?.notifyAPPCommonSelfReady(true)
                } else {
                    onSettleCloseCallback?.invoke()
                    settleInProgress = false
                }
            } else {
                onSettleCloseCallback?.invoke()
                settleInProgress = false
            }
        }
    }

    override fun onGameMGCommonSelfClickGameSettleCloseBtn(
        handle: ISudFSMStateHandle?,
        btn: SudMGPMGState.MGCommonSelfClickGameSettleCloseBtn?
    ) {
        dispatcher.release()
        onSettleCloseCallback?.invoke()
        settleInProgress = false
    }

    override fun onGameStarted() {
        PLog.logInfo("LOBBY_SUD_TAG", "onGameStarted")
        // The player is announced as in and ready as soon as the game starts, in place of the join
        // and ready buttons that init hides.
        gameViewModel?.sudFSTAPPDecorator?.notifyAPPCommonSelfIn(true, -1, true, 1)
        gameViewModel?.sudFSTAPPDecorator?.notifyAPPCommonSelfReady(true)
        onGameStartedCallback?.invoke()
    }

    override fun onGameStateChange(
        handle: ISudFSMStateHandle?,
        state: String?,
        dataJson: String?
    ): Boolean {
        PLog.debug("LOBBY_SUD_TAG", "onGameStateChange state: $state dataJson: $dataJson")
        return false
    }

    override fun onGetGameCfg(handle: ISudFSMStateHandle?, cfg: String?) {
        PLog.logInfo("LOBBY_SUD_TAG", "onGetGameCfg")
    }

    override fun onGetGameViewInfo(handle: ISudFSMStateHandle?, viewInfo: String?) {
        PLog.logInfo("LOBBY_SUD_TAG", "onGetGameViewInfo")
    }

    override fun onPlayerMGCommonPlayerCaptain(
        handle: ISudFSMStateHandle?,
        userId: String?,
        captain: SudMGPMGState.MGCommonPlayerCaptain?
    ) {
        PLog.logInfo("LOBBY_SUD_TAG", "onPlayerMGCommonPlayerCaptain")
    }

    override fun onPlayerMGCommonPlayerIn(
        handle: ISudFSMStateHandle?,
        userId: String?,
        playerIn: SudMGPMGState.MGCommonPlayerIn?
    ) {
        super.onPlayerMGCommonPlayerIn(handle, userId, playerIn)
        PLog.logInfo("LOBBY_SUD_TAG", "onPlayerMGCommonPlayerIn")
    }

    override fun onPlayerMGCommonPlayerReady(
        handle: ISudFSMStateHandle?,
        userId: String?,
        ready: SudMGPMGState.MGCommonPlayerReady?
    ) {
        // super runs before the ready cache is read below.
        super.onPlayerMGCommonPlayerReady(handle, userId, ready)

        PLog.logInfo("LOBBY_SUD_TAG", "onPlayerMGCommonPlayerReady")
        // Only this user's own ready event is forwarded: when the cache marks them ready, a
        // sud_ready message goes out on the mini-game socket engine; a null cache counts as not
        // ready.
        if (GlobalUserState.getGlobalState().isSelf(userId)) {
            val playerIsReady = gameViewModel?.sudFSMMGDecorator?.sudFSMMGCache?.playerIsReady(userId)
                ?: false
            if (playerIsReady) {
                MainApplication.getInstance().miniGameSocketEngine.sendMessage(
                    "sud_ready",null,null,null
                )
            }
        }
    }

    override fun onPlayerMGCommonSelfClickGamePlayerIcon(
        handle: ISudFSMStateHandle?, userId: String?,
        icon: SudMGPMGState.MGCommonSelfClickGamePlayerIcon?
    ) {
        // No dialog is shown when the clicked icon has no uid, or when roomViewContext has no
        // context, in which case the elvis return leaves the method.
        if (icon?.uid != null) {
            UserProfileDialog(
                roomViewContext.getContext() ?: return,
                icon.uid,
                UserProfileCBean(
                    0, false, false, false, false, false, false, false, false, false,
                    false, false, false, false, false, false, false, false, false
                ),
                null
            ).show()
        }
    }

    override fun onPlayerStateChange(
        handle: ISudFSMStateHandle?, userId: String?, state: String?,
        dataJson: String?
    ): Boolean {
        // Logs the player state change as a warning, with dataJson appended to the built message,
        // and returns false.
        LogStringUtils.appendAndLogWarn(
            TextBuildUtils.concat(
                "onPlayerStateChange userId: ",
                userId,
                " state: ",
                state,
                " dataJson: "
            ),
            dataJson,"LOBBY_SUD_TAG"
        )
        return false
    }

}
