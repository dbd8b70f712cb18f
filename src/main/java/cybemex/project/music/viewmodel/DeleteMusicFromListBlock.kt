/*
 * Deletes songs from a list through the repository flow. For each non-null result, it removes
 * entries whose t_id is in newData from songListState and songs, then emits the result to the
 * LiveData scope. Only a successful result goes on to update the song DAO and the sheet state,
 * once per deleteId.
 */
package cybemex.project.music.viewmodel

import androidx.lifecycle.LiveDataScope
import com.garteria.PLog
import com.nornedex.GlobalUserState
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import cybemex.project.music.entity.MusicOptionEntity

internal suspend fun MusicListViewModel.deleteMusicFromListBlock(scope: LiveDataScope<MusicOptionEntity>, listId: Int, songIds: List<String>, deleteIds: List<String>, newData: List<String>) {
    musicListRepository.deleteMusicFromList(listId, songIds, deleteIds).onStart {
    }.catch {
    }.onCompletion {
    }.collect {
        // Null emissions are skipped, so nothing is filtered or emitted for them.
        it ?: return@collect
        // 更新自身状态
        try{
            // If songListState holds null, the let block is skipped and songs is left as it was.
            // Example: state [a,b,c] with newData [b] becomes [a,c].
            songListState.value?.filter {  the-> the.t_id !in newData  }?.let {
                songListState.value = it
                addResultLiveData.setValue(false)
                songs.clear()
                songs.addAll(it)
            }
        }catch (e : Throwable){
            // A failure here is only printed, so the emit below still runs.
            e.printStackTrace()
        }

        // The emit comes before the success check, so observers receive failed results too.
        scope.emit(it)

        if (!it.success)
            return@collect

        songRepository?.let { rePository ->
            deleteIds.forEach { musicId ->
                val userId = GlobalUserState.INSTANCE.getUserId()
                var delete = rePository.songDao?.updateSong(userId, listId, musicId)
                PLog.logInfo("MusicListViewModel", "delete Song $delete")
                // A null DAO or zero updated rows skips the sheet step for this id.
                if (delete != null && delete > 0) {
                    // The query runs again after each id, so the empty check sees the rows that
                    // remain at that point.
                    val query = rePository.querySongs(listId, userId)
                    songSheetRepository?.let {songSheet ->
                        if (query == null || query.isEmpty()) {
                            val updateSong = songSheet.getSheetState(listId, userId)
                            PLog.logInfo("MusicListViewModel", "delete SongSheet $updateSong")
                        } else {
                            // The sheet time is taken from the emitted result's update_time.
                            val updateSong = songSheet.updateSheetState(userId, listId, it.update_time)
                            PLog.logInfo("MusicListViewModel", "update SongSheet update_time  $updateSong")
                        }
                    }
                }
            }
        }

    }
}
