/*
 * Fetches one page of a room's block list as a suspending GET, sending the room id, page number
 * and page size as query parameters.
 */
package cybemex.project.network.business

import cybemex.project.network.ApiResponse
import cybemex.project.voice.model.RoomBlackListResult
import retrofit2.http.GET
import retrofit2.http.Query

interface RoomApi {

    @GET("/room/block/getblockinfo")
    suspend fun getRoomBlockInfo(
        @Query("room_id") roomId: String,
        @Query("page") page: Int,
        @Query("page_size") pageSize: Int
    ): ApiResponse<RoomBlackListResult>
}
