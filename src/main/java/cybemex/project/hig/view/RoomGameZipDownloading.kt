/*
 * Shows zip download progress in the owner's room-game loading view, making the view visible
 * first.
 */
package cybemex.project.hig.view

import android.view.View

import com.R

import cybemex.project.common.utils.MessageUtils

internal class RoomGameZipDownloading(
    private val owner: HIGSingleView,
    private val percent: Float
) {
    fun run() {
        owner.mRoomGameLoadingView?.visibility = View.VISIBLE
        // Float concatenation keeps the decimal, so 75f is shown as 75.0%.
        owner.mRoomGameLoadingView?.text = MessageUtils.getString(R.string.loading) + percent + "%"
    }
}
