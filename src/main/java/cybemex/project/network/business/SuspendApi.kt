/*
 * Holds suspending GET calls for a room's seat decorations and for a group's member list. Members
 * are paged with skip and limit, and sort is passed through as a query string. The group id fills
 * the {id} path segment.
 */
package cybemex.project.network.business

import cybemex.project.common.effect.seat.FmSeatDecorationManifest
import cybemex.project.common.family.model.FamilyMemberInfo
import cybemex.project.network.ApiListResult
import cybemex.project.network.ApiResponse
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface SuspendApi {

    @GET("/room/seat/decorations")
    suspend fun getSeatDecorations(@Query("room_id") roomId: String): ApiResponse<FmSeatDecorationManifest>

    @GET("/group/members/{id}")
    suspend fun getGroupMembers(
        @Path("id") groupId: String,
        @Query("skip") skip: Int,
        @Query("limit") limit: Int,
        @Query("sort") sort: String
    ): ApiResponse<ApiListResult<FamilyMemberInfo>>
}
