/*
 * Renames the music list with this id to name and publishes the outcome through LiveData. The
 * repository flow passes through empty start, catch and completion hooks, and EditMusicListEmitter
 * emits each result. Unlike deletion, no local records are touched afterwards.
 */
package cybemex.project.music.viewmodel

import androidx.lifecycle.LiveDataScope
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import cybemex.project.music.entity.MusicOptionEntity

//rename music list
internal class EditMusicListScope(private val viewModel: MusicListViewModel,private val id: Int,private val name: String) :
    suspend (LiveDataScope<MusicOptionEntity>) -> Unit {

    override suspend fun invoke(scope: LiveDataScope<MusicOptionEntity>) {
        viewModel.musicListRepository.editMusicList(id,name)
            .onStart(EditMusicListStart())
            .catch(EditMusicListCatch())
            .onCompletion(EditMusicListCompletion())
            .collect(EditMusicListEmitter(scope))
    }
}
