/*
 * Handles the result of adding the item at position to a music list. A non-null MusicOptionEntity
 * that reports success toasts the name of the MusicListInfo at that adapter position, and any
 * non-null result then finishes the host activity.
 */
package unnamed

import android.app.Activity
import cybemex.project.common.utils.MessageUtils
import cybemex.project.music.entity.MusicListInfo
import cybemex.project.music.entity.MusicOptionEntity
import cybemex.project.music.fragment.MusicAddListFragment

class AddListResultCallback(
    @JvmField val fragment: MusicAddListFragment,
    @JvmField val position: Int,
    @JvmField val actionId: Int
) : (Any?) -> Unit {
    override fun invoke(obj: Any?) {
        // A non-null value of another type makes this cast throw, while null skips everything,
        // including finishing the activity.
        val entity = obj as MusicOptionEntity?
        if (entity != null) {
            when (actionId) {
                0 -> if (entity.success) {
                    MusicAddListFragment.showToast(MessageUtils.getString(com.R.string.str_added_to, (fragment.listAdapter.items[position] as MusicListInfo).name))
                }
                else -> if (entity.success) {
                    MusicAddListFragment.showToast(MessageUtils.getString(com.R.string.str_added_to, (fragment.listAdapter.items[position] as MusicListInfo).name))
                }
            }
            val activity: Activity? = fragment.activity
            activity?.finish()
        }
    }
}
