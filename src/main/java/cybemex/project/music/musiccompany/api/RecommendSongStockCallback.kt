/*
 * Forwards request outcomes to callback, which is lateinit and must be assigned before the
 * response arrives, or Kotlin throws UninitializedPropertyAccessException. Errors pass the
 * exception, failures report (null, null), and a logged success body is parsed into
 * MusicStockParseBean.Data.
 */
package cybemex.project.music.musiccompany.api

import com.garteria.PLog
import com.norvenex.transport.RequestTaskCallBack
import com.mirezo.action.ApiResult
import cybemex.project.common.tool.GsonParser
import cybemex.project.music.musiccompany.model.MusicStockParseBean

/**
 * 推荐歌单的回调
 */
internal class RecommendSongStockCallback : RequestTaskCallBack {

    lateinit var callback: ApiResult<Any?>

    override fun onError(e: Exception?) {
        PLog.d("getRecommendSong", "null")
        callback.onResult(e, null)
    }

    override fun onFailed(code: Int, msg: String?) {
        PLog.d("getRecommendSong", "null")
        callback.onResult(null, null)
    }

    override fun onSuccess(result: String?) {
        PLog.d("getRecommendSong", result)
        val data = GsonParser.fromJson<MusicStockParseBean.Data>(
                MusicStockParseBean.Data::class.java,
                result) as MusicStockParseBean.Data
        callback.onResult(null, data)
    }
}
