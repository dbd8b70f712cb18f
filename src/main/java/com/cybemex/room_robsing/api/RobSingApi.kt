/*
 * Sends the rob-sing HTTP requests. The room list and song rating go through RequestTask with the
 * user's token, while song upload builds a multipart POST on its own OkHttp client. Room-list
 * results pass through RobSingRoomListCallback to the caller's ApiResult. Rating results are only
 * logged. Upload results reach the ApiResult from OkHttp's callback thread.
 */
package com.cybemex.room_robsing.api

import com.nornedex.GlobalUserState
import com.norvenex.transport.Constant
import com.norvenex.transport.GlobalDecorateManager
import com.norvenex.transport.RequestTask
import com.norvenex.transport.RequestTaskCallBack
import com.garteria.PLog
import com.mirezo.action.ApiResult
import com.cybemex.lib_common.old.model.action.RobSingNewRoomBean
import java.io.File
import java.io.IOException
import java.util.concurrent.TimeUnit
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import cybemex.project.common.exception.ApiFailedException
import cybemex.project.network.HttpLogInterceptor
import unnamed.LogStringUtils

object RobSingApi {

    /**
     * In this object only uploadSong uses this client; it logs whole request and response bodies
     * and gives up connecting after 3000 ms.
     */
    @JvmField
    val client = OkHttpClient.Builder()
        .addInterceptor(HttpLogInterceptor().apply {
            setLevel(HttpLogInterceptor.Level.BODY)
        })
        .connectTimeout(3000, TimeUnit.MILLISECONDS)
        .apply {
            // adds the global headers to every request
            addInterceptor {
                val original = it.request()
                it.proceed(original.newBuilder().apply {
                    // When no header decorator is registered, the request goes on unchanged.
                    GlobalDecorateManager.INSTANCE.getHeaderDecorate()?.decorateRequest(this)
                }.build())
            }
        }
        .build()

    /**
     * One page of rob-sing rooms, parsed by RobSingRoomListCallback into RobSingNewRoomBean. The
     * task is returned so the caller can cancel a request still running. No first-commit file
     * names this endpoint; it sits under the module's /qiangchang prefix like the others here.
     */
    fun getRobSingRoomList(page: Int, limit: Int, callback: ApiResult<in RobSingNewRoomBean?>?): RequestTask {
        // page and limit go into the query string as given; nothing here checks their range.
        val task = RequestTask.newBuilder()
            .setGet(true)
            .setPath("/qiangchang/room/list?page=$page&limit=$limit")
            .setToken(GlobalUserState.getGlobalState().getToken())
            .setCallback(RobSingRoomListCallback(callback)).build()
        task.submit()
        return task
    }

    /**
     * Fire-and-forget: the caller gets no result, and success, a failure code or an error is only
     * written to the log. For example, song_id "42" with like false asks for
     * /qiangchang/song/rate?song_id=42&like=false.
     */
    fun rateSong(song_id: String, like: Boolean) {
        val task = RequestTask.newBuilder()
            .setGet(true)
            .setPath("/qiangchang/song/rate?song_id=$song_id&like=$like")
            .setToken(GlobalUserState.getGlobalState().getToken())
            .setCallback(object : RequestTaskCallBack {
                override fun onSuccess(response: String) {
                    PLog.logInfo("rateSong", "onSuccess: $response")
                }

                override fun onFailed(code: Int, failed: String) {
                    PLog.logInfo("rateSong", "onFailed: $failed")
                }

                override fun onError(e: java.lang.Exception?) {
                    PLog.logInfo("rateSong", "onError: $e")
                }

            }).build()
        task.submit()
    }

    fun uploadSong(path: String, title: String, id: String, roomID: String, callback: ApiResult<in String?>) {
        val file = File(path)
        // OkHttp reads the file when it writes the body during the call, not at this line.
        val fileBody: RequestBody = RequestBody.create("multipart/form-data".toMediaTypeOrNull(), file)
        // The form fields are file (sent under the file's own name), title, song_id and room_id.
        val multipartBody: RequestBody = MultipartBody.Builder()
            .setType(MultipartBody.FORM)
            .addFormDataPart("file", file.name, fileBody)
            .addFormDataPart("title", title)
            .addFormDataPart("song_id", id)
            .addFormDataPart("room_id", roomID)
            .build()

        // Unlike the RequestTask calls, no token is set here; the request carries whatever headers
        // the global decorator adds.
        val request = Request.Builder()
            .url(Constant.getRequestUrl() + "/qiangchang/song/check")
            .post(multipartBody)
            .build()

        // enqueue runs asynchronously, so callback.onResult is called on an OkHttp worker thread,
        // not on the caller's thread.
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                PLog.logInfo("RobSingApi", "onFailure: $e")
                // Transport failures reach the callback wrapped in ApiFailedException with the
                // IO message.
                callback.onResult(ApiFailedException(e.message), e.message)
            }

            override fun onResponse(call: Call, response: Response) {
                if (response.isSuccessful) {
                    if(response.body!=null)
                    PLog.logInfo("RobSingApi", "onResponse success}")
                } else {
                    PLog.logInfo("RobSingApi", "onResponse failure")
                }
                // A response body can be read only once, so it is kept in body for both the log
                // and the callback; body is null when the response has no body.
                val body = response.body?.string()
                body?.let { LogStringUtils.logConcatenated("onResponse ", it, "RobSingApi") }
                // Any 2xx code gives (null, body); any other code gives an ApiFailedException
                // carrying the body text. For example, a 500 with body "err" gives
                // (ApiFailedException("err"), "err").
                if (response.isSuccessful) {
                    callback.onResult(null, body)
                } else {
                    callback.onResult(ApiFailedException(body), body)
                }
            }

        })
    }
}
