/*
 * Moves the carousel forward one page each time it runs. It reads the current page from the list
 * view, sets the auto-scrolling flag and turns snapping off so the snap helper does not pull the
 * programmatic scroll back, advances the indicator, and smooth-scrolls to the next page. After the
 * early returns it always calls scheduleAutoScroll again, which keeps the cycle going; the list
 * view's idle listener clears the flag and turns snapping back on.
 */
package cybemex.relationship.view

import android.view.animation.DecelerateInterpolator

import androidx.recyclerview.widget.LinearLayoutManager

import cybemex.project.common.utils.RelationshipPagerMath

class AutoScrollTask(private val listView: RelationshipListView) : Runnable {

    override fun run() {
        if (listView.adapter == null || listView.pageCount <= 1) return
        val finalPage = listView.getCurrentPage()
        if (finalPage < 0) return
        val targetPage = finalPage + 1
        listView.autoScrolling = true
        listView.pageSnapHelper.setSnapEnabled(false)
        listView.updateIndicator(targetPage % listView.pageCount)
        val pageGap = listView.itemSpacing
        val recyclerView = listView.recyclerView
        val layoutManager = recyclerView.layoutManager as? LinearLayoutManager
        val firstView = layoutManager?.getChildAt(0)
        val position = firstView?.let { layoutManager?.getPosition(it) } ?: -1
        if (
            firstView != null &&
            firstView.width > 0 &&
            position >= 0
        ) {
            val currentOffset =
                    RelationshipPagerMath.scrollOffsetFromLayout(
                    position,
                    firstView.left,
                    recyclerView.paddingLeft,
                    pageGap,
                    firstView.width
            )
            val distance = RelationshipPagerMath.pageScrollDistance(firstView.width, pageGap)
            // The scroll is the next page's absolute offset minus the current offset, so a partly
            // scrolled list lands exactly: distance 300, page 4, offset 1210 gives 1500 - 1210 =
            // 290.
            val target = targetPage * distance - currentOffset
            if (target != 0) {
                recyclerView.smoothScrollBy(
                    target,
                    0,
                    DecelerateInterpolator(),
                    600
                )
            }
        }
        listView.scheduleAutoScroll(listView.carouselDuration)
    }
}
