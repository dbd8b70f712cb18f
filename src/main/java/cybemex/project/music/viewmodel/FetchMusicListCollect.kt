/*
 * Publishes fetched playlists, with the local-music entry first, to musicOptionsBacking and the
 * caller's LiveDataScope, and may start a sheet sync.
 */
package cybemex.project.music.viewmodel

import androidx.lifecycle.LiveDataScope
import cybemex.project.music.cache.SongSheetSyncController
import cybemex.project.music.entity.MusicListEntity

/**
 * 将本地音乐入口插入歌单列表后发布，需要时同步歌单
 */
internal suspend fun MusicViewModel.fetchMusicListCollect(isSyncOnline: Boolean //是否将歌单同步
                                                   , outLiveData: LiveDataScope<MusicListEntity?>,
                                                   it: MusicListEntity?,) {
    if (it == null) {
        musicOptionsBacking.value = null
        outLiveData.emit(null)
        return
    }

    //音乐文件
    localMusicInfo.count = songListState.value ?: 0
    // The count falls back to 0 when songListState is null, and nothing is inserted if play_lists
    // is null.
    it.play_lists?.add(0, localMusicInfo)

    musicOptionsBacking.value = it
    outLiveData.emit(it)

    if (isSyncOnline) {
        //上传歌单
        if (!SongSheetSyncController.isRunning()) {
            // A sync starts only when one is requested and none is already running.
            SongSheetSyncController.syncSheets(it.play_lists)
        }
    }
}
