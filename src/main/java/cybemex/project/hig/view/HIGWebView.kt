/*
 * WebView that hosts room games. For the game types in types, it asks its parent not to intercept
 * touches whose y lies between 50dp and the screen height, so the game gets those gestures. It
 * also opts out of content capture above API level Q and ignores NaN frame-rate requests.
 */
package cybemex.project.hig.view

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.MotionEvent
import android.webkit.WebView
import com.garteria.PLog
import com.garteria.view.ScreenUtils
import unnamed.ContentCaptureHelper

class HIGWebView : WebView {

    /**
     * Checked against curGameType by exact string equality.
     */
    val types = arrayOf("GUESSDRAW", "BLOCK_HERO")

    @JvmField
    var curGameType: String? = null

    companion object {
        /**
         * The bounds are computed once when the companion initializes, so a later change in screen
         * height is not picked up.
         */
        @JvmField
        val interceptMinY = ScreenUtils.dpToPx(50f)

        @JvmField
        val interceptMaxY = ScreenUtils.screenHeight
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context) : this(context, null)

    init {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            ContentCaptureHelper.excludeHigWebViewFromContentCapture(this@HIGWebView)
        }
    }

    fun setCurGameType(gameType: String) {
        curGameType = gameType
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        PLog.logInfo("HIGWebView", "onInterceptTouchEvent:action=${ev?.action}, x=${ev?.x},+y=${ev?.y}")
        // For these games, touches inside the game area must not be taken over by parent views
        if ((curGameType in types)) {
            // Elvis binds tighter than in, so a null event becomes y 0f, which is below the 50dp
            // minimum.
            if (ev?.y ?: 0f in interceptMinY.toFloat()..interceptMaxY.toFloat()) {
                PLog.logInfo("HIGWebView", "intercept:success")
                // This stops the ancestor views from intercepting the rest of the current gesture.
                parent.requestDisallowInterceptTouchEvent(true)
            }
        }
        // Always returns the superclass result; the only extra effect is the request to the
        // parent.
        return super.onInterceptTouchEvent(ev)
    }

    override fun setRequestedFrameRate(framesPerSecond: Float) {
        // A NaN rate returns before reaching the platform call.
        if (framesPerSecond.isNaN()) return
        super.setRequestedFrameRate(framesPerSecond)
    }
}
