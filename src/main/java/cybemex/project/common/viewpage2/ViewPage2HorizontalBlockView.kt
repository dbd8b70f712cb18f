package cybemex.project.common.viewpage2

import android.content.Context
import android.view.MotionEvent
import android.widget.FrameLayout

import androidx.viewpager2.widget.ViewPager2

import kotlin.math.abs

@Deprecated("不知道会不会用到")
class ViewPage2HorizontalBlockView(context: Context) : FrameLayout(context) {

    @JvmField
    var startX = 0
    @JvmField
    var startY = 0

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        when (ev?.action) {
            MotionEvent.ACTION_DOWN -> {
                this.startX = ev.x.toInt()
                this.startY = ev.y.toInt()
            }
            MotionEvent.ACTION_MOVE -> {
                val newX = ev.x.toInt()
                val newY = ev.y.toInt()
                // Mostly vertical movement: stop the pager from taking the gesture
                if (abs(newX - this.startX) < abs(newY - this.startY)) {
                    // The first child must be a ViewPager2, or the cast throws. Once paging is
                    // turned off, it stays off for the rest of the gesture.
                    val viewPage = this.getChildAt(0) as ViewPager2
                    viewPage.isUserInputEnabled = false
                }
            }
            // Paging is turned back on only here, on ACTION_UP or ACTION_CANCEL. The start point is also reset,
            // ready for the next ACTION_DOWN.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                this.startX = 0
                this.startY = 0
                (this.getChildAt(0) as ViewPager2).isUserInputEnabled = true
            }
        }
        // The event is always passed on. This view only toggles paging and never consumes the
        // gesture itself.
        return super.dispatchTouchEvent(ev)
    }

}
