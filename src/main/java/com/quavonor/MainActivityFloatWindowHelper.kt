/*
 * Listens for two event types posted through RxToolKit and turns them into float-window actions. A
 * RestoreEvent reopens the room screen that fits the current room state, and a NotifyDesTorySW
 * event tears the float window down. Both the failure toast and the destroy handling are posted
 * through a SafeHandler. destroy() releases that handler and nulls it, so later posts are skipped
 * by the safe-call. Listeners are registered in init with this instance as owner, and destroy()
 * hands the same owner to RxToolKit.removeSticky.
 */
package com.quavonor

import android.content.Context
import android.content.Intent
import android.text.TextUtils

import com.R
import com.garteria.PLog
import com.garteria.RxToolKit
import com.garteria.ToastToolKit
import com.mirezo.action.Destroyable

import cybemex.project.MainApplication
import cybemex.project.UserMonitor
import cybemex.project.common.engine.context.ContextHelper
import cybemex.project.common.event.SmallWindowEvent
import cybemex.project.common.floatwindow.FloatWindowCommander
import cybemex.project.common.floatwindow.event.RestoreEvent
import cybemex.project.common.utils.MessageUtils
import cybemex.project.common.utils.SafeHandler
import cybemex.project.fmroom.FMRoomActivity
import cybemex.project.voice.activity.VoiceSlideActivity
import cybemex.project.voice.config.VoiceRoomConfig

class MainActivityFloatWindowHelper(context: Context?) : Destroyable {

    companion object {
        private const val TAG = "FloatWindow"

        /**
         * Shows the exception's message as a toast; a null exception passes a null message on to
         * ToastToolKit.showSafe.
         */
        @JvmStatic
        fun showError(exception: Exception?) {
            ToastToolKit.showSafe(exception?.message)
        }
    }

    private var context: Context? = context
    /**
     * Nullable so destroy() can release it once, after which every post through the safe-call does
     * nothing.
     */
    private var safeHandler: SafeHandler? = SafeHandler()

    init {
        initListener()
    }

    private fun initListener() {
        RxToolKit.Build(RestoreEvent::class.java, this)
            .action { onRestoreEvent(it as RestoreEvent) }
            .build()
        RxToolKit.Build(SmallWindowEvent.NotifyDesTorySW::class.java, this)
            .action { onNotifyDestroy(it as SmallWindowEvent.NotifyDesTorySW) }
            .build()
    }

    /**
     * Logs the reason, then shows the toast through the handler instead of directly from the event
     * callback.
     */
    private fun restoreFailed(exception: Exception?) {
        PLog.logWarning(TAG, "[小窗] restoreRoom 回调: ${exception?.message ?: "null"}")
        safeHandler?.postSafely { showError(exception) }
    }

    private fun onRestoreEvent(event: RestoreEvent) {
        PLog.logInfo(TAG, "[小窗] 收到 RestoreEvent, needHandOver=${event.isNeedHandOver}, context=${context != null}")
        // Copied to a local so the null check keeps holding for the rest of the method even though
        // the field is a var.
        val context = this.context
        if (context == null) {
            PLog.logWarning(TAG, "[小窗] 收到 RestoreEvent 但 context 为 null, 不会还原房间")
            return
        }
        val engine = MainApplication.instance.getRoomSocketEngine()
        // Holding the room engine's monitor makes the socket checks and the choice of screen one
        // step for any other code that locks the same engine.
        synchronized(engine) {
            val socketEngine = engine.getSocketEngine()
            if (socketEngine == null) {
                restoreFailed(Exception(MessageUtils.getString(R.string.string_float_enter_failed1)))
                return
            }
            // enterBlocked is read under the socket engine's own lock; when true, restore is
            // refused with the second failure message.
            val enterBlocked = synchronized(socketEngine.lock) { socketEngine.enterBlocked }
            if (enterBlocked) {
                restoreFailed(Exception(MessageUtils.getString(R.string.string_float_enter_failed2)))
                return
            }
            // An existing room context wins: the float service is stopped and FMRoomActivity opens
            // without animation. Only when there is no room context is the voice path tried.
            if (ContextHelper.getRoomContext() != null) {
                FloatWindowCommander.StopService(null)
                val intent = Intent(context, FMRoomActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                context.startActivity(intent)
                return
            }
            // The voice path needs both an audio user and a non-empty room id; if either is
            // missing, nothing happens and no error is shown. Here the activity is launched before
            // the service is stopped, the reverse of the branch above.
            if (UserMonitor.isAudio() && !TextUtils.isEmpty(VoiceRoomConfig.getRoomId())) {
                VoiceSlideActivity.LaunchFromSW(context)
                FloatWindowCommander.StopService(null)
            }
        }
    }

    /**
     * Runs from the handler after a NotifyDesTorySW event, and returns without destroying the
     * window when no context is held.
     */
    fun onDestroyEvent() {
        if (context == null) {
            PLog.logWarning(TAG, "[小窗] 收到 NotifyDesTorySW 但 context 为 null, 不会销毁小窗")
            return
        }
        PLog.logInfo("send_leave", "Exec Destroy: -- MainActivityFloatWindowHelper ")
        PLog.logInfo(TAG, "[小窗] 收到 NotifyDesTorySW → DestroyFloatWindow")
        FloatWindowCommander.DestroyFloatWindow(null)
    }

    /**
     * Only the arrival of the event matters; its contents are not read.
     */
    private fun onNotifyDestroy(sw: SmallWindowEvent.NotifyDesTorySW) {
        safeHandler?.postSafely { onDestroyEvent() }
    }

    /**
     * A second call skips the release because the handler is already null.
     */
    override fun destroy() {
        RxToolKit.removeSticky(this)
        if (safeHandler != null) {
            safeHandler!!.release()
            safeHandler = null
        }
    }
}
