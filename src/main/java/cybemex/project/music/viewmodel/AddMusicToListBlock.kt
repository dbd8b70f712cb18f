/*
 * Adds one song to a playlist by collecting the repository's add-to-list flow. Each emitted result
 * goes to AddMusicToListCollector, together with the LiveData scope, the view model, the list id
 * and the music id.
 */
package cybemex.project.music.viewmodel

import androidx.lifecycle.LiveDataScope
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import cybemex.project.music.entity.MusicOptionEntity

class AddMusicToListBlock(
    private val viewModel: MusicViewModel,
    private val listId: Int,
    private val songType: Int,
    private val songId: String,
    private val musicId: String,
    private val hash: String
) {
    /**
     * ::: 将音乐添加到列表中 :::
     */
    suspend operator fun invoke(scope: LiveDataScope<MusicOptionEntity>) {
        // The empty catch swallows any upstream exception, so a failed request just ends without
        // reaching the collector or the caller. collectLatest cancels an unfinished collector run
        // when a newer value arrives.
        viewModel.musicRepository.addMusicToList(listId, songType, songId, musicId, hash).onStart {
        }.catch {
        }.onCompletion {
        }.collectLatest(AddMusicToListCollector(scope, viewModel, listId, musicId))
    }
}
