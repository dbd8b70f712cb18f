/*
 * Resets state when a page load starts: shows the web view, clears the error flag and hides the
 * error view.
 */
package cybemex.norlevik.view

import android.view.View

import com.garteria.PLog

internal fun NorleVikHigView.onPageStarted() {
    PLog.i(TAG, "onPageStarted")
    this.mRoomGameWebView?.visibility = View.VISIBLE
    this.mRoomGameUrlLoadError = false
    this.mRoomGameErrorView?.visibility = View.GONE
}
