package unnamed

import androidx.lifecycle.Observer

import cybemex.project.music.activity.MusicAddToListActivity
import cybemex.project.music.entity.MusicListEntity

/**
 * Observers of MusicAddToListActivity's view model: kinds 0 and 1 take the play lists (fetched, and
 * as the view model keeps them), any other kind the downloaded-song count of the first list.
 */
class MusicListObserver(val activity: MusicAddToListActivity, val kind: Int) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        when (kind) {
            0, 1 -> {
                // A null entity leaves the list unchanged.
                val musicListEntity = value as MusicListEntity? ?: return
                activity.musicListAdapter.submitList(musicListEntity.play_lists)
            }
            else -> {
                val count = value as Int?
                val listAdapter = activity.musicListAdapter
                listAdapter.items.firstOrNull()?.count = count!!
                listAdapter.notifyItemChanged(0)
            }
        }
    }
}
