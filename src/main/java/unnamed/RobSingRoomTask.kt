/*
 * Action 0 stops the background AnimationDrawable, when the background is one, and shows the
 * static green background; any other value refreshes the action view's visibility, doing nothing
 * if controller or actionView is null.
 */
package unnamed

import android.graphics.drawable.AnimationDrawable
import com.cybemex.room_robsing.R
import com.cybemex.room_robsing.RobSingRoomActivity

class RobSingRoomTask(val activity: RobSingRoomActivity, val action: Int) : Runnable {
    override fun run() {
        when (action) {
            0 -> {
                activity.binding.ivBg.drawable.apply {
                    if (this is AnimationDrawable) {
                        this.stop()
                    }
                }
                activity.binding.ivBg.setImageResource(R.drawable.ic_sing_room_bg_green)
            }
            else -> {
                activity.controller?.actionView?.updateVisibility()
            }
        }
    }
}
