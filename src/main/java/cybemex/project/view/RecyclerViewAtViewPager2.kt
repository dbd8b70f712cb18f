package cybemex.project.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import cybemex.project.common.view.EmptySpaceClickRecyclerView
import kotlin.math.abs

/**
 * A vertical list inside a horizontal ViewPager2: while a drag is more vertical than horizontal,
 * and the list can still move that way, the pager may not take the touch. A tap on its empty
 * space is reported as by EmptySpaceClickRecyclerView.
 */
class RecyclerViewAtViewPager2 @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    EmptySpaceClickRecyclerView(context, attrs, defStyle) {

    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var startX = 0f
    private var startY = 0f

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                startX = ev.x
                startY = ev.y
                parent?.requestDisallowInterceptTouchEvent(true)
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = abs(ev.x - startX)
                val dy = ev.y - startY
                if (dx > touchSlop && dx > abs(dy)) {
                    // A sideways drag belongs to the pager.
                    parent?.requestDisallowInterceptTouchEvent(false)
                } else if (abs(dy) > touchSlop) {
                    parent?.requestDisallowInterceptTouchEvent(canScrollVertically(if (dy > 0) -1 else 1))
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> parent?.requestDisallowInterceptTouchEvent(false)
        }
        return super.dispatchTouchEvent(ev)
    }
}
