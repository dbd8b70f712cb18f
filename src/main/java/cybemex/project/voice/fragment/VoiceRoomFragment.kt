/*
 * Base fragment for voice-room screens holding a lateinit pager, an optional view context and a
 * no-op reset hook.
 */
package cybemex.project.voice.fragment

import cybemex.project.common.activity.SafeFragment
import cybemex.project.voice.component.VoiceRoomViewContext

open class VoiceRoomFragment : SafeFragment() {

    lateinit var pager: VoiceRoomViewContext.Pager

    var viewContext: VoiceRoomViewContext? = null

    open fun onVoiceReset() {}
}
