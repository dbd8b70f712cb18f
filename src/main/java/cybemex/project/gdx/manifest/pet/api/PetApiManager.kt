/*
 * Wraps the pet endpoints of PetApi behind suspend functions that fetch the Retrofit service again
 * on each call and shape the reply. The two lookups, getUserInfo and getPetDataInfo, return data
 * only when the reply code is 1000 and null otherwise. The pet actions return the raw reply code,
 * or 1002 when there is no reply or the call throws, and they pass the exception message to
 * ToastToolKit.showSafe. The companion's gift calls have no such guard and hand back the whole
 * reply.
 */
package cybemex.project.gdx.manifest.pet.api

import android.text.TextUtils
import com.garteria.RxToolKit
import com.garteria.ToastToolKit
import com.nornedex.GlobalUserState
import cybemex.project.common.event.ActivityEvent
import cybemex.project.common.exception.ApiFailedException
import cybemex.project.gdx.model.PetBagEntity
import cybemex.project.gdx.model.PetFeedEntity
import cybemex.project.gdx.model.PetInfoEntity
import cybemex.project.network.ApiResponse
import cybemex.project.network.RequestBuilder
import cybemex.project.network.RetrofitService
import cybemex.project.network.business.PetApi

class PetApiManager {


    /**
     * Any reply without code 1000, a null reply included, yields null, as does any exception; the
     * data comes back untyped.
     */
    suspend fun getUserInfo(userId: String): Any? {
        try {
            val petApi = RetrofitService.getService(PetApi::class.java) as PetApi
            val builder = RequestBuilder().set("user_id", userId)
            val response = petApi.getUserInfo(builder)
            return if (response != null && response.code == 1000) {
                response.data
            } else {
                null
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }

    /**
     * Hands back the whole reply with no code check, so callers must read the code themselves; an
     * exception turns into null.
     */
    suspend fun getPetBag(userId: String): ApiResponse<ArrayList<PetBagEntity>>? {
        try {
            val petApi = RetrofitService.getService(PetApi::class.java) as PetApi
            return petApi.getUnusedSpecialCards(userId)
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }


    /**
     * The reply code is returned as is, so callers compare it themselves; the catch only reports
     * the error, and control then falls through to the final return.
     */
    suspend fun changePetShowStatus(petId: String?): Int {
        val builder = RequestBuilder().set("pet_id", petId)
        try {
            val petApi = RetrofitService.getService(PetApi::class.java) as PetApi
            val response = petApi.activatePet(builder);
            return response?.code ?: 1002

        } catch (e: Exception) {
            e.printStackTrace()
            ToastToolKit.showSafe(e.message)
        }
        return 1002
    }

    /**
     * Sends room_id and pet_id to exportPet; callPetNew reuses this unchanged.
     */
    suspend fun callOutPet(petId: String?, roomId: String?): Int {
        try {
            val petApi = RetrofitService.getService(PetApi::class.java) as PetApi
            val builder = RequestBuilder().set("room_id", roomId).set("pet_id", petId)
            val response = petApi.exportPet(builder)
            return response?.code ?: 1002
        } catch (e: Exception) {
            e.printStackTrace()
            ToastToolKit.showSafe(e.message)
        }
        return 1002
    }

    /**
     * A new pet is called out through the same export call as any other pet (the accepted call
     * apply in the voice room posts /pet/opt/export for every pet as well).
     */
    suspend fun callPetNew(petId: String?, roomId: String?): Int = callOutPet(petId, roomId)

    /**
     * Sends only pet_id, to unexportPet, with the same code rule as callOutPet.
     */
    suspend fun recallPet(petId: String?): Int {
        try {
            val petApi = RetrofitService.getService(PetApi::class.java) as PetApi
            val builder = RequestBuilder().set("pet_id", petId)
            val response = petApi.unexportPet(builder)
            return response?.code ?: 1002
        } catch (e: Exception) {
            e.printStackTrace()
            ToastToolKit.showSafe(e.message)
        }
        return 1002

    }

    /**
     * Takes a builder the caller has filled. Returns the reply data without checking its code, and
     * null on a null reply or any exception.
     */
    suspend fun doFeedPet(builder: RequestBuilder): PetInfoEntity? {
        try {
            val petApi = RetrofitService.getService(PetApi::class.java) as PetApi
            val response = petApi.feedPet(builder)
            return response?.data
        } catch (e: Exception) {
            // Only an ApiFailedException with code 1008 posts a PurchaseNotEnoughMoney event
            // through RxToolKit; every exception, that one included, still goes to the toast and
            // returns null.
            if (e is ApiFailedException) {
                val code = e.code
                val tint = e.message
                if (code == 1008) {
                    RxToolKit.post(ActivityEvent.PurchaseNotEnoughMoney())
                }
            }
            ToastToolKit.showSafe(e.message)
            e.printStackTrace()
            return null
        }
    }

    /**
     * Feeds a pet from the list with the picked amount and wealth type. Same result rule as
     * changePetShowStatus: 1002 on a null response or an exception.
     */
    suspend fun feedPet(petId: String?, entity: PetFeedEntity, roomId: String?): Int {
        try {
            val petApi = RetrofitService.getService(PetApi::class.java) as PetApi
            // count is sent as its decimal string, so 5 becomes "5"; wealth_type is forwarded just
            // as the entity holds it.
            val builder = RequestBuilder().set("pet_id", petId).set("count", entity.count.toString())
                .set("wealth_type", entity.wealth_type).set("room_id", roomId)
            val response = petApi.feedPet(builder)
            return response?.code ?: 1002
        } catch (e: Exception) {
            e.printStackTrace()
            ToastToolKit.showSafe(e.message)
        }
        return 1002
    }

    /**
     * A new pet is fed through the same feed call as any other pet; the server knows it by its id.
     */
    suspend fun feedPetNew(petId: String?, entity: PetFeedEntity, roomId: String?): Int = feedPet(petId, entity, roomId)

    /**
     * Cures a pet: the feed call with save set, as the send list does. Same result rule as
     * changePetShowStatus.
     */
    suspend fun savePet(petId: String?): Int {
        try {
            val petApi = RetrofitService.getService(PetApi::class.java) as PetApi
            val builder = RequestBuilder().set("save", "true").set("pet_id", petId)
            val response = petApi.feedPet(builder)
            return response?.code ?: 1002
        } catch (e: Exception) {
            e.printStackTrace()
            ToastToolKit.showSafe(e.message)
        }
        return 1002
    }

    /**
     * Same rule as getUserInfo, but typed: data only on code 1000, otherwise null.
     */
    suspend fun getPetDataInfo(petId: String?): PetInfoEntity? {
        try {
            val petApi = RetrofitService.getService(PetApi::class.java) as PetApi
            val builder = RequestBuilder().set("pet_id", petId)
            val response = petApi.getPetInfo(builder)
            return if (response != null && response.code == 1000) {
                response.data
            } else {
                null
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }


    companion object {
        /**
         * There is no try block here, so a failing request throws to the caller. Numbers are sent
         * as strings, except gPrice, which goes in as an Int.
         */
        suspend fun sendPetGift(count: Int, gPrice: Int, openLock: Int, petId: String?, wealthType: String?, giftType: String?, receivedRoomId: String?, roomType: String?): Any? {
            val builder = RequestBuilder()
            builder.set("count", "${count}")
                    .set("gift_type", giftType)
                    .set("gPrice", gPrice)
                    .set("pet_id", petId)
                    .set("open_lock", "${openLock}")
                    .set("wealth_type", if (TextUtils.equals(wealthType, "GIFT")) "money" else "card")
            // received_room_id is left out entirely when it is null or empty.
            if (!receivedRoomId.isNullOrEmpty()) {
                builder.set("received_room_id", receivedRoomId);
            }

            // For fm and audio rooms, the target room comes from the global current room id, not
            // from a parameter.
            if (TextUtils.equals(roomType, "fm") || TextUtils.equals(roomType, "audio")) {
                builder.set("send_to_pet_room_id", GlobalUserState.getGlobalState().curRoomId)
            }
            return (RetrofitService.getService(PetApi::class.java) as PetApi).purchaseGift(builder)
        }

        /**
         * Uses different keys from sendPetGift: the count goes under send_count as an Int, and the
         * receiver goes under user_id. It calls sendPetGift on PetApi, while the companion's
         * sendPetGift calls purchaseGift. Exceptions propagate to the caller here too.
         */
        suspend fun giftPetToUser(count: Int, gPrice: Int, openLock: Int, toUserId: String?, petId: String?, wealthType: String?, giftType: String?, roomId: String?): Any? {
            val builder = RequestBuilder()
            return (RetrofitService.getService(PetApi::class.java) as PetApi).sendPetGift(builder.set("send_count", count)
                    .set("gift_type", giftType)
                    .set("gPrice", gPrice)
                    .set("pet_id", petId)
                    .set("user_id", toUserId)
                    .set("open_lock", "${openLock}")
                    .set("room_id", roomId)
                    .set("wealth_type", if (TextUtils.equals(wealthType, "GIFT")) "money" else "card"))
        }
    }
}
