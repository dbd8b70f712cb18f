/*
 * Sends a paged list reply to one of four fragments, chosen by type: 0 album, 1 share-music, 2
 * square-voice, and any other value upload. Types 0 and 2 take FMSquareAudios, turn it into
 * MusicInfo through TransferClassHelper.SquareDataToMusicInfo, and record a positive `to` as the
 * fragment's page. Type 1 and the fallback take MusicListParseBean.Data and copy each _id into
 * t_id. On success every branch marks songs already in the download-all list as stateDownWait. It
 * then gives them to MusicStock.refreshMusicList with a different list per branch (readyList,
 * completedList, pausedList, loadingList) and that fragment's first-page value. Success or not, it
 * then starts a coroutine that calls the fragment's result handler with the error, data, loadMore
 * and keyword.
 */
package cybemex.project.music.fragment.second

import androidx.fragment.app.Fragment

import com.mirezo.action.ApiResult

import kotlinx.coroutines.launch

import cybemex.project.fmroom.model.FMSquareAudios
import cybemex.project.music.MusicListParseBean
import cybemex.project.music.MusicStock
import cybemex.project.music.daoentity.MusicInfo
import cybemex.project.music.musiccompany.concrete.MusicState
import cybemex.project.music.musiccompany.download.DownLoadAllController
import cybemex.project.voice.utils.TransferClassHelper

/**
 * The fragment's real class must match type, or the cast at the top of the branch throws
 * ClassCastException: 0 needs MusicSecondAlbumFragment, 1 MusicSecondShareMusicFragment, 2
 * MusicSecondSquareVoiceFragment, anything else MusicSecondUploadFragment.
 */
class MusicSecondRefreshCallback(fragment: Fragment, loadMore: Boolean, keyword: String, type: Int) : ApiResult<Any?> {
    private val type: Int
    private val fragment: Fragment
    private val loadMore: Boolean
    private val keyword: String
    override fun onResult(e: Exception?, o: Any?) {
        when (type) {
            0 -> {
                val currentFragment = fragment as MusicSecondAlbumFragment
                val fmSquareAudios = o as FMSquareAudios?

                if (e == null && fmSquareAudios != null) {
                    val musicInfoList: List<MusicInfo> = TransferClassHelper.SquareDataToMusicInfo(fmSquareAudios)
                    // A `to` of zero or less leaves page as it was: to = 3 sets page to 3, to = 0
                    // keeps the previous page.
                    fmSquareAudios.to.let {
                        if (it > 0) {
                            currentFragment.page = fmSquareAudios.to
                        }
                    }
                    for (min in musicInfoList) {
                        //设置歌曲要不要显示 下载
                        val downLoadAllList = DownLoadAllController.getAllDownLoadList().map {
                            it.play_url
                        }
                        // Matching is by exact play_url; songs not found keep their current state.
                        if (downLoadAllList.contains(min.play_url)) {
                            min.state = MusicState.stateDownWait
                        }
                    }
                    // Album results go into readyList, with the fragment's firstPage value passed
                    // through.
                    MusicStock.refreshMusicList(MusicStock.readyList, currentFragment.firstPage, musicInfoList)
                }
                // This runs even on failure, so applyRefreshResult gets a null reply together with
                // the exception; the new job replaces the fragment's job field.
                currentFragment.job = currentFragment.scope.launch {
                    currentFragment.applyRefreshResult(e, fmSquareAudios, loadMore, keyword)
                }
            }
            1 -> {
                val currentFragment = fragment as MusicSecondShareMusicFragment
                val data = o as MusicListParseBean.Data?
                if (e == null && data != null) {
                    for (min in data.docs) {
                        min.t_id = min._id
                        //设置歌曲要不要显示 下载
                        val downLoadAllList = DownLoadAllController.getAllDownLoadList().map {
                            it.play_url
                        }
                        if (downLoadAllList.contains(min.play_url)) {
                            min.state = MusicState.stateDownWait
                        }
                    }
                    MusicStock.refreshMusicList(MusicStock.completedList, currentFragment.isFirstPage, data.docs)
                }
                currentFragment.job = currentFragment.scope.launch {
                    currentFragment.handleRefreshResult(e, data, loadMore, keyword)
                }
            }
            2 -> {
                val currentFragment = fragment as MusicSecondSquareVoiceFragment
                val fmSquareAudios = o as FMSquareAudios?

                if (e == null && fmSquareAudios != null) {
                    val musicInfoList: List<MusicInfo> = TransferClassHelper.SquareDataToMusicInfo(fmSquareAudios)
                    fmSquareAudios.to.let {
                        if (it > 0) {
                            // Same page rule as type 0: only a positive `to` overwrites page.
                            currentFragment.page = fmSquareAudios.to
                        }
                    }
                    for (min in musicInfoList) {
                        //设置歌曲要不要显示 下载
                        val downLoadAllList = DownLoadAllController.getAllDownLoadList().map {
                            it.play_url
                        }
                        if (downLoadAllList.contains(min.play_url)) {
                            min.state = MusicState.stateDownWait
                        }
                    }
                    // Square-voice results go into pausedList, with the fragment's firstPage
                    // value.
                    MusicStock.refreshMusicList(MusicStock.pausedList, currentFragment.firstPage, musicInfoList)
                }
                currentFragment.job = currentFragment.scope.launch {
                    currentFragment.applyRefreshResult(e, fmSquareAudios, loadMore, keyword)
                }
            }
            else -> {
                val currentFragment = fragment as MusicSecondUploadFragment
                val data = o as MusicListParseBean.Data?
                if (e == null && data != null) {
                    // The empty check only skips the marking loop; refreshMusicList below still
                    // runs with the empty docs and loadingList.
                    if (!data.docs.isEmpty()) {
                        for (min in data.docs) {
                            min.t_id = min._id
                            //设置歌曲要不要显示 下载
                            val downLoadAllList = DownLoadAllController.getAllDownLoadList().map {
                                it.play_url
                            }
                            if (downLoadAllList.contains(min.play_url)) {
                                min.state = MusicState.stateDownWait
                            }
                        }
                    }
                    MusicStock.refreshMusicList(MusicStock.loadingList, currentFragment.firstPageLoad, data.docs)
                }
                // handleRefreshResult receives data exactly as parsed, which is null when the
                // request failed.
                currentFragment.job = currentFragment.scope.launch {
                    currentFragment.handleRefreshResult(e, data, loadMore, keyword)
                }
            }
        }
    }

    init {
        this.type = type
        this.fragment = fragment
        this.loadMore = loadMore
        this.keyword = keyword
    }
}
