package cybemex.project.hig.view

import android.view.View
import com.R
import com.garteria.PLog

internal fun HIGView.onRoomGamePageStarted(url: String?) {
    PLog.debug(TAG, "onPageStarted")
    mRoomGameWebView?.visibility = View.VISIBLE
    // Clears an error from an earlier load; the error callbacks set it again.
    mRoomGameUrlLoadError = false
    mRoomGameErrorView?.visibility = View.GONE
    if (url != null && !url.contains("localhost")) {
        mRoomGameLoadingView?.visibility = View.VISIBLE
        mRoomGameLoadingView?.setBackgroundResource(R.drawable.ico_room_game_loading)
    }
}
