/*
 * Dispatches three kinds of event to a VoiceOnlineUsersFragment. Kind 0 may reload the online
 * users, kind 1 forwards the wedding target as a ring event, and any other kind posts a task on
 * the fragment. The event is cast to the type for its kind, so a mismatch throws
 * ClassCastException.
 */
package unnamed

import com.R
import com.garteria.RxToolKit
import com.garteria.ToastToolKit
import com.mirezo.action.Action
import cybemex.project.voice.config.VoiceRoomConfig
import cybemex.project.voice.event.VoiceEvent
import cybemex.project.voice.fragment.VoiceOnlineUsersFragment
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager
import cybemex.project.voice.model.VoiceToOnlineBridgeBean
import cybemex.thirdparty.leancloud.chatkit.event.FinishConversationEvent

class VoiceOnlineUsersEventHandler(
    val fragment: VoiceOnlineUsersFragment,
    val kind: Int
) : Action<Any?> {
    override fun func(o: Any?) {
        when (kind) {
            0 -> {
                onLineUsersChange(o as VoiceEvent.OnLineUsersChangeEvent, fragment)
            }
            1-> {
                onWeddingEvent(o as VoiceEvent.OnWeddingEvent, fragment)
            }
            else-> {
                finishConversation(o as FinishConversationEvent, fragment)
            }
        }
    }
}

private fun finishConversation(
    event: FinishConversationEvent,
    fragment: VoiceOnlineUsersFragment
) {
    // The event itself is unused; an IndexedTaskRunnable with index 1 is queued through
    // fragment.post.
    fragment.post(IndexedTaskRunnable(fragment, 1))
}

private fun onWeddingEvent(
    event: VoiceEvent.OnWeddingEvent,
    fragment: VoiceOnlineUsersFragment
) {
    // With no wedding target, a toast is shown instead of posting the ring event.
    if (fragment.adapter.wedding != null) {
        val userItem = fragment.adapter.wedding
        val onWeddingRingEvent = VoiceEvent.OnWeddingRingEvent()
        onWeddingRingEvent.userItem  = userItem
        RxToolKit.post(onWeddingRingEvent)
    } else {
        ToastToolKit.showRes(R.string.str_room_marriage_object)
    }
}

private fun onLineUsersChange(
    event: VoiceEvent.OnLineUsersChangeEvent,
    fragment: VoiceOnlineUsersFragment
) {
    val bridgeBean: VoiceToOnlineBridgeBean? = fragment.bridgeBean
    // The list is reloaded in the lobby, when there is no bridge bean, on a forced upseat, or when
    // newPosition is Int.MAX_VALUE. Otherwise the event is ignored.
    if (VoiceRoomConfig.isLobby() || bridgeBean == null || bridgeBean.isForceUpseat || bridgeBean.newPosition == Int.MAX_VALUE) {
        fragment.setOnlineUsers(
            VoiceRoomDataSourceManager.getInstance().onLineUsers,
            true
        )
    }
}
