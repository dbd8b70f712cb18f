/*
 * Copies a successful add-to-playlist result into local storage. The result is first emitted to
 * the LiveData scope. On success, the given musics not already stored for this playlist and user
 * are inserted as SongEntity rows. The result's update_time is then saved as the playlist's sheet
 * state. A null repository, query or insert result stops the work quietly after the emit.
 */
package cybemex.project.music.viewmodel

import androidx.lifecycle.LiveDataScope
import com.garteria.PLog
import com.nornedex.GlobalUserState
import cybemex.project.common.room.entity.SongEntity
import cybemex.project.common.room.entity.SongSheetStateEntity
import cybemex.project.music.daoentity.MusicInfo
import cybemex.project.music.entity.MusicOptionEntity

class AddMusicToMusicListAction(
    private val scope: LiveDataScope<MusicOptionEntity>,
    private val viewModel: MusicViewModel,
    private val plistId: Int,
    private val musics: List<MusicInfo>
) {
    /**
     * ::: 添加音乐到歌单 :::
     */
    suspend operator fun invoke(it: MusicOptionEntity?) {
        if (null == it) return
        // Emitting before the success check lets observers see failed results too.
        scope.emit(it)
        if (!it.success) {
            return
        }
        val songs = ArrayList<SongEntity>()
        val songRepository = viewModel.songRepository ?: return
        val uid = GlobalUserState.getGlobalState().userId
        val localSongs = songRepository.querySongs(plistId, uid) ?: return
        val idIds = localSongs.map { it.music_id }
        // Only existing rows are compared: with stored ids [a, b] and musics [b, c], only c is
        // inserted. Repeats inside musics itself are kept.
        val filterMusics = musics.filter { music ->
            music.music_id !in idIds
        }
        filterMusics.forEach { music ->
            songs.add(
                SongEntity(
                    GlobalUserState.getGlobalState().userId,
                    plistId,
                    music.t_id,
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
                    music.hash ?: "",
                    music.song_id,
                    music.music_id,
                    music.lyrics_type
                )
            )
        }
        // Called even when songs is empty. A null songDao or null insert result skips the
        // sheet-state step.
        val insertResult = songRepository.songDao?.insertSongs(songs)
        PLog.logInfo("MusicViewModel", "Insert SongList $insertResult")
        insertResult ?: return
        val songSheetRepository = viewModel.songSheetRepository ?: return
        val songSheetStateEntity = songSheetRepository.getSheetEntity(plistId, GlobalUserState.getGlobalState().userId)
        // Inserts a new sheet-state row when none exists for this user and playlist, and otherwise
        // updates the stored update_time.
        if (null == songSheetStateEntity) {
            val sheetResult = songSheetRepository.saveSheetState(
                SongSheetStateEntity(
                    GlobalUserState.getGlobalState().userId,
                    plistId,
                    it.update_time
                )
            )
            PLog.logInfo("MusicViewModel", "Insert SongSheet update_time ${it.update_time}  $sheetResult")
        } else {
            val sheetResult = songSheetRepository.updateSheetState(GlobalUserState.getGlobalState().userId, plistId, it.update_time)
            PLog.logInfo("MusicViewModel", "Update SongSheet update_time ${it.update_time}  $sheetResult")
        }

    }

}
