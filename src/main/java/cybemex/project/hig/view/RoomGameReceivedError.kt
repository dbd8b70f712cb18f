/*
 * Marks the room game load as failed and swaps the loading label for the error view.
 */
package cybemex.project.hig.view

import android.view.View
import com.garteria.PLog

internal fun HIGView.onRoomGameReceivedError() {
    PLog.debug(TAG, "onReceivedErrorOld")
    mRoomGameUrlLoadError = true
    mRoomGameErrorView?.visibility = View.VISIBLE
    mRoomGameLoadingView?.visibility = View.GONE
}
