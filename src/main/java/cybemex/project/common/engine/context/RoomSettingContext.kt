/*
 * Static lookups for room id, online members and room rights. Each one asks the current room
 * context first and falls back to global state or VoiceRoomConfig when the context gives nothing.
 */
package cybemex.project.common.engine.context

import android.text.TextUtils
import com.nornedex.GlobalUserState
import cybemex.project.common.model.EnterRoomResult
import cybemex.project.voice.config.VoiceRoomConfig
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager

object RoomSettingContext {

    @JvmStatic
    fun getRoomId2(): String {
        // The room id is looked up in order: room context, then GlobalUserState's current room,
        // then VoiceRoomConfig.
        var roomId: String? = null
        val roomContext = ContextHelper.getRoomContext()
        roomId = roomContext?.getRoomId()

        if (TextUtils.isEmpty(roomId)) {
            roomId = GlobalUserState.getGlobalState().getCurRoomId()
            if (TextUtils.isEmpty(roomId)) {
                // The config value is returned as is, with no empty check.
                return VoiceRoomConfig.getRoomId()
            }
        }
        // By this point roomId is non-empty and so non-null; the elvis only narrows the type.
        return roomId ?: ""
    }

    @JvmStatic
    fun getOnlineMemberList(): List<EnterRoomResult.EnterRoomUserItem> {
        // The data source manager comes first. Only a null or empty result falls through to the
        // context's member helper, and then to an empty list.
        val members = VoiceRoomDataSourceManager.getInstance().getOnLineUsers()
        if (members.isNullOrEmpty()) {
            val roomContext = ContextHelper.getRoomContext()
            val onlineMembers = roomContext?.getOnlineMemberHelper()
            val memberList = onlineMembers?.asList()
            if (memberList != null) {
                return memberList
            }
            return emptyList()
        }
        return members
    }

    @JvmStatic
    fun getRoomRight(): EnterRoomResult.RoomRight {
        val roomContext = ContextHelper.getRoomContext()
        val right = roomContext?.getRoomRight()
        // If there is no context, or it has no rights, the rights come from VoiceRoomConfig.
        return right ?: VoiceRoomConfig.getRight()
    }
}
