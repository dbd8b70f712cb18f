/*
 * Bridges PK mic-link socket traffic and the room. It takes its socket context from the IPKService
 * it wraps, registers one handler per incoming message type in init, parses each payload into a
 * ServerActionRoomPK and passes it to every observer in the list. The outgoing methods send the
 * matching message type through the inherited sendSocketAction, while room queries and sharing are
 * forwarded to pkService. State and the room bean are kept locally, and destroy must be called to
 * stop handling events and detach from the socket engine.
 */
package cybemex.project.voice.pk

import cybemex.project.voice.pk.bean.ServerActionRoomPK
import cybemex.project.common.tool.GsonParser
import cybemex.project.common.model.BaseServerEvent
import cybemex.project.common.engine.LightSocketActionContext
import cybemex.project.voice.pk.bean.RoomPkBean
import cybemex.project.voice.pk.roompk.PKState
import cybemex.project.voice.pk.IPkCallContext.Companion.PK_ACCEPT
import cybemex.project.voice.pk.IPkCallContext.Companion.PK_CALL
import cybemex.project.voice.pk.IPkCallContext.Companion.PK_CALL_REV
import cybemex.project.voice.pk.IPkCallContext.Companion.PK_CANCEL
import cybemex.project.voice.pk.IPkCallContext.Companion.PK_HUNG
import cybemex.project.voice.pk.IPkCallContext.Companion.PK_REFUSE
import cybemex.project.voice.pk.IPkCallContext.Companion.PK_STOP

class PKContextImpl(private val pkService: IPKService) : LightSocketActionContext(pkService.getSocketContext()), IPkCallContext {

    /**
     * Observers are notified in insertion order; they must not add or remove observers from inside
     * a callback, because each handler walks this list with forEach.
     */
    val observers = arrayListOf<PKActionObserver>()
    /**
     * Starts in HUNG and changes only through setPkState; no incoming socket event updates it in
     * this class.
     */
    var state: PKState = PKState.HUNG
    /**
     * Read once from pkService at construction; setRoomPkBean later replaces only this copy and
     * does not update pkService.
     */
    internal var roomPkBean: RoomPkBean? = pkService.getRoomPkBean()

    init {
        // 收到服务端的 PK 消息后通知所有观察者
        registerHandler(PK_CALL) { event -> val action = toRoomPK(event); observers.forEach { it.onPkCall(action) } }
        registerHandler(PK_CALL_REV) { event -> val action = toRoomPK(event); observers.forEach { it.onPkCallRev(action) } }
        registerHandler(PK_HUNG) { event -> val action = toRoomPK(event); observers.forEach { it.onPkHung(action) } }
        // A stop message reaches observers as onPkHung, the same callback as a hang-up.
        registerHandler(PK_STOP) { event -> val action = toRoomPK(event); observers.forEach { it.onPkHung(action) } }
        registerHandler(PK_CANCEL) { event -> val action = toRoomPK(event); observers.forEach { it.onPkCancel(action) } }
        registerHandler(PK_ACCEPT) { event -> val action = toRoomPK(event); observers.forEach { it.onPkAccept(action) } }
        registerHandler(PK_REFUSE) { event -> val action = toRoomPK(event); observers.forEach { it.onPkRefuse(action) } }
    }

    /** The PK payload of a server event; null when it does not parse. */
    private fun toRoomPK(event: BaseServerEvent): ServerActionRoomPK? {
        return GsonParser.parseObject(ServerActionRoomPK::class.java, event.payload.toString()) as ServerActionRoomPK?
    }

    override fun isCalling(): Boolean {
        // True only in CALL, which setPkState sets for 3; CALLING (1) and ACCEPTING (2) both
        // return false.
        return state is PKState.CALL
    }


    override fun addObserver(observer: PKActionObserver) {
        // An observer already in the list (by equals) is ignored, so each observer gets one
        // callback per event.
        if (!observers.contains(observer))
            observers.add(observer)
    }


    override fun getPkState(): PKState {
        return this.state
    }

    override fun getRoomPkBean(): RoomPkBean? {
        return roomPkBean
    }

    override fun setRoomPkBean(bean: RoomPkBean?) {
        roomPkBean = bean
    }

    override fun call() {
        // While muted the call is dropped silently, with no message and no error; cancel, hangUp
        // and refuse send regardless of mute.
        if (pkService.isSilence()) return
        sendSocketAction(this, PK_CALL)
    }

    override fun cancel() {
        sendSocketAction(this, PK_CANCEL)
    }

    override fun hangUp() {
        sendSocketAction(this, PK_HUNG)
    }

    override fun accept() {
        if (pkService.isSilence()) return
        sendSocketAction(this, PK_ACCEPT)
    }

    override fun refuse() {
        sendSocketAction(this, PK_REFUSE)
    }

    override fun destroy() {
        // Observers are cleared first so no later event reaches them; then the inherited
        // dispatcher, handler map and engine observer are released, and the detach is skipped when
        // the engine is null.
        clearObservers()
        dispatcher.release()
        actionHandlers.clear()
        socketContext.getSocketEngine()?.removeObserver(socketEngineObserver)
    }

    override fun clearObservers() {
        observers.clear()
    }

    override fun isMaster(): Boolean {
        return pkService.isMaster()
    }

    override fun canConnectMic(): Boolean {
        return pkService.canConnectMic()
    }

    override fun shareRoom(roomId: String?, uid: String) {
        pkService.shareRoom(roomId, uid)
    }

    override fun unShareRoom() {
        pkService.unShareRoom()
    }

    override fun setPkState(value: Int) {
        // A value outside 0..3 leaves state unchanged; for example setPkState(1) sets CALLING and
        // setPkState(7) does nothing.
        when (value) {
            0 -> {
                state = PKState.HUNG
            }
            1 -> {
                state = PKState.CALLING
            }
            2 -> {
                state = PKState.ACCEPTING
            }
            3 -> {
                state = PKState.CALL
            }
        }
    }


}
