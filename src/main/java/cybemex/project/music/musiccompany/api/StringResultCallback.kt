/*
 * Hands the raw response string to callback when one is set. A failure is wrapped in
 * ApiFailedException with msg also passed as the value, errors pass through, and an empty or null
 * success body calls nothing.
 */
package cybemex.project.music.musiccompany.api

import android.text.TextUtils
import com.norvenex.transport.RequestTaskCallBack
import com.mirezo.action.ApiResult
import cybemex.project.common.exception.ApiFailedException

/**
 * 返回字符串的回调
 */
internal class StringResultCallback : RequestTaskCallBack {

    var callback: ApiResult<Any?>? = null

    override fun onError(e: Exception?) {
        callback?.onResult(e, null)
    }

    override fun onFailed(code: Int, msg: String?) {
        callback?.onResult(ApiFailedException(msg), msg)
    }

    override fun onSuccess(data: String?) {
        if (TextUtils.isEmpty(data))
            return
        callback?.onResult(null, data)
    }
}
