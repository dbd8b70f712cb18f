/*
 * Drives one attempt to join a ranked "sud_battle" room, from a team result to a connected room
 * context, and reports the outcome to the caller's lambdas. action records the target room id as
 * the current round, installs a RankObserver built from those lambdas, and calls launchRoom.
 * launchRoom runs local checks, then either enters the room socket directly or first asks the
 * server for socket details through startServerGet. Every asynchronous result carries the round it
 * was started for and is dropped if roomId has changed since. Results are handled on mHandler.
 */
package cybemex.project.hig.battle

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.R
import com.garteria.PLog
import com.garteria.ToastToolKit
import com.nornedex.GlobalUserState
import com.mirezo.action.Destroyable
import cybemex.project.MainApplication
import cybemex.project.UserMonitor
import cybemex.project.common.engine.context.IRoomSocketContext
import cybemex.project.common.exception.ApiFailedException
import cybemex.project.common.floatwindow.FloatWindowCommander
import cybemex.project.common.manager.ApiManager
import cybemex.project.common.model.EnterRoomPayload
import cybemex.project.common.model.EnterRoomResult
import cybemex.project.common.model.ServerGet
import cybemex.project.common.model.firefox.FireFoxRankEnterInfo
import cybemex.project.common.system.SystemController
import cybemex.project.common.utils.MessageUtils
import cybemex.project.common.utils.SafeCoroutineDispatcher
import cybemex.project.hig.battle.bean.SudBattleTeamBean
import cybemex.project.hig.battle.context.BattleMatchRoomContext

import unnamed.BattleRankActionCallback

class BattleRankManager : Destroyable {

    /**
     * The single dispatcher for all asynchronous results. onError and destroy release it, and
     * action resumes it before each new attempt.
     */
    private val mHandler by lazy { createHandler() }
    /**
     * Lock that is set once launchRoom passes its checks. It is cleared by the observer's
     * onComplete or onError and by destroy, so a second action call is ignored while an attempt is
     * running.
     */
    private var mRanking = false
    /**
     * Becomes true after a successful launch and false after an error or destroy. Callers read it
     * through getRoomSocketInit. While it is true, action ignores new requests.
     */
    private val mRoomSocketInit = MutableLiveData<Boolean>()
    private var mGameInit = false
    /**
     * Set only from enterRoomSuccess. action clears it before each attempt.
     */
    var mRoomContext: BattleMatchRoomContext? = null
    private var mLaunchObserver: RankObserver? = null
    /**
     * The target room of the current attempt, also used as the round token. For example, an
     * attempt for "A" captures round "A". If destroy then resets roomId to "", a late result
     * tagged "A" no longer matches and is dropped.
     */
    private var roomId: String = ""
    /**
     * Last step of both launch paths. The payload must already hold the game type, socket URL and
     * et. The round is passed on so the results can be checked for staleness.
     */
    private fun enterRoom(enterRoomPayload: EnterRoomPayload, round: String?) {
        PLog.logInfo(
            TAG, "enterRoom: roomId=${enterRoomPayload.roomId}, roundRoomId=$round, " +
                 "gameType=${enterRoomPayload.gameType}, socketUrl=${enterRoomPayload.socketUrl}, " +
                 "hasEt=${!enterRoomPayload.socketEt.isNullOrEmpty()}"
        )
        // Two callbacks share the payload, round and manager and differ only in their final
        // argument, 0 or 1.
        MainApplication.instance.getRoomSocketEngine().enterFierceRoom(
            enterRoomPayload,
            BattleRankActionCallback(enterRoomPayload, round, this, 0),
            BattleRankActionCallback(enterRoomPayload, round, this, 1)
        )
    }

    companion object {
        const val TAG = "BattleRankManager"

        @JvmStatic
        private fun createHandler(): SafeCoroutineDispatcher {
            return SafeCoroutineDispatcher();
        }

        /**
         * The stale check runs on the calling thread. The context is built, stored and connected
         * later, on mHandler.
         */
        @JvmStatic
        fun enterRoomSuccess(
            enterRoomPayload: EnterRoomPayload,
            round: String?,
            battleRankManager: BattleRankManager,
            enterInfo: FireFoxRankEnterInfo?
        ) {
            PLog.logInfo(
                BattleRankManager.TAG,
                "enterRoom success: roomId=${enterRoomPayload.roomId}, roundRoomId=$round"
            )
            if (round != battleRankManager.roomId) {
                PLog.logWarn(
                    BattleRankManager.TAG,
                    "enterRoom success dropped: stale round roundRoomId=$round, current=${battleRankManager.roomId}"
                )
                // A room entered for an outdated round is released at once rather than left open.
                enterInfo?.roomContext?.release()
                return
            }
            battleRankManager.mHandler.postSafely {
                val context: IRoomSocketContext = enterInfo!!.roomContext
                val enterRoomResult: EnterRoomResult = enterInfo.enterRoomResult

                val battleMatchRoomContext = BattleMatchRoomContext(enterRoomResult, context)
                // The context is registered under the same "sud_battle" key that launchRoom puts
                // in the payload as its game type.
                enterInfo.roomContext.registerRoom("sud_battle", battleMatchRoomContext)
                battleRankManager.mRoomContext = battleMatchRoomContext
                // The socket of the new context is connected right after it is stored, before the
                // observer is told the launch completed.
                battleRankManager.mRoomContext?.connect()
                battleRankManager.mLaunchObserver?.onComplete()
            }
        }

        /**
         * The failure is only logged when the round is stale. Otherwise the message is toasted and
         * the observer's onError resets the lock and state.
         */
        @JvmStatic
        fun enterRoomFailure(
            enterRoomPayload: EnterRoomPayload,
            round: String?,
            battleRankManager: BattleRankManager,
            msg: String
        ) {
            PLog.logWarning(
                BattleRankManager.TAG,
                "enterRoom failed: roomId=${enterRoomPayload.roomId}, roundRoomId=$round, " +
                        "gameType=${enterRoomPayload.gameType}, socketUrl=${enterRoomPayload.socketUrl}, msg=$msg"
            )
            if (round != battleRankManager.roomId) {
                PLog.logWarn(TAG, "enterRoom failed dropped: stale round roundRoomId=$round, current=${battleRankManager.roomId}")
                return
            }
            battleRankManager.mHandler.postSafely {
                ToastToolKit.showNow(msg)
                battleRankManager.mLaunchObserver?.onError()
            }
        }

        /**
         * Unlike the enter callbacks, this checks staleness inside the posted block, so it
         * compares against roomId as it stands when the block runs.
         */
        @JvmStatic
        private fun onServerGetResult(
            battleRankManager: BattleRankManager,
            round: String?,
            enterRoomPayload: EnterRoomPayload,
            serverGet: ServerGet?,
            e: Exception?
        ) {
            battleRankManager.mHandler.postSafely {
                if (round != battleRankManager.roomId) {
                    PLog.logWarn(TAG, "startServerGet dropped: stale round roundRoomId=$round, current=${battleRankManager.roomId}")
                    return@postSafely
                }

                if (e == null) {
                    val type: String? = serverGet?.type
                    PLog.logInfo(
                        TAG,
                        "ServerGet success: type=$type, " +
                                "server=${serverGet?.server}, roomId=${serverGet?.room_id}, hasEt=${!serverGet?.et.isNullOrEmpty()}"
                    )
                    try {
                        // The server answer overwrites the payload fields. jump_enter falls back
                        // to false when it is absent.
                        enterRoomPayload.gameType = serverGet?.type
                        enterRoomPayload.socketUrl = serverGet?.server
                        enterRoomPayload.socketEt = serverGet?.et
                        enterRoomPayload.jumpEnter = serverGet?.jump_enter ?: false
                        // An empty room_id from the server keeps the room id that action passed
                        // in.
                        if (!TextUtils.isEmpty(serverGet?.room_id)) {
                            enterRoomPayload.roomId = serverGet?.room_id
                        }
                        if (battleRankManager.mLaunchObserver != null) {
                            battleRankManager.mLaunchObserver?.onServerGetDone(serverGet?.room_id, type)
                        }
                        battleRankManager.enterRoom(enterRoomPayload, round)
                    } catch (e: Exception) {
                        PLog.logWarning(BattleRankManager.TAG, "ServerGet parse failed: ${e.message}")
                        ToastToolKit.showNow(MessageUtils.getString(R.string.string_action_failed))
                        battleRankManager.mLaunchObserver?.onError()
                    }
                } else {
                    PLog.logWarning(
                        TAG,
                        "ServerGet failed: level=${enterRoomPayload.gameType}, roomId=${enterRoomPayload.roomId}, error=${e.message}"
                    )
                    // An ApiFailedException shows the server's own message. Any other exception is
                    // reported as the network being unavailable. Both cases end in onError.
                    if (e is ApiFailedException) {
                        ToastToolKit.showNow(e.message)
                        battleRankManager.mLaunchObserver?.onError()
                    } else {
                        ToastToolKit.showNow(MessageUtils.getString(R.string.network_is_unavailable))
                        battleRankManager.mLaunchObserver?.onError()
                    }
                }
            }
        }
    }

    /**
     * Returns false for a null or empty id and when no socket engine exists. Otherwise it compares
     * the id with the room the engine currently holds.
     */
    private fun isSameRoomWithEngine(roomId: String?): Boolean {
        if (roomId.isNullOrEmpty()) return false
        val engine = MainApplication.instance?.roomSocketEngine?.socketEngine ?: return false
        val currentRoomId = engine.roomInfo?.roomId
        return TextUtils.equals(currentRoomId, roomId)
    }

    /**
     * The checks run in a fixed order: the no-play-time ban, then an open float window, then an
     * existing game. The first that fails toasts, calls onError and stops before mRanking is set.
     */
    private fun launchRoom(result: SudBattleTeamBean) {
        // The round is captured before any asynchronous work, so later callbacks can be compared
        // against roomId.
        val round = roomId
        val ban = SystemController.isInNoPlayTime(
            GlobalUserState.getGlobalState().userId,
            System.currentTimeMillis()
        )
        if (ban != null) {
            ToastToolKit.showNow(ban.content)
            mLaunchObserver?.onError()
            return
        }
        if (FloatWindowCommander.IsFloatWindowOpen()) {
            PLog.logWarn(TAG, "launchRoom blocked: float window is open, targetRoomId=${result.roomId}")
            ToastToolKit.showNow(MessageUtils.getString(R.string.mini_game_enter_error))
            mLaunchObserver?.onError()
            return
        }
        // If the user is already in the same room, the launch is refused. A different room counts
        // as stale and its engine context is removed, after which the launch goes on.
        if (UserMonitor.isInGame()) {
            if (isSameRoomWithEngine(result.roomId)) {
                PLog.logWarn(TAG, "launchRoom blocked: already in room ${result.roomId}")
                ToastToolKit.showNow(MessageUtils.getString(R.string.mini_game_enter_error))
                mLaunchObserver?.onError()
                return
            }

            val staleEngine = MainApplication.instance?.roomSocketEngine?.socketEngine
            val staleType = staleEngine?.gameType
            val staleRoomId = staleEngine?.roomInfo?.roomId
            PLog.logWarn(
                TAG,
                "launchRoom: stale room engine detected(type=$staleType, roomId=$staleRoomId), release it before enter ${result.roomId}"
            )
            MainApplication.instance?.roomSocketEngine?.removeCurrentContext()
        }
        mRanking = true
        val extra = EnterRoomPayload()
        extra.gameType = "sud_battle"
        extra.userName = GlobalUserState.getGlobalState().userName
        extra.userId = GlobalUserState.getGlobalState().userId
        extra.userSex = GlobalUserState.getGlobalState().userSex
        extra.avatar = GlobalUserState.getGlobalState().userIcon
        extra.token = GlobalUserState.getGlobalState().token
        extra.where = "rank"
        PLog.logInfo(
            TAG,
            "launchRoom: targetRoomId=${result.roomId}, resultGameType=${result.gameType}, hasServer=${!result.server.isNullOrEmpty()}"
        )
        // When gameType, server and et are all present the server lookup is skipped; otherwise the
        // lookup fills in the socket details first.
        if (!result.gameType.isNullOrEmpty() && !result.server.isNullOrEmpty() && !result.et.isNullOrEmpty()) {
            extra.gameType = result.gameType
            extra.socketUrl = result.server
            extra.socketEt = result.et
            extra.roomId = result.roomId
            mLaunchObserver?.onServerGetDone(result.roomId, result.gameType)
            enterRoom(extra, round)
        } else {
            // On this path the socket URL and et stay unset until onServerGetResult fills them in.
            extra.gameType = result.gameType
            extra.roomId = result.roomId
            startServerGet(extra, round)
        }
    }

    private fun startServerGet(enterRoomPayload: EnterRoomPayload, round: String?) {
        PLog.logInfo(
            TAG,
            "startServerGet: level=${enterRoomPayload.gameType}, roomId=${enterRoomPayload.roomId}, " +
                    "roundRoomId=$round"
        )
        // The lambda passes this manager and the captured round, so the result can be checked
        // against the roomId of that later moment.
        ApiManager.getServerInfo(
            enterRoomPayload.gameType,
            enterRoomPayload.child_type,
            enterRoomPayload.roomId,
            enterRoomPayload.entryFrom,
            GlobalUserState.getGlobalState().userId,
            enterRoomPayload.active_count,
            GlobalUserState.getGlobalState().userLocation,
            { e, data -> onServerGetResult(this, round, enterRoomPayload, data as ServerGet?, e) }
        )
    }

    /**
     * Entry point for a team result. callBack runs once the room context is connected, and
     * function, if given, runs on any error. The call is ignored while an attempt is running or
     * after a launch has succeeded but destroy has not yet reset the state.
     */
    fun action(
        result: SudBattleTeamBean,
        callBack: () -> Unit,
        function: (() -> Unit)? = null
    ) {
        PLog.logInfo(
            TAG,
            "action: status=${result.status}, roomId=${result.roomId}, gameType=${result.gameType}, server=${result.server}, hasEt=${!result.et.isNullOrEmpty()}"
        )
        // 往房间里走的时候加锁
        if (mRanking) {
            PLog.logWarn(TAG, "action ignored: mRanking is true, last roomId=$roomId")
            return
        }
        mHandler.resume()
        // A successful launch leaves this true until destroy or a later error. Repeat calls in the
        // meantime do not start a second room.
        if (mRoomSocketInit.value != null && mRoomSocketInit.value == true) {
            PLog.logWarn(TAG, "action ignored: room socket already inited, waiting for jump, roomId=$roomId")
            return
        }

        // When the same room is requested again, the context held from the earlier attempt is
        // released before the reference is dropped.
        if (TextUtils.equals(result.roomId, roomId)) {
            mRoomContext?.release2();
        }

        mRoomContext = null
        roomId = result.roomId ?: ""
        // A new observer is installed for each accepted call. The caller's lambdas belong to this
        // attempt only.
        mLaunchObserver = object : RankObserver {
            override fun onServerGetDone(serverId: String?, type: String?) {
                PLog.logInfo(TAG, "onServerGetDone roomId:${serverId}")
                GlobalUserState.getGlobalState().curGameType = type
            }

            override fun onComplete() {
                PLog.logInfo(TAG, "onComplete")
                GlobalUserState.getGlobalState().setActionBlock(false)
                callBack()
                mRanking = false
                // Assigning a MutableLiveData value this way is only valid on the main thread, so
                // the posted blocks that call onComplete and onError must run there.
                mRoomSocketInit.value = true
            }

            override fun onError() {
                GlobalUserState.getGlobalState().curGameType = ""
                GlobalUserState.getGlobalState().setActionBlock(false)
                mRanking = false
                mRoomSocketInit.value = false
                // The dispatcher is released here, so action must call resume before any later
                // attempt can deliver results.
                mHandler.release()
                function?.invoke()
            }
        }
        launchRoom(result)
    }

    /**
     * Resetting roomId to "" also makes every pending result for an earlier round stale.
     */
    override fun destroy() {
        mRanking = false
        mGameInit = false
        roomId = ""
        mHandler.release()
        mRoomSocketInit.value = false
        mLaunchObserver = null
        mRoomContext?.releaseResources()
        mRoomContext?.release2()
        mRoomContext = null
        // The engine's current context is removed only while UserMonitor reports a match rocket.
        if (UserMonitor.isHigMatchRocket()) {
            MainApplication.instance.roomSocketEngine.removeCurrentContext()
        }
    }

    fun getRoomContext(): BattleMatchRoomContext? {
        return this.mRoomContext
    }

    fun getRoomSocketInit(): MutableLiveData<Boolean> {
        return this.mRoomSocketInit
    }

    /**
     * Needs a held context and a room socket marked as initialised. A null or empty id then counts
     * as ready. For example, if the requested id is "B" and the attempt's roomId is "A", the
     * result depends on whether the context's own roomId is "B".
     */
    fun isRoomReady(roomId: String? = null): Boolean {
        val context = mRoomContext ?: return false
        if (mRoomSocketInit.value != true) {
            return false
        }
        if (roomId.isNullOrEmpty()) {
            return true
        }
        if (TextUtils.equals(this.roomId, roomId)) {
            return true
        }
        return TextUtils.equals(context.roomId, roomId)
    }

    /**
     * Connects the socket of the prepared context; does nothing when no context is held.
     */
    fun enterRoom() {
        mRoomContext?.connect()
    }

    /**
     * Hooks for one launch attempt. onServerGetDone fires once the socket details are known,
     * before the room is entered. Exactly one of onComplete or onError ends an attempt that was
     * not dropped as stale.
     */
    interface RankObserver {
        fun onServerGetDone(serverId: String?, type: String?)

        fun onComplete()

        fun onError()
    }
}
