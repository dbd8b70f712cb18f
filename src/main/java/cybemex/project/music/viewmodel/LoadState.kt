package cybemex.project.music.viewmodel

import cybemex.project.music.entity.MusicOptionEntity

/**
 * The state of one music-list change, as the live data of MusicListViewModel reports it: under
 * way, done with the repository's result, or failed with the reason.
 */
sealed class LoadState {
    object Loading : LoadState()

    data class Success<T>(val data: T) : LoadState()

    data class Fail(val result: MusicOptionEntity) : LoadState()
}
