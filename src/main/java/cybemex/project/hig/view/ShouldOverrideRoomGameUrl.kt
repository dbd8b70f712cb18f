/*
 * Loads every intercepted URL into the room game web view itself.
 */
package cybemex.project.hig.view

internal fun HIGView.shouldOverrideRoomGameUrl(url: String) {
    mRoomGameWebView?.loadUrl(url)
}
