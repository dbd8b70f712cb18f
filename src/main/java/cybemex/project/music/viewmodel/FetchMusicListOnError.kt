/*
 * Receives the exception handled by fetchMusicListBlock's catch stage and performs no action.
 */
package cybemex.project.music.viewmodel

internal suspend fun MusicViewModel.fetchMusicListOnError(it: Throwable) {

}
