package unnamed

import android.text.TextUtils
import android.view.View
import com.android.firefox.GameTypePopupWindow
import com.android.firefox.activity.FireFoxLobbyActivity
import com.android.firefox.fragment.FireFoxRoomListDialogFragment

/**
 * The room list dialog's guarded clicks: 0 opens the game type popup under the type label, 1
 * enters the room whose id is typed in the search field, and 2, 3 and 4 pick the all, playing
 * and not-playing tabs.
 */
class ProtectedClickListener(val fragment: FireFoxRoomListDialogFragment, val kind: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                val popup = GameTypePopupWindow(v.context)
                popup.setOnSelectedTypeListener { type -> fragment.setRoomType(type) }
                popup.showAsDropDown(v)
            }
            1 -> {
                val roomId = fragment.searchEdit?.text?.toString()?.trim()
                // An empty field enters nothing; the dialog stays open.
                if (!TextUtils.isEmpty(roomId)) {
                    (fragment.activity as FireFoxLobbyActivity).enterRoom(roomId!!, "room")
                    fragment.dismiss()
                }
            }
            2 -> fragment.selectTab(FireFoxRoomListDialogFragment.Companion.Tab.ALL)
            3 -> fragment.selectTab(FireFoxRoomListDialogFragment.Companion.Tab.START)
            else -> fragment.selectTab(FireFoxRoomListDialogFragment.Companion.Tab.READY)
        }
    }
}
