/*
 * Posts the gift safe-lock setting with the current user's token and adapts the request callbacks
 * to an ApiResult. GiftSafeLockCallBack reports success as a null error plus "success". It wraps
 * exceptions in ApiFailedException and hands server failures to CommonHelper.notifyApiFailure.
 * GiftLockStatusCallBack stores a response's lock flag in the global user state.
 */
package cybemex.project.common.manager

import com.garteria.PLog
import com.nornedex.GlobalUserState
import com.norvenex.transport.RequestTaskCallBack
import com.mirezo.action.ApiResult
import org.json.JSONObject
import cybemex.project.common.exception.ApiFailedException
import unnamed.CommonHelper
import com.norvenex.transport.RequestTask

internal class SafeLockApiManager {
    companion object {
        /** Turns the gift safe lock on (1) or off (0) for userId. */
        @JvmStatic
        fun setGiftSafeLock(status: Int, userId: String?, callBack: ApiResult<String>?) {
            val builder = RequestTask.newBuilder()
            builder.path = "/gift/safe_lock/set"
            builder.isGet = false
            builder.token = GlobalUserState.getGlobalState().token
            // With org.json, putting a null userId removes user_id, so the body then holds only
            // lock.
            builder.body = JSONObject().put("lock", status).put("user_id", userId)
            builder.callback = GiftSafeLockCallBack(callBack)
            builder.build().submit()
        }
    }

    internal class GiftLockStatusCallBack() : RequestTaskCallBack {
        override fun onSuccess(response: String) {

            val jsonObject = JSONObject(response)
            // Only a lock value of exactly 1 counts as locked. If the field is missing, getInt
            // throws JSONException.
            GlobalUserState.getGlobalState().setSafeLock(jsonObject.getInt("lock") == 1)
        }

        override fun onError(e: Exception) {
            e.printStackTrace()
        }

        override fun onFailed(code: Int, failed: String) {
            PLog.d("getGiftLockStatus", "onFailed: ${failed}${code}")
        }
    }

    internal class GiftSafeLockCallBack(callBack: ApiResult<String>?) : RequestTaskCallBack {

        private val callBack: ApiResult<String>? = callBack
        override fun onSuccess(response: String) {
            callBack?.onResult(null, "success")
        }

        override fun onError(e: Exception) {
            callBack?.onResult(ApiFailedException(e.message), null)
        }

        override fun onFailed(code: Int, failed: String) {
            // With a null callBack, success, error and failure all pass silently.
            callBack?.let {
                CommonHelper.notifyApiFailure(failed, it, null)
            }
        }
    }
}
