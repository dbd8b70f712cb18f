/*
 * Declares the Retrofit suspend endpoints for songs and playlists, and each call returns an
 * ApiResponse wrapping its typed data. Most bodies are built with RequestBuilder, while playlist
 * creation and deletion each pass a single query parameter instead.
 */
package cybemex.project.music.api

import cybemex.project.music.MusicListParseBean
import cybemex.project.music.SongListBean
import cybemex.project.music.entity.MusicListEntity
import cybemex.project.music.entity.MusicListInfo
import cybemex.project.music.entity.MusicOptionEntity
import cybemex.project.network.ApiResponse
import cybemex.project.network.RequestBuilder

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface MusicApi {
    /**
     * 获取歌曲列表。
     */
    @POST("/song/opt/get_song_list")
    suspend fun getSongListBean(@Body data: RequestBuilder): ApiResponse<SongListBean.Data>

    /**
     * 创建歌单
     */
    @POST("/song/opt/create_play_list")
    suspend fun createPlayList(@Query("list_name") listName: String): ApiResponse<MusicListInfo>

    /**
     * 获取歌单列表：查询歌单列表。
     */
    @GET("/song/opt/get_play_list")
    suspend fun getPlayList(): ApiResponse<MusicListEntity>

    /**
     * 向歌单添加歌曲
     */
    @POST("/song/opt/add_to_play_list")
    suspend fun addToPlayList(@Body data: RequestBuilder): ApiResponse<MusicOptionEntity>

    /**
     * 删除歌单
     */
    @POST("/song/opt/delete_play_list")
    suspend fun deletePlayList(@Query("plist_id") plistId: Int): ApiResponse<MusicOptionEntity>

    /**
     * 将歌单所有歌曲添加到另一个歌单
     */
    @POST("/song/opt/add_play_list_music_to_another")
    suspend fun addPlayListMusicToAnother(@Body data: RequestBuilder): ApiResponse<MusicOptionEntity>

    /**
     * 删除歌曲
     */
    @POST("/song/opt/delete_song")
    suspend fun deleteSong(@Body data: RequestBuilder): ApiResponse<MusicOptionEntity>

    /**
     * 调整歌单信息
     */
    @POST("song/opt/update_play_list_info")
    suspend fun updatePlayListInfo(@Body data: RequestBuilder): ApiResponse<MusicOptionEntity>

    /**
     * 获取歌曲
     */
    @POST("/song/opt/get_song_list")
    suspend fun getMusicListParseBean(@Body data: RequestBuilder): ApiResponse<MusicListParseBean.Data>
}
