/*
 * Shows a horizontally paged, looping carousel of relationship items with a row of dots under it,
 * and reports page changes to React Native as onPageChange events. setData builds or refreshes the
 * adapter, gets the page count from RelationshipPagerMath and rebuilds the dots.
 * scheduleAutoScroll posts AutoScrollTask on a main-thread handler, and touches, attach and detach
 * cancel or restart that timer. The inner PageSnapHelper aligns the list to page starts only while
 * snapping is enabled; the auto-scroll task turns it off and the idle listener turns it back on.
 * When scrolling stops near either end of the repeated range, the list jumps to the same page in
 * the middle.
 */
package cybemex.relationship.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.R
import com.garteria.view.ScreenUtils
import com.nornedex.GlobalUserState
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReactContext
import com.facebook.react.uimanager.events.RCTEventEmitter

import cybemex.project.common.tool.WrapContentGridLayoutManager
import cybemex.project.common.utils.RelationshipPagerMath
import cybemex.project.common.view.SpaceItemDecoration
import cybemex.project.guard.adapter.RelationshipAdapter
import cybemex.project.guard.event.UserIdsListBean

import unnamed.MultiActionRunnable

class RelationshipListView : LinearLayout {

    val recyclerView = androidx.recyclerview.widget.RecyclerView(context)
    var adapter: RelationshipAdapter? = null
    /**
     * Set only by setData; at 0 or 1 there is no indicator and auto-scroll never starts.
     */
    var pageCount = 0
    /**
     * Dot most recently coloured, so updateIndicator can skip a repeated page; -1 forces a redraw.
     */
    private var indicatorPage = 0
    private var lastPage = 0
    private val indicatorContainer = LinearLayout(context)
    var carouselDuration = 0
    /**
     * Set by AutoScrollTask and cleared when scrolling goes idle; while it is true, onScrolled
     * leaves the indicator alone.
     */
    var autoScrolling = false
    val itemSpacing = ScreenUtils.dip2px(2.5f)
    /**
     * Read only when the adapter is first created, so setUserId must run before the first setData
     * to take effect.
     */
    private var userId: String = ""
    /**
     * All auto-scroll tasks are posted here, and removeCallbacksAndMessages(null) clears every
     * pending one at once.
     */
    private val handler = android.os.Handler(android.os.Looper.getMainLooper())
    val pageSnapHelper = PageSnapHelper()

    companion object {
        // Same layout math as getCurrentPage, but the page is taken modulo pageCount before the
        // dot is set: with pageCount 3, page 25 selects dot 1. With pageCount 0 it selects dot 0.
        private fun updateCurrentPage(listView: RelationshipListView) {
            val recyclerView = listView.recyclerView
            val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return
            val firstView = layoutManager.getChildAt(0) ?: return
            val position = layoutManager.getPosition(firstView)
            if (firstView.width <= 0 || position < 0) return

            val page = RelationshipPagerMath.pageFromLayout(
                    position,
                    firstView.left,
                    recyclerView.paddingLeft,
                    listView.itemSpacing,
                    firstView.width
            )
            val pageCount = listView.pageCount
            listView.updateIndicator(if (pageCount > 0) page % pageCount else 0)
        }

        const val DEFAULT_PAGE = 0
    }

    constructor(context: Context) : this(context, null)

    /**
     * Stacks the single-row horizontal list above the centred dot row, then wires spacing,
     * snapping, scroll and touch listeners onto the list.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        orientation = VERTICAL
        setBackgroundColor(Color.TRANSPARENT)
        recyclerView.layoutManager = WrapContentGridLayoutManager(1, LinearLayoutManager.HORIZONTAL)
        recyclerView.overScrollMode = View.OVER_SCROLL_NEVER
        recyclerView.addItemDecoration(SpaceItemDecoration(itemSpacing))
        pageSnapHelper.attachToRecyclerView(recyclerView)
        recyclerView.addOnScrollListener(object : androidx.recyclerview.widget.RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(
                    recyclerView: androidx.recyclerview.widget.RecyclerView,
                    newState: Int
            ) {
                super.onScrollStateChanged(recyclerView, newState)
                // Idle is the only point where auto-scroll state is reset, so a scroll that never
                // reaches idle leaves snapping disabled.
                if (newState == androidx.recyclerview.widget.RecyclerView.SCROLL_STATE_IDLE) {
                    autoScrolling = false
                    pageSnapHelper.setSnapEnabled(true)
                    val recyclerView = this@RelationshipListView.recyclerView
                    if (pageCount > 1) {
                        val layoutManager = recyclerView.layoutManager as? LinearLayoutManager
                        val firstView = layoutManager?.getChildAt(0)
                        val position = firstView?.let { layoutManager?.getPosition(it) } ?: -1
                        if (
                            layoutManager != null &&
                            firstView != null &&
                            firstView.width > 0 &&
                            position >= 0
                        ) {
                            val page =
                                RelationshipPagerMath.pageFromLayout(
                                        position,
                                        firstView.left,
                                        recyclerView.paddingLeft,
                                        itemSpacing,
                                        firstView.width
                                )
                            // Pages repeat 16 times; near either end, jump back to the same page in the middle
                            val cycleEdgeThreshold = pageCount * 16 / 4
                            // With pageCount 3 there are 48 pages and the threshold is 12. Page 10
                            // or page 40 jumps to page 24 + 10 % 3 = 25, the same dot, with no
                            // visible change.
                            if (
                                page < cycleEdgeThreshold ||
                                page >= pageCount * 16 - cycleEdgeThreshold
                            ) {
                                layoutManager.scrollToPositionWithOffset(
                                        RelationshipPagerMath.firstItemOfPage(
                                                pageCount * 16 / 2 + page % pageCount
                                        ),
                                        0
                                )
                            }
                        }
                    }
                    updateCurrentPage(this@RelationshipListView)
                }
            }

            override fun onScrolled(
                    recyclerView: androidx.recyclerview.widget.RecyclerView,
                    dx: Int,
                    dy: Int
            ) {
                super.onScrolled(recyclerView, dx, dy)
                // The task has already moved the indicator to the target page, so the pages passed
                // on the way must not overwrite it.
                if (autoScrolling) return
                updateCurrentPage(this@RelationshipListView)
            }
        })
        recyclerView.addOnItemTouchListener(object : androidx.recyclerview.widget.RecyclerView.SimpleOnItemTouchListener() {
            override fun onInterceptTouchEvent(
                    rv: androidx.recyclerview.widget.RecyclerView,
                    e: MotionEvent
            ): Boolean {
                when (e.actionMasked) {
                    MotionEvent.ACTION_DOWN,
                    MotionEvent.ACTION_MOVE -> {
                        // Pressing or dragging cancels any pending auto-scroll so it cannot move
                        // the list under the finger.
                        this@RelationshipListView.handler.removeCallbacksAndMessages(null)
                    }
                    MotionEvent.ACTION_UP,
                    MotionEvent.ACTION_CANCEL -> {
                        // Releasing restarts the full delay, and returning false leaves the
                        // RecyclerView to handle the touch itself.
                        scheduleAutoScroll(carouselDuration)
                    }
                }
                return false
            }
        })
        addView(recyclerView, LinearLayout.LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        ))
        indicatorContainer.orientation = HORIZONTAL
        indicatorContainer.gravity = Gravity.CENTER
        indicatorContainer.setPadding(ScreenUtils.dip2px(6.0f), ScreenUtils.dip2px(2.0f), ScreenUtils.dip2px(6.0f), ScreenUtils.dip2px(2.0f))
        val indicatorLayoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        indicatorLayoutParams.gravity = Gravity.CENTER_HORIZONTAL
        addView(indicatorContainer, indicatorLayoutParams)
    }

    /**
     * Returns the page in the repeated range, not reduced modulo pageCount, or -1 when nothing is
     * laid out yet; the auto-scroll task and fling handling stop on -1.
     */
    fun getCurrentPage(): Int {
        val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return -1
        val firstView = layoutManager.getChildAt(0) ?: return -1
        val position = layoutManager.getPosition(firstView)
        if (firstView.width <= 0 || position < 0) return -1
        return RelationshipPagerMath.pageFromLayout(
                position,
                firstView.left,
                recyclerView.paddingLeft,
                itemSpacing,
                firstView.width
        )
    }

    /**
     * A positive value replaces the stored delay, while 0 or less reuses it, so the internal
     * restarts pass carouselDuration unchanged. With 5 seconds, the task runs after 5000 ms.
     */
    fun scheduleAutoScroll(seconds: Int) {
        handler.removeCallbacksAndMessages(null)
        if (seconds > 0) {
            carouselDuration = seconds
        }
        // Any earlier pending task has already been removed, so returning here simply stops the
        // carousel.
        if (carouselDuration <= 0 || pageCount <= 1 || adapter == null) return
        handler.postDelayed(AutoScrollTask(this), carouselDuration * 1000L)
    }

    /**
     * Clamps the page to the dot range, so page 5 with 3 dots becomes 2. It then recolours every
     * dot and emits onPageChange only when the clamped page differs from the last one drawn.
     */
    fun updateIndicator(page: Int) {
        val container = indicatorContainer
        // The dots are hidden when there is one page or fewer, so no onPageChange event is sent
        // then either.
        if (container.visibility != VISIBLE || container.childCount <= 0) return
        val normalizedPage = page.coerceIn(0, container.childCount - 1)
        if (normalizedPage == indicatorPage) return
        indicatorPage = normalizedPage
        lastPage = normalizedPage
        // The global profileLight flag is read on every update, so a theme change shows on the
        // next page change.
        val selectColor = if (GlobalUserState.getGlobalState().profileLight)
            ContextCompat.getColor(context, R.color.color_8A66FF)
        else
            0xFFFFFFFF.toInt()
        val unselectColor = if (GlobalUserState.getGlobalState().profileLight)
            ContextCompat.getColor(context, R.color.color_7F7F7F)
        else
            0x80FFFFFF.toInt()
        var childIndex = 0
        while (childIndex < container.childCount) {
            val drawable = container.getChildAt(childIndex).background as? GradientDrawable
            drawable?.setColor(if (childIndex == normalizedPage) selectColor else unselectColor)
            childIndex++
        }
        // The event goes out only when the view sits in a ReactContext, and it is addressed by
        // this view's id.
        val reactContext = context as? ReactContext
        reactContext?.getJSModule(RCTEventEmitter::class.java)?.receiveEvent(
                id,
                "onPageChange",
                Arguments.createMap().apply { putInt("page", normalizedPage) }
        )
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Resumes the carousel with the stored delay after a reattach; scheduleAutoScroll still
        // needs an adapter and more than one page.
        scheduleAutoScroll(carouselDuration)
    }

    override fun onDetachedFromWindow() {
        // Drops pending tasks so none runs on a detached view.
        handler.removeCallbacksAndMessages(null)
        super.onDetachedFromWindow()
    }

    override fun requestLayout() {
        super.requestLayout()
        post(MultiActionRunnable(this, 13))
    }

    /**
     * Snaps so that the first item of the current page sits at the list start. Turning snapEnabled
     * off disables both settling and fling snapping.
     */
    inner class PageSnapHelper : androidx.recyclerview.widget.SnapHelper() {

        private var snapEnabled = true

        fun setSnapEnabled(enabled: Boolean) {
            snapEnabled = enabled
        }

        override fun calculateDistanceToFinalSnap(
                layoutManager: RecyclerView.LayoutManager,
                targetView: android.view.View
        ): IntArray? {
            val result = IntArray(2)
            if (layoutManager.canScrollHorizontally()) {
                // Leaves one itemSpacing gap before the snapped view: left 40, padding 10, spacing
                // 5 gives a scroll of 25.
                val currentOffset = targetView.left - recyclerView.paddingLeft - itemSpacing
                result[0] = currentOffset
            } else {
                val currentOffset = targetView.top - recyclerView.paddingTop
                result[1] = currentOffset
            }
            return result
        }

        override fun findSnapView(layoutManager: RecyclerView.LayoutManager): android.view.View? {
            // Returning null makes SnapHelper skip snapping, so an auto-scroll keeps its computed
            // end point.
            if (!snapEnabled) return null
            val firstView = layoutManager.getChildAt(0) ?: return null
            val position = layoutManager.getPosition(firstView)
            // If the first child has no width or position, snapping falls back to that child.
            if (firstView.width <= 0 || position < 0) return firstView
            // The page's first item is clamped to the adapter range, so the first page or the last
            // page cannot point past the items.
            val targetPosition =
                RelationshipPagerMath.firstItemOfPage(
                    RelationshipPagerMath.pageFromLayout(
                        position,
                        firstView.left,
                        recyclerView.paddingLeft,
                        itemSpacing,
                        firstView.width
                    )
                )
                    .coerceIn(
                        0,
                        layoutManager.itemCount - 1
                    )
            // The target may not be laid out; in that case the first visible child is used.
            for (childIndex in 0 until layoutManager.childCount) {
                val child = layoutManager.getChildAt(childIndex) ?: continue
                if (layoutManager.getPosition(child) == targetPosition) {
                    return child
                }
            }
            return firstView
        }

        /**
         * Only horizontal velocity counts. A fling moves exactly one page, clamped to the item
         * range, and zero velocity stays on the current snap view's position.
         */
        override fun findTargetSnapPosition(
                layoutManager: RecyclerView.LayoutManager,
                velocityX: Int,
                velocityY: Int
        ): Int {
            // NO_POSITION, returned while snapping is off, lets the fling proceed without
            // snapping.
            val snapView = findSnapView(layoutManager) ?: return RecyclerView.NO_POSITION
            val position = layoutManager.getPosition(snapView)
            val page = getCurrentPage()
            if (page < 0) return position
            return when {
                velocityX > 0 -> {
                    val target =
                        RelationshipPagerMath.firstItemOfPage(page + 1)
                            .coerceAtMost(layoutManager.itemCount - 1)
                    target
                }
                velocityX < 0 -> RelationshipPagerMath.firstItemOfPage(page - 1).coerceAtLeast(0)
                else -> position
            }
        }
    }

    /**
     * Null data or a null list is ignored. The first call creates the adapter and scrolls to the
     * start position; later calls replace the items in place without moving the scroll position.
     */
    fun setData(data: UserIdsListBean?) {
        if (data == null || data.datas == null) return
        if (adapter == null) {
            adapter = RelationshipAdapter(data.datas!!, userId)
            recyclerView.setAdapter(adapter)
            (recyclerView.layoutManager as? LinearLayoutManager)?.let { layoutManager ->
                val initialPage =
                    adapter?.items?.size?.let { itemCount ->
                        if (RelationshipPagerMath.pageCount(itemCount) > 1) {
                            // With more than one page, the list starts at position cycleLength × 8
                            // rather than 0, so there are items to scroll back to from the start.
                            RelationshipPagerMath.cycleLength(itemCount) * 8
                        } else {
                            0
                        }
                    } ?: 0
                layoutManager.scrollToPositionWithOffset(
                        initialPage,
                        0
                )
            }
        } else {
            adapter!!.items = data.datas!!
            adapter!!.notifyDataSetChanged()
        }
        // The dots are rebuilt only when the page count changes, so a refresh with the same count
        // keeps the current dot.
        val newPageCount = RelationshipPagerMath.pageCount(data.datas!!.size)
        if (newPageCount != pageCount) {
            pageCount = newPageCount
            lastPage = 0
            indicatorPage = 0
            indicatorContainer.removeAllViews()
            if (pageCount <= 1) {
                indicatorContainer.visibility = GONE
            } else {
                indicatorContainer.visibility = VISIBLE
                val size = ScreenUtils.dip2px(6.0f)
                val margin = ScreenUtils.dip2px(3.0f)
                repeat(pageCount) {
                    val dot = android.view.View(context)
                    dot.background = GradientDrawable().apply { shape = GradientDrawable.OVAL }
                    val lp = LinearLayout.LayoutParams(size, size)
                    lp.leftMargin = margin
                    lp.rightMargin = margin
                    indicatorContainer.addView(dot, lp)
                }
                // Without this reset, indicatorPage and lastPage would both be 0 and
                // updateIndicator would return before colouring the new dots.
                indicatorPage = -1
                updateIndicator(lastPage)
            }
        }
        // A carousel_duration of 0 or less keeps the delay already stored.
        scheduleAutoScroll(data.carousel_duration)
    }

    /**
     * A null id is stored as an empty string.
     */
    fun setUserId(userId: String?) {
        this.userId = userId ?: ""
    }

}
