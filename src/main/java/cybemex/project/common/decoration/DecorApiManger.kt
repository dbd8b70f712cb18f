/*
 * Sends the FM-room guest decoration update as a GET request carrying room_id, an optional type
 * and setType, plus the global user token. Each transport outcome goes to the optional ApiResult:
 * errors as the exception, failures through CommonHelper, and success as the raw response text.
 */
package cybemex.project.common.decoration

import android.text.TextUtils
import com.nornedex.GlobalUserState
import com.norvenex.transport.RequestTask
import com.norvenex.transport.RequestTaskCallBack
import com.mirezo.action.ApiResult
import unnamed.CommonHelper

/**
 * 装饰相关请求
 */
object DecorApiManger {
    @JvmStatic
    fun setFMGuestDecor(roomId: String, type: String?, setType: Int, result: ApiResult<String>?) {
        val params: HashMap<String, String> = HashMap()
        params["room_id"] = roomId
        // The type key is added only when type is neither null nor empty, so the server sees it
        // only when a value is given.
        if (!TextUtils.isEmpty(type)) {
            params["type"] = type ?: ""
        }
        // setType is sent as its decimal text; for example, 2 becomes "2".
        params["setType"] = "" + setType
        RequestTask.newBuilder().apply {
            isGet = true
            path = "/room/fm/update/decoration"
            setQueryParams(params)
            token = GlobalUserState.getGlobalState().getToken()
            callback = object : RequestTaskCallBack {
                override fun onError(e: Exception?) {
                    result?.onResult(e, null)
                }

                override fun onFailed(code: Int, failed: String) {
                    result?.let {
                        CommonHelper.notifyApiFailure(failed, it, null)
                    }
                }

                override fun onSuccess(response: String) {
                    result?.onResult(null, response)
                }

            }
        }.build().submit()
    }
}
