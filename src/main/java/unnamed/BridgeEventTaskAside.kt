package unnamed

import cybemex.project.common.effect.room.RoomPendantBean
import cybemex.project.common.event.ActivityEvent
import cybemex.project.voice.component.VoiceSpeakViewNew
import cybemex.project.voice.component.VoiceTitleViewUINew
import cybemex.project.voice.dialog.TipsDialog
import cybemex.project.voice.event.VoiceEvent

/**
 * Cases 7 to 10 of BridgeEventTask, moved aside: no caller constructs these kinds, and they call
 * VoiceSpeakViewNew and VoiceTitleViewUINew, the old voice room UI that nothing creates (left out of
 * the build).
 */
object BridgeEventTaskAside {
    fun case7(kind: Int, target: Any?, payload: Any?) {
        when (kind) {
            7 -> VoiceSpeakViewNew.onSpeakBottom(target as VoiceSpeakViewNew, payload as ActivityEvent.VoiceSpeakBottom)
        }
    }

    fun case8(kind: Int, target: Any?, payload: Any?) {
        when (kind) {
            8 -> VoiceSpeakViewNew.insertAitPerson(target as VoiceSpeakViewNew, payload as VoiceEvent.SendAitPerson)
        }
    }

    fun case9(kind: Int, target: Any?, payload: Any?) {
        when (kind) {
            9 -> VoiceSpeakViewNew.handleConfirmPress(target as VoiceSpeakMenuHandler, payload as TipsDialog)
        }
    }

    fun case10(kind: Int, target: Any?, payload: Any?) {
        when (kind) {
            10 -> VoiceTitleViewUINew.showPendant(target as VoiceTitleViewUINew, payload as RoomPendantBean)
        }
    }
}
