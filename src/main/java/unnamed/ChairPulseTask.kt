package unnamed

import android.view.View
import com.cybemex.room_robsing.element.RobSingChairView

/**
 * Starts the second (kind 0) or third (any other kind) pulse ring of a singing chair. The first
 * ring starts at once; these are posted 700 and 1400 ms later so the rings spread out.
 */
class ChairPulseTask(val chairView: RobSingChairView, val kind: Int) : Runnable {
    override fun run() {
        val binding = chairView.binding
        when (kind) {
            0 -> {
                binding.singEffectImage2.visibility = View.VISIBLE
                binding.singEffectImage2.startAnimation(chairView.pulseAnimSetTwo)
            }
            else -> {
                binding.singEffectImage3.visibility = View.VISIBLE
                binding.singEffectImage3.startAnimation(chairView.pulseAnimSetThree)
            }
        }
    }
}
