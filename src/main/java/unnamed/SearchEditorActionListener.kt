/*
 * One editor-action listener serves many search boxes; kind decides which screen context is cast
 * to. Most inline cases act only on IME_ACTION_SEARCH: they read the box text, filter that
 * screen's list with it and hide the keyboard. The other cases hand all four arguments to a
 * handler on the target and return its answer. The return value tells the editor whether the
 * action was consumed. A kind that does not match the runtime type of context throws
 * ClassCastException at the cast.
 */
package unnamed

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import com.garteria.PLog
import com.cybemex.room_robsing.RobSingSendGiftActivity
import com.sobot.chat.conversation.SobotChatFragment

import cybemex.norlevik.fragment.FlightOnlineUsersFragment
import cybemex.liteVideo.diaog.InputTextMsgDialog
import cybemex.project.fmroom.FMBlackActivity
import cybemex.project.fmroom.FMOnLineActivity
import cybemex.project.fmroom.FMSendGiftActivity
import cybemex.project.fmroom.FmMicPermissionActivity
import cybemex.project.hig.sud.fragment.OnlineUsersFragment
import cybemex.project.music.musiccompany.view.SearchBar
import cybemex.project.music.view.MusicSearchBar
import cybemex.project.voice.activity.RoomTitleActivity
import cybemex.project.voice.activity.VoiceRoomBlackListActivity
import cybemex.project.voice.activity.VoiceRoomBlackListActivityNew
import cybemex.project.voice.activity.VoiceRoomMicPermissionActivity
import cybemex.project.voice.activity.VoiceSendGiftActivity
import cybemex.project.voice.dialog.VoiceDialogSendGift
import cybemex.project.voice.fragment.VoiceOnlineUsersFragment
import cybemex.project.voice.fragment.VoiceYTBOnlineUsersFragment
import cybemex.project.voice.render.view.RoomMicPermissionView
import cybemex.project.voice.video.dialog.IptvChannelDialog
import cybemex.werewolf.WerewolfBlacklistActivity

class SearchEditorActionListener(val context: Any, val kind: Int) : TextView.OnEditorActionListener {
    override fun onEditorAction(item: TextView, event: Int, position: KeyEvent?): Boolean {
        val kind = kind
        when (kind) {
            0 -> {
                val activity = context as FMBlackActivity
                // event carries the editor action id, not a key code. A hardware Enter key usually
                // reports a different id, so it does not trigger the search.
                val toSearch = EditorInfo.IME_ACTION_SEARCH == event
                if (toSearch) {
                    val editable = activity.searchEdit?.getEditableText()
                    // If searchEdit is null, the safe call yields null and toString() turns it
                    // into the text "null", which is then filtered on. The cases below that read
                    // their box with ?. behave the same way.
                    val str = editable.toString()
                    activity.filterBlackList(str)
                    activity.hideKeyBoard(activity.searchEdit)
                }
                // Returning true marks the search action as consumed, so the editor does not also
                // run its default handling for it.
                return toSearch
            }
            1 -> {
                val activity = context as FMOnLineActivity
                val toSearch = EditorInfo.IME_ACTION_SEARCH == event
                if (toSearch) {
                    val editable = activity.searchInput?.getEditableText()
                    val str = editable.toString()
                    activity.filterUsers(str)
                    PLog.logWarning("FMOnLineActivity", "do search from online users")
                    activity.hideKeyBoard(activity.searchInput)
                }
                return toSearch
            }
            2 -> {
                val activity = context as FMSendGiftActivity
                val toSearch = EditorInfo.IME_ACTION_SEARCH == event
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
                val toSearch = EditorInfo.IME_ACTION_SEARCH == event
                if (toSearch) {
                    val editable = fragment.searchEdit?.getEditableText()
                    val str = editable.toString()
                    fragment.filterUsers(str)
                    fragment.hideKeyBoard(fragment.searchEdit)
                }
                // This case returns false even after filtering, so the editor's default handling
                // still runs; kinds 19 and 24 do the same.
                return false
            }
            4 -> {
                val activity = context as FmMicPermissionActivity
                val toSearch = EditorInfo.IME_ACTION_SEARCH == event
                if (toSearch) {
                    activity.filterUsers(activity.searchInput.getEditableText().toString())
                    activity.hideKeyBoard(activity.searchInput)
                }
                return toSearch
            }
            // The dialog's own listener decides the result here, including whether the action
            // counts as consumed.
            8 -> return (context as InputTextMsgDialog).onViewClick.onEditorAction(item, event, position)
            9 -> return IptvChannelDialog.onSearchAction(context as IptvChannelDialog, item, event, position)
            10 -> return MusicSearchBar.onEditorAction(context as MusicSearchBar, item, event, position)
            11 -> {
                val fragment = context as OnlineUsersFragment
                val toSearch = EditorInfo.IME_ACTION_SEARCH == event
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
                val toSearch = EditorInfo.IME_ACTION_SEARCH == event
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
                val toSearch = EditorInfo.IME_ACTION_SEARCH == event
                if (toSearch) {
                    val editable = view.searchInput.getText()
                    val str = editable.toString()
                    // Unlike the other inline cases, this one passes the text to
                    // keyboardIntent.dispatch and leaves the keyboard as it is.
                    view.keyboardIntent.dispatch(str)
                }
                return toSearch
            }
            15 -> return RoomTitleActivity.onEditorAction(context as RoomTitleActivity, item, event, position)
            16 -> return SearchBar.onEditorAction(context as SearchBar, item, event, position)
            17 -> return SobotChatFragment.s(context as SobotChatFragment, item, event, position)
            18 -> return VoiceDialogSendGift.onEditorAction(context as VoiceDialogSendGift, item, event, position)
            19 -> {
                val fragment = context as VoiceOnlineUsersFragment
                val toSearch = EditorInfo.IME_ACTION_SEARCH == event
                if (toSearch) {
                    val editable = fragment.searchEdit?.getEditableText()
                    val str = editable.toString()
                    fragment.filterUsers(str)
                    fragment.hideKeyBoard(fragment.searchEdit)
                }
                return false
            }
            20 -> return VoiceRoomBlackListActivity.onEditorAction(context as VoiceRoomBlackListActivity, item, event, position)
            21 -> return VoiceRoomBlackListActivityNew.onEditorAction(context as VoiceRoomBlackListActivityNew, item, event, position)
            22 -> return VoiceRoomMicPermissionActivity.onSearchEditorAction(context as VoiceRoomMicPermissionActivity, item, event, position)
            23 -> return VoiceSendGiftActivity.callOnSearchEditorAction(context as VoiceSendGiftActivity, item, event, position)
            24 -> {
                val fragment = context as VoiceYTBOnlineUsersFragment
                val toSearch = EditorInfo.IME_ACTION_SEARCH == event
                if (toSearch) {
                    val editable = fragment.searchEdit?.getEditableText()
                    val str = editable.toString()
                    fragment.filterUsers(str)
                    fragment.hideKeyBoard(fragment.searchEdit)
                }
                return false
            }
            else -> {
                // Every kind without its own branch, for example 5, comes here and is treated as
                // the werewolf blacklist screen.
                val activity = context as WerewolfBlacklistActivity
                val toSearch = EditorInfo.IME_ACTION_SEARCH == event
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
