/*
 * Start hook for the delete-list flow, run before the repository flow is collected; its body is
 * empty.
 */
package cybemex.project.music.viewmodel

import kotlinx.coroutines.flow.FlowCollector
import cybemex.project.music.entity.MusicOptionEntity

//do nothing
internal class DeleteMusicListStart : suspend (FlowCollector<MusicOptionEntity>) -> Unit{

    override suspend fun invoke(collector: FlowCollector<MusicOptionEntity>) {
    }
}
