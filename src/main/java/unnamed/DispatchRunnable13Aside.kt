package unnamed

import verify.FileVerifyCallback
import digest.FileDigest
import api.ApiCallback
import message.MessagePayload
import com.google.android.exoplayer2.Format
import com.google.android.exoplayer2.decoder.DecoderReuseEvaluation
import com.google.android.exoplayer2.util.Util
import com.google.android.exoplayer2.video.VideoRendererEventListener
import core.ErrorCodes
import core.RequestResult
import okhttp3.MediaType
import okhttp3.RequestBody
import request.RequestParams
import sdk.IdGenerator
import sdk.SdkState
import sdk.SendCallback
import stream.StreamCallback
import strings.StringBuilders
import tech.sud.gip.base.ThreadUtils
import tech.sud.gip.logger.SudLogger
import tech.sud.logger.LogUtils
import http.HttpClientHolder
import http.HttpRequests
import android.text.TextUtils
import org.json.JSONObject
import java.io.File

/**
 * Cases 16-19 and 27 of DispatchRunnable13, moved aside unchanged: no caller constructs these
 * caseIds (the only constructions of 16 and 18 stand in DispatchRunnable2's HTTP cases, which no
 * caller constructs either), and their bodies read classes and members that exist nowhere in the
 * program: the game SDK's shrunk request, message, stream, digest and verify internals (16-19) and
 * ExoPlayer's shrunk video event internals (27).
 */
object DispatchRunnable13Aside {
    fun cases16to19(caseId: Int, firstArg: Any?, secondArg: Any?, thirdArg: Any?) {
        when (caseId) {
            16 -> {
                val requestResult = firstArg as RequestResult
                val apiCallback = secondArg as ApiCallback
                val resultBody = thirdArg as String
                val str1 = HttpRequests.TAG
                val code = requestResult.code
                if (code == 0) {
                    apiCallback.onSuccess(resultBody)
                } else {
                    apiCallback.onFailure(code, requestResult.message)
                }
            }
            17 -> {
                val httpRequests = firstArg as HttpRequests
                val messagePayload = secondArg as MessagePayload
                val sendCallback = thirdArg as SendCallback
                val str2 = HttpRequests.TAG
                val tag = HttpRequests.TAG
                // Post the text message and hand the result back on the UI thread
                var retCode = 0
                var retMsg: String?
                try {
                    val json = JSONObject()
                    json.put("message_id", IdGenerator.newId())
                    json.put("mg_id", messagePayload.mgId)
                    json.put("room_id", messagePayload.roomId)
                    json.put("message_type", messagePayload.messageType)
                    val sender = JSONObject()
                    sender.put("uid", messagePayload.uid)
                    sender.put("nickname", messagePayload.nickname)
                    json.put("sender", sender)
                    json.put("content", messagePayload.content)
                    json.put("timestamp", System.currentTimeMillis())
                    if (messagePayload.metrics != null) {
                        val metrics = JSONObject()
                        metrics.put("asr_duration", messagePayload.metrics!!.asrDuration)
                        metrics.put("end_time", messagePayload.metrics!!.endTime)
                        metrics.put("log_id", messagePayload.metrics!!.logId)
                        metrics.put("start_time", messagePayload.metrics!!.startTime)
                        json.put("metrics", metrics)
                    }
                    val bodyText = json.toString()
                    val url = SdkState.config?.serviceConfig?.messageEndpoint?.url
                    val requestId = IdGenerator.newId()
                    val params = RequestParams()
                    val requestBody = RequestBody.create(MediaType.get("application/json; charset=utf-8"), bodyText)
                    val builder = HttpRequests.newRequestBuilder(requestId, params, null).url(url!!).post(requestBody)
                    HttpClientHolder.addHeaders(builder)
                    val request = builder.build()
                    val responseBody = HttpClientHolder.client.newCall(request).execute().body()
                    val responseText = responseBody!!.string()
                    LogUtils.file("HttpService", "url=" + url + " request-id=" + requestId)
                    SudLogger.d(tag, "url=" + url + " request-id=" + requestId)
                    val response = JSONObject(responseText)
                    retCode = response.getInt("ret_code")
                    retMsg = response.optString("ret_msg")
                } catch (e: Exception) {
                    val errorMessage = StringBuilders.create("fqs error :").append(LogUtils.getErrorInfo(e)).toString()
                    SudLogger.e(tag, errorMessage)
                    LogUtils.file("HttpService", errorMessage)
                    if (retCode == 0) {
                        retCode = ErrorCodes.fromException(e)
                        retMsg = e.toString()
                    } else {
                        retMsg = "success"
                    }
                }
                ThreadUtils.postUITask(SendResultTask(retCode, sendCallback, retMsg))
            }
            18 -> {
                val requestResult2 = firstArg as RequestResult
                val streamCallback = secondArg as StreamCallback
                val resultBody2 = thirdArg as String
                val str4 = HttpRequests.TAG
                val code2 = requestResult2.code
                if (code2 == 0) {
                    streamCallback.onSuccess(resultBody2)
                } else {
                    streamCallback.onFailure(code2, requestResult2.message)
                }
            }
            19 -> {
                val file = firstArg as File
                val str3 = secondArg as String?
                val fileVerifyCallback = thirdArg as FileVerifyCallback
                val computeFileVerifyResult = FileDigest.compute(file)
                val matches = if (!TextUtils.isEmpty(str3)) {
                    str3!!.equals(computeFileVerifyResult, ignoreCase = true)
                } else {
                    true
                }
                ThreadUtils.postUITask(DownloadVerifyTask(fileVerifyCallback, file, str3, matches, computeFileVerifyResult))
            }
        }
    }

    fun case27(caseId: Int, firstArg: Any?, secondArg: Any?, thirdArg: Any?) {
        when (caseId) {
            27 -> {
                val eventDispatcher = firstArg as VideoRendererEventListener.EventDispatcher
                val format = secondArg as Format
                val decoderReuseEvaluation = thirdArg as DecoderReuseEvaluation
                val videoRendererEventListener = eventDispatcher.b
                val i3 = Util.a
                videoRendererEventListener.h(format, decoderReuseEvaluation)
            }
        }
    }
}
