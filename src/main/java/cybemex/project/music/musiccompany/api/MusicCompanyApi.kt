/*
 * Sends authenticated HTTP requests to the music and feed backend and hands each outcome to a
 * callback the caller supplies. Every method follows one path: set up a RequestTask builder with
 * the method, the path, an optional JSON body and, in all methods except getLyric, the token read
 * from GlobalUserState at call time; attach a RequestTaskCallBack; then build and submit. The
 * attached callback maps a transport error, a server failure and a success onto onResult(error,
 * value), and each success body is parsed into the model type that endpoint returns. The object
 * keeps no state of its own, so calls can be made in any order, and most methods return the task
 * after it has been submitted.
 */
package cybemex.project.music.musiccompany.api

import android.text.TextUtils
import com.garteria.PLog
import com.garteria.ToastToolKit
import com.nornedex.GlobalUserState
import com.norvenex.transport.RequestTask
import com.norvenex.transport.RequestTaskCallBack
import com.mirezo.action.ApiResult
import cybemex.project.common.tool.GsonParser
import cybemex.project.common.tool.GsonTurnToolKit
import cybemex.project.fmroom.model.FMSquareAudios
import cybemex.project.music.MusicListParseBean
import cybemex.project.music.fragment.MusicStockRefreshCallback
import cybemex.project.music.fragment.second.MusicSecondRefreshCallback
import cybemex.project.music.musiccompany.model.MusicStockParseBean
import cybemex.project.music.musiccompany.model.MusicSubjectBean
import cybemex.project.music.musiccompany.model.MusicTopicBean
import org.json.JSONException
import org.json.JSONObject
import java.net.URLEncoder
import unnamed.DispatchingListener
import unnamed.EnterRoomCallback
import unnamed.GeneralUtils
import unnamed.LogStringUtils
import unnamed.MusicSubjectItemListener
import unnamed.SongLibraryRefreshListener

object MusicCompanyApi {

    /**
     * 修改歌曲的分享状态
     */
    @JvmOverloads
    @JvmStatic
    fun setSongShareStatus(songId: String, shareStatus: Boolean, callback: ApiResult<Boolean>) {
        PLog.d("changeSongState", "url = /fm/song/share/set")
        // A JSONException here is only printed, so a failed put still sends the request with
        // whatever fields were already added.
        val body = JSONObject()
        try {
            body.put("id", songId)
            body.put("share_status", shareStatus)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        // This is a POST to the share-status endpoint carrying the JSON body and the current
        // user's token.
        val requestTask = RequestTask.newBuilder().also { builder ->
                builder.isGet = false
                builder.path = "/fm/song/share/set"
                builder.body = body
                builder.token = GlobalUserState.getGlobalState().token
                builder.callback = object : RequestTaskCallBack {
                    override fun onError(e: Exception?) {
                        GeneralUtils.appendAndLogDebug(e, StringBuilder(""), "changeSongState")
                        // A transport error passes the exception along with false.
                        callback.onResult(e, false)
                    }

                    override fun onFailed(code: Int, msg: String?) {
                        PLog.d("changeSongState", "" + msg)
                        // A server failure drops code and msg and reports (null, false), so the
                        // caller sees false with no exception.
                        callback.onResult(null, false)
                    }

                    override fun onSuccess(result: String?) {
                        PLog.d("changeSongState", result)
                        // The response is not parsed: the callback gets back the requested
                        // shareStatus, so asking for true and succeeding yields onResult(null,
                        // true).
                        callback.onResult(null, shareStatus)
                    }
                }
            }

        // Nothing is returned, so the caller keeps no handle on this task.
        requestTask.build().submit()
    }

    @JvmStatic
    fun getFmResources(songName: String?, page: Int, pageSize: Int, callback: MusicSecondRefreshCallback): RequestTask {

        PLog.d("getFMResources", "url = /fm/song/paging")
        val body = JSONObject()
        try {
            body.put("page", page)
            body.put("page_size", pageSize)
            // The search key is added only for a non-empty songName; for example page 2, pageSize
            // 20 and songName null send {"page":2,"page_size":20}.
            if (!TextUtils.isEmpty(songName)) {
                body.put("search", songName)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        // This is a POST with that body, and the listed songs arrive as MusicListParseBean.Data.
        val requestTask = RequestTask.newBuilder().also { builder ->
                builder.isGet = false
                builder.path = "/fm/song/paging"
                builder.body = body
                builder.token = GlobalUserState.getGlobalState().token
                builder.callback = object : RequestTaskCallBack {
                    override fun onError(e: Exception?) {
                        PLog.d("getFMResources", "null")
                        // An error gives (e, null), while onFailed below gives (null, null), so a
                        // null value with no exception means a server-side failure.
                        callback.onResult(e, null)
                    }

                    override fun onFailed(code: Int, msg: String?) {
                        PLog.d("getFMResources", "null")
                        callback.onResult(null, null)
                    }

                    override fun onSuccess(result: String?) {
                        PLog.d("getFMResources", result)
                        // The response string is parsed into MusicListParseBean.Data and handed
                        // over with a null error.
                        val data = GsonParser.fromJson<MusicListParseBean.Data>(
                                MusicListParseBean.Data::class.java,
                                result) as MusicListParseBean.Data
                        callback.onResult(null, data)
                    }

                }
            }.build()

        // The task is submitted before it is returned, so the caller receives a request that is
        // already under way.
        requestTask.submit()
        return requestTask
    }

    @JvmStatic
    fun getLyric(result: ApiResult<Any?>, path: String?): RequestTask? {
        // The try covers both building and submitting, so any exception there is logged and
        // reported as (null, ""), and the method returns null instead of throwing.
        return try {
            val requestTask = RequestTask.newBuilder().also { builder ->
                    builder.isGet = true
                    // With url_custom the request goes to the full URL in path rather than to a
                    // backend path, and no token is attached.
                    builder.urlMode = "url_custom"
                    builder.customUrl = path
                    // The interceptor is built around the same result callback that the failure
                    // handlers report to.
                    builder.interceptor = EnterRoomCallback(result)
                    // The adapter overrides only onError and onFailed.
                    builder.callback = object : RequestTask.RequestTaskCallBackAdapter() {
                        override fun onError(e: Exception?) {
                            GeneralUtils.logDebugException(e, "getLyric: ", "MusicManager")
                            // Both failure paths report an empty string rather than null as the
                            // value, and both show the same toast.
                            result.onResult(null, "")
                            ToastToolKit.showSafe("\u83b7\u53d6\u6b4c\u8bcd\u5931\u8d25\uff0c\u7f51\u7edc\u95ee\u9898")
                        }

                        override fun onFailed(code: Int, msg: String?) {
                            LogStringUtils.debugLogConcat("getLyric: ", msg, "MusicManager")
                            result.onResult(null, "")
                            ToastToolKit.showSafe("\u83b7\u53d6\u6b4c\u8bcd\u5931\u8d25\uff0c\u7f51\u7edc\u95ee\u9898")
                        }
                    }
                }.build()
            requestTask.submit()
            requestTask
        } catch (e: Exception) {
            GeneralUtils.logDebugException(e, "getLyric: ", "MusicManager")
            result.onResult(null, "")
            null
        }
    }

    /**
     * 获取公开的歌曲
     */
    @JvmStatic
    fun getPublicVoice(keyword: String, from: Long, limit: Int, callback: MusicSecondRefreshCallback): RequestTask {

        // An empty keyword lists public audio; otherwise the feed is searched by song name. Both
        // use feed_type=2. For example, keyword "", from 0 and limit 20 give
        // "/feed/list/public?from=0&limit=20&feed_type=2". The keyword goes into the query URL
        // encoded.
        val url: String = if (TextUtils.isEmpty(keyword)) {
            "/feed/list/public?from=" + from + "&limit=" + limit + "&feed_type=2"
        } else {
            "/feed/list/search_audios?song_name=" + URLEncoder.encode(keyword, "UTF-8") + "&from=" + from + "&limit=" + limit + "&feed_type=2"
        }

        PLog.d("getPublicVoice", "url = $url")

        // This is a GET with the chosen URL as its path; no body is sent.
        val requestTask = RequestTask.newBuilder().also { builder ->
                builder.isGet = true
                builder.path = url
                builder.token = GlobalUserState.getGlobalState().token
                builder.callback = object : RequestTaskCallBack {
                    override fun onError(e: Exception?) {
                        PLog.d("getPublicVoice", "null")
                        // An error gives (e, null) and a server failure gives (null, null).
                        callback.onResult(e, null)
                    }

                    override fun onFailed(code: Int, msg: String?) {
                        PLog.d("getPublicVoice", "null")
                        callback.onResult(null, null)
                    }

                    override fun onSuccess(result: String?) {
                        PLog.d("getPublicVoice", result)
                        // The public feed and the search both parse into the same FMSquareAudios
                        // type.
                        val audios = GsonParser.fromJson<FMSquareAudios>(
                                FMSquareAudios::class.java,
                                result) as FMSquareAudios
                        callback.onResult(null, audios)
                    }
                }
            }.build()
        requestTask.submit()
        return requestTask
    }

    @JvmStatic
    fun getRecommendSongs(url: String, callback: MusicStockRefreshCallback): RequestTask {
        // The caller passes the complete path with its query, and it is used unchanged.
        PLog.d("getRecommendSong1", "url = $url")

        val requestTask = RequestTask.newBuilder().also { builder ->
                builder.isGet = true
                builder.path = url
                builder.token = GlobalUserState.getGlobalState().token
                builder.callback = object : RequestTaskCallBack {
                    override fun onError(e: Exception?) {
                        PLog.d("getRecommendSong1", "null")
                        callback.onResult(e, null)
                    }

                    override fun onFailed(code: Int, msg: String?) {
                        PLog.d("getRecommendSong1", "null")
                        callback.onResult(null, null)
                    }

                    override fun onSuccess(result: String?) {
                        PLog.d("getRecommendSong1", result)
                        // The response is parsed into MusicListParseBean.Data, the same type that
                        // getFmResources delivers.
                        val data = GsonParser.fromJson<MusicListParseBean.Data>(
                                MusicListParseBean.Data::class.java,
                                result) as MusicListParseBean.Data
                        callback.onResult(null, data)
                    }
                }
            }.build()
        requestTask.submit()
        return requestTask
    }

    @JvmStatic
    fun getRecommendTopic(skip: Int, limit: Int, result: ApiResult<Any?>, keyWord: String) {
        // For example, skip 0 and limit 10 give "/feed/subject/list/hot?skip=0&limit=10".
        val url = "/feed/subject/list/hot?skip=$skip&limit=$limit"
        PLog.d("getRecommendTopic", "url: $url")
        var requestTask = RequestTask.newBuilder().also { builder ->
                builder.isGet = true
                builder.path = url
                builder.token = GlobalUserState.getGlobalState().token
                builder.callback = object : RequestTaskCallBack {
                    override fun onError(e: Exception?) {
                        GeneralUtils.logDebugException(e, "", "getRecommendTopic")
                        // An error passes the exception, and a server failure below reports (null,
                        // null).
                        result.onResult(e, null)
                    }

                    override fun onFailed(code: Int, msg: String?) {
                        LogStringUtils.debugLogConcat("", msg, "getRecommendTopic")
                        result?.onResult(null, null)
                    }

                    override fun onSuccess(data: String?) {
                        PLog.d("getRecommendTopic", "" + data)
                        // A null or empty body calls no callback at all, so the caller is never
                        // notified for that response.
                        if (!TextUtils.isEmpty(data)) {
                            // Parsing goes through GsonTurnToolKit.fromJsonOrFastjson into
                            // MusicTopicBean.
                            val bean = GsonTurnToolKit.fromJsonOrFastjson(MusicTopicBean::class.java, data) as MusicTopicBean
                            result?.onResult(null, bean)
                        }
                    }
                }
            }.build()
        // Nothing is returned, so the caller keeps no handle on this task.
        requestTask.submit()
    }

    /**
     * 获取自己的
     * @param keyword 为空时获取自己的列表，否则按歌曲名称搜索
     */
    @JvmStatic
    fun getSelfAlbum(keyword: String, from: Long, limit: Int, callback: MusicSecondRefreshCallback): RequestTask {
        // userId is read from global state at call time; for example keyword "", from 0, limit 20
        // and user id 7 give "/feed/list/self?from=0&limit=20&user_id=7&feed_type=2", and the
        // search branch URL-encodes the keyword.
        val url: String = if (TextUtils.isEmpty(keyword)) {
            // 搜索自己的歌曲
            val userId = GlobalUserState.getGlobalState().userId
            "/feed/list/self?from=$from&limit=$limit&user_id=$userId&feed_type=2"
        } else {
            // 搜索歌曲名称
            "/feed/list/self_search_audios?song_name=${URLEncoder.encode(keyword, "UTF-8")}&from=$from&limit=$limit&user_id=${GlobalUserState.getGlobalState().userId}&feed_type=2"
        }

        PLog.d("getSelfAlbum", "url = $url")

        val requestTask = RequestTask.newBuilder().also { builder ->
                builder.isGet = true
                builder.path = url
                // The token comes from the same global state as userId, both read when this method
                // runs.
                builder.token = GlobalUserState.getGlobalState().token
                builder.callback = object : RequestTaskCallBack {
                    override fun onError(e: Exception?) {
                        PLog.d("getSelfAlbum", "null")
                        callback.onResult(e, null)
                    }

                    override fun onFailed(code: Int, msg: String?) {
                        PLog.d("getSelfAlbum", "null")
                        callback.onResult(null, null)
                    }

                    override fun onSuccess(result: String?) {
                        PLog.d("getSelfAlbum", result)
                        // Both URL branches parse into FMSquareAudios, just as getPublicVoice
                        // does.
                        val audios = GsonParser.fromJson<FMSquareAudios>(
                                FMSquareAudios::class.java,
                                result) as FMSquareAudios
                        callback.onResult(null, audios)
                    }
                }
            }.build()
        requestTask.submit()

        return requestTask
    }

    @JvmStatic
    fun getShareResources(songName: String?, page: Int, pageSize: Int, callback: MusicSecondRefreshCallback): RequestTask {

        PLog.d("getShareResources", "url = /fm/song/share/paging")
        val body = JSONObject()
        try {
            body.put("page", page)
            body.put("page_size", pageSize)
            // Here the optional filter goes under "song_name", whereas getFmResources uses
            // "search"; it is still left out for a null or empty name.
            if (!TextUtils.isEmpty(songName)) {
                body.put("song_name", songName)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        val requestTask = RequestTask.newBuilder().also { builder ->
                builder.isGet = false
                // This is a POST to the shared-song listing, and the page arrives as
                // MusicListParseBean.Data.
                builder.path = "/fm/song/share/paging"
                builder.body = body
                builder.token = GlobalUserState.getGlobalState().token
                builder.callback = object : RequestTaskCallBack {
                    override fun onError(e: Exception?) {
                        PLog.d("getShareResources", "null")
                        callback.onResult(e, null)
                    }

                    override fun onFailed(code: Int, msg: String?) {
                        PLog.d("getShareResources", "null")
                        callback.onResult(null, null)
                    }

                    override fun onSuccess(result: String?) {
                        PLog.d("getShareResources", result)
                        val data = GsonParser.fromJson<MusicListParseBean.Data>(
                                MusicListParseBean.Data::class.java,
                                result) as MusicListParseBean.Data
                        callback.onResult(null, data)
                    }

                }
            }.build()

        requestTask.submit()
        return requestTask
    }

    @JvmStatic
    fun getSongStock(url: String, listener: SongLibraryRefreshListener) {
        val requestTask = RequestTask.newBuilder().also { builder ->
                builder.isGet = true
                // The caller supplies the full path with its query.
                builder.path = url
                builder.token = GlobalUserState.getGlobalState().token
                builder.callback = object : RequestTaskCallBack {
                    override fun onError(e: Exception?) {
                        PLog.d("getSongStockByStep", "null")
                        // onError passes a null error here, so both an error and a server failure
                        // reach the listener as (null, null).
                        listener.onResult(null, null)
                    }

                    override fun onFailed(code: Int, msg: String?) {
                        PLog.d("getSongStockByStep", "null")
                        listener.onResult(null, null)
                    }

                    override fun onSuccess(result: String?) {
                        PLog.d("getSongStockByStep", result)
                        // The response is parsed into MusicStockParseBean.Data, not the
                        // MusicListParseBean.Data that getSongStockFirstStep uses.
                        val data = GsonParser.fromJson(MusicStockParseBean.Data::class.java, result) as MusicStockParseBean.Data
                        listener.onResult(null, data)
                    }
                }
            }.build()
        // Nothing is returned, so the caller keeps no handle on this task.
        requestTask.submit()
    }

    /**
     * 获取歌库
     */
    @JvmStatic
    fun getSongStockFirstStep(url: String?, callback: MusicStockRefreshCallback): RequestTask {
        PLog.d("getSongStockByStep1", "url = " + url)

        val requestTask = RequestTask.newBuilder().also { builder ->
                builder.isGet = true
                // url may be null, and it is set as the path unchanged.
                builder.path = url
                builder.token = GlobalUserState.getGlobalState().token
                builder.callback = object : RequestTaskCallBack {
                    override fun onError(e: Exception?) {
                        PLog.d("getSongStockByStep1", "null")
                        // As in getSongStock, an error carries no exception, so every failure
                        // arrives as (null, null).
                        callback.onResult(null, null)
                    }

                    override fun onFailed(code: Int, msg: String?) {
                        PLog.d("getSongStockByStep1", "null")
                        callback.onResult(null, null)
                    }

                    override fun onSuccess(result: String?) {
                        PLog.d("getSongStockByStep1", result)
                        // The response is parsed into MusicListParseBean.Data.
                        val data = GsonParser.fromJson<MusicListParseBean.Data>(
                                MusicListParseBean.Data::class.java,
                                result) as MusicListParseBean.Data
                        callback.onResult(null, data)
                    }
                }
            }.build()
        requestTask.submit()
        return requestTask
    }

    /**
     * keyWord goes into the query URL encoded, and a null keyWord is sent as empty. Every handler
     * skips a null callback.
     */
    @JvmStatic
    fun getTopicByKeyword(keyWord: String?, limit: Int, callback: MusicSubjectItemListener?) {
        // For example, keyWord "a b" and limit 5 give "/feed/subject/search?keyword=a+b&limit=5",
        // because URLEncoder turns a space into "+".
        val url = "/feed/subject/search?keyword=${URLEncoder.encode(keyWord ?: "", "UTF-8")}&limit=$limit"
        //feed/subject/search?keyword=工作&limit=5
        PLog.d("getTopicByKeyword", "url: $url")
        var requestTask = RequestTask.newBuilder().also { builder ->
                builder.isGet = true
                builder.path = url
                builder.token = GlobalUserState.getGlobalState().token
                builder.callback = object : RequestTaskCallBack {
                    override fun onError(e: Exception?) {
                        GeneralUtils.logDebugException(e, "", "getTopicByKeyword")
                        callback?.onResult(e, null)
                    }

                    override fun onFailed(code: Int, msg: String?) {
                        LogStringUtils.debugLogConcat("", msg, "getTopicByKeyword")
                        callback?.onResult(null, null)
                    }

                    override fun onSuccess(data: String?) {
                        PLog.d("getTopicByKeyword", "" + data)
                        // A null or empty body leaves the callback uncalled.
                        if (!TextUtils.isEmpty(data)) {
                            // Parsing goes through GsonTurnToolKit.fromJsonOrFastjson into
                            // MusicSubjectBean.
                            val bean = GsonTurnToolKit.fromJsonOrFastjson(MusicSubjectBean::class.java, data) as MusicSubjectBean
                            callback?.onResult(null, bean)
                        }
                    }
                }
            }.build()
        requestTask.submit()
    }
}
