/*
 * Performs MusicListManagerActivity actions on click. It reads the checked items, checked song ids
 * and list info at the moment of each click, not when the listener is built.
 */
package unnamed

import android.content.Intent
import android.view.View

import com.R
import com.garteria.transport.TransportHelper

import cybemex.project.common.utils.IntentDataHelper
import cybemex.project.common.utils.MessageUtils
import cybemex.project.music.activity.MusicListAddActivity
import cybemex.project.music.activity.MusicListManagerActivity
import cybemex.project.music.entity.MusicListInfo
import cybemex.project.voice.dialog.TipsDialog

/**
 * Click handler for the music list screen. Kind 1 goes back, 2 opens the add screen, and any other
 * kind asks to confirm deletion. Kind 0 (toggle select-all) is in MusicListManagerClickListenerAside.kt.
 */
class MusicListManagerClickListener(val activity: MusicListManagerActivity,
    val kind: Int) : View.OnClickListener {
  override fun onClick(p1: View) {
    when(kind) {
      1 -> {
        activity.onBackPressed()
      }
      2 -> {
        val checkedItems = activity.getCheckedItems()
        val info = activity.viewModel!!.musicListInfoLiveData.value as MusicListInfo?
        val currentListID = if ((info != null)) info.plist_id else 0
        val intent = Intent(activity, MusicListAddActivity::class.java)
        // The checked items are passed through TransportHelper under "FROM_LOCAL" rather than as
        // intent extras; only the list id is set on the intent, through IntentDataHelper.
        TransportHelper.putTransportable("FROM_LOCAL", checkedItems)
        IntentDataHelper.setFromMusicListId(intent, currentListID)
        activity.startActivity(intent)
      }
      else -> {
        val dialog = TipsDialog(activity)
        // The prompt shows how many song ids are checked. Confirm hands the activity and this
        // dialog to DispatchRunnable20 with kind 1, and cancel hands the dialog to
        // DialogDismissListener with kind 9.
        dialog.setTitles(R.string.delete).setTips(MessageUtils.getString(R.string.str_delete_music_sure,
            activity.getCheckedSongIds().size)).setConfirm(R.string.confirm, DispatchRunnable20(1,
            activity, dialog)).setCancel(R.string.str_cancel, DialogDismissListener(dialog, 9)).show()
      }
    }
  }
}
