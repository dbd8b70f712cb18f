package unnamed

import android.view.View
import cybemex.project.voice.component.AnonymousRoomUIComponentImpl

/**
 * Actions 1 and 2 of VoiceRoomMenuClickListener, moved aside: no caller constructs these actions
 * (callers construct 0 and 3-29), and they call AnonymousRoomUIComponentImpl members that exist
 * nowhere in the program (onQuitClick, ignoreViewClick).
 */
object VoiceRoomMenuClickListenerAside {
    fun cases(action: Int, view: View) {
        when (action) {
            1 -> AnonymousRoomUIComponentImpl.onQuitClick(view)
            2 -> AnonymousRoomUIComponentImpl.ignoreViewClick(view)
        }
    }
}
