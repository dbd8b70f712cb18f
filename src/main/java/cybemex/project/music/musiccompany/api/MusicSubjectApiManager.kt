/*
 * Calls the official topic endpoint through RetrofitService and returns the topic list only when
 * the response code is 1000. Any other code shows the server message as a toast and returns null.
 */
package cybemex.project.music.musiccompany.api

import com.garteria.ToastToolKit

import cybemex.project.music.musiccompany.model.MusicTopicBean
import cybemex.project.network.RetrofitService

class MusicSubjectApiManager {
    suspend fun getOfficialTopic(): List<MusicTopicBean.MusicTopic>? {
        return try {
            val api = RetrofitService.getService(MusicSubjectApi::class.java)
            val response = api.getOfficialTopics()
            // A null response yields null without showing a toast.
            response?.let {
                if (it.code == 1000) {
                    it.data
                } else {
                    ToastToolKit.showSafe(it.message)
                    null
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}
