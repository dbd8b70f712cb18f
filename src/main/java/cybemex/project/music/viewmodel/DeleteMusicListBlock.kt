/*
 * Deletes a playlist via musicRepository's flow, sending start, error and completion events to
 * MusicViewModel hooks and each result to deleteMusicListCollect.
 */
package cybemex.project.music.viewmodel

import androidx.lifecycle.LiveDataScope
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import cybemex.project.music.entity.MusicOptionEntity

/**
 * 删除歌单任务
 */
suspend fun MusicViewModel.deleteMusicListBlock(playlistId: Int, outLiveData: LiveDataScope<MusicOptionEntity?>) {
    musicRepository
        .deleteMusicList(playlistId)
        .onStart {
            deleteMusicListOnStart()
        }
        .catch {
            deleteMusicListOnCatch(it)
        }
        .onCompletion {
            // Because this sits after catch, it receives a null cause once catch has handled an
            // upstream error.
            deleteMusicListOnCompletion(it)
        }
        .collect {
            deleteMusicListCollect(playlistId, outLiveData, it)
        }
}
