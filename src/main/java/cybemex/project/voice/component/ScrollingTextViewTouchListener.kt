package cybemex.project.voice.component

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View

/**
 * Set on the room notice beside its ScrollingMovementMethod: while a finger is down on the text,
 * the parents may not take the gesture, so the notice scrolls instead of the room pages. The event
 * is not consumed, so the movement method still scrolls the text.
 */
class ScrollingTextViewTouchListener : View.OnTouchListener {

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        val released = event.actionMasked == MotionEvent.ACTION_UP || event.actionMasked == MotionEvent.ACTION_CANCEL
        v.parent?.requestDisallowInterceptTouchEvent(!released)
        return false
    }
}
