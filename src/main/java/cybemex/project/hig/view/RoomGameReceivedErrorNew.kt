/*
 * Marks the room-game load as failed for the request-based error callback. It sets the error flag,
 * shows the error view and hides the loading indicator.
 */
package cybemex.project.hig.view

import android.view.View
import android.webkit.WebResourceRequest

import com.garteria.PLog

internal class RoomGameReceivedErrorNew(
    private val owner: HIGSingleView,
    private val request: WebResourceRequest
) {
    fun run() {
        PLog.debug(owner.TAG, "onReceivedErrorNew " + request.url)
        owner.mRoomGameUrlLoadError = true
        owner.mRoomGameErrorView?.visibility = View.VISIBLE
        owner.mRoomGameLoadingView?.visibility = View.GONE
    }
}
