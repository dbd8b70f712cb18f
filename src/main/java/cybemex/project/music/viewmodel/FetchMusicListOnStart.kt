/*
 * Runs before fetchMusicListBlock's upstream flow starts, and its body does nothing.
 */
package cybemex.project.music.viewmodel

internal suspend fun MusicViewModel.fetchMusicListOnStart() {

}
