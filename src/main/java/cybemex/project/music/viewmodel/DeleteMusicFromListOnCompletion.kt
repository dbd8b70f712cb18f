/*
 * Completion hook receiving the cause or null; its body takes no action.
 */
package cybemex.project.music.viewmodel

import kotlinx.coroutines.flow.FlowCollector
import cybemex.project.music.entity.MusicOptionEntity

internal suspend fun FlowCollector<MusicOptionEntity>.deleteMusicFromListOnCompletion(e: Throwable?) {
}
