/*
 * Turns a server message into a voice-engine switch on the battle room context. Kind 0 reads the
 * payload as an Olive change and any other kind reads it as a GME change. Each parsed action then
 * goes to the matching switchVoiceEngine overload.
 */
package unnamed

import kotlin.Unit
import kotlin.jvm.functions.Function1

import cybemex.project.common.model.ServerMessageEvent
import cybemex.project.common.model.action.ServerActionGMEChange
import cybemex.project.common.model.action.ServerActionOliveChange
import cybemex.project.common.tool.GsonTurnToolKit
import cybemex.project.hig.battle.context.BattleVoiceRoomContextImpl

class BattleVoiceRoomEventHandler(val context: BattleVoiceRoomContextImpl, val kind: Int) : Function1<ServerMessageEvent, Unit> {
    override fun invoke(event: ServerMessageEvent) {
        val kind = kind
        when (kind) {
            0 -> {
                // The payload is parsed from its toString() text. If parsing yields null, !!
                // throws NullPointerException and switchVoiceEngine is not reached; the GME branch
                // below behaves the same way.
                val action = GsonTurnToolKit.fromJsonOrFastjson<ServerActionOliveChange>(ServerActionOliveChange::class.java, event.payload.toString())!!
                context.switchVoiceEngine(action)
            }
            else -> {
                val action = GsonTurnToolKit.fromJsonOrFastjson<ServerActionGMEChange>(ServerActionGMEChange::class.java, event.payload.toString())!!
                context.switchVoiceEngine(action)
            }
        }
    }
}
