package unnamed

import android.graphics.Bitmap
import cybemex.project.common.share.RNShareHelper

/**
 * Posted to the UI thread by EventRouter (kind 16, task kind 27) once the share picture is
 * loaded: keeps it, possibly null, as the helper's share bitmap for the channel that is picked.
 */
class ActuatorTask(private val kind: Int, private val helper: RNShareHelper, private val bitmap: Bitmap?) : Runnable {
    override fun run() {
        helper.shareBitmap = bitmap
    }
}
