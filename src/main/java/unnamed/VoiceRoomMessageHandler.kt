/*
 * Handles one kind of voice room server message, chosen by opcode, against the
 * VoiceRoomContextImpl given at construction. Most branches parse event.payload as a string
 * through GsonTurnToolKit into an action or PK model. They then either pass it to the room context
 * or update its state directly, such as pet info, PK info or red packet status. Observers in
 * observers2 are walked by index over a size read once. Context state is changed before observers
 * are notified, so their callbacks read the new values.
 */
package unnamed

import com.garteria.PLog
import com.garteria.ToastToolKit
import cybemex.project.common.engine.context.IVoiceRoomObserver
import cybemex.project.common.engine.context.impl.VoiceRoomContextImpl
import cybemex.project.common.model.RedPacketResult
import cybemex.project.common.model.ServerMessageEvent
import cybemex.project.common.model.action.ServerActionAcceptFreeMode
import cybemex.project.common.model.action.ServerActionGMEChange
import cybemex.project.common.model.action.ServerActionGameActionResult
import cybemex.project.common.model.action.ServerActionOliveChange
import cybemex.project.common.model.action.ServerActionRejectFreeMode
import cybemex.project.common.model.action.ServerActionRequestFreeMode
import cybemex.project.common.model.action.ServerActionShowGameEmotion
import cybemex.project.common.tool.GsonTurnToolKit
import cybemex.project.voice.pk.bean.PKInfo
import cybemex.project.voice.pk.roompk.bean.PKStateEvent
import org.greenrobot.eventbus.EventBus

/**
 * The room context is the state every branch reads and writes, and the opcode selects which
 * message kind this instance handles.
 */
class VoiceRoomMessageHandler(
    val roomContext: VoiceRoomContextImpl,
    val opcode: Int
) : Function1<ServerMessageEvent, Unit> {
    /**
     * Where a branch uses !!, a payload that parses to null throws NullPointerException back to
     * whoever invokes the handler.
     */
    override fun invoke(event: ServerMessageEvent) {
        when (opcode) {
            0 -> {
                // Observers hear onRoomMasterChange only when code is 1000 and the payload's
                // succeed flag is true. A null payload or a false flag skips both that call and
                // clearing petInfo.
                if (event.code == 1000) {
                    val payload = event.payload
                    if (payload != null && payload.optBoolean("succeed")) {
                        roomContext.petInfo = null
                        val observers2 = roomContext.observers2
                        val size = observers2.size
                        var i = 0
                        while (i < size) {
                            (observers2.get(i) as IVoiceRoomObserver).onRoomMasterChange()
                            i++
                        }
                    }
                }
                // The server's message is toasted in every case, whether or not the change
                // succeeded.
                ToastToolKit.showSafe(event.message)
            }
            // Only the parsing happens here; the room context receives the typed object and does
            // the rest of the work.
            1 -> roomContext.handleGameActionEmojiResult(
                GsonTurnToolKit.fromJsonOrFastjson<ServerActionShowGameEmotion>(
                    ServerActionShowGameEmotion::class.java,
                    event.payload.toString()
                )!!
            )
            2 -> roomContext.handleGameActionResult(
                GsonTurnToolKit.fromJsonOrFastjson<ServerActionGameActionResult>(
                    ServerActionGameActionResult::class.java,
                    event.payload.toString()
                )!!
            )
            3 -> {
                // Only parsed and checked for null; not used further.
                val serverActionRequestFreeMode = GsonTurnToolKit.fromJsonOrFastjson<ServerActionRequestFreeMode>(
                    ServerActionRequestFreeMode::class.java,
                    event.payload.toString()
                )!!
            }
            4 -> {
                // Only parsed and checked for null; not used further.
                val serverActionAcceptFreeMode = GsonTurnToolKit.fromJsonOrFastjson<ServerActionAcceptFreeMode>(
                    ServerActionAcceptFreeMode::class.java,
                    event.payload.toString()
                )!!
            }
            5 -> {
                // Only parsed and checked for null; not used further.
                val serverActionRejectFreeMode = GsonTurnToolKit.fromJsonOrFastjson<ServerActionRejectFreeMode>(
                    ServerActionRejectFreeMode::class.java,
                    event.payload.toString()
                )!!
            }
            6 -> {
                val redPacketResult =
                    GsonTurnToolKit.fromJsonOrFastjson<RedPacketResult>(RedPacketResult::class.java, event.payload.toString())!!
                val observers = roomContext.observers2
                val size = observers.size
                var i2 = 0
                while (i2 < size) {
                    val observer = observers.get(i2) as IVoiceRoomObserver
                    // Each observer gets its own TaggedActionRunnable with tag 12 and the parsed
                    // result. It is posted through the context's handler rather than called
                    // directly.
                    roomContext.handler.postSafely(TaggedActionRunnable(12, observer, redPacketResult))
                    i2++
                }
                // The new red packet flag is set once, after all observers have been posted to.
                roomContext.roomTempData.newRedPacketStatus = true
            }
            7 -> {
                val serverActionOliveChange = GsonTurnToolKit.fromJsonOrFastjson<ServerActionOliveChange>(
                    ServerActionOliveChange::class.java,
                    event.payload.toString()
                )!!
                roomContext.onOliveChange(serverActionOliveChange)
            }
            8 -> {
                val serverActionGMEChange = GsonTurnToolKit.fromJsonOrFastjson<ServerActionGMEChange>(
                    ServerActionGMEChange::class.java,
                    event.payload.toString()
                )!!
                roomContext.onGMEChange(serverActionGMEChange)
            }
            9 -> {
                val pkInfo = GsonTurnToolKit.fromJsonOrFastjson<PKInfo>(PKInfo::class.java, event.payload.toString())
                // The parsed PK info is marked as running and keeps room_pk from the previous
                // pkInfo. That value is null if no earlier pkInfo existed.
                pkInfo.pking = true
                pkInfo.room_pk = roomContext.pkInfo?.room_pk
                roomContext.pkInfo = pkInfo
                val observers2 = roomContext.observers2
                val size = observers2.size
                var i = 0
                while (i < size) {
                    (observers2.get(i) as IVoiceRoomObserver).onPKStart()
                    i++
                }
                // Countdowns start only after every observer has received onPKStart with the new
                // pkInfo in place.
                roomContext.startPkCountDowns(pkInfo)
            }
            10 -> {
                // Stopping replaces pkInfo with a fresh PKInfo instead of editing the old one.
                // Only room_pk is carried over, and every other field takes PKInfo's defaults.
                val pkInfo2 = PKInfo()
                pkInfo2.pking = false
                pkInfo2.room_pk = roomContext.pkInfo?.room_pk
                roomContext.pkInfo = pkInfo2
                val observers3 = roomContext.observers2
                // Every online member's isPK flag is cleared before observers hear onPkStop.
                for (enterRoomUserItem in roomContext.onlineMembers.asList()) {
                    enterRoomUserItem.isPK = false
                }
                val size2 = observers3.size
                var i4 = 0
                while (i4 < size2) {
                    (observers3.get(i4) as IVoiceRoomObserver).onPkStop()
                    i4++
                }
                val roomCountDownTask = roomContext.roomCountDownTask
                // With no countdown task running, cancellation is skipped and the rest of the stop
                // sequence still runs.
                roomCountDownTask?.cancelTask()
                // A PKStateEvent also goes to the default EventBus for subscribers outside
                // observers2.
                EventBus.getDefault().post(PKStateEvent())
            }
            else -> {
                // Any opcode above 10 is a ranking update. Only participants are copied from the
                // payload into the existing pkInfo.
                val roomRankInfo =
                    GsonTurnToolKit.fromJsonOrFastjson<PKInfo>(PKInfo::class.java, event.payload.toString())
                if (roomRankInfo != null) {
                    // If pkInfo is null, the safe call skips the copy, yet the log line and
                    // onPkInfoUpdate still run.
                    roomContext.pkInfo?.participants = roomRankInfo.participants
                    PLog.d("RoomContextImpl", "handleUpdatePkRank: " + roomContext.pkInfo)
                    val observers4 = roomContext.observers2
                    val size3 = observers4.size
                    var i5 = 0
                    while (i5 < size3) {
                        (observers4.get(i5) as IVoiceRoomObserver).onPkInfoUpdate()
                        i5++
                    }
                }
            }
        }
    }
}
