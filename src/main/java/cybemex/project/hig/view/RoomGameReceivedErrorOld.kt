/*
 * Handles a failure the same way as the request-based variant, but has no request, so it logs a
 * fixed message.
 */
package cybemex.project.hig.view

import android.view.View

import com.garteria.PLog

internal class RoomGameReceivedErrorOld(
    private val owner: HIGSingleView
) {
    fun run() {
        PLog.debug(owner.TAG, "onReceivedErrorOld")
        owner.mRoomGameUrlLoadError = true
        owner.mRoomGameErrorView?.visibility = View.VISIBLE
        owner.mRoomGameLoadingView?.visibility = View.GONE
    }
}
