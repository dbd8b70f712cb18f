/*
 * Settles the room game views when a page finishes loading, showing the error view if an error was
 * flagged, and pauses the game when the view isn't running.
 */
package cybemex.project.hig.view

import android.view.View
import com.garteria.PLog

internal fun HIGView.onRoomGamePageFinished(url: String?) {
    PLog.debug(TAG, "onPageFinished")
    if (!mRoomGameUrlLoadError) {
        mRoomGameErrorView?.visibility = View.GONE
    } else {
        mRoomGameWebView?.visibility = View.INVISIBLE
        mRoomGameErrorView?.visibility = View.VISIBLE
    }
    // Pages on localhost keep the loading label visible.
    if (url != null && !url.contains("localhost")) {
        mRoomGameLoadingView?.visibility = View.GONE
    }
    if (!mRunning) {
        PLog.debug(TAG, "onPageFinished but not running, pause it")
        mRoomGameWebView?.evaluateJavascript("javascript:game_paused()", null)
    }
}
