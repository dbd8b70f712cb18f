/*
 * Start hook for a flow of MusicInfo lists, run before collection begins; its body is empty.
 */
package cybemex.project.music.viewmodel

import kotlinx.coroutines.flow.FlowCollector
import cybemex.project.music.daoentity.MusicInfo

internal class GetMusicListStart : suspend (FlowCollector<List<MusicInfo>>) -> Unit{
    override suspend fun invoke(collector: FlowCollector<List<MusicInfo>>) {

    }
}
