/*
 * Reacts to one of two events for a FlightOnlineUsersFragment, chosen by type. Type 0 handles a
 * change in online users by reloading the list from NorleVikDataSourceManager, and any other type
 * handles a finished conversation by posting work to the fragment.
 */
package unnamed

import com.mirezo.action.Action
import cybemex.norlevik.fragment.FlightOnlineUsersFragment
import cybemex.norlevik.manager.NorleVikDataSourceManager
import cybemex.project.common.activity.SafeFragment
import cybemex.project.voice.event.VoiceEvent
import cybemex.thirdparty.leancloud.chatkit.event.FinishConversationEvent

class OnlineUsersAction(
    val fragment: FlightOnlineUsersFragment,
    val type: Int
) : Action<Any?> {

    override fun func(param: Any?) {
        when (type) {
            0 -> {
                val event = param as VoiceEvent.OnLineUsersChangeEvent?
                val fragment = this.fragment
                // While force-upseat mode is on, the list is left unchanged. The event payload is
                // not read; users come from NorleVikDataSourceManager.
                if (!fragment.isForceUpseatMode()) {
                    val manager = NorleVikDataSourceManager.getInstance()
                    val users = manager.onLineUsers
                    fragment.updateUsers(users, true)
                }
            }
            else -> {
                val event = param as FinishConversationEvent?
                val fragment: SafeFragment = this.fragment
                // The event payload is not read; MultiActionRunnable3 is given the fragment and
                // code 5 and is run through SafeFragment.post.
                fragment.post(MultiActionRunnable3(fragment, 5))
            }
        }
    }
}
