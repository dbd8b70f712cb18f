package unnamed

import android.text.TextUtils
import android.view.View
import com.chad.library.adapter4.BaseQuickAdapter
import cybemex.project.music.daoentity.MusicInfo
import cybemex.project.music.entity.MusicListInfo
import cybemex.project.music.fragment.MusicListInfoFragment

/**
 * Kind 7 of ItemChildClickDispatcher, moved aside: no caller constructs this kind (callers
 * construct 1, 5 and 6), and it calls music view-model members and a callback class that exist
 * nowhere in the program (addMusic, addPlaylistMusic, sourceType, MusicResultCallback).
 */
object ItemChildClickDispatcherAside {
    fun case7(listener: View.OnCreateContextMenuListener, kind: Int, adapter: BaseQuickAdapter<Any, *>, view: View, position: Int) {
        when (kind) {
            7 -> {
                val fragment = listener as MusicListInfoFragment
                val musicAdapter = fragment.musicAdapter
                val viewModel = fragment.viewModel
                // Each null in this chain drops the click without adding anything.
                if (musicAdapter != null) {
                    val items = musicAdapter.items
                    if (items != null) {
                        val info = items[position] as MusicInfo?
                        if (info != null) {
                            if (viewModel != null) {
                                val musicListInfo = viewModel.musicListInfo
                                if (musicListInfo != null) {
                                    val listInfo = musicListInfo.value as MusicListInfo?
                                    // Songs of the default list (id 0) are added by their play url
                                    if (listInfo != null && listInfo.plist_id == 0) {
                                        // An empty music_id falls back to id, and a null hash is
                                        // sent as an empty string.
                                        val data = viewModel.addMusic(viewModel.sourceType, info.play_url, info.song_type.toInt(), info.song_id,
                                                if (!TextUtils.isEmpty(info.music_id)) info.music_id else info.id,
                                                info.hash ?: "", listOf(info))
                                        data.observe(fragment, ObserverDispatcher(MusicResultCallback(fragment, 2), 15))
                                        // Returning here stops a default-list song from also being
                                        // added through addPlaylistMusic below.
                                        return
                                    }
                                }
                            }
                            // Songs go through this path when they are in any other list or when
                            // the list info is missing. These calls use t_id and a different pair
                            // of callback tags (3 and 16).
                            if (viewModel != null) {
                                val data = viewModel.addPlaylistMusic(viewModel.sourceType, info.t_id, listOf(info.song_id),
                                        listOf(info.t_id), listOf(info))
                                data.observe(fragment, ObserverDispatcher(MusicResultCallback(fragment, 3), 16))
                            }
                        }
                    }
                }
            }
        }
    }
}
