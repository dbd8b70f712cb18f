/*
 * Mutable holder of a block count and a nullable block list.
 */
package cybemex.project.voice.model

import com.mirezo.action.Keepable

import java.util.ArrayList

class RoomBlackListResult : Keepable {
    var blockUserLength: Int = 0
    /**
     * Null until set; its size is not tied to blockUserLength.
     */
    var blockUserList: ArrayList<VoiceBlackListMode>? = null
}
