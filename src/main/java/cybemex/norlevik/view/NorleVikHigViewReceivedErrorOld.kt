/*
 * Does the same as onReceivedErrorNew, but it has no request, so no URL is logged.
 */
package cybemex.norlevik.view

import android.view.View

import com.garteria.PLog

internal fun NorleVikHigView.onReceivedErrorOld() {
    PLog.i(TAG, "onReceivedErrorOld")
    this.mRoomGameUrlLoadError = true
    this.mRoomGameErrorView?.visibility = View.VISIBLE
}
