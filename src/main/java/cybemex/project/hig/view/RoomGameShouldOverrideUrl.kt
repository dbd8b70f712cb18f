/*
 * Loads the intercepted url in the owner's room-game web view.
 */
package cybemex.project.hig.view

internal class RoomGameShouldOverrideUrl(
    private val owner: HIGSingleView,
    private val url: String
) {
    fun run() {
        owner.mRoomGameWebView?.loadUrl(url)
    }
}
