/*
 * Jumps the message list to its end; throws if the adapter is null.
 */
package cybemex.project.voice.ktv

internal fun LikeMessageBottomView.scrollMessagesToBottom() {
    adapter!!.toBottom()
}
