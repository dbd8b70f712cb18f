/*
 * Updates a music list fragment from a loaded value, with the handling chosen by mode. Mode 0 and
 * every mode other than 1 take a MusicListEntity, show its play_lists in the adapter and store the
 * same list in MusicStock as the cached list; mode 1 takes a count for the first row.
 */
package unnamed

import cybemex.project.music.MusicStock
import cybemex.project.music.entity.MusicListEntity
import cybemex.project.music.fragment.MusicListFragment

class MusicListFragmentCallback(
    val fragment: MusicListFragment,
    val mode: Int,
) : (Any?) -> Unit {

    override fun invoke(p1: Any?) {
        when (mode) {
            0 -> {
                // A null entity returns early, leaving the adapter and the cache unchanged.
                val musicListEntity = p1 as MusicListEntity? ?: return
                val musicListAdapter = fragment.listAdapter
                musicListAdapter.submitList(musicListEntity.play_lists)
                MusicStock.replaceCachedList(musicListEntity.play_lists)
            }
            1 -> {
                val count = p1 as Int?
                val listAdapter = fragment.listAdapter
                // With an empty list nothing is assigned, but row 0 is still refreshed.
                listAdapter.items.firstOrNull()?.count = count!!
                listAdapter.notifyItemChanged(0)
            }
            else -> {
                val musicListEntity = p1 as MusicListEntity? ?: return
                val musicListAdapter = fragment.listAdapter
                musicListAdapter.submitList(musicListEntity.play_lists)
                MusicStock.replaceCachedList(musicListEntity.play_lists)
            }

        }
    }


}
