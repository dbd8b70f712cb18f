/*
 * Runs one step on a PK room apply view, chosen by kind: kind 0 shows it and starts a slide, and
 * any other kind resets and hides it.
 */
package unnamed

import android.view.View
import com.garteria.view.ScreenUtils
import cybemex.project.voice.pk.roompk.PKRoomApplyView

public class PKRoomApplyAnimator(public val applyView: PKRoomApplyView, public val kind: Int) : Runnable {
    public override fun run() {
        when (kind) {
            0 -> {
                applyView.visibility = View.VISIBLE
                // translationX is an offset from the layout position, here startX minus 170dp,
                // reached over one second.
                applyView.mView.animate().translationX((applyView.startX - ScreenUtils.dip2px(170.0f)).toFloat())
                        .setDuration(1000L).start()
            }
            1 -> {
                applyView.mView.x = applyView.startX.toFloat()
                applyView.visibility = View.GONE
                applyView.roomId = ""
            }
            else -> {
                applyView.mView.x = applyView.startX.toFloat()
                applyView.visibility = View.GONE
                applyView.roomId = ""
            }
        }
    }
}
