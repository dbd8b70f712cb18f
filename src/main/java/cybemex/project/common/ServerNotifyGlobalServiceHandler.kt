/*
 * Turns server notifications into UI. A "system_msg" is parsed and shown either as a toast or,
 * through an EventBus event, as a dialog. Any other message that carries a show_url is parsed and
 * handed to the float-window helper taken from the window manager at construction. destroy tears
 * that helper down.
 */
package cybemex.project.common

import android.text.TextUtils

import com.garteria.ToastToolKit

import cybemex.project.common.event.ActivityEvent
import cybemex.project.common.model.action.GlobalServerActionShowUrl
import cybemex.project.common.model.action.GlobalServerActionSystemMsg
import cybemex.project.common.tool.GsonTurnToolKit

import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

/**
 * 来自gws服务器的通知
 */
class ServerNotifyGlobalServiceHandler(private val mGlobalService: GlobalService, mWindowManager
: GlobalFloatWindowManager) : BaseGlobalServiceHandler(mGlobalService) {

    private val mWindowManager: GlobalFloatWindowManager = mWindowManager

    private var mServerNotifyFloatWindowHelper: ServerNotifyFloatWindowHelper? = null

    init {
        // The helper is read once here and may be null, so every later use goes through a safe
        // call.
        mServerNotifyFloatWindowHelper = mWindowManager.serverNotifyFloatWindowHelper
    }

    override fun isCareType(type: String?): Boolean {
        // Only "notify_server" is accepted, and the comparison is null-safe, so a null type
        // returns false.
        return TextUtils.equals("notify_server", type)
    }

    override fun handleMessage(type: String?, message: String?) {
        try {
            if (message == null || message.isEmpty()) {
                return
            }
            when {
                TextUtils.equals(type, "system_msg") -> {
                    val action = GsonTurnToolKit.fromJsonOrFastjson(
                            GlobalServerActionSystemMsg::class.java, message) as GlobalServerActionSystemMsg
                    // A show_type other than "toast" or "dialog", including null, is silently
                    // ignored.
                    when {
                        TextUtils.equals(action.show_type, "toast") -> {
                            /**
                             * toast
                             */
                            ToastToolKit.showSafe(action.content)
                        }
                        TextUtils.equals(action.show_type, "dialog") -> {
                            /**
                             * dialog
                             */
                            EventBus.getDefault().post(ActivityEvent.GlobalServiceSystemMsgEvent(action))
                        }
                    }
                }
                else -> {
                    // The raw JSON is checked for a non-null show_url key before the full action
                    // is built; invalid JSON throws into the catch below.
                    val json = JSONObject(message)
                    if (!json.isNull("show_url")) {
                        val action = GsonTurnToolKit.fromJsonOrFastjson(
                                GlobalServerActionShowUrl::class.java, message) as GlobalServerActionShowUrl?
                        if (action == null || TextUtils.isEmpty(action.show_url)) {
                            // A missing or empty show_url after conversion also drops the message.
                            return
                        }
                        mServerNotifyFloatWindowHelper?.postServerNotify(action)
                    }
                }
            }
        } catch (e: Throwable) {
            // Any parse or cast failure is only logged, so a bad message never reaches the caller.
            e.printStackTrace()
        }
    }

    override fun destroy() {
        super.destroy()
        mServerNotifyFloatWindowHelper?.apply {
            // The view is removed only when attached; the handler is then released and queued
            // notifications are cleared.
            if (isViewAttached()) {
                removeView()
            }
            safeHandler.release()
            pendingNotifies.clear()
        }
    }

}
