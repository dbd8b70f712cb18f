package cybemex.project.common.engine.context

import cybemex.project.common.engine.SocketEngine
import cybemex.project.common.engine.context.impl.RoomContextImpl
import cybemex.project.common.engine.task.SocketCallBack

import org.json.JSONObject

/**
 * Socket side of the rooms. registerRoom maps a room id to its context, and findRoomContext
 * returns it later.
 */
interface IRoomSocketContext {
    fun connect()
    /** Stops handing events on; they are cached until the next connect. */
    fun pause()
    fun release()
    fun sendEvent(event: String?, content: JSONObject?)
    fun getSocketEngine(): SocketEngine?
    /**
     * content and either callback may be null.
     */
    fun emitRequest(event: String?, content: JSONObject?, processCallBack: SocketCallBack?, failCallBack: SocketCallBack?)
    fun emitWithCallback(event: String?, content: JSONObject?, processCallBack: SocketCallBack?, failCallBack: SocketCallBack?)
    /** RoomSocketEngine's enter request: sent as emitWithCallback sends it. */
    fun sendEnter(event: String?, content: JSONObject?, processCallBack: SocketCallBack?, failCallBack: SocketCallBack?) =
        emitWithCallback(event, content, processCallBack, failCallBack)
    /** RoomSocketEngine's room requests: queued as emitRequest queues them, awaiting the "response". */
    fun send(event: String?, content: JSONObject?, processCallBack: SocketCallBack?, failCallBack: SocketCallBack?) =
        emitRequest(event, content, processCallBack, failCallBack)
    fun registerRoom(roomId: String, context: RoomContextImpl)
    fun findRoomContext(roomId: String): RoomContextImpl?
    /** The same lookup as findRoomContext. */
    fun findContext(roomId: String): RoomContextImpl? = findRoomContext(roomId)
    fun getCurrentRoomContext(): IRoomContext?
    fun getServerTime(): Long
}
