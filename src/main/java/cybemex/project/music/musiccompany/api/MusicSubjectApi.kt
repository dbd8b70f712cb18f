/*
 * Retrofit interface that fetches the official topic list as a suspending GET returning a wrapped
 * ApiResponse.
 */
package cybemex.project.music.musiccompany.api

import cybemex.project.music.musiccompany.model.MusicTopicBean
import cybemex.project.network.ApiResponse

import retrofit2.http.GET

interface MusicSubjectApi {

    /**
     * 获取官方主题话题
     */
    @GET("/feed/subject/list/official")
    suspend fun getOfficialTopics(): ApiResponse<List<MusicTopicBean.MusicTopic>>?
}
