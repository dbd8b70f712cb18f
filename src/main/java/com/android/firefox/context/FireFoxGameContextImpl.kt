/*
 * Builds a room context on top of RoomContextImpl and keeps the room's game state, master,
 * speaking and load-count values in LiveData holders. The constructor seeds these holders once
 * from the EnterRoomResult. The overridden server callbacks (join, restore, master update, speak,
 * unspeak) then keep them current. Observers registered with addRoomObserver are stored both in
 * the base observer list and in roomObservers. Notifications are posted to the handler as tasks
 * that carry the observer's list index rather than the observer itself. Because these callbacks
 * write through MutableLiveData.setValue, they must run on the main thread.
 */
package com.android.firefox.context

import android.text.TextUtils

import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.android.firefox.manager.FireFoxGmeManager
import com.android.firefox.model.FireFoxGameConfig
import com.garteria.RxToolKit
import com.mirezo.ToolKit

import cybemex.project.UserMonitor
import cybemex.project.common.engine.context.IRoomSocketContext
import cybemex.project.common.engine.context.impl.RoomContextImpl
import cybemex.project.common.model.EnterRoomResult
import cybemex.project.common.model.action.ClientActionRoomGameState
import cybemex.project.common.model.action.ServerActionJoin
import cybemex.project.common.model.action.ServerActionKickOut
import cybemex.project.common.model.action.ServerActionRestoreRoom
import cybemex.project.common.model.action.ServerActionSpeak
import cybemex.project.common.model.action.ServerActionSystemMsg
import cybemex.project.common.model.action.ServerActionUnSpeak
import cybemex.project.common.model.action.ServerActionUpdateMaster
import cybemex.project.common.model.firefox.FireFoxEvent
import cybemex.project.common.utils.ReportUtils
import cybemex.project.voice.model.RightDetailNewBean

import org.json.JSONObject

import unnamed.DispatchRunnable6
import unnamed.FireFoxRoomObserverTask
import unnamed.FireFoxServerEventHandler

open class FireFoxGameContextImpl(enterRoomResult: EnterRoomResult, context: IRoomSocketContext?) : RoomContextImpl(enterRoomResult, context), IFireFoxGameContext {


    /**
     * Used here only by onSocketError, which calls exitRoom on it. Callers reach it through
     * getGmeManager.
     */
    private val gmeManager: FireFoxGmeManager = FireFoxGmeManager()

    /**
     * Exposed to Java as a plain field. Posted tasks receive an index into this list, and
     * PostObserverTask reads roomObservers[index] only when it runs.
     */
    @JvmField
    val roomObservers: ArrayList<IFireFoxRoomObserver> = ArrayList()

    /**
     * Holds a value only when the enter result carried a hig config. Otherwise it stays null.
     * getRoomGameState hands it out as read-only LiveData.
     */
    private val roomGameStateData: MutableLiveData<ClientActionRoomGameState?> = MutableLiveData()

    /**
     * Changes only when the member who starts or stops speaking is the current user. It is exposed
     * through getPlayerListLiveData.
     */
    private val speakingState: MutableLiveData<Boolean> = MutableLiveData()

    private val gameConfig = FireFoxGameConfig()

    /**
     * Taken from media_server.room_id. getRoomCode2 falls back to the base roomId when this is
     * empty.
     */
    var roomId2: String = ""

    /**
     * Records whether the current user is master. Exposed through getUnreadLiveData.
     */
    private val masterFlag: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * Exposed through getScoreLiveData.
     */
    private val masterUserId: MutableLiveData<String> = MutableLiveData()

    /**
     * Set only when the hig config is present. Exposed through getTimerLiveData.
     */
    val loadUserCount: MutableLiveData<Int> = MutableLiveData()

    val gameWebViewVisible: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * Stays null when no hig config is present. getGameName turns null or empty into "".
     */
    private var gmeToken: String? = null

    /**
     * Returned by getGameToken, with null or empty turned into "".
     */
    private var gmeTokenV3: String? = null

    /**
     * Returned by getUnreadCount.
     */
    private val soundType: Int

    /**
     * Returned by isGameStarted.
     */
    private val anonymous: Boolean

    /**
     * Everything inside the hig check is skipped when hig or its config is null. The room id,
     * roomInfo, soundType and anonymous fields below are set in every case.
     */
    init {
        var higConfig = enterRoomResult.hig
        if (higConfig != null && higConfig.config != null) {
            // The holder was created just above and has no value yet, so a fresh
            // ClientActionRoomGameState is built here.
            var gameState: ClientActionRoomGameState? = this.roomGameStateData.value
            if (gameState == null) {
                gameState = ClientActionRoomGameState()
            }
            // If inGame is true but data or higGame is null, the new state keeps its default
            // fields.
            if (higConfig.config.inGame) {
                var data = higConfig.config.data
                if (data != null) {
                    var higGame = data.higGame
                    if (higGame != null) {
                        gameState.showWebView = data.visible
                        gameState.gameIconBig = higGame.icon
                        gameState.gameIconSmall = higGame.iconSmall
                        gameState.gameType = data.gameType
                        gameState.gameUrl = higGame.url
                        gameState.showType = higGame.showType
                        gameState.opBar = higGame.opBar
                        gameState.speakLocation = higGame.speakLocation
                    }
                }
            } else {
                gameState.reset()
            }
            // Set in both branches, so a state that was reset still records inGame and the server
            // key.
            gameState.inGame = higConfig.config.inGame
            gameState.serverKeyString = higConfig.config.serverKeyString
            this.roomGameStateData.value = gameState
            this.loadUserCount.value = enterRoomResult.load_user_count
            this.gmeToken = enterRoomResult.gme_token
            this.gmeTokenV3 = enterRoomResult.gme_token_v3
            // masterFlag is set only from the current user's entry. If several users carry
            // is_master, masterUserId keeps the last one seen in the map's iteration order.
            if (!ToolKit.isMapEmpty(enterRoomResult.room.users)) {
                for (user in enterRoomResult.room.users.values) {
                    if (user == null)
                        continue
                    if (UserMonitor.isCurrentUser(user.id)) {
                        this.masterFlag.value = user.is_master
                    }
                    if (user.is_master) {
                        this.masterUserId.value = user.id
                    }
                }
            }

            // A failing report is caught here so it cannot abort construction.
            try {
                ReportUtils.fireEnterGame(enterRoomResult.room.room_id, enterRoomResult.where, enterRoomResult.room.child_type)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        val roomID = enterRoomResult.media_server.room_id
        this.roomId2 = roomID
        this.roomInfo = enterRoomResult.room.config.room_info


        this.soundType = enterRoomResult.media_server.sound_type
        this.anonymous = enterRoomResult.room.isAnonymous
    }

    override fun getUnreadCount(): Int {
        return this.soundType
    }

    override fun getUnreadLiveData(): MutableLiveData<Boolean> {
        return this.masterFlag
    }

    override fun setPubNotice(pubNotice: EnterRoomResult.PubNotice?) {}

    fun updatePrivateMode(bean: RightDetailNewBean?) {}

    /**
     * Added to both lists so that base-class dispatch and the index-based tasks below each reach
     * the observer.
     */
    override fun addRoomObserver(observer: IFireFoxRoomObserver) {
        this.addObserver(observer)
        this.roomObservers.add(observer)
    }

    override fun removeRoomObserver(observer: IFireFoxRoomObserver) {
        this.observers.remove(observer)
        this.roomObservers.remove(observer)
    }

    override fun showFragment(fragmentManager: FragmentManager?) {}

    override fun getGmeManager(): FireFoxGmeManager {
        return this.gmeManager
    }

    /**
     * masterFlag changes only when the joining user is the current user. masterUserId is updated
     * for any joining master.
     */
    override fun onJoin(join: ServerActionJoin) {
        super.onJoin(join)
        val user = join!!.user
        if (UserMonitor.isCurrentUser(user.id)) {
            this.masterFlag.value = user.is_master
        }

        if (user.is_master) {
            this.masterUserId.value = user.id
        }

    }

    override fun onKickOut(out: ServerActionKickOut) {
        super.onKickOut(out)
        // Observers are notified only when the kicked position is the current user's own. One task
        // is posted per observer index.
        if (this.isSelfPosition(out!!.position)) {
            for (index in this.roomObservers.indices) {
                this.handler.postSafely(DispatchRunnable6(this, index, out, 6))
            }
        }
    }

    override fun onRestoreRoom(room: ServerActionRestoreRoom) {
        super.onRestoreRoom(room)
        // The observer tasks are posted first. The master values are then re-read from the
        // restored user map in the same way as in the constructor.
        for (index in this.roomObservers.indices) {
            this.handler.postSafely(FireFoxRoomObserverTask(this, index, 1))
        }

        if (!ToolKit.isMapEmpty(room!!.room_info.users)) {

            for (user in room.room_info.users.values) {
                if (user == null)
                    continue
                if (UserMonitor.isCurrentUser(user.id)) {
                    this.masterFlag.value = user.is_master
                }

                if (user.is_master) {
                    this.masterUserId.value = user.id
                }
            }
        }
    }

    override fun onSpeak(speak: ServerActionSpeak) {
        val position = speak!!.position
        // A position with no member is ignored.
        var member = this.onlineMembers.getMember(position)
        if (member != null) {
            member.speaking = true
            if (UserMonitor.isCurrentUser(member.id)) {
                this.speakingState.value = true
            }
        }
    }

    /**
     * For example, if roomId2 is "" and roomId is "r9", this returns "r9".
     */
    override fun getRoomCode2(): String? {
        var roomCode = this.roomId2
        if (TextUtils.isEmpty(roomCode)) {
            roomCode = this.roomId
        }
        return roomCode
    }

    override fun onUnSpeak(unSpeak: ServerActionUnSpeak) {
        val position = unSpeak!!.position
        val member = this.onlineMembers.getMember(position)
        if (member != null) {
            member.speaking = false
            if (UserMonitor.isCurrentUser(member.id)) {
                this.speakingState.value = false
            }
            // The event is posted for any member who stops speaking, not only the current user.
            RxToolKit.post(FireFoxEvent.RankunSpeakEvent(member.id))
        }
    }

    override fun setGameReady(ready: Boolean) {
        this.gameWebViewVisible.value = ready
    }

    override fun getGameName(): String? {
        // For example, a null or "" token gives "". Otherwise the stored token is returned.
        return if (TextUtils.isEmpty((this.gmeToken))) {
            ""
        } else {
            this.gmeToken as String
        }
    }

    override fun getRoundIndex(): Int {
        // Reads gme_version from the room config. It gives 0 if room, config or olive is null.
        return enterRoomResult.room?.config?.olive?.gme_version ?: 0
    }

    override fun setRoundIndex(index: Int) {
        // Sends a "rocket_leave" request with body {"survival": index} and no callbacks.
        var data = JSONObject()
        data.put("survival", index)
        this.sendRequest("rocket_leave", data, null, null)
    }

    override fun getGameToken(): String? {
        return if (TextUtils.isEmpty((this.gmeTokenV3))) {
            ""
        } else {
            this.gmeTokenV3 as String
        }
    }

    override fun getRoomGameState(): LiveData<ClientActionRoomGameState?> {
        return this.roomGameStateData
    }

    override fun onUpdateMaster(master: ServerActionUpdateMaster) {
        super.onUpdateMaster(master)
        // masterFlag is only ever set to true here, never cleared. masterUserId always takes the
        // new master's id.
        if (UserMonitor.isCurrentUser(master!!.uinfo.id)) {
            this.masterFlag.value = true
        }
        this.masterUserId.value = master.uinfo.id
    }

    override fun getScoreLiveData(): MutableLiveData<String> {
        return this.masterUserId
    }

    override fun getReadyLiveData(): MutableLiveData<Boolean> {
        return this.gameWebViewVisible
    }

    override fun getTimerLiveData(): MutableLiveData<Int> {
        return this.loadUserCount
    }

    override fun getPlayerListLiveData(): MutableLiveData<Boolean> {
        return this.speakingState
    }

    override fun onSocketError(code: Int, message: String?) {
        super.onSocketError(code, message)
        // The GME room is exited before the observer tasks of kind 0 are posted.
        this.gmeManager.exitRoom(null)
        for (index in this.roomObservers.indices) {
            this.handler.postSafely(FireFoxRoomObserverTask(this, index, 0))
        }
    }

    override fun onReconnecting() {
        super.onReconnecting()
        for (index in this.roomObservers.indices) {
            // Each observer receives onRoomReconnectStart through a PostObserverTask.
            this.handler.postSafely(PostObserverTask(index, OPERATION_ROOM_RECONNECT_INIT))
        }
    }

    override fun isGameStarted(): Boolean {
        return this.anonymous
    }

    override fun getGameConfig(): FireFoxGameConfig {
        return this.gameConfig
    }

    override fun initHandlers() {
        // Each server event name maps to one FireFoxServerEventHandler kind, from 0 to 3.
        this.registerCallback("game_message", FireFoxServerEventHandler(this, ROCKET_GAME_MESSAGE))
        this.registerCallback("rocket_sys_msg", FireFoxServerEventHandler(this, ROCKET_SYS_MESSAGE))
        this.registerCallback("rocket_match_start_game", FireFoxServerEventHandler(this, ROCKET_MATCH_START))
        this.registerCallback("update_load_user_count", FireFoxServerEventHandler(this, ROCKET_LOAD_USER_COUNT))
    }

    /**
     * Posts one observer notification. Each constructor fills only the parameter that its
     * operation reads in run, so the other parameters stay null.
     */
    private inner class PostObserverTask : Runnable {

        private var index = 0
        private var operation = OPERATION_ROOM_BASE

        private var param1: ServerActionKickOut? = null
        private var param2: ServerActionSystemMsg? = null
        private var param3: ClientActionRoomGameState? = null

        private var param4: String? = null
        private var param5: String? = null

        internal constructor(index: Int, operation: Int, param1: ServerActionKickOut) {
            this.index = index
            this.operation = operation
            this.param1 = param1
        }

        internal constructor(index: Int, operation: Int, param1: ServerActionSystemMsg) {
            this.index = index
            this.operation = operation
            this.param2 = param1
        }

        internal constructor(index: Int, operation: Int, param1: String, param2: String) {
            this.index = index
            this.operation = operation
            this.param4 = param1
            this.param5 = param2
        }

        internal constructor(index: Int, operation: Int, param1: ClientActionRoomGameState) {
            this.index = index
            this.operation = operation
            this.param3 = param1
        }

        internal constructor(index: Int, operation: Int) {
            this.index = index
            this.operation = operation
        }

        override fun run() {
            val observer = roomObservers[this.index]
            // Operations without a branch, such as OPERATION_ROOM_BASE, do nothing.
            when (this.operation) {
                OPERATION_ROOM_KICK_OUT -> {
                    observer.onKickedOut(param1)
                }
                OPERATION_ROOM_RECONNECT_FAILED -> {
                    observer.onRoomReconnectFailed()
                }
                OPERATION_ROOM_RECONNECT_INIT -> {
                    observer.onRoomReconnectStart()
                }
                OPERATION_ROOM_RECONNECT_OK -> {
                    observer.onRoomReconnectSuccess()
                }
                OPERATION_ROOM_SYSTEM_MESSAGE -> {
                    observer.onRoomSystemMsg(param2)
                }
                OPERATION_ROOM_GAME_STATE_UPDATE -> {
                    observer.onGameStateUpdate(param3)
                }
                OPERATION_ROOM_NATCH_GAME -> {
                    observer.onNatchGame()
                }
                OPERATION_ROOM_GAME_MESSAGE -> {
                    observer.onRocketGameMessage(param4, param5)
                }
            }
        }
    }

    // Inner classes cannot hold companion objects, so their constants live here.
    private companion object {
        /**
         * These kinds are passed to FireFoxServerEventHandler in initHandlers.
         */
        private val ROCKET_GAME_MESSAGE = 0
        private val ROCKET_SYS_MESSAGE = 1
        private val ROCKET_MATCH_START = 2
        private val ROCKET_LOAD_USER_COUNT = 3

        /**
         * Operation codes of the earlier observer dispatch; the tasks posted now (unnamed
         * FireFoxRoomObserverTask, FireFoxRoomNotifyTask, DispatchRunnable6) carry their own kinds.
         */
        val OPERATION_ROOM_BASE = 0
        val OPERATION_ROOM_RECONNECT_FAILED = 1
        val OPERATION_ROOM_RECONNECT_INIT = 2
        val OPERATION_ROOM_RECONNECT_OK = 3
        val OPERATION_ROOM_KICK_OUT = 6
        val OPERATION_ROOM_SYSTEM_MESSAGE = 8
        var OPERATION_ROOM_GAME_STATE_UPDATE = 9
        var OPERATION_ROOM_GAME_MESSAGE = 10
        var OPERATION_ROOM_NATCH_GAME = 11
    }
}
