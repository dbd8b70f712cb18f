package cybemex.project.common

import android.content.Context
import android.graphics.PixelFormat
import android.os.Build
import android.view.Gravity
import android.view.WindowManager
import com.garteria.PLog
import com.garteria.view.ScreenUtils
import cybemex.project.common.model.action.GlobalServerActionShowUrl
import cybemex.project.common.utils.SafeHandler
import unnamed.ListenerDispatcher
import java.util.PriorityQueue

/**
 * Shows the server's show_url notices one at a time in a ServerNotifyView laid over the top of the
 * screen. Notices that arrive while one is showing, or while the app is in the background, wait
 * in pendingNotifies, highest priority first; each dismiss shows the next one.
 */
class ServerNotifyFloatWindowHelper(
    private val context: Context,
    private val windowManager: WindowManager?
) {

    companion object {
        private const val TAG = "ServerNotifyFloatWindowHelper"
    }

    @JvmField
    val safeHandler = SafeHandler()

    @JvmField
    val pendingNotifies: PriorityQueue<GlobalServerActionShowUrl> =
        PriorityQueue(11) { a, b -> b.priority.compareTo(a.priority) }

    @JvmField
    var isShowing = false

    private var inForeground = true
    private var notifyView: ServerNotifyView? = null

    /**
     * Queues the notice and shows it at once when nothing is showing and the app is on top. An
     * empty show_url is dropped.
     */
    fun postServerNotify(action: GlobalServerActionShowUrl) {
        if (action.show_url.isNullOrEmpty()) {
            return
        }
        safeHandler.postSafely {
            pendingNotifies.add(action)
            if (!isShowing && inForeground) {
                showNext()
            }
        }
    }

    /**
     * Takes the highest-priority pending notice and adds its view to the window. Nothing happens
     * while a notice is showing or the queue is empty.
     */
    fun showNext() {
        if (isShowing || !inForeground) {
            return
        }
        val action = pendingNotifies.poll() ?: return
        val view = ServerNotifyView(context)
        view.setViewDismiss(ListenerDispatcher(this, 0))
        view.setTouchAble(action.clickable)
        val params = WindowManager.LayoutParams()
        params.type = if (Build.VERSION.SDK_INT >= 26) {
            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        } else {
            WindowManager.LayoutParams.TYPE_PHONE
        }
        params.format = PixelFormat.RGBA_8888
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
        if (!action.clickable) {
            params.flags = params.flags or WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
        }
        params.gravity = Gravity.TOP or Gravity.START
        params.width = WindowManager.LayoutParams.MATCH_PARENT
        // view_height is in dp, 45 unless the server says otherwise.
        params.height = ScreenUtils.dip2px(action.view_height.toFloat())
        try {
            windowManager?.addView(view, params)
            notifyView = view
            isShowing = true
            view.loadUrl(action.show_url, action.timeout)
        } catch (e: Exception) {
            // Without overlay permission the view cannot be added; the notice is dropped.
            PLog.logInfo(TAG, "addView failed: " + e.message)
            notifyView = null
            isShowing = false
        }
    }

    /**
     * Removes the notice now showing, if any.
     */
    fun dismissCurrent() {
        if (isViewAttached()) {
            removeView()
        }
        notifyView = null
    }

    fun isViewAttached(): Boolean {
        val view = notifyView
        return view != null && view.isAttachedToWindow
    }

    fun removeView() {
        val view = notifyView ?: return
        try {
            windowManager?.removeViewImmediate(view)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        notifyView = null
        isShowing = false
    }

    fun releaseHandler() {
        safeHandler.release()
    }

    fun clearAllPendingNotices() {
        pendingNotifies.clear()
    }

    /**
     * In the background the notice now showing is removed; queued ones wait for appOnTop.
     */
    fun appInBackGround() {
        inForeground = false
        if (isViewAttached()) {
            removeView()
        }
    }

    fun appOnTop() {
        inForeground = true
        if (!isShowing && !pendingNotifies.isEmpty()) {
            showNext()
        }
    }
}
