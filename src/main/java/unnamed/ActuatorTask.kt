package unnamed

import android.graphics.Bitmap
import cybemex.project.common.share.RNShareHelper

/**
 * Posted to the UI thread by EventRouter (kind 16, task kind 27) once the share picture is
 * loaded: DispatchRunnable20 of the same kind keeps a loaded picture as the helper's share bitmap
 * and shares to the helper's channel.
 */
class ActuatorTask(private val kind: Int, private val helper: RNShareHelper, private val bitmap: Bitmap?) : Runnable {
    override fun run() {
        DispatchRunnable20(kind, helper, bitmap).run()
    }
}
