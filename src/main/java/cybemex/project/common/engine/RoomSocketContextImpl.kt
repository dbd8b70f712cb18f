package cybemex.project.common.engine

import com.garteria.PLog
import com.garteria.RxToolKit
import cybemex.project.MainApplication
import cybemex.project.common.NotificationCenter
import cybemex.project.common.engine.context.ContextHelper
import cybemex.project.common.engine.context.IRoomContext
import cybemex.project.common.engine.context.IRoomSocketContext
import cybemex.project.common.engine.context.impl.RoomContextImpl
import cybemex.project.common.engine.task.SocketCallBack
import cybemex.project.common.model.ServerMessageEvent
import cybemex.project.common.model.ServerResponseEvent
import org.json.JSONObject
import unnamed.DispatchRunnable13
import unnamed.DispatchRunnable6
import unnamed.EventDispatchTask
import unnamed.RoomContextRunnable
import unnamed.SocketEngineTask
import unnamed.TaskRunnable3

/**
 * Observes a single socket engine, identified by its token, and passes engine events on to every
 * registered room context.
 */
class RoomSocketContextImpl(private val mSocketToken: String, socketEngine: SocketEngine) : SocketEngine.SocketEngineObserver, IRoomSocketContext {

    private var socketEngine: SocketEngine? = socketEngine
    @JvmField val roomContexts = HashMap<String, RoomContextImpl>(1)

    init {
        socketEngine.addObserver(this)
        PLog.i("RoomEngineContext", "[$mSocketToken]RoomSocketContext constructor")
    }

    override fun getSocketEngine(): SocketEngine? {
        return socketEngine
    }

    override fun sendEvent(eventName: String?, event: JSONObject?) {
        socketEngine?.post(DispatchRunnable13(socketEngine!!, 9, eventName, event))
    }

    override fun release() {
        // The stop task is posted before the engine reference is dropped. After this, every engine
        // call here is a no-op, and server time falls back to the local clock.
        socketEngine?.post(SocketEngineTask(socketEngine!!, 0))
        socketEngine = null
        roomContexts.clear()
        NotificationCenter.showForegroundNotification()
        var engine = MainApplication.instance.getRoomSocketEngine()
        engine?.apply {
            // Holds the engine object's lock while removing this token from its contexts map.
            synchronized(this) {
                this.contexts.remove(mSocketToken)
                PLog.i("RoomSocketEngine", "remove a socketContext[$mSocketToken]")
            }
        }
        RxToolKit.removeSticky(this)
        ContextHelper.logInfo("[$mSocketToken]releaseContext")
    }

    override fun emitWithCallback(btnName: String?, args: JSONObject?, ack: SocketCallBack?, nack: SocketCallBack?) {
        socketEngine?.emitWithCallback(btnName, args, ack, nack)
    }

    override fun emitRequest(btnName: String?, args: JSONObject?, ack: SocketCallBack?, nack: SocketCallBack?) {
        socketEngine?.post(TaskRunnable3(socketEngine!!, btnName, args, ack, nack, 26))
    }

    override fun connect() {
        socketEngine?.post(SocketEngineTask(socketEngine!!, 2));
    }

    /**
     * Called once the werewolf room's user has allowed the microphone (RoomSocketEngine.pauseContext):
     * the engine, which cached the room's messages while the screen was built, hands them on from
     * here, as connect does for the other rooms.
     */
    override fun pause() {
        connect()
    }

    override fun getServerTime(): Long {
        return socketEngine?.run {
            // Server time is the local clock plus the engine's offset. For example, an offset of
            // 1500 and a local time of 1000000 give 1001500.
            serverTimeOffset + System.currentTimeMillis()
        } ?: run {
            System.currentTimeMillis()
        }
    }

    override fun registerRoom(roomId: String, context: RoomContextImpl) {
        // Registering the same roomId again replaces the earlier context.
        roomContexts.put(roomId, context)
    }

    override fun getCurrentRoomContext(): IRoomContext? {
        return if (roomContexts.isEmpty()) {
            null
        } else {
            // This is the first entry in HashMap iteration order, not the first registered. It
            // only names a definite room when exactly one is registered.
            roomContexts.entries.iterator().next().value
        }
    }

    override fun findRoomContext(roomId: String): RoomContextImpl? {
        return roomContexts[roomId]
    }

    override fun onServerMessageEvent(event: ServerMessageEvent?) {
        // Each room gets the event on its own handler rather than having it handled inline on the
        // engine's callback.
        roomContexts.forEach { item ->
            item.value.handler.postSafely(EventDispatchTask(10, event, item.value))
        }
    }


    override fun onServerResponseEvent(event: ServerResponseEvent?) {
        roomContexts.forEach { item ->
            item.value.handler.postSafely(EventDispatchTask(11, item.value, event))
        }
    }

    override fun onConnect() = notifyRoomsConnect()

    override fun onReconnect() = notifyRoomsReconnectSuccess()

    override fun onDisconnect() = notifyRoomsDisconnect()

    override fun onClose() = notifyRoomsReconnectStart()

    override fun onFailure(code: Int, message: String?) = notifyRoomsError(code, message)

    fun notifyRoomsReconnectSuccess() {
        // This notify method and the ones that follow use the same per-room posting as event
        // dispatch.
        roomContexts.forEach { item ->
            item.value.handler.postSafely(RoomContextRunnable(item.value, 2))
        }
    }

    fun notifyRoomsDisconnect() {
        roomContexts.forEach { item ->
            item.value.handler.postSafely(RoomContextRunnable(item.value, 1))
        }
    }

    fun notifyRoomsReconnectStart() {
        roomContexts.forEach { item ->
            item.value.handler.postSafely(RoomContextRunnable(item.value, 4))
        }
    }

    fun notifyRoomsError(errorCode: Int, errorMsg: String?) {
        roomContexts.forEach { item ->
            item.value.handler.postSafely(DispatchRunnable6(item.value, errorCode, errorMsg, 21))
        }
    }

    fun notifyRoomsConnect() {
        roomContexts.forEach { item ->
            item.value.handler.postSafely(RoomContextRunnable(item.value, 3))
        }
    }

}
