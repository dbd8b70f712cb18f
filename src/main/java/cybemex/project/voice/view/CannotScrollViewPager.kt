/*
 * A ViewPager that turns down every touch and reports that it cannot scroll, so swipes never move
 * it and pages change only through code; the gesture is left to other views.
 */
package cybemex.project.voice.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.viewpager.widget.ViewPager

/**
 * 不能滚动的ViewPager
 */
class CannotScrollViewPager : ViewPager {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    override fun canScroll(v: View?, checkV: Boolean, dx: Int, x: Int, y: Int): Boolean {
        return false
    }

    override fun canScrollVertically(direction: Int): Boolean {
        return false
    }

    override fun canScrollHorizontally(direction: Int): Boolean {
        return false
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return false
    }

    /**
     * Returning false on the down event means later events of the gesture are not delivered here,
     * so no drag can start.
     */
    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        return false
    }
}
