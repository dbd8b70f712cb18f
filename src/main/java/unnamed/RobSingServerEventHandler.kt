/*
 * Applies one kind of server message to the rob-sing room state, with eventType fixed per
 * instance. invoke casts its argument to ServerMessageEvent, so any other argument type throws
 * ClassCastException. It then parses event.payload.toString() with GsonParser into the action
 * class for that event and updates fields on RobSingContextImpl. Finally it calls the matching
 * IRobSingActionObserver method on every entry of context.observers3. In every branch except BOOM,
 * the context changes happen before the observers run, so observers read the updated state. BOOM
 * notifies the observers first and only then adds a chat message. Several branches cast observers3
 * to LinkedList, so it must be a LinkedList at runtime or those branches throw.
 */
package unnamed

import com.garteria.PLog
import com.garteria.ThreadToolKit
import com.cybemex.room_robsing.R
import com.cybemex.room_robsing.action.ServerActionBoom
import com.cybemex.room_robsing.action.ServerActionBoomShow
import com.cybemex.room_robsing.action.ServerActionMic
import com.cybemex.room_robsing.action.ServerActionNextSong
import com.cybemex.room_robsing.action.ServerActionNoneRob
import com.cybemex.room_robsing.action.ServerActionPrepare
import com.cybemex.room_robsing.action.ServerActionPrepareCountDown
import com.cybemex.room_robsing.action.ServerActionRobSing
import com.cybemex.room_robsing.action.ServerActionSingOver
import com.cybemex.room_robsing.action.ServerActionSingStop
import com.cybemex.room_robsing.action.ServerActionStartSing
import com.cybemex.room_robsing.action.ServerActionUnPrepare
import com.cybemex.room_robsing.action.ServerActionUnPrepareCountDown
import com.cybemex.room_robsing.context.IRobSingActionObserver
import com.cybemex.room_robsing.context.RobSingContextImpl
import cybemex.project.common.model.ServerMessageEvent
import cybemex.project.common.model.action.ServerActionRoomChat
import cybemex.project.common.model.action.ServerActionSingResult
import cybemex.project.common.tool.GsonParser
import cybemex.project.common.utils.MessageUtils
import java.util.LinkedList

class RobSingServerEventHandler(private val context: RobSingContextImpl, private val eventType: Int) : (Any) -> Unit {
    override fun invoke(arg: Any) {
        val event = arg as ServerMessageEvent
        when (eventType) {
            EVENT_UN_PREPARE -> {
                PLog.e(context.TAG, "UN_PREPARE")
                val payload = GsonParser.parseObject(ServerActionUnPrepare::class.java, event.payload.toString())
                // A non-null positions list takes precedence and the single position is ignored;
                // for example positions [1, 3] unprepares members 1 and 3. Positions with no
                // member are skipped by the safe call.
                if (payload.positions != null) {
                    payload.positions?.forEach {
                        val member = context.onlineMembers.getMember(it)
                        member?.prepared = false
                    }
                } else {
                    val member = context.onlineMembers.getMember(payload.position)
                    member?.prepared = false
                }
                val iterator = context.observers3.iterator()
                while (iterator.hasNext()) {
                    iterator.next().onUnPrepare(payload)
                }
            }
            EVENT_PREPARE -> {
                PLog.e(context.TAG, "PREPARE")
                val payLoad = GsonParser.parseObject(ServerActionPrepare::class.java, event.payload.toString())
                val position = payLoad.position
                val member = context.onlineMembers.getMember(position)
                member?.prepared = true
                val iterator = context.observers3.iterator()
                while (iterator.hasNext()) {
                    iterator.next().onPrepare(payLoad)
                }
            }
            EVENT_STOP_COUNT_DOWN -> {
                PLog.e(context.TAG, "STOP_COUNT_DOWN")
                val payLoad = GsonParser.parseObject(ServerActionUnPrepareCountDown::class.java, event.payload.toString())
                // Clears the playing flag before observers see the stopped count down.
                context.playing = false
                val iterator = (context.observers3 as LinkedList<IRobSingActionObserver>).iterator()
                while (iterator.hasNext()) {
                    iterator.next().onUnPrepareCountDown(payLoad)
                }
            }
            EVENT_NONE_SOLO -> {
                PLog.e(context.TAG, "NONE_SOLO")
                val payLoad = GsonParser.parseObject(ServerActionNoneRob::class.java, event.payload.toString())
                val iterator = (context.observers3 as LinkedList<IRobSingActionObserver>).iterator()
                while (iterator.hasNext()) {
                    iterator.next().onNoneRob(payLoad)
                }
            }
            EVENT_ROB_SING -> {
                PLog.e(context.TAG, "ROB_SING")
                val payLoad = GsonParser.parseObject(ServerActionRobSing.PayLoad::class.java, event.payload.toString())
                val iterator = (context.observers3 as LinkedList<IRobSingActionObserver>).iterator()
                while (iterator.hasNext()) {
                    iterator.next().onRobPayLoad(payLoad)
                }
            }
            EVENT_NEXT_SONG -> {
                PLog.e(context.TAG, "NEXT_SOLO")
                val payLoad = GsonParser.parseObject(ServerActionNextSong::class.java, event.payload.toString())
                context.currentSong = payLoad.song
                // Only the score entry keyed by this room's code updates the chance count; a
                // missing map or key leaves the chance unchanged.
                payLoad.scores?.let {
                    it[context.getRoomCode()]?.let { bean ->
                        context.updateChance(bean.chance)
                    }
                }
                val iterator = context.observers3.iterator()
                while (iterator.hasNext()) {
                    iterator.next().onNextSong(payLoad)
                }
            }
            EVENT_SING_RESULT -> {
                PLog.e(context.TAG, "SING_RESULT")
                val payLoad = GsonParser.parseObject(ServerActionSingResult::class.java, event.payload.toString())
                // Same chance update as NEXT_SONG, looked up by getRoomCode(), but here the scores
                // map is read without a null check.
                payLoad.scores[context.getRoomCode()]?.let { bean ->
                    context.updateChance(bean.chance)
                }
                val iterator = context.observers3.iterator()
                while (iterator.hasNext()) {
                    iterator.next().onSingResult(payLoad)
                }
            }
            // The only branch that logs nothing before parsing.
            EVENT_MIC -> {
                val payLoad = GsonParser.parseObject(ServerActionMic::class.java, event.payload.toString())
                val iterator = (context.observers3 as LinkedList<IRobSingActionObserver>).iterator()
                while (iterator.hasNext()) {
                    iterator.next().onMic(payLoad)
                }
            }
            EVENT_SING_STOP -> {
                PLog.e(context.TAG, "SING_STOP")
                val payLoad = GsonParser.parseObject(ServerActionSingStop::class.java, event.payload.toString())
                val iterator = (context.observers3 as LinkedList<IRobSingActionObserver>).iterator()
                while (iterator.hasNext()) {
                    iterator.next().onSingStop(payLoad)
                }
            }
            EVENT_START_SING -> {
                PLog.e(context.TAG, "START_SING")
                val payLoad = GsonParser.parseObject(ServerActionStartSing::class.java, event.payload.toString())
                // currentSong is set before observers run, so onStartSing handlers can read the
                // new song from the context.
                context.currentSong = payLoad.song
                val iterator = (context.observers3).iterator()
                while (iterator.hasNext()) {
                    iterator.next().onStartSing(payLoad)
                }
            }
            EVENT_BOOM_SHOW -> {
                PLog.e(context.TAG, "SOLO_LIGHT_INFO")
                val payLoad = GsonParser.parseObject(ServerActionBoomShow::class.java, event.payload.toString())
                // songIndex takes free_light; maxGrabCount changes only when a price object is
                // present, otherwise it keeps its previous value.
                context.songIndex = payLoad.free_light
                payLoad.price?.let {
                    context.maxGrabCount = it.count
                    it.type
                }
                val iterator = context.observers3.iterator()
                while (iterator.hasNext()) {
                    iterator.next().onBoomShow(payLoad)
                }
            }
            EVENT_BOOM -> {
                PLog.e(context.TAG, "BOOM")
                val payLoad = GsonParser.parseObject(ServerActionBoom::class.java, event.payload.toString())
                val iterator = context.observers3.iterator()
                while (iterator.hasNext()) {
                    iterator.next().onBoom(payLoad)
                }
                // After observers, a system_msg chat entry naming sender and receiver is added,
                // but only when both ids resolve through findEnterUserById; otherwise no message
                // is added.
                val chatAction = ServerActionRoomChat()
                chatAction.type = "system_msg"
                val fromMember = context.findEnterUserById(payLoad.from)
                val toMember = context.findEnterUserById(payLoad.to)
                if (fromMember != null && toMember != null) {
                    chatAction.message = MessageUtils.getString(R.string.str_cheer_msg, fromMember.name, toMember.name)
                    context.messageList.addMsg(chatAction, true)
                }
            }
            EVENT_SING_OVER -> {
                PLog.e(context.TAG, "SING_OVER")
                // These resets run before the payload is parsed, so they still apply if parsing
                // throws.
                context.playing = false
                context.onlineMembers.forEach {
                    it.prepared = false
                }
                val payLoad = GsonParser.parseObject(ServerActionSingOver::class.java, event.payload.toString())
                val iterator = context.observers3.iterator()
                while (iterator.hasNext()) {
                    iterator.next().onSingOver(payLoad)
                }
                // Queued on a worker thread after every observer has handled the sing-over.
                ThreadToolKit.runOnWorker(EffectRefreshRunnable(24))
            }
            else -> {
                // Any other type is treated as the start of the prepare count down.
                PLog.e(context.TAG, "START_COUNT_DOWN")
                val payLoad = GsonParser.parseObject(ServerActionPrepareCountDown::class.java, event.payload.toString())
                val iterator = (context.observers3 as LinkedList<IRobSingActionObserver>).iterator()
                while (iterator.hasNext()) {
                    iterator.next().onPrepareCountDown(payLoad)
                }
            }
        }
    }

    /**
     * Thirteen constants, 0 to 12; the start of the prepare count down has no constant and is
     * reached by any value outside that set.
     */
    companion object {
        const val EVENT_SING_OVER = 0
        const val EVENT_MIC = 1
        const val EVENT_BOOM = 2
        const val EVENT_BOOM_SHOW = 3
        const val EVENT_NONE_SOLO = 4
        const val EVENT_STOP_COUNT_DOWN = 5
        const val EVENT_PREPARE = 6
        const val EVENT_UN_PREPARE = 7
        const val EVENT_NEXT_SONG = 8
        const val EVENT_ROB_SING = 9
        const val EVENT_START_SING = 10
        const val EVENT_SING_STOP = 11
        const val EVENT_SING_RESULT = 12
    }
}
