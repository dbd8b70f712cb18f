/*
 * Creates a named music list through the repository, then appends each non-null result to the view
 * model's play lists and emits it.
 */
package cybemex.project.music.viewmodel

import androidx.lifecycle.LiveDataScope
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import cybemex.project.music.entity.MusicListInfo

internal suspend fun LiveDataScope<MusicListInfo>.createMusicListBlock(viewModel: MusicViewModel, name: String) {
    viewModel.musicRepository.createMusicList(name)
        .onStart { }
        .catch { }
        .onCompletion { }
        .collect {
            if (it != null) {
                viewModel.musicOptionsBacking.value?.play_lists?.add(it)
                // Re-setting the same value makes observers hear of the in-place add, which alone
                // triggers no update.
                viewModel.musicOptionsBacking.value = viewModel.musicOptionsBacking.value
                emit(it)
            }
        }

}
