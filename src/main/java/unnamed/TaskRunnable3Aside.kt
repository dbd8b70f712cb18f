package unnamed

import android.text.TextUtils
import android.util.Log
import c0.Suddo_2
import com.facebook.appevents.iap.InAppPurchaseBillingClientWrapperV8Plus
import com.facebook.appevents.iap.InAppPurchaseUtils
import com.facebook.internal.instrument.crashshield.CrashShieldHandler
import com.qiniu.android.http.ResponseInfo
import i0.Sudif_2
import j0.`Suddo$Suddo`
import okhttp3.MediaType
import okhttp3.RequestBody
import cybemex.project.chat.bean.ConversationMsgWrapper
import cybemex.project.chat.bean.ConversationVipDecorModel
import cybemex.project.chat.view.ConversationViewManager
import cybemex.project.common.engine.gme.GMEEnterCallback
import cybemex.project.common.model.EnterRoomResult
import cybemex.project.common.model.UpLoadTokenResult
import cybemex.project.common.model.UserInfoResult
import cybemex.project.hig.battle.context.GmeOrRtcVoiceContext
import cybemex.project.minigame.dialog.MiniGameFinishDialog
import org.json.JSONObject
import tech.sud.gip.base.ThreadUtils
import tech.sud.gip.logger.SudLogger
import tech.sud.logger.LogUtils
import x.`Sudfor$Suddo`
import x.Sudfor_2
import java.lang.reflect.Proxy
import java.util.Objects

/**
 * Cases 2-5, 12, 15, 16, 27, 28 and the else case of TaskRunnable3, moved aside with the
 * constructor of kind 27: no caller constructs these kinds (callers construct 0, 1, 6, 7, 9, 14
 * and 19-26, and the else case served no other kind), and they read members that exist nowhere
 * in the program (ConversationViewManager.onImageUploadResponse/applyTexts/onUserInfoLoaded/
 * onUploadTokenLoaded, GmeOrRtcVoiceContext.initEngine, MiniGameFinishDialog.handleFinishAction,
 * Facebook's InAppPurchaseBillingClientWrapperV8Plus, and the Sud SDK's shrunk internals q, a0, o,
 * x, i0, j0, c0, d0 and g0). The slots are the dispatcher's own.
 */
class TaskRunnable3Aside {
    val kind: Int
    val second: Any?
    val third: Any?
    val first: Any?
    val fourth: Any?
    val fifth: Any?

    constructor(
        channel: q.`Suddo$Suddo`?,
        text: String?,
        time: Long,
        payload: Any?,
        request: a0.Sudfor_2?,
        listener: o.Suddo_2.Suddo_3?
    ) {
        // This constructor fixes kind at 27. The time argument is not stored in any slot.
        kind = 27
        third = channel
        second = text
        fifth = payload
        first = request
        fourth = listener
    }

    fun case2to5() {
        when (kind) {
            2 -> {
                ConversationViewManager.onImageUploadResponse((third as ConversationViewManager?), (first as ResponseInfo?), (fourth as JSONObject?), (fifth as ConversationMsgWrapper?), (second as String?))
            }
            3 -> {
                ConversationViewManager.applyTexts(
                    (first as ConversationViewManager?),
                    (second as String?),
                    (third as String?),
                    (fourth as String?),
                    (fifth as String?)
                )
            }
            4 -> {
                ConversationViewManager.onUserInfoLoaded(
                    (first as Exception?),
                    (second as String?),
                    (fifth as ConversationVipDecorModel?),
                    (third as ConversationViewManager?),
                    (fourth as UserInfoResult?)
                )
            }
            5 -> {
                ConversationViewManager.onUploadTokenLoaded(
                    (first as Exception?),
                    (second as String?),
                    (fifth as ConversationMsgWrapper?),
                    (third as ConversationViewManager?),
                    (fourth as UpLoadTokenResult?)
                )
            }
        }
    }

    fun case12() {
        when (kind) {
            12 -> {
                val gmeOrRtcVoiceContext = first as GmeOrRtcVoiceContext
                val roomId = second as String?
                val fallbackRoomId = third as String?
                val loginCallBack = fourth as GMEEnterCallback?
                val serverMessage = fifth as EnterRoomResult.RoomServerMessage?
                if (!gmeOrRtcVoiceContext.isEntered) {
                    // The engine is initialised only when the room has not been entered yet.
                    // isEntered is read again for the enterRoom call.
                    gmeOrRtcVoiceContext.initEngine(null)
                }
                // When roomId is null, fallbackRoomId is used.
                gmeOrRtcVoiceContext.enterRoom(roomId ?: fallbackRoomId, loginCallBack, serverMessage, gmeOrRtcVoiceContext.isEntered)
            }
        }
    }

    fun case15() {
        when (kind) {
            15 -> {
                val context = second as InAppPurchaseBillingClientWrapperV8Plus
                val skuType = third as InAppPurchaseUtils.IAPProductType?
                val skuDetailsParams = first as List<String>
                val onComplete = fourth as ProductDetailsListener
                val skuDetailsMap = fifth
                // All work is guarded by CrashShieldHandler, and any Throwable is handed to
                // CrashShieldHandler.a instead of escaping run().
                if (!CrashShieldHandler.b(InAppPurchaseBillingClientWrapperV8Plus::class.java)) {
                    try {
                        val productDetailsClass = context.m
                        val queryProductDetailsParams = context.g(
                            skuType, skuDetailsParams
                        )
                        // When the query parameters cannot be built, onComplete gets false and no
                        // query is sent.
                        if (queryProductDetailsParams == null) {
                            Log.w(
                                "com.facebook.appevents.iap.InAppPurchaseBillingClientWrapperV8Plus", "Failed to build GPBL 8 query product details parameters"
                            )
                            onComplete.onComplete(false)
                        } else {
                            // A dynamic proxy implements the listener interface held in context.m.
                            // Its calls go to ListenerWrapper, which carries the requested ids,
                            // the result map and onComplete.
                            val listenerProxy = Proxy.newProxyInstance(
                                productDetailsClass.classLoader, arrayOf(productDetailsClass), context.ListenerWrapper(
                                    arrayOf<Any?>(skuDetailsParams, skuDetailsMap, onComplete)
                                )
                            )
                            val billingClientClass = context.b
                            val queryMethod = context.t
                            var billingClient: Any? = null
                            // The billing client is read under its own guard. If that read fails,
                            // a null client is passed to the query call.
                            if (!CrashShieldHandler.b(context)) {
                                try {
                                    billingClient = context.a
                                } catch (e: Throwable) {
                                    CrashShieldHandler.a(context, e)
                                }
                            }
                            InAppPurchaseUtils.d(
                                billingClientClass, billingClient, queryMethod, queryProductDetailsParams, listenerProxy
                            )
                        }
                    } catch (e: Throwable) {
                        CrashShieldHandler.a(InAppPurchaseBillingClientWrapperV8Plus::class.java, e)
                    }
                }
            }
        }
    }

    fun case16() {
        when (kind) {
            16 -> {
                MiniGameFinishDialog.handleFinishAction(
                    second as String?, first as MiniGameFinishDialog?, third as String?, fourth as String?, fifth as String?
                )
            }
        }
    }

    fun case27() {
        when (kind) {
            27 -> {
                val category = third as q.`Suddo$Suddo`
                val text = second as String?
                val request = first as a0.Sudfor_2?
                val callback = fourth as o.Suddo_2.Suddo_3?
                category.c.g(text, fifth, request, callback)
            }

        }
    }

    fun case28() {
        when (kind) {
            28 -> {
                requestAccessToken()
            }

        }
    }

    fun caseElse() {
        when (kind) {
            else -> {
                val plugin = third as Sudfor_2
                val url = second as String?
                val response = first as i0.Suddo_2
                val request = fourth as a0.Sudfor_2?
                val callback = fifth as `Sudfor$Suddo`?

                val uploadResult = g0.Suddo_2()
                // body starts as "" and fileUrl and checkerUrl stay "" unless the response
                // provides them.
                var body: String? = ""
                var fileUrl = ""
                var checkerUrl = ""
                try {
                    // The result starts as success (0). An empty url turns it into -1 without
                    // throwing.
                    uploadResult.a = 0
                    uploadResult.b = "success"
                    body = Sudfor_2.c(
                        url, response.c, request, plugin.l, null
                    )
                    val json = JSONObject(body)
                    fileUrl = json.getString("url")
                    if (TextUtils.isEmpty(fileUrl)) {
                        uploadResult.a = -1
                        uploadResult.b = "url is null or empty"
                    }
                    val jsonChecker = json.optJSONObject("checker")
                    if (jsonChecker != null) {
                        checkerUrl = jsonChecker.optString("url")
                    }
                } catch (e: Exception) {
                    val errStr = "fqs error :" + LogUtils.getErrorInfo(e)
                    SudLogger.e(Sudfor_2.p, errStr)
                    LogUtils.file("HttpService", errStr)
                    // An exception replaces the code only while it is still 0, so an earlier -1 is
                    // kept.
                    if (uploadResult.a == 0) {
                        uploadResult.a = g0.Sudfor_2.a(e)
                        uploadResult.b = e.toString()
                    }
                    // The response body, code and message are copied onto response only on the
                    // exception path.
                    if (body != null) {
                        response.d = body
                    }
                    response.e = uploadResult.a
                    if (uploadResult.b != null) {
                        response.f = uploadResult.b
                    }
                }
                // The response record is passed on whether or not the upload succeeded. The
                // outcome is then delivered on the UI thread.
                Sudif_2.a(response)
                ThreadUtils.postUITask(UploadUrlResultTask(plugin, uploadResult, fileUrl, callback, checkerUrl))
            }
        }
    }

    /**
     * request access token
     */
    private fun requestAccessToken() {
        val plugin = second as Sudfor_2
        val param = third as Suddo_2
        val response = first as i0.Suddo_2
        val request = fourth as a0.Sudfor_2?
        val callback = fifth as `Suddo$Suddo`?
        val tag = Sudfor_2.p
        // tokenResult keeps its defaults unless the response has a data object.
        val tokenResult = d0.Suddo_2()
        var message: String? = "success"
        var code = 0
        var body: String? = ""
        try {
            //构建请求
            val jsonObject = JSONObject()
            jsonObject.put("app_id", param.a)
            jsonObject.put("uid", param.a)
            val parameters = jsonObject.toString()
            val accessTokenUrl = plugin.f
            val requestId = response.c
            // The JSON body is sent with an explicit UTF-8 content type.
            val payload = RequestBody.create(MediaType.get("application/json; charset=utf-8"), parameters)
            val requestBuilder = Sudfor_2.e(requestId, request, null)
                .url(accessTokenUrl).post(payload)
            // x.Suddo_2.a is applied to the builder before build(), so anything it adds is part of
            // the sent request.
            x.Suddo_2.a(requestBuilder)
            val httpRequest = requestBuilder.build()
            val responseBody = x.Suddo_2.b.newCall(httpRequest).execute().body()
            // A missing body throws here and is handled in the catch, like any other failure.
            Objects.requireNonNull(responseBody)
            body = responseBody!!.string()
            val log = "url=$accessTokenUrl request-id=$requestId"
            LogUtils.file("HttpService", log)
            SudLogger.d(tag, log)
            val json = JSONObject(body)
            // getInt throws when ret_code is absent, and that is treated as a failure. ret_msg
            // falls back to "" through optString.
            code = json.getInt("ret_code")
            message = json.optString("ret_msg")
            val dataJo = json.optJSONObject("data")
            if (dataJo != null) {
                tokenResult.a = dataJo.optString("access_token")
                dataJo.optInt("expires_in")
            }
        } catch (e: Exception) {
            val errStr = "fqs error :" + LogUtils.getErrorInfo(e)
            SudLogger.e(tag, errStr)
            LogUtils.file("HttpService", errStr)
            // A non-zero ret_code already parsed is kept. Only a still-zero code is replaced by
            // one derived from the exception.
            if (code == 0) {
                code = g0.Sudfor_2.a(e)
                message = e.toString()
            }
            if (body != null) {
                response.d = body
            }
            response.e = code
            if (message != null) {
                response.f = message
            }
        }
        // The result is always delivered on the UI thread, on success or on failure.
        ThreadUtils.postUITask(AccessTokenResultTask(code, callback, tokenResult, message))
    }
}
