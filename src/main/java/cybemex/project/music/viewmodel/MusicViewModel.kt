/*
 * Holds the state and requests behind the playlist screens. It builds a network-backed
 * MusicRepository and two repositories over the app's Room database: one for songs and one for
 * playlist update state. Each request method wraps its work in a liveData builder, so nothing runs
 * until the caller observes the returned LiveData. Adding one song first emits the server reply.
 * On success it then caches the returned songs locally under the current user and playlist, and
 * records the playlist's update time. addToMyPlaylist reads sheetState, so the picked song must be
 * set before it is called.
 */
package cybemex.project.music.viewmodel

import android.app.Dialog
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import com.R
import com.garteria.PLog
import com.nornedex.GlobalUserState
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import cybemex.project.MainApplication
import cybemex.project.common.room.database.SongDataBase
import cybemex.project.common.room.entity.SongSheetStateEntity
import cybemex.project.common.utils.MessageUtils
import cybemex.project.music.api.MusicApiManager
import cybemex.project.music.daoentity.MusicInfo
import cybemex.project.music.entity.MusicListEntity
import cybemex.project.music.entity.MusicListInfo
import cybemex.project.music.entity.MusicOptionEntity
import cybemex.project.music.repository.MusicRepository
import cybemex.project.music.repository.SongRepository
import cybemex.project.music.repository.SongSheetRepository

class MusicViewModel : ViewModel() {

    val musicRepository = MusicRepository().apply {
        this.apiManager = MusicApiManager()
    }
    /**
     * getDatabase is called with a safe call, so a null database gives each repository a null dao.
     * This is why later code reaches songSheetRepository and songDao through ?. and skips the
     * local write when either is null.
     */
    val songSheetRepository = SongSheetRepository.getInstance(SongDataBase.getDatabase(MainApplication.getInstance())?.songSheetStateDao())
    val songRepository = SongRepository.getInstance(SongDataBase.getDatabase(MainApplication.getInstance())?.songDao())
    /** How many local songs there are, shown on the local list's row. */
    val songListState = MutableLiveData<Int>()
    /** True once the playlists have been fetched. */
    val musicListState = MutableLiveData<Boolean>()

    /** The song being added to a playlist, and the songs chosen with it. */
    val sheetState = MutableLiveData<MusicInfo?>()
    val sheetResult = MutableLiveData<List<MusicInfo>?>()

    /** The single song picked for adding (the same LiveData as sheetState). */
    val selectedMusic: MutableLiveData<MusicInfo?> get() = sheetState

    /** The songs picked together for adding (the same LiveData as sheetResult). */
    val selectedMusicList: MutableLiveData<List<MusicInfo>?> get() = sheetResult
    /**
     * Writable source behind musicOptions. Observers read musicOptions, while code holding the
     * ViewModel can post through this field.
     */
    val musicOptionsBacking = MutableLiveData<MusicListEntity?>()
    @JvmField
    val musicOptions: LiveData<MusicListEntity?> = musicOptionsBacking


    var selectedIndex: Int = 0
    /**
     * Built once per ViewModel. It gives the local-music row a fixed icon and a localized name,
     * not a server playlist.
     */
    val localMusicInfo: MusicListInfo = MusicListInfo().apply {
        this.imageRes = R.drawable.ic_local_music
        this.name = MessageUtils.getString(R.string.str_local_music)
    }

    /**
     * The builder hands its LiveDataScope to fetchMusicListBlock, so whatever that block emits
     * reaches this LiveData. The work runs when the LiveData becomes active.
     */
    fun fetchMusicList(isRefresh: Boolean): LiveData<MusicListEntity?> {
        return liveData {
            fetchMusicListBlock(isRefresh, this)
        }
    }

    fun addMusicToList(plist_id: Int, user_id: Int, id: String, hash: String, name: String): LiveData<MusicOptionEntity?> {
        return liveData {
            // With collectLatest, a new value from the flow cancels the handling of the previous
            // one if that handling is still running.
            musicRepository.addMusicToList(plist_id, user_id, id, hash, name)
                .onStart { }
                // failures are swallowed; the LiveData then simply emits nothing
                .catch { }
                .onCompletion { }
                .collectLatest { musicOption ->
                    musicOption?.let {
                        // The reply is emitted before any database work, so observers see the
                        // result even if the local update is skipped.
                        emit(musicOption)
                        // Only a successful reply that carries songs touches the local cache. A
                        // failure or an empty song list is just emitted.
                        if (musicOption.success && musicOption.songs.isNotEmpty()) {

                            val songs = musicOption.songs
                            val music = songRepository.querySongs(plist_id, userId = GlobalUserState.INSTANCE.userId)
                            val ids = music?.map { it.music_id }
                            // If the local query returns null, the song counts as already present.
                            // The insert is skipped and only the update-time branch runs. For
                            // example, with cached ids ["a","b"] and id "c", isContains is false,
                            // so the songs are inserted.
                            val isContains = ids?.contains(id) ?: true
                            if (!isContains) {

                                // Stamps each returned song with the current user and playlist so
                                // that querySongs can find it later. t_id is copied from _id.
                                for (song in songs) {
                                    song.user_id = GlobalUserState.INSTANCE.userId
                                    song.plist_id = plist_id
                                    song.t_id = song._id
                                }

                                // result is null when songDao is null. In that case no sheet state
                                // is saved or updated.
                                val result = songRepository.songDao?.insertSongs(songs)
                                PLog.logInfo("MusicViewModel", "Insert Song $result")

                                result?.let {
                                    songSheetRepository?.let { sheetRepository ->
                                        val sheetState = sheetRepository.getSheetEntity(plist_id, GlobalUserState.INSTANCE.userId)

                                        // A new state row takes the first returned song's
                                        // update_time. An existing row is updated with the reply's
                                        // update_time instead.
                                        if (sheetState == null) {
                                            val insertState = sheetRepository.saveSheetState(SongSheetStateEntity(GlobalUserState.INSTANCE.userId, plist_id, musicOption.songs[0].update_time))
                                            PLog.logInfo("MusicViewModel", "Insert SongSheet update_time ${musicOption.update_time}        $insertState")
                                        } else {
                                            val updateState = sheetRepository.updateSheetState(GlobalUserState.INSTANCE.userId, plist_id, musicOption.update_time)
                                            PLog.logInfo("MusicViewModel", "UPDATE SongSheet update_time ${musicOption.update_time}        $updateState")
                                        }
                                    }
                                }
                            } else {
                                // When the song is already cached, only an existing state row has
                                // its update time refreshed. No row is created here.
                                songSheetRepository?.let { sheetRepository ->
                                    val sheetState = sheetRepository.getSheetEntity(plist_id, GlobalUserState.INSTANCE.userId)

                                    sheetState?.let {
                                        val updateState = sheetRepository.updateSheetState(GlobalUserState.INSTANCE.userId, plist_id, musicOption.update_time)
                                        PLog.logInfo("MusicViewModel", "UPDATE SongSheet update_time ${musicOption.update_time}        $updateState")
                                    }
                                }
                            }
                        }
                    }
                }
        }
    }

    /**
     * Unlike fetchMusicList and deleteMusicList, this passes the ViewModel itself to the block,
     * not the LiveDataScope.
     */
    fun addMusicToMusicList(plist_id: Int, songIds: List<String>, musicIds: List<String>, musics: List<MusicInfo>): LiveData<MusicOptionEntity> {
        return liveData {
            addMusicToMusicListBlock(this@MusicViewModel, plist_id, songIds, musicIds, musics)
        }
    }

    /**
     * Adds the song picked for adding (sheetState) to list playlistId, sent under musicId. Its
     * song type, song id and hash come from that song; with none picked they are -1 and empty.
     */
    fun addToMyPlaylist(musicId: Long, playlistId: Int): LiveData<MusicOptionEntity?> {
        val info = sheetState.value
        // musicId is sent as a decimal string, so a musicId of 42 is sent as "42".
        return addMusicToList(playlistId, info?.song_type ?: -1, info?.song_id ?: "", musicId.toString(), info?.hash ?: "")
    }

    /** Batch add used by the add-to-list screen; the same request as addMusicToMusicList. */
    fun addMusicsToList(plist_id: Int, songIds: List<String>, musicIds: List<String>, musics: List<MusicInfo>): LiveData<MusicOptionEntity> =
        addMusicToMusicList(plist_id, songIds, musicIds, musics)

    fun createMusicList(name: String): LiveData<MusicListInfo> {
        return liveData {
            createMusicListBlock(this@MusicViewModel, name)
        }
    }

    fun deleteMusicList(plist_id: Int): LiveData<MusicOptionEntity?> {
        return liveData {
            deleteMusicListBlock(plist_id, this)
        }
    }

    /**
     * Deletes the sheet listInfo names; the confirm dialog closes once the result arrives, and the
     * list on screen follows musicOptions, from which deleteMusicListCollect removes the sheet.
     */
    fun requestSongListDelete(listInfo: MusicListInfo, owner: LifecycleOwner, dialog: Dialog) {
        // Each call builds and observes a new LiveData tied to owner's lifecycle. The dialog is
        // dismissed on the first emission, including a null result.
        deleteMusicList(listInfo.plist_id).observe(owner) { dialog.dismiss() }
    }

    companion object
}
