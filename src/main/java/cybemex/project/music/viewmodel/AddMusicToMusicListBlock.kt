/*
 * Runs the repository call that adds songs to a playlist and routes its results into a LiveData
 * scope. The first overload wires start, error and completion hooks and hands each result to the
 * collector together with the list view model. The second only forwards errors and passes each
 * result to an AddMusicToMusicListAction built anew for every value.
 */
package cybemex.project.music.viewmodel

import androidx.lifecycle.LiveDataScope
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import cybemex.project.music.daoentity.MusicInfo
import cybemex.project.music.entity.MusicOptionEntity

internal suspend fun LiveDataScope<MusicOptionEntity>.addMusicToMusicListBlock(
    model: MusicListViewModel,
    plistId: Int,
    songIds: List<String>,
    musicIds: List<String>,
    musics: List<MusicInfo>,
    id: String
) {
    // collectLatest cancels an unfinished collector call when the next value arrives, so only the
    // newest result is fully processed.
    model.musicListRepository.addMusicToMusicList(plistId, songIds, musicIds)
        .onStart { addMusicToMusicListOnStart() }
        .catch { e -> addMusicToMusicListOnCatch(e) }
        .onCompletion { e -> addMusicToMusicListOnCompletion(e) }
        .collectLatest { entity ->
            addMusicToMusicListCollector(
                model,
                this@addMusicToMusicListBlock,
                musics,
                id,
                plistId,
                entity
            )
        }
}

internal suspend fun LiveDataScope<MusicOptionEntity>.addMusicToMusicListBlock(
    viewModel: MusicViewModel,
    plistId: Int,
    songIds: List<String>,
    musicIds: List<String>,
    musics: List<MusicInfo>
) {
    viewModel.musicRepository.addMusicToMusicList(plistId, songIds, musicIds)
        .onStart { }
        .catch { e -> addMusicToMusicListOnCatch(e) }
        .onCompletion { }
        .collect {
            AddMusicToMusicListAction(this@addMusicToMusicListBlock, viewModel, plistId, musics)(it)
        }
}
