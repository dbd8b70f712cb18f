/*
 * Turns mini-game load callbacks into room UI updates by showing progress on the loading label
 * and, once the server is ready, hiding the label and loading the game page. UI changes are posted
 * through mSafeHandler rather than applied inside the callback.
 */
package cybemex.project.hig.view

import android.view.View
import com.R
import com.garteria.PLog
import cybemex.project.common.utils.MessageUtils
import cybemex.project.minigame.manager.EmptyMiniGameLoadObserver

class RoomGameLoadObserver(private val hig: HIGView) : EmptyMiniGameLoadObserver() {
    override fun onProgress(percent: Float) {
        PLog.debug(hig.TAG, "MiniGame onDownloading percent:" + percent)

        // The label gets the loading string plus the raw percent, so 12.5f shows as 12.5%.
        hig.mSafeHandler.postSafely {
            hig.mRoomGameLoadingView?.visibility = View.VISIBLE
            //进度条
            hig.mRoomGameLoadingView?.text = MessageUtils.getString(R.string.loading) + percent + "%"
        }
    }

    override fun onServerReady(url: String) {
        PLog.debug(hig.TAG, "MiniGame onLoadFinish url:$url")
        // Index.html is appended directly, so url must already end with a slash.
        hig.mSafeHandler.postSafely {
            hig.mRoomGameLoadingView?.visibility = View.GONE
            //加载H5页面
            hig.loadRoomGameUrl(url + "index.html")
        }
    }

    override fun onError(message: String) {
        // Only logs, so the loading label stays visible.
        PLog.debug(hig.TAG, "MiniGame onError reason:$message")
    }
}
