package unnamed

import android.view.View
import com.chad.library.adapter4.BaseQuickAdapter
import cybemex.project.emoji.MagicItemEmojiFragment
import cybemex.project.music.activity.MusicListManagerActivity
import cybemex.project.music.daoentity.MusicInfo

/**
 * Case 0 of CallbackDispatcher2.onCallBack and case 11 of its onClick, moved aside: no caller
 * constructs these kinds, and they need members that exist nowhere in the program: a PostTask taking
 * a message and kind 19 (PostTask holds kinds 28 and 29 only), and the allSelected flag of
 * MusicListManagerActivity's view model (the activity toggles adapter.isSelected inline).
 * The rest of onCallBack (the PK apply cancel's answer) stands again in CallbackDispatcher2.
 */
object CallbackDispatcher2Aside {
    fun case0(kind: Int, target: Any?, message: String?, adapter: BaseQuickAdapter<Any, *>?, view: View?, position: Int) {
        when (kind) {
            0 -> {
                (target as MagicItemEmojiFragment).post(PostTask(message, 19))
            }
        }
    }

    fun case11(kind: Int, target: Any?, message: String?, adapter: BaseQuickAdapter<Any, *>?, view: View?, position: Int) {
        when (kind) {
            11 -> {
                val activity = target as MusicListManagerActivity
                (activity.getListAdapter().items[position] as MusicInfo).checked =
                    !(activity.getListAdapter().items[position] as MusicInfo).checked
                activity.getListAdapter().notifyItemChanged(position)
                // all() is true on an empty list, so an empty adapter reports everything as
                // selected.
                val allChecked = activity.getListAdapter().items.all { (it as MusicInfo).checked }
                activity.getManagerViewModel().allSelected.l(allChecked)
            }
        }
    }
}
