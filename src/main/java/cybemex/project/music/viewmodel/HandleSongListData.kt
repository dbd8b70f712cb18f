/*
 * Merges one parsed page of songs into this view model's song list and publishes the result. A
 * page at offset 0 replaces the list and later pages are appended. Each song whose play_url is
 * already queued for download is marked as waiting.
 */
package cybemex.project.music.viewmodel

import com.garteria.PLog
import cybemex.project.music.MusicListParseBean
import cybemex.project.music.MusicStock
import cybemex.project.music.musiccompany.concrete.MusicState
import cybemex.project.music.musiccompany.download.DownLoadAllController

fun MusicListViewModel.handleSongListData(data: MusicListParseBean.Data?) {
    data ?: return
    val offset = this.offset
    val listInfo = _musicListInfoLiveData
    val currentSongs = songs


    if (offset == 0) {
        currentSongs.clear()
    }

    //更新偏移量
    this.offset = data.lit + data.offset

    data.docs.forEach { m ->
        m.t_id = m._id

        if (m.play_url in DownLoadAllController.getAllDownLoadList().map { i -> i.play_url }) {
            m.state = MusicState.stateDownWait
        }
    }
    currentSongs.addAll(data.docs)
    listInfo.value?.let {
        PLog.logInfo("MusicListViewModel", "Request ${it.name}  ${currentSongs.size}")
    }
    MusicStock.refreshLikeMusicStock(currentSongs)
    listInfo.value?.let { info ->
        if (info.count <= currentSongs.size) {
            PLog.debug("FMMusicStock", "clearTempMusicList")
            MusicStock.likeList.clear()
        }
    }
    songListState.postValue(currentSongs)
}
