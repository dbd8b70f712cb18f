/*
 * Reacts to a result handed to it, in one of two modes picked by type. With type 0 it takes a list
 * of MusicInfo, clears every checked flag, gives the list to the activity's adapter, and observes
 * the view model's music list only if the view model is not yet initialized. With any other type
 * it takes a Boolean that sets the select-all label, and it enables the add and delete buttons,
 * and switches their icons, whenever any adapter item is checked.
 */
package unnamed

import com.R

import cybemex.project.common.utils.Utils
import cybemex.project.music.activity.MusicListManagerActivity
import cybemex.project.music.daoentity.MusicInfo

/**
 * Callback for the music list screen: [type] 0 handles a loaded list, any other value the select-all state.
 */
class MusicListCallback(

    @JvmField val activity: MusicListManagerActivity,
    @JvmField val type: Int
) : Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        when (type) {
            0 -> {
                // A null value skips the whole branch; a non-List value throws ClassCastException
                // here.
                val results = p1 as List<MusicInfo>?
                if (results != null) {
                    // Flags are cleared before submitList, so the new list shows no row selected.
                    results.forEach { x -> x.checked = (false) }
                    activity.adapter.submitList(results)
                    // The observer is attached only while isInitialized() returns false.
                    if (activity.viewModel.isInitialized().not()) {
                        activity.viewModel.getMusicList().observe(activity,
                            ForwardingObserver(Function1Dispatcher(8), 1))
                    }
                }
            }
            else -> {
                // true shows the cancel-all text and false shows select-all; a non-Boolean value
                // throws here.
                activity.leftText?.text =
                    (activity.getString(if (p1 as Boolean) R.string.str_cancel_all_select else R.string.str_all_select))
                // Read from the adapter's items rather than from p1; for example, with p1 false
                // and one item still checked, both buttons stay clickable.
                val nonNull = activity.adapter.items.any { x -> x.checked }
                activity.addMusicListButton?.isClickable = nonNull
                activity.deleteButton?.isClickable = nonNull
                // The icon choice follows the same flag as clickability, so the look and state of
                // each button always match.
                Utils.setDrawable(
                    activity.addMusicListButton,
                    if (nonNull) R.drawable.ico_music_dialog_add else R.drawable.ico_music_dialog_add_nor,
                    0)
                Utils.setDrawable(
                    activity.deleteButton,
                    if (nonNull) R.drawable.ico_music_dialog_delete else R.drawable.ico_music_dialog_delete_nor,
                    0)
            }
        }
    }
}
