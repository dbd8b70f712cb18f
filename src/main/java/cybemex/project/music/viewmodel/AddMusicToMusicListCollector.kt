/*
 * Handles one result of adding songs to a playlist: it records the matching song for deletion
 * tracking and emits the result. On success it also stores the songs and the playlist update time
 * locally.
 */
package cybemex.project.music.viewmodel

import androidx.lifecycle.LiveDataScope
import com.garteria.PLog
import com.nornedex.GlobalUserState
import cybemex.project.common.room.entity.SongEntity
import cybemex.project.common.room.entity.SongSheetStateEntity
import cybemex.project.music.daoentity.MusicInfo
import cybemex.project.music.entity.MusicOptionEntity

internal suspend fun addMusicToMusicListCollector(
    model: MusicListViewModel,
    liveDataScope: LiveDataScope<MusicOptionEntity>,
    musics: List<MusicInfo>,
    id: String,
    plistId: Int,
    entity: MusicOptionEntity?
) {
    // A null result emits nothing and changes no state.
    if (entity == null) return

    /**
     * 记录选中的歌曲信息，并且重新赋值，触发刷新
     */
    if (entity.success) {
        model.songListState.value?.firstOrNull { it.t_id == id }?.let { deleteInfo ->
            model.deleteResultLiveData.value?.add(deleteInfo)
        }
        // The list was changed in place, so assigning the value back to itself is what notifies
        // observers.
        model.deleteResultLiveData.value = model.deleteResultLiveData.value
    }

    // Emitted whether or not the call succeeded; only the local writes below depend on success.
    liveDataScope.emit(entity)

    if (!entity.success) return

    // Every row is tied to the current user and plistId, and a null hash becomes an empty string.
    val songListEntityRows = musics.map { info ->
        SongEntity(
            GlobalUserState.getGlobalState().userId, plistId, info.t_id, info.author_name, info.song_name,
            info.timelength, info.filesize, info.img, info.play_url, info.lyric_url, info.progress,
            info.state, info.song_type.toInt(), info.hash ?: "", info.song_id, info.music_id,
            info.lyrics_type
        )
    }

    val songRepository = model.songRepository ?: return
    // A null songDao gives a null ls, which skips the playlist state update below.
    val ls = songRepository.songDao?.insertSongs(songListEntityRows)
    PLog.a("MusicListViewModel", "Insert SongList $ls")

    ls?.let {
        model.songSheetRepository?.run {
            val userId = GlobalUserState.getGlobalState().userId
            val loadSheetEntity = getSheetEntity(plistId, userId)
            // With no stored state for this playlist and user a row is inserted; otherwise only
            // its update_time is replaced.
            if (loadSheetEntity == null) {
                val insertRow = SongSheetStateEntity(
                    userId, plistId, entity.update_time
                )
                val lls = saveSheetState(insertRow)
                PLog.a("MusicListViewModel", "Insert SongSheet update_time ${entity.update_time}  $lls")
            } else {
                val updateRow = updateSheetState(userId, plistId, entity.update_time)
                PLog.a("MusicListViewModel", "Update SongSheet update_time ${entity.update_time}  $updateRow")
            }
        }
    }
}
