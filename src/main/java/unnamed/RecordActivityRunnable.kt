/*
 * Runs one of three RecordActivity steps: kinds 0 and 1 start pulse animations on two effect
 * views, and any other kind stops recording.
 */
package unnamed

import com.cybemex.recordppt.RecordActivity

class RecordActivityRunnable(val activity: RecordActivity, val kind: Int) : Runnable {
  override
      fun run() {
    when(kind) {
      0 -> {
        activity.binding.ivEffect2.startAnimation(activity.pulseSetB)
      }
      1 -> {
        activity.binding.ivEffect3.startAnimation(activity.pulseSetC)
      }
      else -> {
        val recordBean = activity.recorder.stopRecord()
        // A null recording result returns the screen to its initial state.
        if ((recordBean != null)) activity.showRecordedState(recordBean) else
            activity.showInitState()
      }
    }
  }
}
