/*
 * Pulls navigation targets out of launch intents (the data uri and push extras from LeanCloud,
 * Firebase or a WeChat ext-info key) and forwards them to the React Native side as an app_goto
 * command. The one-argument handleIntent sends targets at once, while the two-argument form only
 * appends them to a caller-owned list. postGotoFromCache later drains that list, one entry per
 * call, oldest first. Every send also posts a FinishConversationEvent on EventBus and RxToolKit,
 * unless the boolean overload gets false. Parse failures are caught and printed, so a malformed
 * intent yields no target rather than an exception.
 */
package cybemex.project.common.utils

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils

import com.garteria.PLog
import com.garteria.RxToolKit

import java.net.URLDecoder

import kotlin.text.contains

import cybemex.project.common.model.action.PopData
import cybemex.project.common.tool.GsonTurnToolKit
import cybemex.project.common.union.UnifiedBridge
import cybemex.thirdparty.leancloud.chatkit.event.FinishConversationEvent
import cybemex.thirdparty.leancloud.chatkit.model.AVIMSystemData

import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

class AppGotoManager {

    companion object {
        val TAG = "AppGotoManager"
        val sWechat = "_wxappextendobject_extInfo"
        val sLeanCloudPushDataKey = "com.avos.avoscloud.Data"
        val sGooglePushDataKey = "google.message_id"

        val sGotoMiniGameList = "https://app.example?action=gotoMiniGameList&type=1&needLogin=true"

        /**
         * Key read from Firebase extras and from the LeanCloud JSON payload, and also the command
         * name passed over the bridge.
         */
        val sAppGotoKey = "app_goto"
        val sReport = "where"

        private fun isFromGoogleFireBase(bundle: Bundle): Boolean {
            return !TextUtils.isEmpty(bundle.getString(sGooglePushDataKey))
        }

        private fun isFromLeanCloud(bundle: Bundle): Boolean {
            return !TextUtils.isEmpty(bundle.getString(sLeanCloudPushDataKey))
        }

        /**
         * Sends immediately: the data-uri target goes first, then any push-extra target, so one
         * intent can cause two sends.
         */
        fun handleIntent(intent: Intent?) {
            PLog.logInfo(TAG, "handleIntent data:${intent?.data}, extras${intent?.extras}")
            intent?.apply {
                handleIntent(this, null, true)
                if (extras != null) {
                    handleBundleFromIntent(extras)
                }
            }
        }

        /**
         * Queues without sending, in the order the one-argument form would send. Extras are
         * ignored when cache is null.
         */
        fun handleIntent(intent: Intent?, cache: MutableList<String>?) {
            PLog.logInfo(TAG, "handleIntent recordMap:${cache},data:${intent?.data}, extras${intent?.extras}")
            intent?.apply {
                handleIntent(this, cache, false)
                if (extras != null && cache != null) {
                    handleBundleFromIntent(extras, cache)
                }
            }
        }

        /**
         * A LeanCloud payload excludes the other sources. Otherwise a Firebase app_goto and a
         * WeChat ext-info target can both be added, giving two entries for one bundle.
         */
        private fun handleBundleFromIntent(extras: Bundle, cache: MutableList<String>) {
            extras?.apply {
                if (isFromLeanCloud(this)) {
                    //Lean cloud trigger
                    printlnLog("is From LeanCloud")
                    try {
                        // optString gives an empty string when app_goto is absent, and the
                        // emptiness check below skips that case.
                        val bundleData = JSONObject(getString(sLeanCloudPushDataKey))
                        val extras = bundleData.optString(sAppGotoKey)
                        if (!TextUtils.isEmpty(extras)) {
                            cache.add(extras)
                        }
                    } catch (e: Exception) {
                        //这里缺少自定义数据
                    }
                } else {
                    var messageID = getString(sGooglePushDataKey)
                    if (!TextUtils.isEmpty(messageID)) {
                        //这是一个来自 google fireBase 的通知
                        printlnLog("is From FireBase")
                        // The open is reported whenever a Firebase message id is present, even if
                        // no app_goto follows.
                        ReportUtils.openFireBaseNotification(messageID)
                        if (!TextUtils.isEmpty(getString(sAppGotoKey))) {
                            val appGoto = getString(sAppGotoKey)
                            appGoto?.let {
                                cache.add(it)
                            }
                        }
                    }
                    try {
                        // When the WeChat key is absent, decode throws on null and the catch below
                        // absorbs it, so nothing is added.
                        val jsonData = URLDecoder.decode(getString(sWechat), "UTF-8")
                        val messageData = GsonTurnToolKit.fromJsonOrFastjson(AVIMSystemData::class.java, jsonData) as AVIMSystemData
                        if (messageData.isAppGoto()) {
                            val value = messageData.value
                            if (value == null) {
                                return
                            }
                            val url = value.url ?: return
                            cache.add(url)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }

        /**
         * Same source checks as the queuing overload, but each target is sent at once instead of
         * queued.
         */
        private fun handleBundleFromIntent(bundle: Bundle) {
            bundle?.apply {
                if (isFromLeanCloud(this)) {
                    //Lean cloud trigger
                    printlnLog("is From LeanCloud")
                    try {
                        val bundleData = JSONObject(getString(sLeanCloudPushDataKey))
                        val extras = bundleData.optString(sAppGotoKey)
                        if (!TextUtils.isEmpty(extras)) {
                            sendAppGotoToReact(extras)
                        }
                    } catch (e: Exception) {
                        //这里缺少自定义数据
                    }
                } else {
                    var messageID = getString(sGooglePushDataKey)
                    if (!TextUtils.isEmpty(messageID)) {
                        //这是一个来自 google fireBase 的通知
                        printlnLog("is From FireBase")
                        ReportUtils.openFireBaseNotification(messageID)
                        if (!TextUtils.isEmpty(getString(sAppGotoKey))) {
                            val appGoto = getString(sAppGotoKey)
                            appGoto?.let {
                                sendAppGotoToReact(it)
                            }
                        }
                    }
                    try {
                        val jsonData = URLDecoder.decode(getString(sWechat), "UTF-8")
                        val messageData = GsonTurnToolKit.fromJsonOrFastjson(AVIMSystemData::class.java, jsonData) as AVIMSystemData
                        if (messageData.isAppGoto()) {
                            sendAppGotoToReact(messageData.value.url!!)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }

        /**
         * Wraps the target as {"url": appGoto} under the app_goto command. Any exception from the
         * bridge or the posts is printed and swallowed.
         */
        fun sendAppGotoToReact(appGoto: String) {
            try {
                PLog.logInfo(TAG, "sendAppGotoToReact:${appGoto}")
                val params = JSONObject()
                params.put("url", appGoto)
                UnifiedBridge.Api().SendCommendIntoRN(sAppGotoKey, params)
                EventBus.getDefault().post(FinishConversationEvent())
                RxToolKit.post(FinishConversationEvent())
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * Same as above, except that both FinishConversationEvent posts happen only when
         * finishConversation is true.
         */
        fun sendAppGotoToReact(appGoto: String, finishConversation: Boolean) {
            try {
                PLog.logInfo(TAG, "sendAppGotoToReact:${appGoto}")
                val params = JSONObject()
                params.put("url", appGoto)
                UnifiedBridge.Api().SendCommendIntoRN(sAppGotoKey, params)
                if (finishConversation) {
                    EventBus.getDefault().post(FinishConversationEvent())
                    RxToolKit.post(FinishConversationEvent())
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * Adds PopData, serialized to a JSON object, under pop_data next to url. This overload
         * does not log the target.
         */
        fun sendAppGotoToReact(appGoto: String, mPopData: PopData) {
            try {
                val params = JSONObject()
                val popDataJson = GsonTurnToolKit.toJsonObject(mPopData as Any)
                params.put("url", appGoto)
                params.put("pop_data", popDataJson)
                UnifiedBridge.Api().SendCommendIntoRN(sAppGotoKey, params)
                EventBus.getDefault().post(FinishConversationEvent())
                RxToolKit.post(FinishConversationEvent())
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * Sends and removes only the oldest entry; the rest wait for later calls. Example: [a, b]
         * sends a and leaves [b].
         */
        fun postGotoFromCache(cache: MutableList<String>) {
            if (cache.isEmpty()) {
                printlnLog("cache is empty")
                return
            }
            val appGoto: String = cache.removeAt(0)
            sendAppGotoToReact(appGoto)
        }

        /**
         * A data uri with a "message" (case-sensitive) query parameter carries a JSON message whose
         * url is used; any other uri is used as the target itself.
         */
        private fun handleIntent(intent: Intent?, cache: MutableList<String>?, send: Boolean) {
            if (intent == null) {
                return
            }
            intent.data?.let {
                try {
                    // The raw string test is a cheap prefilter. isHierarchical must be checked
                    // before getQueryParameter, which throws on opaque uris.
                    if (it.toString().contains("message", ignoreCase = false) && it.isHierarchical && it.getQueryParameter("message") != null) {
                        val messageData = GsonTurnToolKit.fromJsonOrFastjson(AVIMSystemData::class.java, it.getQueryParameter("message")) as AVIMSystemData
                        if (messageData.isAppGoto()) {
                            val url = messageData.value.url
                            // cache is null on the sending path, so only the queuing caller
                            // records the url here.
                            cache?.add(url!!)
                            if (send) {
                                sendAppGotoToReact(url!!)
                            }
                        }
                    } else {
                        // A uri without a message parameter is passed through whole as the target,
                        // whatever its scheme.
                        cache?.add(it.toString())
                        if (send) {
                            sendAppGotoToReact(it.toString())
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        fun printlnLog(log: String?) {
            PLog.logInfo(TAG, log)
        }
    }
}
