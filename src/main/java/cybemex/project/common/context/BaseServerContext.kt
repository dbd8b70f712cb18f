/*
 * Receives server events for one server type, turns each typed message into a parsed action
 * object, and hands it to an overridable hook, while forwarding socket connect, disconnect and
 * reconnect-failure notices to registered processes. Three RxToolKit subscriptions are set up
 * during construction; server messages go through func, dispatchServerMessage and onServerMessage,
 * and socket events go through the companion helpers. Lifecycle listeners bracket each handled
 * message with onStart and then onEnd or onError, and registered processes receive only socket
 * state. mSocketConnect is the only connection state kept, and it suppresses repeated disconnect
 * notices. destroy empties both listener lists after the base teardown.
 */
package cybemex.project.common.context

import android.text.TextUtils
import com.garteria.PLog
import com.garteria.RxToolKit
import com.mirezo.action.Action
import cybemex.project.common.event.SocketEvent
import cybemex.project.common.model.ServerMessageEvent
import cybemex.project.common.model.action.ServerActionAcceptFreeMode
import cybemex.project.common.model.action.ServerActionAddFriend
import cybemex.project.common.model.action.ServerActionChangePassword
import cybemex.project.common.model.action.ServerActionChangeUserState
import cybemex.project.common.model.action.ServerActionChat
import cybemex.project.common.model.action.ServerActionDownSeat
import cybemex.project.common.model.action.ServerActionForceSeat
import cybemex.project.common.model.action.ServerActionHandOverMaster
import cybemex.project.common.model.action.ServerActionJoin
import cybemex.project.common.model.action.ServerActionKickOut
import cybemex.project.common.model.action.ServerActionLeave
import cybemex.project.common.model.action.ServerActionLikeRoom
import cybemex.project.common.model.action.ServerActionLock
import cybemex.project.common.model.action.ServerActionRejectFreeMode
import cybemex.project.common.model.action.ServerActionRequestFreeMode
import cybemex.project.common.model.action.ServerActionRestoreRoom
import cybemex.project.common.model.action.ServerActionShowEmoticon
import cybemex.project.common.model.action.ServerActionShowGameEmotion
import cybemex.project.common.model.action.ServerActionSpeak
import cybemex.project.common.model.action.ServerActionSystemMsg
import cybemex.project.common.model.action.ServerActionUnSpeak
import cybemex.project.common.model.action.ServerActionUpSeat
import cybemex.project.common.model.action.ServerActionUpdateConfig
import cybemex.project.common.model.action.ServerActionUpdateMaster
import cybemex.project.common.model.action.ServerActionUpdateTitle
import cybemex.project.common.model.action.ServerActionUpdateUserInfo
import cybemex.project.common.tool.GsonTurnToolKit

/**
 * 与服务器交互上下文
 * 将所有服务器相关的 EVENT 转发出去
 */
open class BaseServerContext(serverType: String) : BaseContext(), Action<ServerMessageEvent>, ServerMessageProcess {
    /**
     * Log tag derived from the server type, e.g. serverType "game" gives "game_server_context".
     */
    private var TAG = "${serverType}_server_context"
    /**
     * Compared with ServerMessageEvent.fromSocketType and with SocketEvent.intent, so only events
     * for this server type reach the handlers.
     */
    private var mServerType: String = serverType
    /**
     * Starts true, so the first disconnect event is reported. It is changed only in
     * handleSocketConnectAction.
     */
    private var mSocketConnect = true
    /**
     * Listeners called around every accepted server message, in insertion order.
     */
    private val mLifeCycle = ArrayList<BaseServerContextLifeCycleListener>()
    /**
     * Processes that receive socket connect, disconnect and reconnect-failure callbacks. They
     * never receive the parsed server messages.
     */
    private var mProcessManager = ArrayList<ServerMessageProcess>()

    /**
     * Runs as part of the base constructor, so the subscriptions exist before any subclass
     * property initializers or init blocks run.
     */
    init {
        initListener()
    }

    /**
     * No duplicate check: adding the same listener twice makes it receive each callback twice.
     */
    fun addLifeCycleListener(cycleListener: BaseServerContextLifeCycleListener) {
        mLifeCycle.add(cycleListener)
    }

    /**
     * ArrayList.remove drops only the first equal entry and does nothing if the listener is
     * absent.
     */
    fun removeLifeCycleListener(cycleListener: BaseServerContextLifeCycleListener) {
        mLifeCycle.remove(cycleListener)
    }

    /**
     * Action callback for every ServerMessageEvent, whatever its server type. Filtering happens
     * later, inside dispatchServerMessage, which runs inside exec from BaseContext.
     */
    override fun func(event: ServerMessageEvent?) {
        exec {
            dispatchServerMessage(event, this)
        }
    }

    private fun initListener() {
        // Registers this context itself as the action, so events arrive in func.
        RxToolKit.Build(ServerMessageEvent::class.java, this)
                .action(this)
                .subscribe()
        // Reconnect-failure events are kept only when their intent equals this context's server
        // type.
        RxToolKit.Build(SocketEvent.ReConnectedFailedEvent::class.java, this)
                .filter { matchesReconnectFailedEvent(this, it) }
                .action { execReconnectFailed(this, it) }
                .subscribe()

        // Connect-state events use the same intent filter, so a context for another server type
        // never changes this one's mSocketConnect.
        RxToolKit.Build(SocketEvent.SocketConnectStateEvent::class.java, this)
                .filter { matchesSocketConnectState(this, it) }
                .action { dispatchSocketConnectState(this, it) }
                .subscribe()
    }

    private fun dispatchServerMessage(event: ServerMessageEvent?, ref: BaseServerContext) {
        // A null event or one from another socket type is dropped before any logging or lifecycle
        // callback.
        if (event == null || !TextUtils.equals(event.fromSocketType, mServerType)) {
            return
        }
        val startTime = System.currentTimeMillis()
        ref.printlnLog("begin handle message ${event.type}")
        // onStart, the handler and onEnd all share one try block. If an exception is thrown
        // anywhere in it, onEnd is skipped and every listener gets onError instead, even listeners
        // whose onStart never ran.
        try {
            ref.mLifeCycle.forEach {
                it.onStart()
            }
            ref.onServerMessage(event)
            ref.mLifeCycle.forEach {
                it.onEnd()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // Guards the onError loop so a throwing listener cannot escape dispatch. Listeners
            // after the one that threw do not get onError.
            try {
                ref.mLifeCycle.forEach {
                    it.onError()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // The cost is logged whether or not handling failed. For example, start 1000 and end 1012
        // log "cost 12".
        val endTime = System.currentTimeMillis()
        ref.printlnLog("end handle message ${event.type} cost ${endTime - startTime}")
    }

    private fun onServerMessage(event: ServerMessageEvent) {
        val type: String = event.type
        // A null payload becomes an empty string, which is still passed to the parser.
        val payload = event.payload?.toString() ?: ""
        // The type must match exactly and case-sensitively. Unknown types match no branch and do
        // nothing, though lifecycle callbacks and logs around them still fire.
        when (type) {
            "leave" -> {
                // Each branch casts the parser result to a non-null type. A null or mismatched
                // result throws here, and dispatchServerMessage turns that into onError callbacks.
                val action = GsonTurnToolKit.fromJsonOrFastjson(ServerActionLeave::class.java, payload) as ServerActionLeave
                handleServerActionLeave(action)
                return
            }
            "lock" -> {
                val action = GsonTurnToolKit.fromJsonOrFastjson(ServerActionLock::class.java, payload) as ServerActionLock
                handleServerActionLock(action)
                return
            }
            "join" -> {
                val action = GsonTurnToolKit.fromJsonOrFastjson(ServerActionJoin::class.java, payload) as ServerActionJoin
                handleServerActionJoin(action)
                return
            }
            "chat" -> {
                val action = GsonTurnToolKit.fromJsonOrFastjson(ServerActionChat::class.java, payload) as ServerActionChat
                handleServerActionChat(action)
                return
            }
            "unspeak" -> {
                val action = GsonTurnToolKit.fromJsonOrFastjson(ServerActionUnSpeak::class.java, payload) as ServerActionUnSpeak
                handleServerActionUnSpeak(action)
                return
            }
            "speak" -> {
                val action = GsonTurnToolKit.fromJsonOrFastjson(ServerActionSpeak::class.java, payload) as ServerActionSpeak
                handleServerActionSpeak(action)
                return
            }
            "update_config" -> {
                val action = GsonTurnToolKit.fromJsonOrFastjson(ServerActionUpdateConfig::class.java, payload) as ServerActionUpdateConfig
                handleServerActionUpdateConfig(action)
                return
            }
            "force_seat" -> {
                val action = GsonTurnToolKit.fromJsonOrFastjson(ServerActionForceSeat::class.java, payload) as ServerActionForceSeat
                handleServerActionForceSeat(action)
                return
            }
            "accept_free_mode" -> {
                val action = GsonTurnToolKit.fromJsonOrFastjson(ServerActionAcceptFreeMode::class.java, payload) as ServerActionAcceptFreeMode
                handleServerActionAcceptFreeMode(action)
                return
            }
            "reject_free_mode" -> {
                val action = GsonTurnToolKit.fromJsonOrFastjson(ServerActionRejectFreeMode::class.java, payload) as ServerActionRejectFreeMode
                handleServerActionRejectFreeMode(action)
                return
            }
            "system_msg" -> {
                val action = GsonTurnToolKit.fromJsonOrFastjson(ServerActionSystemMsg::class.java, payload) as ServerActionSystemMsg
                handleServerActionSystemMsg(action)
                return
            }
            "down_seat" -> {
                val action = GsonTurnToolKit.fromJsonOrFastjson(ServerActionDownSeat::class.java, payload) as ServerActionDownSeat
                handleServerActionDownSeat(action)
                return
            }
            "up_seat" -> {
                val action = GsonTurnToolKit.fromJsonOrFastjson(ServerActionUpSeat::class.java, payload) as ServerActionUpSeat
                handleServerActionUpSeat(action)
                return
            }
            "request_free_mode" -> {
                val action = GsonTurnToolKit.fromJsonOrFastjson(ServerActionRequestFreeMode::class.java, payload) as ServerActionRequestFreeMode
                handleServerActionRequestFreeMode(action)
                return
            }
            "kick_out" -> {
                val action = GsonTurnToolKit.fromJsonOrFastjson(ServerActionKickOut::class.java, payload) as ServerActionKickOut
                handleServerActionKickOut(action)
                return
            }
            "change_user_state" -> {
                val action = GsonTurnToolKit.fromJsonOrFastjson(ServerActionChangeUserState::class.java, payload) as ServerActionChangeUserState
                handleServerActionChangeUserState(action)
                return
            }
            "handover_master" -> {
                val action = GsonTurnToolKit.fromJsonOrFastjson(ServerActionHandOverMaster::class.java, payload) as ServerActionHandOverMaster
                handleServerActionHandOverMaster(action)
                return
            }
            "update_master" -> {
                val action = GsonTurnToolKit.fromJsonOrFastjson(ServerActionUpdateMaster::class.java, payload) as ServerActionUpdateMaster
                handleServerActionUpdateMaster(action)
                return
            }
            "restore_room" -> {
                val action = GsonTurnToolKit.fromJsonOrFastjson(ServerActionRestoreRoom::class.java, payload) as ServerActionRestoreRoom
                handleServerActionRestoreRoom(action)
                return
            }
            "like_room" -> {
                val action = GsonTurnToolKit.fromJsonOrFastjson(ServerActionLikeRoom::class.java, payload) as ServerActionLikeRoom
                handleServerActionLikeRoom(action)
                return
            }
            "update_title" -> {
                val action = GsonTurnToolKit.fromJsonOrFastjson(ServerActionUpdateTitle::class.java, payload) as ServerActionUpdateTitle
                handleServerActionUpdateTitle(action)
                return
            }
            "change_password" -> {
                val action = GsonTurnToolKit.fromJsonOrFastjson(ServerActionChangePassword::class.java, payload) as ServerActionChangePassword
                handleServerActionChangePassword(action)
                return
            }
            "show_emoticon" -> {
                val action = GsonTurnToolKit.fromJsonOrFastjson(ServerActionShowEmoticon::class.java, payload) as ServerActionShowEmoticon
                handleServerActionShowEmoticon(action)
                return
            }
            "update_user_info" -> {
                // The type "update_user_info" is routed to handleServerActionUpdateUser, whose
                // name differs from the pattern used by the other hooks.
                val action = GsonTurnToolKit.fromJsonOrFastjson(ServerActionUpdateUserInfo::class.java, payload) as ServerActionUpdateUserInfo
                handleServerActionUpdateUser(action)
                return
            }
            "add_friend" -> {
                val action = GsonTurnToolKit.fromJsonOrFastjson(ServerActionAddFriend::class.java, payload) as ServerActionAddFriend
                handleServerActionAddFriend(action)
                return
            }
            "show_game_emoticon" -> {
                // The type string says "emoticon", while the parsed class is
                // ServerActionShowGameEmotion.
                val action = GsonTurnToolKit.fromJsonOrFastjson(ServerActionShowGameEmotion::class.java, payload) as ServerActionShowGameEmotion
                handleServerActionShowGameEmoticon(action)
                return
            }
        }
    }

    /**
     * Base teardown runs first, then sticky registrations for this context are removed through
     * RxToolKit. Emptying both lists means later messages and socket events reach no listener or
     * process.
     */
    override fun destroy() {
        super.destroy()
        RxToolKit.removeSticky(this)
        mLifeCycle.clear()
        mProcessManager.clear()
    }


    /**
     * Each handleServerAction hook is empty by default, so subclasses override only the message
     * types they care about. A type whose hook is not overridden is parsed and then ignored.
     */
    open fun handleServerActionLeave(serverActionLeave: ServerActionLeave) {
    }

    open fun handleServerActionLock(serverActionLock: ServerActionLock) {
    }

    open fun handleServerActionKickOut(serverActionKickOut: ServerActionKickOut) {
    }

    open fun handleServerActionJoin(serverActionJoin: ServerActionJoin) {
    }

    open fun handleServerActionChat(serverActionChat: ServerActionChat) {
    }

    open fun handleServerActionForceSeat(serverActionForceSeat: ServerActionForceSeat) {
    }

    open fun handleServerActionUpdateConfig(serverActionUpdateConfig: ServerActionUpdateConfig) {
    }

    open fun handleServerActionSpeak(serverActionSpeak: ServerActionSpeak) {
    }

    open fun handleServerActionUnSpeak(serverActionUnSpeak: ServerActionUnSpeak) {
    }

    open fun handleServerActionChangePassword(serverActionChangePassword: ServerActionChangePassword) {
    }

    open fun handleServerActionSystemMsg(serverActionSystemMsg: ServerActionSystemMsg) {
    }

    open fun handleServerActionAcceptFreeMode(serverActionAcceptFreeMode: ServerActionAcceptFreeMode) {
    }

    open fun handleServerActionUpSeat(serverActionUpSeat: ServerActionUpSeat) {
    }

    open fun handleServerActionDownSeat(serverActionDownSeat: ServerActionDownSeat) {
    }

    open fun handleServerActionRequestFreeMode(serverActionRequestFreeMode: ServerActionRequestFreeMode) {
    }

    open fun handleServerActionRejectFreeMode(serverActionRejectFreeMode: ServerActionRejectFreeMode) {
    }

    open fun handleServerActionChangeUserState(serverActionChangeUserState: ServerActionChangeUserState) {
    }

    open fun handleServerActionRestoreRoom(serverActionRestoreRoom: ServerActionRestoreRoom) {
    }

    open fun handleServerActionHandOverMaster(serverActionHandOverMaster: ServerActionHandOverMaster) {
    }

    open fun handleServerActionUpdateMaster(serverActionUpdateMaster: ServerActionUpdateMaster) {
    }

    open fun handleServerActionLikeRoom(serverActionLikeRoom: ServerActionLikeRoom) {
    }

    open fun handleServerActionUpdateTitle(serverActionUpdateTitle: ServerActionUpdateTitle) {
    }

    open fun handleServerActionShowEmoticon(serverActionShowEmoticon: ServerActionShowEmoticon) {
    }

    open fun handleServerActionUpdateUser(serverActionUpdateUserInfo: ServerActionUpdateUserInfo) {
    }

    open fun handleServerActionAddFriend(serverActionAddFriend: ServerActionAddFriend) {
    }

    open fun handleServerActionShowGameEmoticon(serverActionShowGameEmotion: ServerActionShowGameEmotion) {
    }

    /**
     * This class's own ServerMessageProcess callbacks do not act themselves. They fan out to every
     * registered process.
     */
    override fun handleServerSocketConnect() {
        proceedServerSocketConnect()
    }

    override fun handleServerSocketDisconnect() {
        proceedServerSocketDisConnect()
    }

    override fun handleServerSocketReconnectFailed(reason: String) {
        proceedServerSocketReConnectFailed(reason)
    }

    /**
     * Open so subclasses can change how dispatch timing and registration are logged.
     */
    open fun printlnLog(info: String) {
        PLog.i(TAG, info)
    }

    /**
     * Public, so callers can forward a connect notice to processes directly, without going through
     * the event path that updates mSocketConnect.
     */
    fun proceedServerSocketConnect() {
        mProcessManager.forEach {
            it.handleServerSocketConnect()
        }
    }

    /**
     * Forwards a disconnect to every registered process. No connection state is checked or changed
     * here.
     */
    fun proceedServerSocketDisConnect() {
        mProcessManager.forEach {
            it.handleServerSocketDisconnect()
        }
    }

    /**
     * Passes the reason unchanged to every registered process.
     */
    fun proceedServerSocketReConnectFailed(reason: String) {
        mProcessManager.forEach {
            it.handleServerSocketReconnectFailed(reason)
        }
    }

    /**
     * No duplicate check: a process registered twice gets each socket callback twice until it is
     * unregistered twice.
     */
    override fun registerProcess(process: ServerMessageProcess) {
        mProcessManager.add(process)
        printlnLog("registerProcess $process")
    }

    /**
     * Removes one occurrence. An unknown process is ignored, but the call is still logged.
     */
    override fun unRegisterProcess(process: ServerMessageProcess) {
        mProcessManager.remove(process)
        printlnLog("unRegisterProcess $process")
    }

    companion object {
        /**
         * Companion helpers take the context explicitly and run the state change inside its exec.
         */
        private fun dispatchSocketConnectState(ref: BaseServerContext, event: SocketEvent.SocketConnectStateEvent) {
            ref.exec {
                handleSocketConnectAction(ref, event)
            }
        }

        /**
         * Action 1 only notifies when currently connected, so two disconnects in a row report
         * once. Action 2 always notifies, so connect, connect reports twice. Any other action
         * value is ignored.
         */
        private fun handleSocketConnectAction(ref: BaseServerContext, event: SocketEvent.SocketConnectStateEvent) {
            // 1 为断开, 2 为连接
            when (event.action) {
                // Sequence 2, 1, 1, 2 gives connect, disconnect, then no call, then connect.
                1 -> {
                    if (ref.mSocketConnect) {
                        ref.mSocketConnect = false
                        ref.handleServerSocketDisconnect()
                    }
                }
                2 -> {
                    ref.mSocketConnect = true
                    ref.handleServerSocketConnect()
                }
            }
        }

        /**
         * The event's intent is compared with the server type, and a null on either side matches
         * only another null.
         */
        private fun matchesReconnectFailedEvent(ref: BaseServerContext, event: SocketEvent.ReConnectedFailedEvent): Boolean {
            return TextUtils.equals(event.intent, ref.mServerType)
        }

        private fun matchesSocketConnectState(ref: BaseServerContext, event: SocketEvent.SocketConnectStateEvent): Boolean {
            return TextUtils.equals(event.intent, ref.mServerType)
        }

        /**
         * Nothing from the failure event is read past the filter. The report always uses a fixed
         * reason.
         */
        private fun execReconnectFailed(ref: BaseServerContext, event: SocketEvent.ReConnectedFailedEvent) {
            ref.exec {
                reportReconnectFailed(ref)
            }
        }

        /**
         * Public, so code outside the event path can raise the same reconnect-failure fan-out.
         */
        fun reportReconnectFailed(ref: BaseServerContext) {
            ref.handleServerSocketReconnectFailed("")
        }
    }

}
