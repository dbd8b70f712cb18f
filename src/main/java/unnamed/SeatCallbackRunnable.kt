package unnamed

import com.R
import cybemex.project.fmroom.element.FMGuestChair

/**
 * Posted by [FMGuestChair]'s avatar load callback. Kind 0 (the load failed) shows the default
 * head; kind 1 (the image arrived after the seat was cleared) puts the empty-seat look back.
 */
class SeatCallbackRunnable(private val chair: FMGuestChair, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> chair.headView.setImageResource(R.mipmap.default_head)
            else -> chair.resetSeat(false)
        }
    }
}
