package unnamed

/**
 * Click action of the video list item that is already playing (VideoListAdapter, kind 10): the
 * video is on screen, so the click starts nothing.
 */
class AppLazyProvider(private val kind: Int) : () -> Unit {
    override fun invoke() {
    }
}
