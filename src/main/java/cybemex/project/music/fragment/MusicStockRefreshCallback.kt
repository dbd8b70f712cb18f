/*
 * Handles the reply to a music-stock list request and passes it to the fragment. When there is no
 * error and the list is non-empty, each song's _id is copied into t_id, and
 * MusicStock.refreshMusicList receives the songs with errorList and the fragment's refresh value.
 * For type 0, songs also get marked as waiting to download. Whatever the outcome, a coroutine in
 * the fragment's scope then hands the error and data to onSearchDataLoaded (type 0) or
 * onDataLoaded (any other type).
 */
package cybemex.project.music.fragment

import com.mirezo.action.ApiResult

import kotlinx.coroutines.launch

import cybemex.project.music.MusicListParseBean
import cybemex.project.music.MusicStock
import cybemex.project.music.musiccompany.concrete.MusicState
import cybemex.project.music.musiccompany.download.DownLoadAllController

/**
 * type chooses the branch: 0 checks the download list and reports through onSearchDataLoaded, and
 * every other value only copies ids and reports through onDataLoaded.
 */
class MusicStockRefreshCallback(fragment: MusicStockFragment, searchMode: Boolean, type: Int) : ApiResult<Any?> {
    private val type: Int
    private val fragment: MusicStockFragment
    private val searchMode:Boolean
    override fun onResult(e: Exception?, o: Any?) {
        when (type) {
            0 -> {
                val currentFragment = fragment
                // The cast expects o to be MusicListParseBean.Data or null; any other type throws
                // ClassCastException.
                val data = o as MusicListParseBean.Data?
                if (e == null && data != null && !data.docs.isEmpty()) {
                    for (min in data.docs) {
                        min.t_id = min._id
                        //设置歌曲要不要显示 下载
                        val downLoadAllList = DownLoadAllController.getAllDownLoadList().map {
                            it.play_url
                        }
                        // A song whose play_url matches any entry in the download-all list is set
                        // to stateDownWait; other songs keep their current state.
                        if (downLoadAllList.contains(min.play_url)) {
                            min.state = MusicState.stateDownWait
                        }
                    }
                    MusicStock.refreshMusicList(MusicStock.errorList, currentFragment.refresh, data.docs)
                }
                // The launch follows the list update, so the callback sees MusicStock already
                // refreshed; the new job replaces the fragment's job field.
                currentFragment.job = currentFragment.scope.launch {
                    currentFragment.onSearchDataLoaded(e, data, searchMode)
                }
            }
            else -> {
                val currentFragment = fragment
                val data = o as MusicListParseBean.Data?
                if (e == null && data != null && !data.docs.isEmpty()) {
                    for (min in data.docs) {
                        min.t_id = min._id
                    }
                    MusicStock.refreshMusicList(MusicStock.errorList, currentFragment.refresh, data.docs)
                }
                currentFragment.job = currentFragment.scope.launch {
                    currentFragment.onDataLoaded(e, data, searchMode)
                }
            }
        }
    }

    init {
        this.type = type
        this.fragment = fragment
        this.searchMode = searchMode
    }
}
