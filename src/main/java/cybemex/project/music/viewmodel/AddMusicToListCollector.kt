package cybemex.project.music.viewmodel

import androidx.lifecycle.LiveDataScope
import com.garteria.PLog
import com.nornedex.GlobalUserState
import cybemex.project.common.room.entity.SongSheetStateEntity
import cybemex.project.music.entity.MusicOptionEntity

/**
 * Handles one reply of AddMusicToListBlock as MusicViewModel.addMusicToList does: the reply is
 * emitted first; a successful one that carries songs is then stored in the local sheet cache,
 * unless musicId is already stored there, and the sheet's update time follows.
 */
class AddMusicToListCollector(
    private val scope: LiveDataScope<MusicOptionEntity>,
    private val viewModel: MusicViewModel,
    private val listId: Int,
    private val musicId: String
) : suspend (MusicOptionEntity) -> Unit {

    override suspend fun invoke(musicOption: MusicOptionEntity) {
        scope.emit(musicOption)
        if (!musicOption.success || musicOption.songs.isEmpty()) {
            return
        }
        val userId = GlobalUserState.INSTANCE.userId
        val songs = musicOption.songs
        val stored = viewModel.songRepository.querySongs(listId, userId = userId)
        // A failed query counts as already stored, so nothing is inserted.
        val isContains = stored?.map { it.music_id }?.contains(musicId) ?: true
        val sheetRepository = viewModel.songSheetRepository
        if (!isContains) {
            for (song in songs) {
                song.user_id = userId
                song.plist_id = listId
                song.t_id = song._id
            }
            val result = viewModel.songRepository.songDao?.insertSongs(songs)
            PLog.logInfo("MusicViewModel", "Insert Song $result")
            if (result != null && sheetRepository != null) {
                if (sheetRepository.getSheetEntity(listId, userId) == null) {
                    sheetRepository.saveSheetState(SongSheetStateEntity(userId, listId, songs[0].update_time))
                } else {
                    sheetRepository.updateSheetState(userId, listId, musicOption.update_time)
                }
            }
        } else if (sheetRepository?.getSheetEntity(listId, userId) != null) {
            sheetRepository.updateSheetState(userId, listId, musicOption.update_time)
        }
    }
}
