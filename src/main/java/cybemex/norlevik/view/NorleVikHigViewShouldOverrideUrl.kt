/*
 * Loads the given URL into the room game web view. Nothing happens while that view is null.
 */
package cybemex.norlevik.view

internal fun NorleVikHigView.loadRoomGameUrl(url: String) {
    this.mRoomGameWebView?.loadUrl(url)
}
