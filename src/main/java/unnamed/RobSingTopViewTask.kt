/*
 * Runs one deferred step on a RobSingTopView, picked by action: queue the rob user's enter effect,
 * bind the play icon click, log record completion, hide and stop the countdown animation, or
 * cancel the countdown in the view's context.
 */
package unnamed

import android.graphics.drawable.AnimationDrawable
import android.text.TextUtils
import android.view.View

import com.garteria.logger.LogUtil
import com.cybemex.room_robsing.ui.RobSingTopView

import cybemex.project.common.effect.entereffect.EnterEffectBean

class RobSingTopViewTask(private val view: RobSingTopView, private val action: Int) : Runnable {
    override fun run() {
        when (action) {
            0 -> {
                // An effect is queued only when a rob user exists, has ef set, and ef carries a
                // non-empty type.
                view.robSingContext.getRobUser()?.let { robUser ->
                    robUser.ef?.let {
                        if (!TextUtils.isEmpty(it.type)) {
                            view.binding.enterEffectView.enqueueEffect(
                                EnterEffectBean(
                                    robUser.uid,
                                    robUser.avatar,
                                    robUser.name,
                                    it.type,
                                    robUser.id
                                )
                            )
                        }
                    }
                }
            }
            1 -> {
                view.binding.ivPlayIcon.setOnClickListener(
                    RobSingTopClickListener(view, 0)
                )
            }
            2 -> {
                LogUtil.log("RobSingTopView", "record finish, start upload result")
            }
            3 -> {
                // The view is hidden before the cast, so it goes away even if the drawable is not
                // an AnimationDrawable; any such exception is swallowed.
                try {
                    view.binding.ivCountDown.visibility = View.GONE
                    (view.binding.ivCountDown.drawable as AnimationDrawable).stop()
                } catch (e: Exception) {
                }
            }
            else -> {
                view.robSingContext.cancelCountDown()
            }
        }
    }
}
