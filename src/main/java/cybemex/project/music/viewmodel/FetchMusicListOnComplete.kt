/*
 * Sets musicListState to true after every fetch, whether it succeeded, failed or was cancelled.
 */
package cybemex.project.music.viewmodel

internal suspend fun MusicViewModel.fetchMusicListOnComplete(it: Throwable?) {
    musicListState.postValue(true)
}
