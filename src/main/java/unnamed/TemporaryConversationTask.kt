/*
 * Runs one of three image-message steps for a TemporaryConversationFragment, chosen by mode. Mode
 * 0 appends a local image message to the list, mode 1 reports a progress value for that image path
 * to the adapter, and any other mode starts the upload to the current room.
 */
package unnamed

import com.nornedex.GlobalUserState
import cybemex.project.common.db.entity.RoomTempMsgRecordEntity
import cybemex.project.common.fragment.TemporaryConversationFragment
import cybemex.project.voice.config.VoiceRoomConfig
import cybemex.project.voice.msg.TempMsg

class TemporaryConversationTask(

    val fragment: TemporaryConversationFragment,
    val imagePath: String,
    val mode: Int

) : Runnable {

    override fun run() {
        when (mode) {
            0 -> {
                val entity = RoomTempMsgRecordEntity()
                entity.sender = GlobalUserState.INSTANCE.userId
                // A missing temp user leaves the receiver empty, and content is blank because the
                // message carries only the image path.
                entity.receiver = fragment.tempUser?.userId ?: ""
                entity.content = ""
                entity.image = imagePath
                fragment.messages.add(TempMsg(entity))
                // The list and the adapter each receive their own TempMsg wrapping the same
                // entity.
                fragment.messageAdapter.update(TempMsg(entity))
                if (fragment.messages.size > 0) {
                    // Scrolls to the last index, e.g. four messages scroll to position 3.
                    fragment.conversationListView.scrollToPosition(fragment.messages.size - 1)
                }
            }
            1 -> {
                fragment.messageAdapter.updateProgress(imagePath, -1.0)
            }
            else -> {
                fragment.imagePicker.startUpLoad(VoiceRoomConfig.getRoomId(), imagePath, null)
            }
        }
    }
}
