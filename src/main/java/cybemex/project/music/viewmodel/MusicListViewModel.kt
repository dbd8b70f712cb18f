/*
 * Backs a music list screen in the My Music section. It holds the current list's info, the songs
 * shown and the live data the screen observes, and it builds live data results for adding,
 * removing and editing songs and sheets. getMusicList picks the source of the songs: the download
 * list when plist_id is 0, locally stored songs when canLoadMore is set and the local copy matches
 * the list, and otherwise a fetch through getSongList. Both updateMusicInfos overloads copy songs
 * into the shared songs buffer, which is then published through songListState.
 * musicListInfoLiveData must hold a value before getMusicList runs, or nothing loads.
 */
package cybemex.project.music.viewmodel

import cybemex.project.music.dialog.MusicOptBottomDialog
import android.text.TextUtils
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import com.garteria.PLog
import com.nornedex.GlobalUserState
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import cybemex.project.MainApplication
import cybemex.project.common.room.database.SongDataBase
import cybemex.project.common.room.entity.SongEntity
import cybemex.project.common.room.entity.SongSheetStateEntity
import cybemex.project.music.MusicListParseBean
import cybemex.project.music.MusicStock
import cybemex.project.music.daoentity.MusicInfo
import cybemex.project.music.entity.MusicListInfo
import cybemex.project.music.entity.MusicOptionEntity
import cybemex.project.music.musiccompany.concrete.MusicState
import cybemex.project.music.musiccompany.download.DownLoadAllController
import cybemex.project.music.repository.MusicListRepository
import cybemex.project.music.repository.SongRepository
import cybemex.project.music.repository.SongSheetRepository

/**
 * 我的音乐 音乐列表
 */
class MusicListViewModel : ViewModel() {
    var keyword = ""
    /**
     * Passed to the repository by getSongList as the sheet argument; getMusicList uses its own
     * local of the same name.
     */
    var sheetId: Int = 0
    /**
     * When true, getMusicList first tries the locally stored sheet; it is then overwritten with
     * whether that local copy matched.
     */
    var canLoadMore = false
    /**
     * Set after the first local load, so the download-state reset in getMusicList runs only once
     * per view model.
     */
    var isLoadingMore = false


    /**
     * Shared buffer that both updateMusicInfos overloads clear and refill. The same instance is
     * posted to songListState, so observers hold a list that later loads change in place.
     */
    var songs = arrayListOf<MusicInfo>()
    var addResultLiveData = MutableLiveData<Any>()
    @JvmField
    var musicListInfoLiveData = MutableLiveData<MusicListInfo>()
    /** The same live data under the name handleSongListData reads. */
    val _musicListInfoLiveData: MutableLiveData<MusicListInfo>
        get() = musicListInfoLiveData
    /** Row offset of the next page handleSongListData asks for. */
    var offset = 0
    @JvmField
    var songListState = MutableLiveData<List<MusicInfo>>()
    /**
     * This is the same object as songListState, not a copy, so a value set through either name
     * reaches observers of both.
     */
    @JvmField
    val songListLiveData: MutableLiveData<List<MusicInfo>> = songListState
    @JvmField
    var editResultLiveData = MutableLiveData<Any>()

    var selectedSongs = ArrayList<MusicInfo>()

    /** Rows of the list's option menu, set by MusicListInfoCallback from the list id. */
    @JvmField
    var optActions = ArrayList<MusicOptBottomDialog.MusicOptAction>()
    val deleteResultLiveData = MutableLiveData<ArrayList<MusicInfo>>()


    var pageIndex = 0


    var musicListRepository = MusicListRepository()
    /**
     * The DAO is looked up through a safe call, so a null database passes a null DAO to
     * getInstance.
     */
    val songSheetRepository = SongSheetRepository.getInstance(
            SongDataBase.getDatabase(MainApplication.getInstance())?.songSheetStateDao()
    )
    val songRepository = SongRepository.getInstance(
            SongDataBase.getDatabase(MainApplication.getInstance())?.songDao()
    )


    /**
     * The returned LiveData emits only for the download list. Sheet lists are delivered through
     * songListState instead, and a remote fetch leaves this result without a value.
     */
    fun getMusicList(): LiveData<List<MusicInfo>?> = liveData {
        var songEntities: List<SongEntity>? = null
        var songSheetState: SongSheetStateEntity? = null
        val listInfo = musicListInfoLiveData.value

        // A plist_id of 0 marks the download list, which is read from download records rather than
        // from a sheet.
        if (listInfo != null && listInfo.plist_id == 0) {
            // 下载列表：收集后同步数量并发射
            MusicListRepository.fetchDownLoadList()
                    .onStart { }
                    .catch { }
                    .onCompletion { }
                    .collect {
                        // The count is changed inside the current object. Assigning the same value
                        // back on the next line is what makes observers see the change.
                        musicListInfoLiveData.value?.count = it?.size ?: 0
                        musicListInfoLiveData.value = musicListInfoLiveData.value
                        songListState.value = it as MutableList<MusicInfo>?
                        emit(it)
                    }

            // collect suspends until the download flow completes, so the builder ends only after
            // the last emission.
            return@liveData
        }

        // A missing list info ends the block here without loading anything.
        val sheetId = musicListInfoLiveData.value
                ?.run {
                    plist_id
                } ?: return@liveData

        if (canLoadMore) {
            // Both the sheet state and its songs are looked up for the signed-in user.
            songSheetState = songSheetRepository.getSheetEntity(sheetId, GlobalUserState.INSTANCE.userId)
            songEntities = songRepository.querySongs(sheetId, GlobalUserState.INSTANCE.userId)
        } else {
            getSongList(sheetId)

            return@liveData
        }

        // The local copy is used only when it has exactly count rows and the same update_time. For
        // example, with count 20, 20 stored rows and equal times, it is true; with 19 rows, the
        // list is fetched instead. TextUtils.equals treats two null times as equal.
        val shouldUpdate = songEntities != null
                && songEntities.size == musicListInfoLiveData.value?.count
                && TextUtils.equals(musicListInfoLiveData.value?.update_time, songSheetState?.update_time)

        canLoadMore = shouldUpdate

        val musicListInfo = musicListInfoLiveData.value
        val songList = songs

        if (shouldUpdate) {
            musicListInfo?.run {
                PLog.logInfo("MusicListViewModel", "$name is new data")
            }

            // Any exception thrown in this block ends it without posting the list.
            try {
                val downLoadList = DownLoadAllController.getAllDownLoadList()
                val downloadedUrlList = ArrayList<String>()

                for (item in downLoadList) {
                    downloadedUrlList.add(item.play_url)
                }

                songEntities?.let {
                    for (musicInfo in it) {
                        if (downloadedUrlList.contains(musicInfo.play_url)) {
                            // This marks the stored rows. updateMusicInfos then copies that state
                            // into the new MusicInfo objects.
                            musicInfo.state = MusicState.getStateDownWait()
                        }
                    }

                    updateMusicInfos(it)
                    //更新乐库中的数据、state、localpath等
                    MusicStock.refreshListMusicStock(songList)
                    musicListInfoLiveData.value?.run {
                        // The temporary list is cleared once songs holds at least as many entries
                        // as the list's count.
                        if (this.count <= songList.size) {
                            PLog.debug("FMMusicStock", "clearTempMusicList")
                            MusicStock.tempMusicList.clear()
                        }
                    }

                    // On the first pass, every downloading or waiting state becomes none,
                    // including the waiting marks just set above. Later passes keep those marks.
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

    /**
     * Each collected page replaces songs. postValue lets this run off the main thread. A flow
     * error is only logged and leaves the previous list in place.
     */
    suspend fun getSongList(page: Int) {
        musicListRepository.getSongList(page, sheetId)
                .onStart {

                }
                .catch {
                    Log.e("MusicList", "get song list result : error > $it")
                }
                .onCompletion {

                }
                .collect {
                    updateMusicInfos(it)
                    songListLiveData.postValue(songs)
                }
    }

    /**
     * This is true only when both values are present and the shown list is not shorter than count.
     * With a count of 50 and 30 songs shown, it is false.
     */
    fun isAllSongsLoaded(): Boolean {
        musicListInfoLiveData.value?.let { info ->
            songListLiveData.value?.let { list ->
                return list.size >= info.count
            }
        }
        return false
    }

    /**
     * Adds one song to sheet listId. The result is emitted, then on success the musics are stored
     * locally and the sheet's update time refreshed (see addMusicToListFlow). play names the song
     * to drop from the recent and frequent lists.
     */
    fun addMusicToList(
        listId: Int,
        songType: Int,
        songId: String?,
        musicId: String?,
        hash: String,
        musics: List<MusicInfo> = emptyList(),
        play: String = ""
    ) = liveData<MusicOptionEntity> {
        addMusicToListFlow(this, listId, songType, songId, musicId, hash, musics, play)
    }

    /**
     * Adds several songs to sheet plistId. songIds and musicIds run parallel to musics.
     */
    fun addMusicToMusicList(
        plistId: Int,
        songIds: List<String>,
        musicIds: List<String>,
        musics: List<MusicInfo>,
        id: String
    ) = liveData<MusicOptionEntity> {
        // Unlike the other two add and delete builders, this one passes the view model itself
        // rather than the live data scope.
        addMusicToMusicListBlock(this@MusicListViewModel, plistId, songIds, musicIds, musics, id)
    }

    /**
     * Removes the checked songs from sheet plistId. tIds are dropped from the shown list, songIds
     * and musicIds go to the server, and musicIds also mark the local rows. The result is emitted
     * whether or not it succeeded.
     */
    fun deleteMusicFromList(
        plistId: Int,
        tIds: List<String>,
        songIds: List<String>,
        musicIds: List<String>,
        checkedSongs: List<MusicInfo>
    ) = liveData<MusicOptionEntity> {
        deleteMusicFromListBlock(this, plistId, songIds, musicIds, tIds)
    }

    /**
     * The block is an object built from the view model and the arguments. liveData runs it once
     * the result gains an active observer.
     */
    fun editMusicList(
        sheetId: Int,
        sheetName: String
    ) = liveData(block = EditMusicListScope(this, sheetId, sheetName))

    fun deleteMusicList(
        sheetId: Int
    ) = liveData(block = DeleteMusicListScope(this, sheetId))


    /**
     * A fetched page replaces songs with its docs, as a stored list does below; songs already
     * queued for download are shown as waiting.
     */
    private fun updateMusicInfos(data: MusicListParseBean.Data) {
        songs.clear()
        // The queued play URLs are read once here, not once for each song.
        val queued = DownLoadAllController.getAllDownLoadList().map { it.play_url }
        data.docs.forEach { info ->
            if (queued.contains(info.play_url)) {
                info.state = MusicState.getStateDownWait()
            }
            songs.add(info)
        }
    }

    private fun updateMusicInfos(list: List<SongEntity>) {
        // Clearing only a non-empty buffer has the same result as clearing it every time, so an
        // empty input list leaves songs empty.
        if (this.songs.size>0) {
            songs.clear()
        }
        list.forEach {
            run {
                // songs already queued for download are shown as waiting
                DownLoadAllController.getAllDownLoadList().let { infoList ->
                    if (infoList.map { it -> it.play_url }.contains(it.play_url)) {
                        it.state = MusicState.getStateDownWait()
                    }
                }
                // MusicInfo is a Java class, so its constructor takes every argument by position;
                // a stored song has no share info and is not checked.
                val musicInfo = MusicInfo(
                    it.t_id, it.author_name,
                    it.song_name,
                    it.timelength, it.filesize,
                    it.id,
                    it.img, it.play_url, it.lyric_url, it.bitrate,
                    it.music_type, it.lyric_url, it.localPath, it.progress, it.speed, it.state,
                    it.local_id, it.extraData1, it.extraData2, it.create_time,
                    null,
                    it.user_name,
                    it.is_storage, false, it.song_type,
                    it.hash ?: "",
                    it.song_id,
                    it.uniqueId,
                    it.music_id,
                    it.lyrics_type
                )
                // Entries are appended in the order of the stored list, so the shown order follows
                // the query result.
                songs.add(musicInfo)
            }
        }
    }

    companion object
}
