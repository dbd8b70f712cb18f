/*
 * Turns scrolls of an attached RecyclerView that happen while the pager is idle into a fake drag
 * of the pager by the opposite distance. isCounterActing blocks new drags from being queued until
 * the posted one has run, and the finally block clears it even when the drag fails or never
 * starts.
 */
package cybemex.project.voice.activity

import androidx.recyclerview.widget.RecyclerView
import com.garteria.PLog

internal class VoiceSlideScrollListener(private val activity: VoiceSlideActivity) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        PLog.logInfo("onScrolled", "onScrolled 1")
        // 0 is ViewPager2.SCROLL_STATE_IDLE, so scrolls during a real pager drag are ignored.
        if (activity.viewPager2?.scrollState == 0) {
            // 不是手动滑动
            if (dy != 0 && !activity.isCounterActing) {
                PLog.logInfo("onScrolled", "onScrolled 2")
                // The flag is set before posting, so further scroll callbacks that arrive before
                // the post runs are skipped.
                activity.isCounterActing = true
                activity.viewPager2?.post { invokeScrollFakeDrag(activity, dy) }
            }
        }
    }

    companion object {

        @JvmStatic
        fun invokeScrollFakeDrag(activity: VoiceSlideActivity, dy: Int) {
            try {
                // beginFakeDrag returns false when the pager is already being dragged, and then
                // nothing moves.
                if (activity.viewPager2?.beginFakeDrag() == true) {
                    // A dy of 30 drags the pager by -30 px.
                    activity.viewPager2?.fakeDragBy(-dy.toFloat())
                    activity.viewPager2?.endFakeDrag()
                    PLog.logInfo("onScrolled", "onScrolled 3")
                }
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                activity.isCounterActing = false
            }
        }
    }
}
