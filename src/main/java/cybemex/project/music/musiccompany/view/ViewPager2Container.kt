/*
 * Wraps a ViewPager2 so that touches inside it are shared with scrolling parents. After inflation
 * it finds the ViewPager2 among its direct children. On each intercepted touch it only calls
 * parent.requestDisallowInterceptTouchEvent, deciding from the drag direction against the pager
 * orientation and from whether the pager sits on its first or last item. Cross-axis drags, and
 * drags past the first or last item, leave the gesture to the parent; drags between pages keep it.
 * Its own interception is always the RelativeLayout default.
 */
package cybemex.project.music.musiccompany.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.RelativeLayout

import androidx.viewpager2.widget.ViewPager2

import kotlin.math.abs

/**
 * 包含VIewPager2的容器, 便于事件的分发
 */
class ViewPager2Container @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {
    /**
     * Set once in onFinishInflate. onInterceptTouchEvent dereferences it with !!, so it must be
     * found there.
     */
    private var viewPager: ViewPager2? = null
    /**
     * Written only on ACTION_DOWN, so each move is measured from where the gesture started, not
     * from the previous move.
     */
    private var lastTouchX = 0
    private var lastTouchY = 0
    /**
     * Always true, so ACTION_DOWN passes false and parents may still intercept until a move
     * decides otherwise.
     */
    private val parentInterceptAllowed = true

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Only direct children are searched, and the first ViewPager2 found wins; if there is
        // none, an exception is thrown.
        for (i in 0 until childCount) {
            val childView = getChildAt(i)
            if (childView is ViewPager2) {
                viewPager = childView
                break
            }
        }
        if (viewPager == null) {
            throw IllegalStateException("The root child of ViewPager2Container must contains a ViewPager2")
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        //(ViewPager2可滑动)&&(Adapter为null或拥有多于一个Item)
        val adapter = viewPager?.adapter
        // With input disabled or a single item, nothing is requested and the parent's state is
        // left as it was. A null adapter still passes this check, but then only down, up and
        // cancel act.
        if ((viewPager!!.isUserInputEnabled) && ((adapter == null) || (adapter.itemCount > 1))) {
            when (ev.action) {
                MotionEvent.ACTION_DOWN -> {
                    lastTouchX = ev.x.toInt()
                    lastTouchY = ev.y.toInt()
                    parent.requestDisallowInterceptTouchEvent(!parentInterceptAllowed)
                }
                MotionEvent.ACTION_MOVE -> {
                    val touchX = ev.x.toInt()
                    val touchY = ev.y.toInt()
                    // When xDiff equals yDiff, for example both 0, neither direction branch below
                    // runs and the last request stays in force.
                    val xDiff = abs(touchX - lastTouchX)
                    val yDiff = abs(touchY - lastTouchY)
                    if (viewPager!!.orientation == ViewPager2.ORIENTATION_VERTICAL) {
                        viewPager?.adapter?.also { adapter ->
                            val currentItem = viewPager?.currentItem
                            val itemCount = adapter.itemCount
                            //上下拖动
                            if (yDiff > xDiff) {
                                // Example: down at y=100 and a move to y=130 on item 0 give yDiff
                                // 30 and touchY - lastTouchY = 30 > 0, so the parent may take the
                                // gesture, such as for a pull-down refresh.
                                if ((currentItem != null) && (currentItem == 0) && (touchY - lastTouchY > 0)) {
                                    //第一项向下拉 允许父容器拦截(下拉刷新)
                                    parent.requestDisallowInterceptTouchEvent(false)
                                } else if ((currentItem != null) && (currentItem == itemCount - 1) && (touchY - lastTouchY <0)) {
                                    //最后一项向上拉 允许父容器拦截(上拉加载)
                                    parent.requestDisallowInterceptTouchEvent(false)
                                } else {
                                    //不允许父容器拦截
                                    parent.requestDisallowInterceptTouchEvent(true)
                                }
                            } else if (xDiff > yDiff) {// 左右拖动
                                //将触摸事件交给父容器处理
                                parent.requestDisallowInterceptTouchEvent(false)
                            }
                        }
                    } else if (viewPager!!.orientation == ViewPager2.ORIENTATION_HORIZONTAL) {
                        viewPager?.adapter?.also { adapter ->
                            if (xDiff > yDiff) {
                                val currentItem = viewPager?.currentItem
                                val itemCount = adapter.itemCount
                                if ((currentItem != null) && (currentItem == 0) && (touchX - lastTouchX > 0)) {
                                    //第一项向右滑 允许父容器拦截
                                    parent.requestDisallowInterceptTouchEvent(false)
                                } else if ((currentItem != null) && (currentItem == itemCount - 1) && (touchX - lastTouchX < 0)) {
                                    //最后一项向左滑 允许父容器拦截
                                    parent.requestDisallowInterceptTouchEvent(false)
                                } else {
                                    //不允许父容器拦截
                                    parent.requestDisallowInterceptTouchEvent(true)
                                }
                            } else if (yDiff > xDiff) {
                                //将触摸事件交给父容器处理
                                parent.requestDisallowInterceptTouchEvent(false)
                            }
                        }
                    }
                }
                MotionEvent.ACTION_UP -> {
                    //将触摸事件交给父容器处理
                    parent.requestDisallowInterceptTouchEvent(false)
                }
                MotionEvent.ACTION_CANCEL -> {
                    //将触摸事件交给父容器处理
                    parent.requestDisallowInterceptTouchEvent(false)
                }
            }
            return super.onInterceptTouchEvent(ev)
        } else {
            return super.onInterceptTouchEvent(ev)
        }
    }
}
