/*
 * Forwards request outcomes to the lateinit callback, which must be assigned before the response
 * arrives. An error and a failure both report (null, null), so the caller cannot tell them apart,
 * and a success is parsed into MusicStockParseBean.Data without being logged.
 */
package cybemex.project.music.musiccompany.api

import com.garteria.PLog
import com.norvenex.transport.RequestTaskCallBack
import com.mirezo.action.ApiResult
import cybemex.project.common.tool.GsonParser
import cybemex.project.music.musiccompany.model.MusicStockParseBean

/**
 * 获取单个歌曲时候的回调
 */
internal class SongDetailCallback : RequestTaskCallBack {

    lateinit var callback: ApiResult<Any?>

    override fun onError(e: Exception?) {
        PLog.d("getSongDetail", "null")
        callback.onResult(null, null)
    }

    override fun onFailed(code: Int, msg: String?) {
        PLog.d("getSongDetail", "null")
        callback.onResult(null, null)
    }

    override fun onSuccess(result: String?) {
        val data = GsonParser.fromJson<MusicStockParseBean.Data>(
                MusicStockParseBean.Data::class.java,
                result) as MusicStockParseBean.Data
        callback.onResult(null, data)
    }
}
