package unnamed

import com.quavonor.gdxkit.gdx.event.PetLeaveEvent
import cybemex.project.voice.component.VoiceTitleViewNew

/**
 * Case 19 of ActionDispatcher, moved aside: no caller constructs this kind, and it calls
 * VoiceTitleViewNew, the old voice room UI that nothing creates (left out of the build).
 */
object ActionDispatcherAside {
    fun case19(targetAttribute: Any?, branch_index: Int, value: Any?, `object`: Any?) {
        when (branch_index) {
            19 -> {
                `object` as PetLeaveEvent
                VoiceTitleViewNew.callPetLeaveEvent(value as VoiceTitleViewNew, `object`)
            }
        }
    }
}
