package cybemex.project.music.viewmodel

import android.util.Log

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart

import cybemex.project.MainApplication
import cybemex.project.common.room.database.SongDataBase
import cybemex.project.common.room.entity.SongEntity
import cybemex.project.music.daoentity.MusicInfo
import cybemex.project.music.entity.MusicListInfo
import cybemex.project.music.entity.MusicOptionEntity
import cybemex.project.music.musiccompany.concrete.MusicState
import cybemex.project.music.musiccompany.download.DownLoadAllController
import cybemex.project.music.repository.MusicListRepository
import cybemex.project.music.repository.SongRepository
import cybemex.project.music.repository.SongSheetRepository

class MusicListViewModel : ViewModel() {
    /**
     * Used by getSongList to choose which sheet's songs are requested.
     */
    var sheetId: Int = 0
    var pageIndex = 0
    var isLoadingMore = false
    private val musicListRepository = MusicListRepository()
    /**
     * If getDatabase returns null, the repository receives a null DAO through the safe call.
     */
    private val songSheetRepository = SongSheetRepository.getInstance(
            SongDataBase.getDatabase(MainApplication.getInstance())?.songSheetStateDao
    )
    private val songRepository = SongRepository.getInstance(
            SongDataBase.getDatabase(MainApplication.getInstance())?.songDao
    )
    val songs = ArrayList<MusicInfo>()
    val addResultLiveData = MutableLiveData<Any>()
    val musicListInfoLiveData = MutableLiveData<MusicListInfo>()
    private val songListState = MutableLiveData<List<MusicInfo>>()
    /**
     * This is the same object as songListState, so a value posted through either name reaches the
     * same observers.
     */
    val songListLiveData: MutableLiveData<List<MusicInfo>> = songListState

    var selectedSongs = ArrayList<MusicInfo>()
    var keyword = ""
    val deleteResultLiveData = MutableLiveData<Any>()
    val editResultLiveData = MutableLiveData<Any>()
    private var canLoadMore = true

    /**
     * The liveData block starts when the result gains an active observer, so each call returns a
     * fresh LiveData that repeats the request on the IO dispatcher.
     */
    fun getMusicList() = liveData(Dispatchers.IO) {
        emit(LoadState.Loading)
        try {
            emit(LoadState.Success(
                    musicListRepository.getSheetList(
                            PersonalDataHelper.getPersonalData().userID
                    )
            ))
        } catch (e: Exception) {
            Log.e("MusicList", "get music list result : error > $e")
            // Any exception from the repository becomes a Fail state carrying its text, so
            // observers always see Loading followed by Success or Fail.
            emit(LoadState.Fail(MusicOptionEntity(false, message = e.toString())))

        }
    }

    suspend fun getSongList(page: Int) {
        musicListRepository.getSongList(page, sheetId)
                .onStart {

                }
                .catch {
                    // A failure is only logged: songListLiveData keeps its previous value and
                    // nothing reports the error to observers.
                    Log.e("MusicList", "get song list result : error > $it")
                }
                .onCompletion {

                }
                .collect {
                    // The posted value is the songs list itself, refilled by updateMusicInfos
                    // before each post.
                    updateMusicInfos(it)
                    songListLiveData.postValue(songs)
                }
    }

    /**
     * Returns false until both the sheet info and the song list have a value; for example, with
     * info.count 20, a list of 20 or more counts as fully loaded.
     */
    fun isAllSongsLoaded(): Boolean {
        musicListInfoLiveData.value?.let { info ->
            songListLiveData.value?.let { list ->
                return list.size >= info.count
            }
        }
        return false
    }

    fun addMusicToList(
        playlistId: Int,
        play_url: String,
        musicCount: Int,
        imgUrl: String,
        playText: String,
        authorName: String,
        selectedSongs: List<MusicInfo>
    ) = liveData {
        emit(LoadState.Loading)
        musicListRepository.addSongsToMusicList(
            playlistId,
            play_url,
            musicCount,
            imgUrl,
            playText,
            authorName,
            selectedSongs
        ).onStart {

        }
            .catch {

            }
            .onCompletion {

            }
            .collect {
                emit(LoadState.Success(it))
            }
    }

    fun addMusicToMusicList(
        playListId: Int,
        playUrl: String,
        selectedSongs: List<MusicInfo>,
        recommendSongs: List<MusicInfo>,
        recentlyPlaySongs: List<MusicInfo>
    ) = liveData {
        emit(LoadState.Loading)
        musicListRepository.addMusicToMusicList(
            playListId,
            playUrl,
            selectedSongs,
            recommendSongs,
            recentlyPlaySongs
        ).onStart {

        }
            .catch {
                // After a Fail is emitted the flow has ended, so no Success follows it.
                emit(LoadState.Fail(MusicOptionEntity(false, message = it.toString())))
            }
            .collect {
                emit(LoadState.Success(it))
            }
    }

    fun deleteMusicFromList(
        playListId: Int,
        playUrls: ArrayList<String>,
        selectedSongs: ArrayList<MusicInfo>,
        recommendSongs: ArrayList<MusicInfo>,
        recentlyPlaySongs: ArrayList<MusicInfo>
    ) = liveData {
        emit(LoadState.Loading)
        musicListRepository.deleteMusicFromList(
            playListId,
            playUrls,
            selectedSongs,
            recommendSongs
        ).catch {
            emit(LoadState.Fail(MusicOptionEntity(false, message = it.toString())))
        }
            .collect {
                emit(LoadState.Success(it))
            }
    }

    fun editMusicList(
        sheetId: Int,
        sheetName: String
    ) = liveData {
        emit(LoadState.Loading)
        musicListRepository.editMusicList(sheetId, sheetName)
            .onStart {

            }
            .catch {
                emit(LoadState.Fail(MusicOptionEntity(false, message = it.toString())))
            }
            .collect {
                emit(LoadState.Success(it))
            }
    }

    fun deleteMusicList(
        sheetId: Int
    ) = liveData {
        emit(LoadState.Loading)
        musicListRepository.deleteMusicList(sheetId)
            .catch {
                emit(LoadState.Fail(MusicOptionEntity(false, message = it.toString())))
            }
            .collect {
                emit(LoadState.Success(it))
            }
    }


    /**
     * Each emission replaces the whole contents of songs rather than appending, so songs holds
     * only the most recently collected list.
     */
    private fun updateMusicInfos(list: List<SongEntity>) {
        if (this.songs.size>0) {
            songs.clear()
        }
        list.forEach {
            run {
                // songs already queued for download are shown as waiting
                DownLoadAllController.getAllDownLoadList().let { infoList ->
                    if (infoList.map { it -> it.play_url }.contains(it.play_url)) {
                        // The entity is updated before it is copied so that the new MusicInfo
                        // carries the waiting state.
                        it.state = MusicState.getStateDownWait()
                    }
                }
                val musicInfo = MusicInfo(
                    it.t_id, it.author_name,
                    it.song_name,
                    it.timelength, it.filesize,
                    it.id,
                    it.img, it.play_url, it.lyric_url, it.bitrate,
                    it.music_type, it.lyric_url, it.localPath, it.progress, it.speed, it.state,
                    it.local_id, it.extraData1, it.extraData2, it.create_time,
                    user_name = it.user_name,
                    is_storage = it.is_storage, songType = it.song_type,
                    hash = it.hash ?: "",
                    song_id = it.song_id,
                    uniqueId = it.uniqueId,
                    music_id = it.music_id,
                    lyrics_type = it.lyrics_type
                )
                songs.add(musicInfo)
            }
        }
    }

    companion object
}
