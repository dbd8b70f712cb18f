/*
 * Turns request outcomes into calls on the ApiResult held in callback, which must be set before
 * the response arrives; while it is null, every outcome is dropped. Errors pass through, failures
 * go to CommonHelper.notifyApiFailure with msg, and a non-empty success body is parsed into
 * MusicListParseBean.Data.
 */
package cybemex.project.music.musiccompany.api

import android.text.TextUtils
import com.norvenex.transport.RequestTaskCallBack
import com.mirezo.action.ApiResult
import cybemex.project.common.tool.GsonTurnToolKit
import cybemex.project.music.MusicListParseBean
import unnamed.CommonHelper

/**
 * 获取歌单时候的回调
 */
internal class MusicListCallback : RequestTaskCallBack {

    var callback: ApiResult<Any?>? = null

    override fun onError(e: Exception?) {
        callback?.onResult(e, null)
    }

    override fun onFailed(code: Int, msg: String?) {
        val result = callback
        if (result != null) {
            CommonHelper.notifyApiFailure(msg, result, null)
        }
    }

    override fun onSuccess(data: String?) {
        if (TextUtils.isEmpty(data) || callback == null)
            return

        val bean = GsonTurnToolKit.fromJsonOrFastjson(MusicListParseBean.Data::class.java, data) as MusicListParseBean.Data
        callback?.onResult(null, bean)
    }
}
