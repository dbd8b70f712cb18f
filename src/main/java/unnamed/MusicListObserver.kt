package unnamed

import androidx.lifecycle.Observer

import cybemex.project.music.activity.MusicAddToListActivity
import cybemex.project.music.entity.MusicListEntity
import cybemex.project.music.entity.MusicOptionEntity

/**
 * Observers of MusicAddToListActivity's view model: kind 0 takes the fetched play lists, kind 1 the
 * result of adding the songs, any other kind the downloaded-song count of the first list.
 */
class MusicListObserver(val activity: MusicAddToListActivity, val kind: Int) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        when (kind) {
            0 -> {
                // A null entity leaves the list unchanged.
                val musicListEntity = value as MusicListEntity? ?: return
                activity.musicListAdapter.submitList(musicListEntity.play_lists)
            }
            1 -> {
                val entity = value as MusicOptionEntity?
                if (entity != null && entity.success) {
                    activity.finish()
                }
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
