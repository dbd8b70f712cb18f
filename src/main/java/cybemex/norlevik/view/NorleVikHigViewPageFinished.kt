/*
 * Sets the game page's visibility once loading ends. It uses the error flag that the error
 * callbacks set and onPageStarted clears.
 */
package cybemex.norlevik.view

import android.view.View

import com.garteria.PLog

internal fun NorleVikHigView.onPageFinished() {
    PLog.i(TAG, "onPageFinished")
    if (!this.mRoomGameUrlLoadError) {
        this.mRoomGameErrorView?.visibility = View.GONE
    } else {
        this.mRoomGameWebView?.visibility = View.INVISIBLE
        this.mRoomGameErrorView?.visibility = View.VISIBLE
    }
}
