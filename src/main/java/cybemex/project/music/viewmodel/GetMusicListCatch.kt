/*
 * Error handler for a flow of MusicInfo lists; its empty body absorbs upstream exceptions, so no
 * list is emitted.
 */
package cybemex.project.music.viewmodel

import kotlinx.coroutines.flow.FlowCollector
import cybemex.project.music.daoentity.MusicInfo

internal class GetMusicListCatch : suspend (FlowCollector<List<MusicInfo>>, Throwable) -> Unit{
    override suspend fun invoke(collector: FlowCollector<List<MusicInfo>>, throwable: Throwable) {
    }
}
