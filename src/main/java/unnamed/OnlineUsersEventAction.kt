/*
 * Relays events to OnlineUsersFragment. Kind 0 casts the parameter to UnifiedBridgeEvent and runs
 * a DispatchRunnable20 carrying it through Utils.runSafely, while any other kind posts a
 * DispatchRunnable8 on the fragment.
 */
package unnamed

import com.mirezo.action.Action

import cybemex.project.common.union.UnifiedBridgeEvent
import cybemex.project.common.utils.Utils
import cybemex.project.hig.sud.fragment.OnlineUsersFragment
import cybemex.thirdparty.leancloud.chatkit.event.FinishConversationEvent

class OnlineUsersEventAction
    (val fragment: OnlineUsersFragment, val kind: Int) : Action<Any?> {
    override fun func(param: Any?) {
        when (kind) {
            0 -> {
                val event = param as UnifiedBridgeEvent
                // The event is handed on to the runnable, and a parameter that is not a
                // UnifiedBridgeEvent fails the cast before this line runs.
                Utils.runSafely(DispatchRunnable20(10, event, fragment))
            }

            else -> {
                @Suppress("UNUSED_VARIABLE") val event = param as FinishConversationEvent?
                fragment.post(DispatchRunnable8(fragment, 24))
            }
        }
    }
}
