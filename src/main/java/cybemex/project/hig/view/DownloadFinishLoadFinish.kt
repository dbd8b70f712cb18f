/*
 * Hides the loading indicator and loads url with index.html appended directly, so url has to end
 * with a separator.
 */
package cybemex.project.hig.view

import android.view.View

internal class DownloadFinishLoadFinish(
    private val owner: HIGSingleView,
    private val url: String
) {
    fun run() {
        owner.mRoomGameLoadingView?.visibility = View.GONE
        owner.loadRoomGameUrl(url + "index.html")
    }
}
