package cybemex.project.music.viewmodel

import androidx.lifecycle.LiveDataScope
import kotlinx.coroutines.flow.catch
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
    // collectLatest cancels work for an earlier result once a newer one arrives, so its database
    // writes may stop partway; catch only handles errors from upstream of it.
    model.musicListRepository.addMusicToMusicList(plistId, songIds, musicIds)
        .onStart { addMusicToMusicListOnStart() }
        .catch { e -> addMusicToMusicListCatch(e) }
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
