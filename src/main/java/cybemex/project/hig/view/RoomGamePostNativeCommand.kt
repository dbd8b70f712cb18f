/*
 * Dispatches a command posted by the room-game page to the owner's activity, chosen by its type
 * string. Unmatched types do nothing, and a null activity skips the call.
 */
package cybemex.project.hig.view

import org.json.JSONObject

import com.garteria.ToastToolKit

import cybemex.project.UserMonitor

internal class RoomGamePostNativeCommand(
    private val type: String,
    private val owner: HIGSingleView,
    private val payload: String?
) {
    fun run() {
        if (type == "getUserInfo") {
            owner.mActivity?.GetInfo()
        }

        if (type == "getFriendList") {
            owner.mActivity?.GetFriendInfo()
        }

        if (type == "showFamilyDetailView") {
            // optString returns an empty string when familyID is absent, and that value is passed
            // on unchanged.
            val json = JSONObject(payload)
            val id = json.optString("familyID")
            owner.mActivity?.ShowFamily(id)
        }

        if (type == "enterRoom") {
            val json = JSONObject(payload)
            val id = json.optString("roomID")
            // Entering another room is refused with a toast while the user is already in a game.
            if (UserMonitor.isInGame()) {
                ToastToolKit.showSafe("已经在房间了")
            } else {
                owner.mActivity?.TransRoom(id)
            }
        }
        if (type == "Finish") {
            owner.mActivity?.Finish()
        }

    }
}
