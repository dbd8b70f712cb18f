package cybemex.project.music.viewmodel

import androidx.lifecycle.LiveDataScope
import com.garteria.PLog
import com.nornedex.GlobalUserState
import cybemex.project.music.entity.MusicOptionEntity

//emits the result and, on success, removes the local song-sheet and its songs
internal class DeleteMusicListEmitter(private val scope: LiveDataScope<MusicOptionEntity>,private val viewModel: MusicListViewModel,private val id: Int) : suspend (MusicOptionEntity?) -> Unit {

    /**
     * The result is emitted before local rows are touched, so observers receive it even if that
     * cleanup throws.
     */
    override suspend fun invoke(option: MusicOptionEntity?) {
        // A null result emits nothing and skips the cleanup.
        if (option == null) return
        scope.emit(option)
        // Local rows go only after server success, and only those belonging to the current user.
        if(option.success){
            //delete the song-sheet
            val rowS = viewModel.songSheetRepository?.getSheetState(id,GlobalUserState.INSTANCE.getUserId())
            // A null here means the repository was absent, not that no rows were deleted.
            if(rowS != null){
                PLog.logInfo("MusicListViewModel","delete SongSheet $rowS")
            }

            //delete the songs of the song-sheet
            val rowM = viewModel.songRepository?.songDao?.deleteSongsByPlist(id,GlobalUserState.INSTANCE.getUserId())
            if(rowM != null){
                PLog.logInfo("MusicListViewModel","delete Song $rowM")
            }
        }
    }

}
