/*
 * Wraps the activity notice endpoints of ActivityNoticeApi, fetching the service from
 * RetrofitService on every call and awaiting it as a suspend function. Methods that send data pack
 * their arguments into a RequestBuilder keyed by the server's field names and hand it to the
 * matching api method. Except for getActivityList, a response is passed on only when its code
 * equals 1000, and any other code yields null. Any exception is shown through
 * ToastToolKit.showSafe, printed and turned into null, so a caller cannot tell a failure from a
 * rejected request.
 */
package cybemex.project.notice.api

import com.garteria.ToastToolKit
import cybemex.project.network.RequestBuilder
import cybemex.project.network.RetrofitService
import cybemex.project.notice.entity.ActivitySingUpBean
import cybemex.project.notice.entity.OperationResult

/**
 * Holds no state, so its methods can be called independently and in any order.
 */
class ActivityNoticeApiManager {

    suspend fun getActivityList(page: Int, limit: Int, user: String, status: Int): Any? {
        try {
            val activityNoticeApi = RetrofitService.getService(ActivityNoticeApi::class.java)
            val activityNoticeBean = activityNoticeApi.getActivityList(page, limit, user, status)
            // Unlike the other methods, the response code is not checked here: the data of any
            // non-null response is returned, and a null response gives null.
            return activityNoticeBean?.data
        } catch (e: Exception) {
            // The message is shown here, so a caller only ever receives null after an exception.
            ToastToolKit.showSafe(e.message)
            e.printStackTrace()
        }
        return null
    }

    suspend fun applyOrCancelActivity(activityId: String, type: String): OperationResult? {
        try {
            // type is forwarded unchanged; no check on its value is made before sending.
            val requestBuilder = RequestBuilder().set("activity_id", activityId).set("type", type)
            val applyOrCancel = RetrofitService.getService(ActivityNoticeApi::class.java)
            val operationResult = applyOrCancel.applyOrCancel(requestBuilder)
            if (operationResult != null && operationResult.code == 1000) {
                return operationResult
            }
        } catch (e: Exception) {
            ToastToolKit.showSafe(e.message)
            e.printStackTrace()
        }
        return null
    }

    suspend fun deleteActivity(activityId: String): OperationResult? {
        try {
            val requestBuilder = RequestBuilder().set("activity_id", activityId)
            val deleteNotice = RetrofitService.getService(ActivityNoticeApi::class.java)
            val operationResult = deleteNotice.deleteNotice(requestBuilder)
            if (operationResult != null && operationResult.code == 1000) {
                return operationResult
            }
        } catch (e: Exception) {
            ToastToolKit.showSafe(e.message)
            e.printStackTrace()
        }
        return null
    }

    suspend fun getJoinByActivity(page: Int, limit: Int, activityId: String): Any? {
        // Written as a try expression, so both the success branch and the catch branch produce the
        // returned value directly.
        return try {
            val activityNoticeApi = RetrofitService.getService(ActivityNoticeApi::class.java)
            val activityJoinUserBean = activityNoticeApi.getJoinByActivity(page, limit, activityId)
            if (activityJoinUserBean != null && activityJoinUserBean.code == 1000) {
                // Only the docs inside data are returned, whereas getRecruitUser returns the whole
                // data object.
                activityJoinUserBean.data.docs
            } else null
        } catch (e: Exception) {
            ToastToolKit.showSafe(e.message)
            e.printStackTrace()
            null
        }
    }

    suspend fun updateNotifyInRoom(activityId: String, roomId: String, isInRoom: Int): OperationResult? {
        try {
            // isInRoom is sent as an Int under in_room.
            val requestBuilder = RequestBuilder().set("activity_id", activityId).set("room_id", roomId).set("in_room", isInRoom)
            val updateNotifyInRoom = RetrofitService.getService(ActivityNoticeApi::class.java)
            val operationResult = updateNotifyInRoom.updateNotifyInRoom(requestBuilder)
            if (operationResult != null && operationResult.code == 1000) {
                return operationResult
            }
        } catch (e: Exception) {
            ToastToolKit.showSafe(e.message)
            e.printStackTrace()
        }
        return null
    }

    suspend fun signUpRecruit(activeId: String, comment: String, from: String): ActivitySingUpBean? {
        try {
            // from is sent under the key type, the same key applyOrCancelActivity uses for its own
            // type argument.
            val requestBuilder = RequestBuilder().set("activity_id", activeId).set("comment", comment).set("type", from)

            val signUpRecruit = RetrofitService.getService(ActivityNoticeApi::class.java)
            val activitySingUpBean = signUpRecruit.signUpRecruit(requestBuilder)
            if (activitySingUpBean != null && activitySingUpBean.code == 1000) {
                return activitySingUpBean
            }
        } catch (e: Exception) {
            ToastToolKit.showSafe(e.message)
            e.printStackTrace()
        }
        return null
    }

    suspend fun getRecruitUser(page: Int, limit: Int, activityId: String): Any? {
        try {
            val activityNoticeApi = RetrofitService.getService(ActivityNoticeApi::class.java)
            val response = activityNoticeApi.getRecruitList(page, limit, activityId)
            // A null response or any code other than 1000 falls through to the final return of
            // null.
            if (response != null && response.code == 1000) {
                return response.data
            }
        } catch (e: Exception) {
            ToastToolKit.showSafe(e.message)
            e.printStackTrace()
        }
        return null
    }


}
