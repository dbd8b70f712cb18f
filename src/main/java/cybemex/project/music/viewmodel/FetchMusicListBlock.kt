/*
 * Loads playlists from musicRepository's flow, calling the fetch hooks at start, on error and on
 * completion, and passing each result to fetchMusicListCollect with the sync flag.
 */
package cybemex.project.music.viewmodel

import androidx.lifecycle.LiveDataScope
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import cybemex.project.music.entity.MusicListEntity

/**
 * 获取歌单与对应的音乐文件
 */
suspend fun MusicViewModel.fetchMusicListBlock(isSyncOnline: Boolean //是否将歌单同步
                                               , outLiveData: LiveDataScope<MusicListEntity?>) {
    musicRepository
        .fetchMusicList()
        .onStart {
            fetchMusicListOnStart()
        }
        .catch {
            fetchMusicListOnError(it)
        }
        .onCompletion {
            fetchMusicListOnComplete(it)
        }
        .collect {
            // Errors thrown here bypass catch, which sits upstream, and propagate to the caller.
            fetchMusicListCollect(isSyncOnline, outLiveData, it)
        }
}
