/*
 * Extension on a MusicOptionEntity collector that takes a throwable and emits nothing.
 */
package cybemex.project.music.viewmodel

import kotlinx.coroutines.flow.FlowCollector
import cybemex.project.music.entity.MusicOptionEntity

internal suspend fun FlowCollector<MusicOptionEntity>.deleteMusicListOnCatch(e: Throwable) {

}
