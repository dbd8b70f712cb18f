/*
 * Declares Retrofit suspend endpoints for activity notices. Three paged GETs take page and limit
 * and list activities, an activity's recruits and its joined users. POSTs send a RequestBuilder
 * body to sign up for a recruit, delete a notice, apply or cancel, and update in-room
 * notifications. Every call must run inside a coroutine.
 */
package cybemex.project.notice.api

import cybemex.project.network.ApiResponse
import cybemex.project.network.RequestBuilder
import cybemex.project.notice.entity.ActivityJoinUserBean
import cybemex.project.notice.entity.ActivityNoticeBean
import cybemex.project.notice.entity.ActivitySingUpBean
import cybemex.project.notice.entity.OperationResult
import cybemex.project.notice.entity.RecruitListBean

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface ActivityNoticeApi {

    /**
     * in_room is sent as an Int alongside room_id, and the reply is the bare ActivityNoticeBean
     * with no ApiResponse wrapper.
     */
    @GET("/notify/get_activity_list_v1")
    suspend fun getActivityList(@Query("page") page: Int, @Query("limit") limit: Int,
                                @Query("room_id") roomId: String, @Query("in_room") inRoom: Int): ActivityNoticeBean

    /**
     * Only this endpoint wraps its result in ApiResponse, so callers must unwrap RecruitListBean
     * from it.
     */
    @GET("/notify/from_user/recruit")
    suspend fun getRecruitList(@Query("page") page: Int, @Query("limit") limit: Int,
                               @Query("activity_id") activityId: String): ApiResponse<RecruitListBean>

    @POST("/notify/from_user/sign_up_recruit")
    suspend fun signUpRecruit(@Body body: RequestBuilder): ActivitySingUpBean

    @GET("/notify/from_user/get_join_by_activity")
    suspend fun getJoinByActivity(@Query("page") page: Int, @Query("limit") limit: Int,
                                  @Query("activity_id") activityId: String): ActivityJoinUserBean

    /**
     * This POST and the two below it all reply with OperationResult.
     */
    @POST("/notify/from_user/delete")
    suspend fun deleteNotice(@Body body: RequestBuilder): OperationResult

    @POST("/notify/from_user/apply_or_cancel")
    suspend fun applyOrCancel(@Body body: RequestBuilder): OperationResult

    @POST("/notify/from_user/update_notify_in_room")
    suspend fun updateNotifyInRoom(@Body body: RequestBuilder): OperationResult

}
