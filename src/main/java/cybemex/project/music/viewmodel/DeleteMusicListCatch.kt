/*
 * Error handler for the delete-list flow; its empty body swallows upstream exceptions, so the flow
 * just completes without emitting.
 */
package cybemex.project.music.viewmodel

import kotlinx.coroutines.flow.FlowCollector
import cybemex.project.music.entity.MusicOptionEntity

//do nothing
internal class DeleteMusicListCatch : suspend (FlowCollector<MusicOptionEntity>, Throwable) -> Unit{

    override suspend fun invoke(collector: FlowCollector<MusicOptionEntity>, throwable: Throwable) {
    }
}
