/*
 * Hides the loading label and loads the game page at the given base url plus index.html.
 */
package cybemex.project.hig.view

import android.view.View

internal fun HIGView.onLoadFinish(url: String) {
    mRoomGameLoadingView?.visibility = View.GONE
    loadRoomGameUrl(url + "index.html")
}
