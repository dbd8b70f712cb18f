/*
 * Runs a ranked matchmaking session that action() starts or ends. A launch checks open hours,
 * no-play time and any conflicting game, starts a one-second tick, fetches server info, then
 * enters a socket room. Network callbacks are posted onto mHandler, and the results reach the
 * RankObserver stored in mLaunchObserver, which updates the flags mRanking and mRoomSocketInit.
 * Registered IFireFoxRank views are told of each step: start, elapsed seconds, rank number, socket
 * success and end. Every end path resets mSeconds and releases mHandler, and a launch resumes it.
 */
package com.android.firefox.manager

import android.text.TextUtils
import androidx.lifecycle.Observer
import com.R
import com.android.firefox.context.FireFoxGameContextImpl
import com.android.firefox.context.IFireFoxGameContext
import com.android.firefox.interfaces.IFireFoxRank
import com.android.firefox.model.FireFoxLobbyUserInfo
import com.garteria.PLog
import com.garteria.ToastToolKit
import com.nornedex.GlobalUserState
import com.mirezo.action.Destroyable
import java.util.Calendar
import java.util.Date
import cybemex.project.MainApplication
import cybemex.project.UserMonitor
import cybemex.project.common.exception.ApiFailedException
import cybemex.project.common.floatwindow.FloatWindowCommander
import cybemex.project.common.manager.ApiManager
import cybemex.project.common.model.EnterRoomPayload
import cybemex.project.common.model.ServerGet
import cybemex.project.common.model.firefox.FireFoxRankEnterInfo
import cybemex.project.common.system.SystemController
import cybemex.project.common.utils.MessageUtils
import cybemex.project.common.utils.SafeHandler
import unnamed.FireFoxRankAction
import unnamed.LogStringUtils

class FireFoxRankManager(private var mRoomContext: IFireFoxGameContext?) : Destroyable {
    /**
     * Counts the seconds since launch, one per tick of mTimeTick.
     */
    private var mSeconds = 0
    /**
     * True from launch until onComplete, onError, the ready signal or an end path clears it.
     */
    private var mRanking = false
    /**
     * Set only by onComplete; while true, action() ends the rank instead of launching one.
     */
    private var mRoomSocketInit = false
    /**
     * Only stored and read through setGameInit and isGameInit, and reset by destroy.
     */
    private var mGameInit = false
    /**
     * Supplies the server time that outRankGameTime prefers over the device clock.
     */
    private var mUserInfo: FireFoxLobbyUserInfo? = null
    /**
     * Replaced by a new observer each time action() launches.
     */
    private var mLaunchObserver: RankObserver? = null
    private val mHandler: SafeHandler by lazy { SafeHandler() }
    /**
     * Entries may be null; observerRankInfo skips duplicates, and removeObserverRankInfo removes
     * one.
     */
    private var mRankView: MutableList<IFireFoxRank?> = mutableListOf()

    private fun enterRoom(pay: EnterRoomPayload) {
        // FireFoxRankAction kind 0 hands the enter info to postEnterRoom, kind 1 the error text to
        // postEnterRoomError.
        MainApplication.instance.getRoomSocketEngine().enterHigMatchRocketRoom(pay, FireFoxRankAction(this, 0), FireFoxRankAction(this, 1))
    }

    /**
     * Defers setup to mHandler so it runs on the handler's thread rather than in the socket
     * callback.
     */
    fun postEnterRoom(info: FireFoxRankEnterInfo) {
        mHandler.postSafely(Runnable { setUpRoomContext(info) })
    }

    /**
     * Builds the game context from the enter result and registers it under the same game type the
     * payload used. It assigns mRoomContext before initRankObserver so the observers attach to the
     * new context, then reports success.
     */
    fun setUpRoomContext(info: FireFoxRankEnterInfo) {
        val socketContext = info.roomContext
        val result = info.enterRoomResult
        val context = FireFoxGameContextImpl(result, socketContext)
        info.roomContext.registerRoom("hig_match_rocket", context)
        mRoomContext = context
        context.onStart()
        initRankObserver()
        mLaunchObserver?.onComplete()
    }

    /**
     * Like postEnterRoom, this defers the error handling onto mHandler.
     */
    fun postEnterRoomError(error: String) {
        mHandler.postSafely(Runnable { showEnterErrorToast(error) })
    }

    fun showEnterErrorToast(error: String) {
        ToastToolKit.showToast(error)
        mLaunchObserver?.onError()
    }

    /**
     * Attaches two observers to the current context: timer values become rank numbers, with null
     * shown as 0, and the ready signal ends the rank with a started flag of true.
     */
    private fun initRankObserver() {
        mRoomContext?.let { context ->
            context.observeLiveData(context.getTimerLiveData(), Observer {
                mRankView.forEach { rank ->
                    rank?.updateRankNum(it ?: 0)
                }
            })
        }
        mRoomContext?.let { context ->
            context.observeLiveData(context.getReadyLiveData(), Observer {
                mRankView.forEach { rank ->
                    rank?.endRank(true)
                    PLog.logInfo(TAG, "endRank gameStart true")
                }
                // The game has started, so the pending state is cleared and the tick stops when
                // the handler is released.
                mRanking = false
                mSeconds = 0
                mHandler.release()

            })
        }
    }

    private fun launchRoom() {
        // A non-null result means the user is inside a no-play period; its content is shown and
        // the launch fails.
        val info = SystemController.isInNoPlayTime(GlobalUserState.getGlobalState().userId, System.currentTimeMillis())
        if (info != null) {
            ToastToolKit.showToast(info.getContent())
            mLaunchObserver?.onError()
            return
        }
        // Launching is refused while a floating window is open or another game is running.
        if (FloatWindowCommander.IsFloatWindowOpen() || UserMonitor.isInGame()) {
            ToastToolKit.showToast(MessageUtils.getString(R.string.mini_game_enter_error))
            mLaunchObserver?.onError()
            return
        } else {
            // mRanking is set before the network calls, so action() ignores repeat taps until an
            // outcome arrives.
            mRanking = true
            mRankView.forEach {
                it?.startRank()
                PLog.logInfo(TAG, "startRank")
            }
            // The handler must be resumed because every end path releases it. The first tick fires
            // after one second, so views see 1 after one second.
            mHandler.resume()
            mHandler.postDelaySafely(mTimeTick, 1000)
        }

        // The payload is built from the global user state and marked with where "rank";
        // startServerGet fills in the server details.
        val pay = EnterRoomPayload()
        pay.gameType = "hig_match_rocket"
        pay.userName = GlobalUserState.getGlobalState().userName
        pay.userId = GlobalUserState.getGlobalState().userId
        pay.userSex = GlobalUserState.getGlobalState().userSex
        pay.avatar = GlobalUserState.getGlobalState().userIcon
        pay.token = GlobalUserState.getGlobalState().token
        pay.where = "rank"
        startServerGet(pay)
    }

    // Checks the open hours against the server time first, then against the device clock.
    private fun outRankGameTime(): Boolean {
        // Falls back to the device time when there is no lobby user info; Date.hours gives the
        // local hour, 0 to 23.
        val serverTime = mUserInfo?.time ?: System.currentTimeMillis()
        val nowHour = Date(serverTime).hours

        PLog.logInfo(TAG, "outRankGameTime serverTime:${mUserInfo?.time}, nowHour=${nowHour}")

        // Each open_hours entry is a range that includes its start and excludes its end. For
        // example, [20, 22] admits 20:xx and 21:xx but not 22:00. Missing config gives an empty
        // list here, so the second check decides.
        for (time in FireFoxRankConfigManager.INSTANCE.getFireFoxRankConfigInfo()?.seasonInfo?.open_hours ?: emptyList()) {
            if (time[0] <= nowHour && time[1] > nowHour) {
                return false
            }
        }

        // The second check reads the device hour from Calendar; when mUserInfo is null, both
        // checks use the device clock.
        val calendar = Calendar.getInstance()
        val nowHourCalendar = calendar.get(Calendar.HOUR_OF_DAY)
        LogStringUtils.logValue(nowHourCalendar, "outRankGameTime Calendar nowHour=", TAG)

        // With no config, the rank is refused at once with the out-of-time message.
        for (time in FireFoxRankConfigManager.INSTANCE.getFireFoxRankConfigInfo()?.seasonInfo?.open_hours ?: run {
            ToastToolKit.showMessage(MessageUtils.getString(com.android.firefox.R.string.fox_rank_out_time))
            return true
        }) {
            if (time[0] <= nowHourCalendar && time[1] > nowHourCalendar) {
                return false
            }
        }
        // No range matched either hour, so the user sees the message and the launch is refused.
        ToastToolKit.showMessage(MessageUtils.getString(com.android.firefox.R.string.fox_rank_out_time))
        return true
    }

    /**
     * Reschedules itself every second until an end path releases mHandler.
     */
    private val mTimeTick: Runnable = object : Runnable {
        override fun run() {
            mSeconds++
            mRankView.forEach {
                it?.updateRankTime(mSeconds)
                LogStringUtils.logValue(mSeconds, "updateRankTime mSeconds:", TAG)
            }
            mHandler.postDelaySafely(this, 1000)
        }
    }


    private fun startServerGet(payLoad: EnterRoomPayload) {
        // The callback's result is cast to ServerGet before it is posted back.
        ApiManager.getServerInfo(payLoad.gameType, payLoad.child_type, payLoad.roomId,
                payLoad.entryFrom, GlobalUserState.getGlobalState().userId, payLoad.active_count, GlobalUserState.getGlobalState().userLocation) { e: Exception?, result: Any? ->
            postServerGetResult(payLoad, result as ServerGet?, e)
        }
    }

    fun postServerGetResult(pay: EnterRoomPayload, result: ServerGet?, error: Exception?) {
        mHandler.postSafely(Runnable { handleServerGetResult(pay, result, error) })
    }

    /**
     * On success, the payload takes the server's type, socket address, et and jump flag (null
     * becomes false). room_id replaces the payload's value only when non-empty. Any exception
     * while doing this or entering the room is reported as onError.
     */
    private fun handleServerGetResult(pay: EnterRoomPayload, result: ServerGet?, error: Exception?) {
        if (error == null) {
            try {
                pay.gameType = result?.type
                pay.socketUrl = result?.server
                pay.socketEt = result?.et
                pay.jumpEnter = result?.jump_enter ?: false
                pay.roomId = if (!TextUtils.isEmpty(result?.room_id)) result?.room_id else pay.roomId
                mLaunchObserver?.onServerGetDone(result?.room_id, result?.type)
                enterRoom(pay)
            } catch (e: Exception) {
                mLaunchObserver?.onError()
            }

        } else {
            // An API failure shows the server's message; any other error shows the generic network
            // message. Both fail the launch.
            if (error is ApiFailedException) {
                ToastToolKit.showToast(error.message)
                mLaunchObserver?.onError()
            } else {
                ToastToolKit.showToast(MessageUtils.getString(R.string.network_is_unavailable))
                mLaunchObserver?.onError()
            }
        }
    }

    fun action() {
        // mRanking is set at launch, so taps while entry is pending are ignored; launch taps outside
        // open hours are refused.
        if (mRanking || (!mRoomSocketInit && outRankGameTime())) {
            return
        }

        // Not yet in a room: a fresh observer is installed, then the launch begins. Already in a
        // room: the tap ends the rank.
        if (!mRoomSocketInit) {
            mLaunchObserver = object : RankObserver {
                override fun onComplete() {
                    PLog.logInfo(TAG, "onComplete")
                    // Entry finished: the action block is lifted, the manager is marked in-room
                    // and every view gets socketSuccess.
                    GlobalUserState.getGlobalState().isActionBlock = false
                    mRanking = false
                    mRoomSocketInit = true
                    mRankView.forEach {
                        it?.socketSuccess()
                        PLog.logInfo(TAG, "socketSuccess")
                    }
                }

                override fun onError() {
                    // A failed launch also clears the global gaming flag and game type, and stops
                    // the tick.
                    GlobalUserState.getGlobalState().isGaming = false
                    GlobalUserState.getGlobalState().setCurGameType("")
                    GlobalUserState.getGlobalState().isActionBlock = false
                    mRanking = false
                    mRoomSocketInit = false
                    mSeconds = 0
                    mRankView.forEach {
                        it?.endRank(false)
                        PLog.logInfo(TAG, "endRank")
                    }
                    mHandler.release()
                }

                override fun onServerGetDone(roomId: String?, gameType: String?) {
                    PLog.logInfo(TAG, "onServerGetDone roomId:${roomId}")
                    // Records the server's game type globally before the room is entered.
                    GlobalUserState.getGlobalState().setCurGameType(gameType)
                }
            }
            launchRoom()
        } else {
            endRank()
        }
    }

    /**
     * Full teardown: resets the flags and tick, resets the round index, exits through the
     * context's manager, releases the room and ends every view with false.
     */
    fun endRank() {
        mRoomSocketInit = false
        mRanking = false
        mSeconds = 0
        mHandler.release()
        mRoomContext?.setRoundIndex(1)
        mRoomContext?.getGmeManager()?.exitRoom(null)
        mRoomContext?.releaseRoom()
        mRankView.forEach {
            it?.endRank(false)
            PLog.logInfo(TAG, "endRank gameStart false")
        }
    }

    /**
     * Resets the flags and tick and marks the game not ready. Unlike endRank, it keeps the room
     * registered and does not notify views.
     */
    fun endRankInner() {
        mRoomSocketInit = false
        mRanking = false
        mSeconds = 0
        mHandler.release()
        mRoomContext?.setGameReady(false)
        mRoomContext?.setRoundIndex(1)
        mRoomContext?.getGmeManager()?.exitRoom(null)
    }

    /**
     * Also empties mRankView and leaves the socket room only when UserMonitor reports this game
     * type; mRoomContext stays assigned.
     */
    override fun destroy() {
        mRanking = false
        mRoomSocketInit = false
        mGameInit = false
        mSeconds = 0
        mHandler.release()
        mRankView.forEach {
            it?.endRank(false)
            PLog.logInfo(TAG, "endRank")
        }
        mRankView.clear()
        mRoomContext?.getGmeManager()?.exitRoom(null)
        mRoomContext?.releaseRoom()
        if (UserMonitor.isHigMatchRocket()) {
            MainApplication.instance.getRoomSocketEngine().leaveRoom()
        }
    }

    fun getRoomContext(): IFireFoxGameContext? {
        return mRoomContext
    }

    fun getUserInfo(): FireFoxLobbyUserInfo? {
        return mUserInfo
    }

    /**
     * True while a launch is pending or once the room is entered.
     */
    fun isRanking(): Boolean {
        return mRanking || mRoomSocketInit
    }

    fun observerRankInfo(rank: IFireFoxRank?) {
        if (mRankView.contains(rank)) {
            return
        }
        mRankView.add(rank)
    }

    fun refreshData(info: FireFoxLobbyUserInfo?) {
        mUserInfo = info
    }

    fun removeObserverRankInfo(rank: IFireFoxRank?) {
        mRankView.remove(rank)
    }

    fun isGameInit(): Boolean {
        return mGameInit
    }

    fun setGameInit(gameInit: Boolean) {
        mGameInit = gameInit
    }

    /**
     * Reuses the existing context: it marks the game ready, starts the context and attaches the
     * rank observers.
     */
    fun enterRoom() {
        mRoomContext?.setGameReady(true)
        mRoomContext?.onStart()
        initRankObserver()
        mRoomContext?.setGameReady(true)
    }

    interface RankObserver {
        fun onServerGetDone(roomId: String?, gameType: String?)
        fun onComplete()
        fun onError()
    }

    companion object {
        const val TAG = "FireFoxRankManager"
    }
}
