/*
 * Shows the room game loading label with the loading string, the percent and a percent sign, e.g.
 * 42f gives "…42.0%".
 */
package cybemex.project.hig.view

import android.view.View
import com.R
import cybemex.project.common.utils.MessageUtils

internal fun HIGView.onDownloading(percent: Float) {
    mRoomGameLoadingView?.visibility = View.VISIBLE
    mRoomGameLoadingView?.text =
        MessageUtils.getString(R.string.loading) + percent + "%"
}
