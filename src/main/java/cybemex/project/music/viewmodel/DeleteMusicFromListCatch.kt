/*
 * Error hook for a flow of music option results; it takes no action.
 */
package cybemex.project.music.viewmodel

import kotlinx.coroutines.flow.FlowCollector
import cybemex.project.music.entity.MusicOptionEntity

internal suspend fun FlowCollector<MusicOptionEntity>.deleteMusicFromListCatch(e: Throwable) {
}
