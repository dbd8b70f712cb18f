/*
 * Resets the room-game view state when a page starts loading: the web view is shown, the error
 * flag and error view are cleared, and the loading indicator appears only for URLs without
 * localhost. The class acts on a HIGSingleView owner, while the extension function runs the same
 * steps on a HIGView.
 */
package cybemex.project.hig.view

import android.view.View

import com.R
import com.garteria.PLog

internal class RoomGamePageStarted(
    private val owner: HIGSingleView,
    private val url: String?
) {
    fun run() {
        PLog.debug(owner.TAG, "onPageStarted")
        owner.mRoomGameWebView?.visibility = View.VISIBLE
        // Cleared here so each new load starts without an error; the error handlers set it back to
        // true.
        owner.mRoomGameUrlLoadError = false
        owner.mRoomGameErrorView?.visibility = View.GONE

        // Local pages are shown without the loading indicator
        if (url != null && !url.contains("localhost")) {
            owner.mRoomGameLoadingView?.visibility = View.VISIBLE
            owner.mRoomGameLoadingView?.setBackgroundResource(R.drawable.ico_room_game_loading)
        }
    }
}

internal fun HIGView.onRoomGamePageStarted(url: String?) {
    PLog.debug(TAG, "onPageStarted")
    mRoomGameWebView?.visibility = View.VISIBLE
    mRoomGameUrlLoadError = false
    mRoomGameErrorView?.visibility = View.GONE
    if (url != null && !url.contains("localhost")) {
        mRoomGameLoadingView?.visibility = View.VISIBLE
        mRoomGameLoadingView?.setBackgroundResource(R.drawable.ico_room_game_loading)
    }
}
