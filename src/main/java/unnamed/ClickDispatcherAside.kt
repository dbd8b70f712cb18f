package unnamed

import android.view.View
import cybemex.project.voice.component.AnonymousBottomViewAddManager

/**
 * Case 0 of ClickDispatcher, moved aside: no caller constructs this kind, and it needs
 * AnonymousBottomViewAddManager.onBottomItemClick, which exists nowhere in the program (the
 * manager's bottom views run their own accept, refuse and add-friend clicks).
 */
object ClickDispatcherAside {
    fun case0(position: Int, kind: Int, target: Any, view: View) {
        when (kind) {
            0 -> AnonymousBottomViewAddManager.onBottomItemClick(target as AnonymousBottomViewAddManager, position, view)
        }
    }
}
