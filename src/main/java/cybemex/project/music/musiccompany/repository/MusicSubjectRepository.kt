/*
 * Exposes the official topic list as a cold Flow that runs on the IO dispatcher and emits once,
 * turning a null API result into an empty list.
 */
package cybemex.project.music.musiccompany.repository

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

import cybemex.project.music.musiccompany.api.MusicSubjectApiManager
import cybemex.project.music.musiccompany.model.MusicTopicBean

class MusicSubjectRepository {
    private val apiManager = MusicSubjectApiManager()

    fun getOfficialTopic(): Flow<List<MusicTopicBean.MusicTopic>> {
        return flow {
            try {
                emit(apiManager.getOfficialTopic().orEmpty())
            } catch (exp: Exception) {
                // On failure the trace is printed and the flow completes without emitting
                // anything.
                exp.printStackTrace()
            }
        }.flowOn(Dispatchers.IO)
    }
}
