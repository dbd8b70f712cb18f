/*
 * Extension on a MusicOptionEntity collector that takes an optional completion cause and emits
 * nothing.
 */
package cybemex.project.music.viewmodel

import kotlinx.coroutines.flow.FlowCollector
import cybemex.project.music.entity.MusicOptionEntity

internal suspend fun FlowCollector<MusicOptionEntity>.deleteMusicListOnCompletion(cause: Throwable?) {

}
