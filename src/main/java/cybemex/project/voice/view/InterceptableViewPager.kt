/*
 * A ViewPager whose swiping can be switched off at run time: while canSlide is false or intercept
 * is true, both touch hooks return false and the gesture goes to the children or parent.
 */
package cybemex.project.voice.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

class InterceptableViewPager : ViewPager {

    var intercept = false
    var canSlide = true

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        // The flags are read on each event, so a change takes effect from the next event.
        return if (canSlide && !intercept) {
            super.onInterceptTouchEvent(ev)
        } else {
            false
        }
    }

    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        return if (canSlide && !intercept) {
            super.onTouchEvent(ev)
        } else {
            false
        }
    }
}
