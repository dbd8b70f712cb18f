package unnamed

import android.view.KeyEvent
import android.widget.TextView

import com.garteria.PLog
import com.cybemex.room_robsing.RobSingSendGiftActivity

import cybemex.norlevik.fragment.FlightOnlineUsersFragment
import cybemex.project.fmroom.FMBlackActivity
import cybemex.project.fmroom.FMOnLineActivity
import cybemex.project.fmroom.FMSendGiftActivity
import cybemex.project.fmroom.FmMicPermissionActivity
import cybemex.project.hig.sud.fragment.OnlineUsersFragment
import cybemex.project.voice.activity.VoiceRoomMicPermissionActivity
import cybemex.project.voice.activity.VoiceSendGiftActivity
import cybemex.project.voice.fragment.VoiceOnlineUsersFragment
import cybemex.project.voice.fragment.VoiceYTBOnlineUsersFragment
import cybemex.project.voice.render.view.RoomMicPermissionView
import cybemex.werewolf.WerewolfBlacklistActivity

/**
 * kind fixes which host type `context` is cast to. A kind that doesn't match the host throws
 * ClassCastException on the first editor action.
 */
class SearchEditorActionListener(val context: Any, val kind: Int) : TextView.OnEditorActionListener {
    // An action id of 3 is the IME "search" action.
    override fun onEditorAction(item: TextView, event: Int, position: KeyEvent?): Boolean {
        val kind = kind
        when (kind) {
            0 -> {
                val activity = context as FMBlackActivity
                // Returning true consumes the action. The non-search actions fall through
                // unhandled.
                val toSearch = 3 == event
                if (toSearch) {
                    val editable = activity.searchEdit?.getEditableText()
                    val str = editable.toString()
                    activity.filterBlackList(str)
                    activity.hideKeyBoard(activity.searchEdit)
                }
                return toSearch
            }
            1 -> {
                val activity = context as FMOnLineActivity
                val toSearch = 3 == event
                if (toSearch) {
                    val editable = activity.searchInput?.getEditableText()
                    val str = editable.toString()
                    activity.filterUsers(str)
                    // Logged only when a search actually runs.
                    PLog.logWarning("FMOnLineActivity", "do search from online users")
                    activity.hideKeyBoard(activity.searchInput)
                }
                return toSearch
            }
            2 -> {
                val activity = context as FMSendGiftActivity
                val toSearch = 3 == event
                if (toSearch) {
                    val editable = activity.etSearch.getEditableText()
                    val str = editable.toString()
                    activity.filterMembers(str)
                    activity.hideKeyBoard(activity.etSearch)
                }
                return toSearch
            }
            3 -> {
                val fragment = context as FlightOnlineUsersFragment
                val toSearch = 3 == event
                if (toSearch) {
                    val editable = fragment.searchEdit?.getEditableText()
                    val str = editable.toString()
                    fragment.filterUsers(str)
                    fragment.hideKeyBoard(fragment.searchEdit)
                }
                // Returns false even after searching, so the search action is left unconsumed and
                // the default IME handling still follows.
                return false
            }
            4 -> {
                val activity = context as FmMicPermissionActivity
                val toSearch = 3 == event
                if (toSearch) {
                    activity.filterUsers(activity.searchInput.getEditableText().toString())
                    activity.hideKeyBoard(activity.searchInput)
                }
                return toSearch
            }
            11 -> {
                val fragment = context as OnlineUsersFragment
                val toSearch = 3 == event
                if (toSearch) {
                    val editable = fragment.searchInput?.getEditableText()
                    val str = editable.toString()
                    fragment.filterUsers(str)
                    PLog.logWarning("OnlineUsersFragment", "do search from online users")
                    fragment.hideKeyBoard(fragment.searchInput)
                }
                return toSearch
            }
            13 -> {
                val activity = context as RobSingSendGiftActivity
                val toSearch = 3 == event
                if (toSearch) {
                    val editable = activity.etSearch.getEditableText()
                    val str = editable.toString()
                    activity.filter(str)
                    activity.hideKeyBoard(activity.etSearch)
                }
                return toSearch
            }
            14 -> {
                val view = context as RoomMicPermissionView
                val toSearch = 3 == event
                if (toSearch) {
                    // Uses getText rather than getEditableText, and hands the query to
                    // keyboardIntent. This case never hides the keyboard itself.
                    val editable = view.searchInput.getText()
                    val str = editable.toString()
                    view.keyboardIntent.dispatch(str)
                }
                return toSearch
            }
            19 -> {
                val fragment = context as VoiceOnlineUsersFragment
                val toSearch = 3 == event
                if (toSearch) {
                    val editable = fragment.searchEdit?.getEditableText()
                    val str = editable.toString()
                    fragment.filterUsers(str)
                    fragment.hideKeyBoard(fragment.searchEdit)
                }
                // Like case 3, the action stays unconsumed even after filtering.
                return false
            }
            22 -> return VoiceRoomMicPermissionActivity.onSearchEditorAction(context as VoiceRoomMicPermissionActivity, item, event, position)
            23 -> return VoiceSendGiftActivity.callOnSearchEditorAction(context as VoiceSendGiftActivity, item, event, position)
            24 -> {
                val fragment = context as VoiceYTBOnlineUsersFragment
                val toSearch = 3 == event
                if (toSearch) {
                    val editable = fragment.searchEdit?.getEditableText()
                    val str = editable.toString()
                    fragment.filterUsers(str)
                    fragment.hideKeyBoard(fragment.searchEdit)
                }
                // Same unconsumed return as cases 3 and 19.
                return false
            }
            else -> {
                // Any kind outside 0..24 lands here, so an unlisted kind is treated as the
                // werewolf blacklist host.
                val activity = context as WerewolfBlacklistActivity
                val toSearch = 3 == event
                if (toSearch) {
                    val editable = activity.searchEdit.getEditableText()
                    val str = editable.toString()
                    activity.filterBlacklist(str)
                    activity.hideKeyBoard(activity.searchEdit)
                }
                return toSearch
            }
        }
    }
}
