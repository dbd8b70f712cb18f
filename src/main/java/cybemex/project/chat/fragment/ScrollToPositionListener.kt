/*
 * Waits for a scroll to come to rest, then smoothly scrolls the list by the target row's top
 * offset so that row's top meets the list's top edge. The caller's shared flag lets this happen
 * only once.
 */
package cybemex.project.chat.fragment

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlin.jvm.internal.Ref

class ScrollToPositionListener(
        private val shouldAdjust: Ref.BooleanRef,
        private val layoutManager: LinearLayoutManager,
        private val position: Int
) : RecyclerView.OnScrollListener() {

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        // The shared flag and listener removal keep the adjustment from repeating.
        if (shouldAdjust.element && newState == RecyclerView.SCROLL_STATE_IDLE) {
            shouldAdjust.element = false
            recyclerView.removeOnScrollListener(this)
            // If the row is not laid out, nothing moves, but the flag is already cleared.
            layoutManager.findViewByPosition(position)?.let {
                recyclerView.smoothScrollBy(0, it.top)
            }
        }
    }
}
