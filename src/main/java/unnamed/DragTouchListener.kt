/*
 * Lets the user drag the packet list inside its ConstraintLayout by rewriting its left and bottom
 * margins, while still telling a tap from a drag. The four FloatRef holders carry state from one
 * touch event to the next: the down point for the tap test and the last point for movement per
 * event. Move and release events post a voice-slide event on the default EventBus, with false
 * while dragging and true on release.
 */
package unnamed

import android.view.MotionEvent
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import kotlin.jvm.internal.Ref
import kotlin.math.abs
import cybemex.project.voice.packet.PacketView
import org.greenrobot.eventbus.EventBus

class DragTouchListener(
    val lastX: Ref.FloatRef,
    val lastY: Ref.FloatRef,
    val downX: Ref.FloatRef,
    val downY: Ref.FloatRef,
    val packetView: PacketView,
    val maxX: Int,
    val maxY: Int
) : View.OnTouchListener {

    override fun onTouch(view: View, event: MotionEvent): Boolean {
        val action: Int = event.action
        var isClick = false
        when (action) {
            MotionEvent.ACTION_DOWN -> {
                lastX.element = event.rawX
                lastY.element = event.rawY
                downX.element = event.rawX
                downY.element = event.rawY
            }
            MotionEvent.ACTION_MOVE -> {
                val offsetX = event.rawX - lastX.element
                val offsetY = event.rawY - lastY.element
                // The 5 px test compares against the previous event, because lastX and lastY are
                // reset after every event. Example: left 100 and bottom 200, finger moves from
                // (300,400) to (310,420), so left becomes 110 and bottom 180, since rawY grows
                // downward.
                if (abs(offsetX) > 5 || abs(offsetY) > 5) {
                    val params =
                        (packetView.packetList?.layoutParams as ConstraintLayout.LayoutParams)
                    val bottom = params.bottomMargin - offsetY.toInt()
                    val left = params.leftMargin + offsetX.toInt()
                    // A step that would put left outside 0..maxX or bottom outside 0..maxY returns
                    // before lastX and lastY are updated and before the slide event is posted, so
                    // the next step is measured from the last stored point.
                    if ((left < 0 || left > maxX) || (bottom < 0 || bottom > maxY)) {
                        // out of bounds: consume the event without moving
                        return true
                    } else {
                        params.leftMargin = left
                        params.bottomMargin = bottom
                        packetView.packetList?.layoutParams = params
                    }
                }
                MessageFormatUtil.postVoiceSlide(false, EventBus.getDefault())
            }
            MotionEvent.ACTION_UP -> {
                val offsetX = event.rawX - downX.element
                val offsetY = event.rawY - downY.element
                downX.element = 0f
                downY.element = 0f
                // A tap needs less than 5 px of total travel from the down point on both axes.
                // Only a tap returns false, which leaves that event to the view; every other event
                // is consumed.
                isClick = abs(offsetX) < 5 && abs(offsetY) < 5
                MessageFormatUtil.postVoiceSlide(true, EventBus.getDefault())
            }
        }
        lastX.element = event.rawX
        lastY.element = event.rawY
        return !isClick
    }
}
