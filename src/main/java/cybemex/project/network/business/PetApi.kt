/*
 * Declares the pet operations and a user-info call as suspending Retrofit endpoints, meant to be
 * created through RetrofitService.getService. Each POST sends a RequestBuilder as its body, so the
 * parameter keys are set by the caller. Each result is wrapped in ApiResponse. Every path starts
 * with '/', so it resolves from the host root rather than under any path in the base URL.
 */
package cybemex.project.network.business

import cybemex.project.common.exhibition.gift.collect.ExhibitionCollectUpgrade
import cybemex.project.common.model.PurchaseGiftResult
import cybemex.project.gdx.model.PetBagEntity
import cybemex.project.gdx.model.PetInfoEntity
import cybemex.project.gdx.model.PetListResponse
import cybemex.project.gdx.model.UserImgEntity
import cybemex.project.network.ApiResponse
import cybemex.project.network.RequestBuilder
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface PetApi {

    @POST("/pet/opt/list")
    suspend fun getPetList(@Body args: RequestBuilder): ApiResponse<PetListResponse>

    @POST("/pet/opt/gift")
    suspend fun purchaseGift(@Body body: RequestBuilder): ApiResponse<PurchaseGiftResult>

    @POST("/pet/opt/info")
    suspend fun getPetInfo(@Body body: RequestBuilder): ApiResponse<PetInfoEntity>

    @POST("/pet/opt/feed")
    suspend fun feedPet(@Body body: RequestBuilder): ApiResponse<PetInfoEntity>

    @POST("/pet/opt/export")
    suspend fun exportPet(@Body body: RequestBuilder): ApiResponse<PetInfoEntity>

    @POST("/pet/opt/unexport")
    suspend fun unexportPet(@Body body: RequestBuilder): ApiResponse<PetInfoEntity>

    @POST("/pet/opt/active")
    suspend fun activatePet(@Body body: RequestBuilder): ApiResponse<PetInfoEntity>

    /**
     * Returns ExhibitionCollectUpgrade, while feed, export, unexport and activate return
     * PetInfoEntity.
     */
    @POST("/pet/opt/send_gift")
    suspend fun sendPetGift(@Body body: RequestBuilder): ApiResponse<ExhibitionCollectUpgrade>

    /**
     * The only GET here; user_id goes in the query string, and the result is a list of bag
     * entries.
     */
    @GET("/pet_decor/unused_special_card")
    suspend fun getUnusedSpecialCards(
        @Query("user_id") userId: String
    ): ApiResponse<ArrayList<PetBagEntity>>

    /**
     * Sits under /user rather than /pet but still shares this interface, its client and its
     * headers.
     */
    @POST("/user/info")
    suspend fun getUserInfo(@Body args: RequestBuilder): ApiResponse<UserImgEntity>
}
