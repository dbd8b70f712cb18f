/*
 * Logs the request URL, marks the load as failed and shows the error view at once. onPageFinished
 * later also hides the web view.
 */
package cybemex.norlevik.view

import android.view.View
import android.webkit.WebResourceRequest

import com.garteria.PLog

internal fun NorleVikHigView.onReceivedErrorNew(request: WebResourceRequest) {
    PLog.i(TAG, "onReceivedErrorNew ${request.url}")
    this.mRoomGameUrlLoadError = true
    this.mRoomGameErrorView?.visibility = View.VISIBLE
}
