/*
 * Does the same as onRoomGameReceivedError but logs the failing request URL; the flag makes
 * onRoomGamePageFinished hide the web view.
 */
package cybemex.project.hig.view

import android.view.View
import android.webkit.WebResourceRequest
import com.garteria.PLog

internal fun HIGView.onRoomGameReceivedErrorRequest(request: WebResourceRequest) {
    PLog.debug(TAG, "onReceivedErrorNew " + request.url)
    mRoomGameUrlLoadError = true
    mRoomGameErrorView?.visibility = View.VISIBLE
    mRoomGameLoadingView?.visibility = View.GONE
}
