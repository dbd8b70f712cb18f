/*
 * Runs one of many small actions chosen by actionId, each given the same payload string. Most
 * kinds hand payload to a single static helper: logging, toasts, the JS bridge, the night-mode
 * setting or a friend request. Kind 3 runs a codeless app-indexing session check against the Graph
 * API. It then writes the outcome back into CodelessManager's private fields through the
 * reflective helpers at the bottom. Kind 12 treats payload as a directory path and prunes stale
 * files, and any actionId above 28 falls to the else branch.
 */
package unnamed

import android.os.Build
import android.os.Bundle
import androidx.appcompat.app.AppCompatDelegate
import com.garteria.PLog
import com.garteria.ToastToolKit
import com.garteria.logger.LogUtil
import com.facebook.FacebookSdk
import com.facebook.GraphRequest
import com.facebook.HttpMethod
import com.facebook.appevents.codeless.CodelessManager
import com.facebook.appevents.codeless.ViewIndexer
import com.facebook.appevents.internal.AppEventUtility
import com.facebook.internal.AttributionIdentifiers
import com.facebook.internal.instrument.crashshield.CrashShieldHandler
import com.facebook.react.modules.appearance.AppearanceModule
import com.reyun.solar.engine.SolarEngineManager
import cybemex.norlevik.dialog.FlightFriendDialog
import cybemex.project.chat.LogHelper
import cybemex.project.common.bridge.channel.NativeJSModule
import cybemex.project.common.engine.context.ContextHelper
import cybemex.project.common.union.RNNativeEvent
import cybemex.project.common.union.UnifiedBridge
import cybemex.project.fmroom.ui.FMMultiActionView
import cybemex.project.voice.popwindow.EmotionPopWindow
import cybemex.project.voice.video.cover.IptvCoverClient
import org.greenrobot.eventbus.EventBus
import org.json.JSONArray
import java.io.File
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean

/**
 * What payload means depends on actionId: a requestFriend argument, a colour-scheme name, a JSON
 * command, an app id, a directory path, a URL or a message text.
 */
class RunnableDispatcher(@JvmField val payload: String, @JvmField val actionId: Int) : Runnable {
    override fun run() {
        when (actionId) {
            // With no room context the safe call skips the request silently.
            0 -> ContextHelper.getRoomContext()?.requestFriend(payload)
            // AppearanceModule's colour-scheme step, as its served setColorScheme does it.
            1 -> when (payload) {
                "dark" -> AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
                "light" -> AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
                "unspecified" -> AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
            }
            2 -> {
                val reason = payload
                PLog.logInfo("BannerWebViewActivity", "sendJSCommendToRN json=$reason")
                // Kinds 2, 14, 18, 24 and 26 differ only in the log tag, and each forwards payload
                // unchanged to SendCommendIntoRNDirectly.
                UnifiedBridge.Api().SendCommendIntoRNDirectly(reason)
            }
            3 -> {
                val appId = payload
                // The body runs only when CrashShieldHandler.isObjectCrashing returns false for CodelessManager.
                // Any Throwable inside is passed to CrashShieldHandler.handleThrowable instead of escaping the
                // runnable.
                if (!CrashShieldHandler.isObjectCrashing(CodelessManager::class.java)) {
                    try {
                        val parameters = Bundle()
                        val attributionIdentifiers: AttributionIdentifiers? = AttributionIdentifiers.getAttributionIdentifiers(FacebookSdk.getApplicationContext())
                        // extinfo is a positional array holding model, advertiser id, a constant
                        // "0", the emulator flag, then language_country.
                        val extInfoArray = JSONArray()
                        extInfoArray.put(Build.MODEL ?: "")
                        // A missing advertiser id still takes its slot as an empty string, so the
                        // later entries keep their positions.
                        if (attributionIdentifiers?.androidAdvertiserId != null) {
                            extInfoArray.put(attributionIdentifiers.androidAdvertiserId)
                        } else {
                            extInfoArray.put("")
                        }
                        extInfoArray.put("0")
                        extInfoArray.put(if (AppEventUtility.isEmulator()) "1" else "0")
                        // The resource lookup may throw or yield null, and either way the default
                        // locale is used, so the last slot is always filled, e.g. "en_US".
                        var locale: Locale? = null
                        try {
                            locale = FacebookSdk.getApplicationContext().getResources().getConfiguration().locale
                        } catch (e: Exception) {
                        }
                        if (locale == null) {
                            locale = Locale.getDefault()
                        }
                        extInfoArray.put(locale.language + "_" + locale.country)
                        val extInfoStr = extInfoArray.toString()
                        // The session id comes from CodelessManager through reflection and may be
                        // null.
                        parameters.putString("device_session_id", codelessDeviceSessionId())
                        parameters.putString("extinfo", extInfoStr)
                        // The first argument is the access token, passed as null here, and
                        // Locale.US keeps the formatted "<appId>/app_indexing_session" path
                        // independent of the device locale.
                        val request = GraphRequest(
                                null, String.format(
                                Locale.US,
                                "%s/app_indexing_session",
                                appId
                        ), parameters, HttpMethod.POST, null
                        )
                        // This blocks until the response arrives, and a null body or a missing key
                        // both count as indexing disabled.
                        val response = request.executeAndWait().getJSONObject()
                        val isAppIndexingEnabled = response?.optBoolean("is_app_indexing_enabled", false) ?: false
                        (codelessField("isAppIndexingEnabled").get(null) as AtomicBoolean).set(isAppIndexingEnabled)
                        // The flag is read back from the shared AtomicBoolean. When it is off, the
                        // stored session id is cleared. When it is on, the existing ViewIndexer,
                        // if any, is scheduled.
                        if (!(codelessField("isAppIndexingEnabled").get(null) as AtomicBoolean).get()) {
                            codelessField("deviceSessionID").set(null, null)
                        } else {
                            val viewIndexer: ViewIndexer? = codelessField("viewIndexer").get(null) as ViewIndexer?
                            viewIndexer?.schedule()
                        }
                        // This is reached only when nothing above threw, so a failed request or
                        // reflection lookup leaves isCheckingSession as it was.
                        codelessField("isCheckingSession").setBoolean(null, false)
                    } catch (e: Throwable) {
                        CrashShieldHandler.handleThrowable(e, CodelessManager::class.java)
                    }
                }
            }
            4 -> LogHelper.logMessage("enterConversation success $payload")
            // Kinds 5, 6 and 7 log the same failure text, so only the actionId tells them apart.
            5 -> LogHelper.logMessage("enterConversation failed $payload")
            6 -> LogHelper.logMessage("enterConversation failed $payload")
            7 -> LogHelper.logMessage("enterConversation failed $payload")
            // 8 to 11 and 13 are the owners' failure toasts: each shows payload.
            8 -> EmotionPopWindow.showEmotionToast(payload)
            9 -> EmotionPopWindow.showUsedToast(payload)
            10 -> EmotionPopWindow.showGroupToast(payload)
            11 -> FMMultiActionView.onActionResult(payload)
            12 -> {
                // A path that is missing or names a plain file does nothing.
                val dir = File(payload)
                if (dir.isDirectory) {
                    try {
                        // remove files last modified more than ten minutes ago
                        val expireTime = System.currentTimeMillis() - 600000L
                        // listFiles returns null on an I/O error, and that case is skipped;
                        // subdirectories are never entered or deleted.
                        val files = dir.listFiles()
                        if (files != null) {
                            for (child in files) {
                                // Example: at now = 1,000,000 ms the cutoff is 400,000, so a file
                                // stamped 399,999 is deleted and one stamped 400,000 is kept; the
                                // result of delete is ignored.
                                if (child.isFile && child.lastModified() < expireTime) {
                                    child.delete()
                                }
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
            13 -> FlightFriendDialog.toastRefuseMessage(payload)
            14 -> {
                val json = payload
                PLog.logInfo("FullWebViewActivity", "sendJSCommendToRN json=$json")
                UnifiedBridge.Api().SendCommendIntoRNDirectly(json)
            }
            15 -> PLog.logInfo("GooglePayV2InAppTask", "onNext: report error[$payload]")
            16 -> PLog.logInfo("GooglePayV2InAppTask", "onNext: report error[$payload]")
            17 -> {
                val url = payload
                PLog.logWarn("IptvCoverClient", "grab timeout, url=$url")
                // The null second argument delivers the timed-out grab of url with no result.
                IptvCoverClient.deliverResult(url, null)
            }
            18 -> {
                val json = payload
                PLog.logInfo("LotteryActivity", "sendJSCommendToRN json=$json")
                UnifiedBridge.Api().SendCommendIntoRNDirectly(json)
            }
            19 -> ToastToolKit.showSafe(payload)
            20 -> NativeJSModule.sendJsEvent(payload)
            21 -> NativeJSModule.sendJsResult(payload)
            22 -> NativeJSModule.sendJsResult(payload)
            23 -> LogUtil.log(payload)
            24 -> {
                val json = payload
                PLog.logInfo("ServerNotifyWebViewActivity", "sendJSCommendToRN json=$json")
                UnifiedBridge.Api().SendCommendIntoRNDirectly(json)
            }
            25 -> {
                val json = payload
                PLog.logInfo("ServerNotifyWebViewActivity", "sendJSCommendToRN json=$json")
                // This is a plain substring test on the raw JSON text: any occurrence of
                // openRNPage posts the event before the command is forwarded.
                if (json.contains("openRNPage")) {
                    EventBus.getDefault().post(RNNativeEvent.RNOpenPageEvent(true))
                }
                UnifiedBridge.Api().SendCommendIntoRNDirectly(json)
            }
            26 -> {
                val json = payload
                PLog.logInfo("ShowWebViewActivity", "sendJSCommendToRN json=$json")
                UnifiedBridge.Api().SendCommendIntoRNDirectly(json)
            }
            27 -> SolarEngineManager.z(payload)
            28 -> SolarEngineManager.w(payload)
            else -> SolarEngineManager.X(payload)
        }
    }
}

/**
 * The served SDK keeps CodelessManager's session state private; kind 3 is its session check, so it
 * reaches that state by name.
 */
private fun codelessField(name: String): java.lang.reflect.Field =
    CodelessManager::class.java.getDeclaredField(name).apply { isAccessible = true }

/**
 * Invokes the static getter looked up by its exact name on CodelessManager. A failed lookup or
 * invoke throws, and kind 3 passes that to CrashShieldHandler.
 */
private fun codelessDeviceSessionId(): String? =
    CodelessManager::class.java.getMethod("getCurrentDeviceSessionID\$facebook_core_release").invoke(null) as String?
