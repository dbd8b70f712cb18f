/*
 * Handles voice-room events for the online users fragment, with commandId choosing the handler.
 * Branch 0 reloads the full online user list from the data source manager unless a non-lobby room
 * has a bridge config that is not forced and holds a real position. Any other commandId posts
 * fragment task 13.
 */
package unnamed

import com.mirezo.action.Action

import cybemex.project.common.model.EnterRoomResult
import cybemex.project.voice.config.VoiceRoomConfig
import cybemex.project.voice.event.VoiceEvent
import cybemex.project.voice.fragment.VoiceYTBOnlineUsersFragment
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager
import cybemex.thirdparty.leancloud.chatkit.event.FinishConversationEvent

class VoiceOnlineUsersAction(
  val parent: VoiceYTBOnlineUsersFragment,
  val commandId: Int
) : Action<Any?> {

  override fun func(event: Any?) {
    when (commandId) {
      0 -> {
        val event = event as VoiceEvent.OnLineUsersChangeEvent?
        if (!VoiceRoomConfig.isLobby()) {
          val uiConfig = parent.bridgeBean
          // A newPosition of Int.MAX_VALUE lets the reload go ahead. For example, position 3 with
          // isForceUpseat false returns early, while the same config with isForceUpseat true
          // reloads.
          if (uiConfig != null && !uiConfig.isForceUpseat && uiConfig.newPosition != Int.MAX_VALUE) {
            return
          }
        }
        val users: List<EnterRoomResult.EnterRoomUserItem> = VoiceRoomDataSourceManager.getInstance().getOnLineUsers()
        parent.loadUsers(users, true)
      }
      else -> {
        val event = event as FinishConversationEvent?
        parent.post(IndexedTaskRunnable(parent, 13))
      }
    }
  }
}
