/*
 * Applies one kind of room-PK server message to a shared PKContextImpl, chosen by the type code
 * given at construction. Each branch first moves the context to a new PKState. It then parses the
 * payload's string form into a ServerActionRoomPK, stores the opponent on the context and tells
 * every observer. Call and received call enter CALLING or ACCEPTING, accept enters CALL and shares
 * the opponent's room, and the other kinds enter HUNG and stop sharing. The state is set before
 * parsing, so if parsing or reading the opponent throws, the state has still changed.
 */
package unnamed

import cybemex.project.common.model.ServerMessageEvent
import cybemex.project.common.tool.GsonParser
import cybemex.project.voice.pk.PKActionObserver
import cybemex.project.voice.pk.PKContextImpl
import cybemex.project.voice.pk.bean.ServerActionRoomPK
import cybemex.project.voice.pk.roompk.PKState

/**
 * The type is fixed for each instance, so one handler is registered per message kind; codes
 * outside 0 to 5 take the cancel path.
 */
class PKServerEventHandler(val context: PKContextImpl, private val type: Int) : (ServerMessageEvent) -> Unit {

    override fun invoke(serverEvent: ServerMessageEvent) {

        when (type) {

            TYPE_CALL -> {
                context.state = PKState.CALLING
                val serverAction = GsonParser.parseObject(ServerActionRoomPK::class.java, serverEvent.payload.toString())
                context.roomPkBean = serverAction.opponent
                context.observers.forEach {
                    it.onPkCall(serverAction)
                }
            }

            TYPE_CALL_REV -> {
                context.state = PKState.ACCEPTING
                val serverAction = GsonParser.parseObject(ServerActionRoomPK::class.java, serverEvent.payload.toString())
                context.roomPkBean = serverAction.opponent
                context.observers.forEach {
                    it.onPkCallRev(serverAction)
                }
            }

            TYPE_HUNG -> {
                context.state = PKState.HUNG
                val serverAction = GsonParser.parseObject(ServerActionRoomPK::class.java, serverEvent.payload.toString())
                context.roomPkBean = serverAction.opponent
                // Unsharing happens before the observers run, so they see the room already
                // unshared.
                context.unShareRoom()
                context.observers.forEach {
                    it.onPkHung(serverAction)
                }
            }

            TYPE_UPDATE -> {
                context.state = PKState.HUNG
                val serverAction = GsonParser.parseObject(ServerActionRoomPK::class.java, serverEvent.payload.toString())
                context.roomPkBean = serverAction.opponent
                context.unShareRoom()
                context.observers.forEach {
                    it.onPkHung(serverAction)
                }
            }

            TYPE_REFUSE -> {
                context.state = PKState.HUNG
                val serverAction = GsonParser.parseObject(ServerActionRoomPK::class.java, serverEvent.payload.toString())
                context.roomPkBean = serverAction.opponent
                context.unShareRoom()
                context.observers.forEach {
                    it.onPkRefuse(serverAction)
                }
            }

            TYPE_ACCEPT -> {
                context.state = PKState.CALL
                val serverAction = GsonParser.parseObject(ServerActionRoomPK::class.java, serverEvent.payload.toString())
                context.roomPkBean = serverAction.opponent
                // Only an opponent with a room_id causes sharing; without one the state is still
                // CALL and the observers are still told.
                serverAction.opponent.room_id?.let { id ->
                    context.shareRoom(id, serverAction.opponent.room_master.uid)
                }
                context.observers.forEach {
                    it.onPkAccept(serverAction)
                }
            }

            else -> {
                // Any unknown code is treated as a cancel: HUNG state, an unshared room and
                // onPkCancel.
                context.state = PKState.HUNG
                val serverAction = GsonParser.parseObject(ServerActionRoomPK::class.java, serverEvent.payload.toString())
                context.roomPkBean = serverAction.opponent
                context.unShareRoom()
                context.observers.forEach {
                    it.onPkCancel(serverAction)
                }
            }

        }
    }

    private companion object {
        const val TYPE_CALL = 0
        const val TYPE_CALL_REV = 1
        const val TYPE_HUNG = 2
        const val TYPE_UPDATE = 3
        const val TYPE_REFUSE = 4
        const val TYPE_ACCEPT = 5
    }
}
