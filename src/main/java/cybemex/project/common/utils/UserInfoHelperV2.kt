package cybemex.project.common.utils

import cybemex.project.common.model.EnterRoomResult
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager

object UserInfoHelperV2 {

    /**
     * The user as the current room lists them, with name, avatar and seat; a user outside the room
     * comes back as an item holding only the id.
     */
    @JvmStatic
    fun findFullUserInfoBack(userId: String?): EnterRoomResult.EnterRoomUserItem {
        // The room answers an empty item (no id) for a user it does not list.
        return VoiceRoomDataSourceManager.getInstanceOrNull()?.findUserById(userId)?.takeIf { !it.id.isNullOrEmpty() }
            ?: EnterRoomResult.EnterRoomUserItem().also { it.id = userId ?: "" }
    }
}
