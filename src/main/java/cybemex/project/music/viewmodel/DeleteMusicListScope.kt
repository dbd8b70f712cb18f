/*
 * Deletes the music list with this id and feeds the outcome to a LiveData scope: the repository
 * flow runs through empty start, catch and completion hooks, and DeleteMusicListEmitter emits each
 * result and, on success, removes the local sheet and its songs.
 */
package cybemex.project.music.viewmodel

import androidx.lifecycle.LiveDataScope
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.collect
import cybemex.project.music.entity.MusicOptionEntity

//delete music list
internal class DeleteMusicListScope(private val viewModel: MusicListViewModel,private val id: Int) :
    suspend (LiveDataScope<MusicOptionEntity>) -> Unit {

    override suspend fun invoke(scope: LiveDataScope<MusicOptionEntity>) {
        viewModel.musicListRepository.deleteMusicList(id)
            .onStart(DeleteMusicListStart())
            .catch(DeleteMusicListCatch())
            .onCompletion(DeleteMusicListCompletion())
            .collect(DeleteMusicListEmitter(scope, viewModel, id))
    }
}
