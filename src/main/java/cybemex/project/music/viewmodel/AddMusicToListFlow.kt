/*
 * Sends one add-to-list request through the repository and, for each successful response, updates
 * view-model state and then local storage. The start, catch and completion hooks come from the
 * sibling extensions. Each response is handled in a fixed order. First, the song whose play_url
 * matches play is queued into deleteResultLiveData's list, and that LiveData is reassigned to
 * notify its observers. Next, the response is emitted to the caller's LiveData. Last, the musics
 * are stored as SongEntity rows and the sheet's update time is saved.
 */
package cybemex.project.music.viewmodel

import androidx.lifecycle.LiveDataScope
import com.garteria.PLog
import com.nornedex.GlobalUserState
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import cybemex.project.common.room.entity.SongEntity
import cybemex.project.common.room.entity.SongSheetStateEntity
import cybemex.project.music.daoentity.MusicInfo
import cybemex.project.music.entity.MusicOptionEntity

/**
 * The musics are the songs written locally, and every row gets the same listId and hash. The play
 * argument is compared with the play_url of each song in songListState.
 */
internal suspend fun MusicListViewModel.addMusicToListFlow(
    liveData: LiveDataScope<MusicOptionEntity>,
    listId: Int,
    songType: Int,
    songId: String?,
    musicId: String?,
    hash: String,
    musics: List<MusicInfo>,
    play: String
) {
    // A null songId or musicId is sent as an empty string. The catch step emits nothing, so a failed request
    // ends the flow without a value.
    musicListRepository.addMusicToList(listId, songType, songId ?: "", musicId ?: "", hash)
            .onStart {
                addMusicToMusicListOnStart()
            }
            .catch { e -> addMusicToMusicListOnCatch(e) }
            .onCompletion {
                addMusicToMusicListOnCompletion(it)
            }
            .collectLatest {
                // A null response emits nothing and changes no state.
                if (it == null) return@collectLatest
                //update update_time and add to song room
                if (it.success) songListState.value?.apply {
                    // Only the first match is queued. Nothing is queued if songListState or
                    // deleteResultLiveData holds no value.
                    firstOrNull { music ->
                        music.play_url == play
                    }?.let { music ->
                        deleteResultLiveData.value?.add(music)
                    }
                }
                //notify 从歌单和常听歌单 删除
                if (it.success) deleteResultLiveData.value = deleteResultLiveData.value
                //notify 添加到歌单
                liveData.emit(it)
                // The database writes run after the emit, so observers receive the result before
                // any rows are stored.
                if (it.success) {
                    val listSongEntity = ArrayList<SongEntity>()
                    for (music in musics) {
                        // An exception while building an entity ends the loop, and entities built
                        // before it are still inserted. For example, if the third of five fails,
                        // only the first two are saved.
                        try {
                            listSongEntity.add(SongEntity(GlobalUserState.INSTANCE.getUserId(), listId,
                                    music.t_id ?: "",
                                    music.author_name,
                                    music.song_name,
                                    music.timelength,
                                    music.filesize,
                                    music.img,
                                    music.play_url,
                                    music.lyric_url,
                                    music.progress,
                                    music.state,
                                    music.song_type.toInt(),
                                    hash,
                                    music.song_id, music.music_id ?: "",
                                    music.lyrics_type ?: ""))
                        } catch (e: Exception) {
                            e.printStackTrace()
                            break
                        }
                    }
                    // When songDao is null, songIds is null and the sheet-state update below is
                    // skipped.
                    val songIds = songRepository.songDao?.insertSongs(listSongEntity)
                    if (songIds != null) {
                        PLog.log("MusicListViewModel", "Insert Song $songIds")
                        val userId = GlobalUserState.INSTANCE.getUserId()
                        // Sheet state is keyed by listId and the current user. A missing row is
                        // inserted, and an existing row has its update time replaced with the
                        // response's update_time.
                        val songSheetStateEntity = songSheetRepository.getSheetEntity(listId, userId)
                        if (songSheetStateEntity == null) {
                            val songSheetEntityId = songSheetRepository.saveSheetState(SongSheetStateEntity(GlobalUserState.INSTANCE.getUserId(),
                                    listId,
                                    it.update_time))

                            // A null id only suppresses the log; it does not stop the flow.
                            if (songSheetEntityId != null) {
                                PLog.log("MusicListViewModel", "Insert SongSheet update_time ${it.update_time}  $songSheetEntityId")
                            }
                        } else {
                            val updateSheetState = songSheetRepository.updateSheetState(GlobalUserState.INSTANCE.getUserId(), listId, it.update_time)
                            if (updateSheetState != null) {
                                PLog.log("MusicListViewModel", "Update SongSheet update_time ${it.update_time}  $updateSheetState")
                            }
                        }
                    }

                }
            }
}
