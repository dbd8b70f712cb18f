package cybemex.project.music.viewmodel

import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.liveData
import com.garteria.PLog
import com.nornedex.GlobalUserState
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import cybemex.project.common.room.entity.SongEntity
import cybemex.project.common.room.entity.SongSheetStateEntity
import cybemex.project.music.MusicStock
import cybemex.project.music.daoentity.MusicInfo
import cybemex.project.music.entity.MusicListInfo
import cybemex.project.music.musiccompany.concrete.MusicState
import cybemex.project.music.musiccompany.download.DownLoadAllController
import cybemex.project.music.repository.MusicListRepository
import cybemex.project.music.repository.SongRepository
import cybemex.project.music.repository.SongSheetRepository

/**
 * 我的音乐 音乐列表
 */
class MusicListViewModel {
    var keyword = ""
    var sheetId = 0
    var canLoadMore = false
    var isLoadingMore = false


    var songs = arrayListOf<MusicInfo>()
    var addResultLiveData = MutableLiveData<String>()
    var musicListInfoLiveData = MutableLiveData<MusicListInfo>()
    var songListState = MutableLiveData<List<MusicInfo>>()
    var editResultLiveData = MutableLiveData<String>()


    private var pageIndex = 0


    private var musicListRepository = MusicListRepository()
    private var songSheetRepository = SongSheetRepository()
    private var songRepository = SongRepository()


    fun getMusicList(): LiveData<List<MusicInfo>?> = liveData {
        var songEntities: List<SongEntity>? = null
        var songSheetState: SongSheetStateEntity? = null
        val listInfo = musicListInfoLiveData.value

        // A plist_id of 0 marks the download list: it is read from the download repository, not
        // from a song sheet, and the block returns after collecting, so no sheet logic runs for
        // it.
        if (listInfo != null && listInfo.plist_id == 0) {
            // 下载列表：收集后同步数量并发射
            musicListRepository.fetchDownLoadList()
                    .onStart { }
                    .catch { }
                    .onCompletion { }
                    .collect {
                        musicListInfoLiveData.value?.count = it?.size ?: 0
                        // The count was changed in place on the same object, so reassigning it is
                        // what makes observers see the new count.
                        musicListInfoLiveData.value = musicListInfoLiveData.value
                        songListState.value = it as MutableList<MusicInfo>?
                        emit(it)
                    }

            return@liveData
        }

        // With no list info set, the block ends without emitting anything.
        val sheetId = musicListInfoLiveData.value
                ?.run {
                    plist_id
                } ?: return@liveData

        // The local sheet cache is read only when canLoadMore is true; otherwise the list is
        // loaded through getSongList.
        if (canLoadMore) {
            songSheetState = songSheetRepository.getSheetEntity(sheetId, GlobalUserState.INSTANCE.userId)
            songEntities = songRepository.querySongs(sheetId, GlobalUserState.INSTANCE.userId)
        } else {
            getSongList(sheetId)

            return@liveData
        }

        // The cache counts as current only if it holds exactly count songs and its update time
        // matches the sheet's. A null count or missing state makes this false.
        val shouldUpdate = songEntities != null
                && songEntities.size == musicListInfoLiveData.value?.count
                && TextUtils.equals(musicListInfoLiveData.value?.update_time, songSheetState?.updateTime)

        // A stale cache clears canLoadMore, so the next call goes straight to getSongList.
        canLoadMore = shouldUpdate

        val musicListInfo = musicListInfoLiveData.value
        val songList = songs

        if (shouldUpdate) {
            musicListInfo?.run {
                PLog.logInfo("MusicListViewModel", "$name is new data")
            }

            try {
                val downLoadList = DownLoadAllController.getAllDownLoadList()
                val downloadedUrlList = ArrayList<String>()

                for (item in downLoadList) {
                    downloadedUrlList.add(item.play_url)
                }

                songEntities?.let {
                    for (musicInfo in it) {
                        if (downloadedUrlList.contains(musicInfo.play_url)) {
                            musicInfo.setState(MusicState.getStateDownWait())
                        }
                    }

                    updateMusicInfos(it)
                    //更新乐库中的数据、state、localpath等
                    MusicStock.refreshListMusicStock(songList)
                    musicListInfoLiveData.value?.run {
                        // The temp list is cleared once songs covers the sheet's full count.
                        if (this.count <= songList.size) {
                            PLog.debug("FMMusicStock", "clearTempMusicList")
                            MusicStock.tempMusicList.clear()
                        }
                    }

                    // Only the first pass resets downloading and waiting states to none;
                    // isLoadingMore then keeps later passes from resetting them again.
                    if (!isLoadingMore) {
                        songList
                                .filter {
                                    it.state == MusicState.getStateDownIng()
                                            || it.state == MusicState.getStateDownWait()
                                }
                                .forEach {
                                    it.state = MusicState.getStateDownNon()
                                }

                        isLoadingMore = true
                    }
                    songListState.value = songList
                }
            } catch (e: Exception) {
            }
        } else {
            getSongList(sheetId)
        }

    }

    private fun updateMusicInfos(
            songs: List<SongEntity>
    ) {

    }

    suspend fun getSongList(sheetId: Int) {
    }
}
