/*
 * Completion hook for the delete-list flow; throwable is null when the flow ended normally,
 * otherwise it is the cause, and both are ignored.
 */
package cybemex.project.music.viewmodel

import kotlinx.coroutines.flow.FlowCollector
import cybemex.project.music.entity.MusicOptionEntity

//do nothing
internal class DeleteMusicListCompletion : suspend (FlowCollector<MusicOptionEntity>, Throwable?) -> Unit{

    override suspend fun invoke(collector: FlowCollector<MusicOptionEntity>,throwable: Throwable?) {
    }
}
