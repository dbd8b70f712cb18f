/*
 * Decides whether a vertical drag is consumed before the default gesture handling. The decision
 * reads an integer state that VoiceMainScrollListener writes: 0 middle, 1 top, 2 bottom.
 */
package cybemex.project.voice.component

import android.view.GestureDetector
import android.view.MotionEvent
import kotlin.jvm.internal.Ref

class VoiceMainScrollGestureListener(private val  isScrollToBottom: Ref.IntRef) : GestureDetector.SimpleOnGestureListener(){

    /**
     * Only drags that are mostly vertical are checked; distanceY is the previous minus the current
     * y. A positive value with state 1, or a negative one with state 2, returns true.
     */
    override fun onScroll(e: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
        // consume vertical scrolls depending on the resting position recorded by the scroll listener
        if (Math.abs(distanceY) > Math.abs(distanceX)) {
            if (distanceY > 0 && isScrollToBottom.element == 1) {
                return true
            } else if (distanceY < 0 && isScrollToBottom.element == 2) {
                return true
            }
        }
        // State 0, horizontal drags and the other direction pairs fall back to the default result.
        return super.onScroll(e, e2, distanceX, distanceY)
    }

}
