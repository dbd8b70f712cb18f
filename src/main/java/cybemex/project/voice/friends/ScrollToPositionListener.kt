/*
 * One-shot helper that waits for a scroll to settle while the shared flag is set. It then clears
 * the flag, unregisters itself and smooth-scrolls the given position's row to the top.
 */
package cybemex.project.voice.friends

import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import kotlin.jvm.internal.Ref

class ScrollToPositionListener(private val shouldAdjust: Ref.BooleanRef, private val layoutManager: LinearLayoutManager, private val position: Int) : RecyclerView.OnScrollListener() {

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (shouldAdjust.element && newState == RecyclerView.SCROLL_STATE_IDLE) {
            shouldAdjust.element = false
            recyclerView.removeOnScrollListener(this)
            // The row can be missing if it is not laid out, and then no adjustment happens.
            val view = layoutManager.findViewByPosition(position)
            if (view != null) {
                recyclerView.smoothScrollBy(0, view.top)
            }
        }
    }
}
