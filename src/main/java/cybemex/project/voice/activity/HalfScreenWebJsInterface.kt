/*
 * Turns calls made by page JavaScript into native actions for the hosting HalfScreenWebActivity:
 * navigation, closing, award dialogs, profile and room launches, payments and event posting. Most
 * methods hand their work to activity.runOnUiThreadSafely, because WebView calls interface methods
 * on its own bridge thread rather than the UI thread. Several methods share the activity's
 * mTipsDialog as one confirmation dialog: they configure it and show it only when it is not
 * already showing. They also share mBoxAwardDialog, which each award call replaces. Commands that
 * are not handled here are forwarded as raw JSON to UnifiedBridge or to the React Native side.
 */
package cybemex.project.voice.activity

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.webkit.JavascriptInterface

import com.R
import com.alibaba.fastjson.JSON
import com.garteria.PLog
import com.garteria.transport.TransportHelper
import com.nornedex.GlobalUserState

import java.util.ArrayList

import cybemex.project.common.activity.PersonalInfoActivity
import cybemex.project.common.activity.RoomLaunchActivity
import cybemex.project.common.dialog.BoxAwardDialog
import cybemex.project.common.model.AwardInfo
import cybemex.project.common.model.EnterRoomPayload
import cybemex.project.common.model.FortuneResult
import cybemex.project.common.model.firefox.FireFoxEvent
import cybemex.project.common.pay.PayActivity
import cybemex.project.common.tool.GsonParser
import cybemex.project.common.union.RNNativeEvent
import cybemex.project.common.union.UnifiedBridge
import cybemex.project.common.union.UnifiedBridgeModel
import cybemex.project.common.utils.AppGotoManager
import cybemex.project.common.utils.KtUtils
import cybemex.project.common.utils.ReportEventUtils
import cybemex.project.common.utils.Utils
import cybemex.project.common.web.model.JsCommendAppGoTo
import cybemex.project.voice.event.VoiceEvent

import org.greenrobot.eventbus.EventBus

import unnamed.GeneralUtils
import unnamed.LogStringUtils
import unnamed.TextBuildUtils

// JavaScript bridge exposed to the half-screen web view.
class HalfScreenWebJsInterface(private val activity: HalfScreenWebActivity) {

    @JavascriptInterface
    fun setAd(enabled: Boolean) {
    }

    /**
     * Routes a command by substring match on the raw JSON, so the order of the branches decides
     * the result. For example, a payload containing both "doCapture" and "GO_TO_BACK" only
     * captures. The openShareModal and ACTION_APP_GO_TO branches have no return, so they also fall
     * through to UnifiedBridge.EmitReceive. All other matched branches stop early.
     */
    @JavascriptInterface
    fun sendJSCommend(json: String) {
        activity.runOnUiThreadSafely {
            LogStringUtils.logConcat("json = ", json, "HalfScreenWebActivity")
            if (json.contains("openShareModal")) {
                // A missing web view returns before the fall-through, so the command is not
                // emitted either.
                val webView = activity.mWebView ?: return@runOnUiThreadSafely
                TransportHelper.putTransportable("web_view", webView)
            } else if (json.contains("ACTION_APP_GO_TO")) {
                val jsonObj = GsonParser.getGson().fromJson(json, JsCommendAppGoTo::class.java)
                if (jsonObj != null) {
                    val params = jsonObj.params
                    if (params != null && !TextUtils.isEmpty(params.url)) {
                        // Hands the URL to the React side and closes this screen, then still emits
                        // the JSON at the end of the method.
                        AppGotoManager.sendAppGotoToReact(jsonObj.params.url)
                        activity.finish()
                    }
                }
            } else if (json.contains("doCapture")) {
                val webView = activity.mWebView ?: return@runOnUiThreadSafely
                Utils.h5ShareSave(webView, activity, json)
                return@runOnUiThreadSafely
            } else if (json.contains("ACTION_CLOSE_VIEW")) {
                // mTipsDialog must be non-null here: the !! on the null-safe result throws when
                // the dialog is absent. The screen stays open while a tips dialog is up.
                if (!activity.mTipsDialog?.isShowing!!) {
                    activity.finish()
                }
                return@runOnUiThreadSafely
            } else if (json.contains("ACTION_GO_ROCKET_MATCH") || json.contains("ACTION_GO_ROCKET_LOBBY")) {
                // Asks for confirmation before leaving the current room; only one dialog is built
                // at a time because a showing dialog skips this whole block.
                if (!activity.mTipsDialog?.isShowing!!) {
                    activity.mTipsDialog
                        ?.setTitles(R.string.dialog_hint)
                        ?.setTips(R.string.room_decorate_current_room)
                        ?.setConfirm(R.string.confirm) {
                            // The branch is chosen again from the same JSON inside the confirm
                            // callback. MATCH posts a rank start and a room exit, while LOBBY
                            // opens the native rocket home page and then exits the room. Both
                            // finish the activity.
                            if (json.contains("ACTION_GO_ROCKET_MATCH")) {
                                // 走的是退出房间
                                EventBus.getDefault().post(FireFoxEvent.RankStartEvent())// 触发一次开始匹配
                                EventBus.getDefault().post(VoiceEvent.VoiceRoomExitEvent(0))
                                activity.finish()
                            } else if (json.contains("ACTION_GO_ROCKET_LOBBY")) {
                                val rocketRoom = UnifiedBridgeModel.RNShowNativePage()
                                rocketRoom.pageName = "hig_rocket_home"
                                rocketRoom.child_type = "h5"
                                EventBus.getDefault().post(RNNativeEvent.RNShowPageEvent(rocketRoom))
                                EventBus.getDefault().post(VoiceEvent.VoiceRoomExitEvent(0))
                                activity.finish()
                            } else {
                                activity.mTipsDialog?.dismiss()
                            }
                        }
                        ?.setCancel(R.string.str_cancel) {
                            activity.mTipsDialog?.dismiss()
                        }
                        ?.show()
                }
                return@runOnUiThreadSafely
            } else if (json.contains("GO_TO_BACK")) {
                activity.goBack()
                return@runOnUiThreadSafely
            } else if (json.contains("ACTION_OPEN_SYSTEM_WEB")) {
                val jsonObj = GsonParser.getGson().fromJson(json, JsCommendAppGoTo::class.java)
                if (jsonObj?.params != null && !TextUtils.isEmpty(jsonObj.params.url)) {
                    val intent = Intent(Intent.ACTION_VIEW)
                    intent.data = Uri.parse(jsonObj.params.url)
                    val scheme = intent.data?.scheme
                    if (!"http".equals(scheme, true) && !"https".equals(scheme, true)) {
                        return@runOnUiThreadSafely
                    }
                    try {
                        activity.startActivity(intent)
                    } catch (e: ActivityNotFoundException) {
                        e.printStackTrace()
                    }
                }
                return@runOnUiThreadSafely
            }
            UnifiedBridge.EmitReceive(json)
        }
    }

    @JavascriptInterface
    fun finishWhenGoBack() {
        // Only raises the activity's isForceBack flag; nothing in this class reads it.
        activity.runOnUiThreadSafely {
            PLog.logInfo("HalfScreenWebDialog", "finishWhenGoBack: ")
            activity.isForceBack = true
        }
    }

    @JavascriptInterface
    fun updateTitleColor(color: String?) {
    }

    @JavascriptInterface
    fun fortuneResult(data: String) {
        activity.runOnUiThreadSafely {
            PLog.logInfo("HalfScreenWebDialog", "fortuneResult:$data")
            // Each call builds a new award dialog and overwrites the previous reference, without
            // checking whether the activity is finishing.
            val result = GsonParser.getGson().fromJson(data, FortuneResult::class.java)
            activity.mBoxAwardDialog = BoxAwardDialog(activity.context, false, result)
            activity.mBoxAwardDialog?.showBoxAwardDialog()
        }
    }

    @JavascriptInterface
    fun showUserInfo(userId: String) {
        activity.runOnUiThreadSafely {
            // Opens the profile only when logAndTestEmpty reports false for the given user id.
            if (!LogStringUtils.logAndTestEmpty("userId", userId, "HalfScreenWebDialog", userId)) {
                PersonalInfoActivity.Launch(activity.context, userId, true)
            }
        }
    }

    @JavascriptInterface
    fun buy(productId: String) {
        activity.runOnUiThreadSafely {
            LogStringUtils.logConcat("buy: ", productId, "HalfScreenWebDialog")
            // When no product details are found, currency, price and description are passed as
            // empty strings and the payment screen still opens.
            val product = KtUtils.findProductDetails(productId)
            val context = activity.context
            val currency = if (product == null) "" else KtUtils.getPriceCurrencyCode(product)
            val price = if (product == null) "" else KtUtils.getPrice(product)
            val describe = if (product == null) "" else product.description
            PayActivity.startInAppPay(context, productId, currency, price, describe)
        }
    }

    @JavascriptInterface
    fun showSuccessDialog(data: String) {
        activity.runOnUiThreadSafely {
            PLog.logInfo("HalfScreenWebDialog", "data:$data")
            // Parsed with fastjson rather than the Gson used elsewhere. The resulting list is cast
            // to ArrayList so that it reaches the list-taking BoxAwardDialog constructor.
            val awardInfos = JSON.parseArray(data, AwardInfo::class.java)
            activity.mBoxAwardDialog = BoxAwardDialog(activity.context, false, awardInfos as ArrayList<*>)
            // Unlike fortuneResult, the dialog is created but not shown once the activity is
            // finishing.
            if (!activity.context.isFinishing) {
                activity.mBoxAwardDialog?.showBoxAwardDialog()
            }
        }
    }

    @JavascriptInterface
    fun sendJSCommendToRN(json: String) {
        activity.runOnUiThreadSafely {
            LogStringUtils.logConcat("sendJSCommendToRN json=", json, "HalfScreenWebDialog")
            // For app_goto payloads the room-exit confirmation is shown, but its confirm action
            // only exits the room and closes this screen.
            if (json.contains("app_goto")) {
                if (!activity.mTipsDialog?.isShowing!!) {
                    activity.mTipsDialog
                        ?.setTitles(R.string.dialog_hint)
                        ?.setTips(R.string.room_decorate_current_room)
                        ?.setConfirm(R.string.confirm) {
                            EventBus.getDefault().post(VoiceEvent.VoiceRoomExitEvent(0))
                            activity.finish()
                            activity.mTipsDialog?.dismiss()
                        }
                        ?.setCancel(R.string.str_cancel) {
                            activity.mTipsDialog?.dismiss()
                        }
                        ?.show()
                }
            }
            // Runs for every payload, app_goto included, right after the dialog is shown and
            // without waiting for the user's answer.
            UnifiedBridge.Api().SendCommendIntoRNDirectly(json)
        }
    }

    /**
     * Runs directly on the bridge thread, not through runOnUiThreadSafely; sendBill receives the
     * raw JSON.
     */
    @JavascriptInterface
    fun getPros(json: String) {
        PLog.logInfo("HalfScreenWebDialog", "getPros: $json")
        activity.sendBill(json)
    }

    /**
     * Same threading as getPros, but delegates to sendSubBill.
     */
    @JavascriptInterface
    fun getSubs(json: String) {
        PLog.logInfo("HalfScreenWebDialog", "getSubs: $json")
        activity.sendSubBill(json)
    }

    @JavascriptInterface
    fun reportEvent(type: String?) {
        ReportEventUtils.reportType(type)
    }

    @JavascriptInterface
    fun appGoto(url: String?) {
        activity.runOnUiThreadSafely {
            // A null or empty URL does nothing, and url cannot be null past this check, which the
            // !! below depends on.
            if (!TextUtils.isEmpty(url)) {
                if (!activity.mTipsDialog?.isShowing!!) {
                    activity.mTipsDialog
                        ?.setTitles(R.string.dialog_hint)
                        ?.setTips(R.string.room_decorate_current_room)
                        ?.setConfirm(R.string.confirm) {
                            // 发消息出去
                            GeneralUtils.postRoomExitEvent(EventBus.getDefault())
                            AppGotoManager.sendAppGotoToReact(url!!)
                            activity.finish()
                            activity.mTipsDialog?.dismiss()
                        }
                        ?.setCancel(R.string.str_cancel) {
                            activity.mTipsDialog?.dismiss()
                        }
                        ?.show()
                }
            }
        }
    }

    @JavascriptInterface
    fun enterRoom(roomId: String, roomType: String, roomPassword: String) {
        activity.runOnUiThreadSafely {
            PLog.logInfo(
                "HalfScreenWebDialog",
                TextBuildUtils.joinToBuilder("enterRoom roomId=", roomId, " roomType =", roomType, " roomPassword=")
                    .append(roomPassword).toString()
            )

            // The payload copies the current user's name, id, sex, icon, exp and token from
            // GlobalUserState at call time. Its source is always fixed to "export".
            val payload = EnterRoomPayload()
            payload.from = "export"
            payload.password = roomPassword
            payload.gameType = roomType
            payload.roomId = roomId
            payload.userName = GlobalUserState.getGlobalState().userName
            payload.userId = GlobalUserState.getGlobalState().userId
            payload.userSex = GlobalUserState.getGlobalState().userSex
            payload.avatar = GlobalUserState.getGlobalState().userIcon
            payload.exp = GlobalUserState.getGlobalState().userExp
            payload.token = GlobalUserState.getGlobalState().token
            RoomLaunchActivity.startWithIntentType(
                activity.context,
                "TYPE_EVENT_ROOM_FROM_CHAT", payload
            )
        }
    }

    @JavascriptInterface
    fun enterRoomWithFrom(roomId: String, roomType: String, roomPassword: String, from: String) {
        // Delegates to handleCallback, whose only difference from enterRoom is that the page
        // supplies the source.
        activity.runOnUiThreadSafely { handleCallback(roomId, roomType, roomPassword, from, activity) }
    }

    @JavascriptInterface
    fun purchase(productId: String, type: String) {
        activity.runOnUiThreadSafely {
            LogStringUtils.logJoined("purchase productId=", productId, " type= ", type, "HalfScreenWebDialog")
            val product = KtUtils.findProductDetails(productId)
            val context = activity.context
            val currency = if (product == null) "" else KtUtils.getPriceCurrencyCode(product)
            val price = if (product == null) "" else KtUtils.getPrice(product)
            val describe = if (product == null) "" else product.description
            PayActivity.startPayActivity(context, productId, type, currency, price, describe)
        }
    }

    companion object {
        /**
         * Opens the room a page names with where it came from (enterRoomWithFrom, on the UI
         * thread). Also the target of the unnamed TaskRunnable3 kind 13.
         */
        @JvmStatic
        fun handleCallback(roomId: String?, roomType: String?, roomPassword: String?, from: String?, activity: HalfScreenWebActivity?) {
            // A null activity ends the call silently, since the launch needs its context.
            activity ?: return
            PLog.logInfo(
                "HalfScreenWebDialog",
                TextBuildUtils.joinToBuilder("enterRoom roomId=", roomId, " roomType =", roomType, " roomPassword=")
                    .append(roomPassword).append(",from=").append(from).toString()
            )

            val payload = EnterRoomPayload()
            // Both null and empty sources become "", so the payload never carries a null source;
            // "chat" stays "chat".
            payload.from = if (TextUtils.isEmpty(from)) "" else from
            payload.password = roomPassword
            payload.gameType = roomType
            payload.roomId = roomId
            payload.userName = GlobalUserState.getGlobalState().userName
            payload.userId = GlobalUserState.getGlobalState().userId
            payload.userSex = GlobalUserState.getGlobalState().userSex
            payload.avatar = GlobalUserState.getGlobalState().userIcon
            payload.exp = GlobalUserState.getGlobalState().userExp
            payload.token = GlobalUserState.getGlobalState().token
            // Uses the same intent type as enterRoom, so both paths reach RoomLaunchActivity
            // identically apart from the source field.
            RoomLaunchActivity.startWithIntentType(
                activity.context,
                "TYPE_EVENT_ROOM_FROM_CHAT",
                payload
            )
        }
    }
}
