package unnamed

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.View
import android.view.animation.LinearInterpolator
import cybemex.werewolf.dialog.WereWolfUserDetailRedPacketDialog
import cybemex.werewolf.view.WerewolfGuideView
import cybemex.werewolf.view.WerewolfMatchSingleAnimView
import cybemex.werewolf.view.WerewolfMatchTeamAnimView

/**
 * Dispatches on mode. target must be the type the chosen branch casts to, or run() throws
 * ClassCastException. Any other mode does nothing.
 */
class TaskRunnable2(val target: Any,
                    val mode: Int) : Runnable {
    override fun run() {
        when (mode) {
            0 -> {
                val dialog = target as WereWolfUserDetailRedPacketDialog
                WereWolfUserDetailRedPacketDialog.layoutDecorDialog(dialog)
            }
            1 -> {
                val view = target as WerewolfGuideView
                view.dismiss()
            }
            2 -> {
                val view = target as WerewolfMatchSingleAnimView
                // Three endless linear spins at different speeds: overlay one turn per 8000 ms,
                // footer per 6000 ms, content per 4000 ms, so the layers drift out of phase.
                val animatorSet = AnimatorSet()
                val animator1 = ObjectAnimator.ofFloat(view.overlayView, View.ROTATION, 0f, 360f)
                animator1.repeatCount = ValueAnimator.INFINITE
                animator1.duration = (1000 * 8).toLong()
                animator1.interpolator = LinearInterpolator()
                val animator2 = ObjectAnimator.ofFloat(view.footerView, View.ROTATION, 0f, 360f)
                animator2.repeatCount = ValueAnimator.INFINITE
                animator2.duration = (1000 * 6).toLong()
                animator2.interpolator = LinearInterpolator()
                val animator3 = ObjectAnimator.ofFloat(view.contentView, View.ROTATION, 0f, 360f)
                animator3.repeatCount = ValueAnimator.INFINITE
                animator3.duration = (1000 * 4).toLong()
                animator3.interpolator = LinearInterpolator()
                val animatorSet2 = AnimatorSet()
                animatorSet2.play(animator2).with(animator3)
                // animatorSet2 runs footer and content together, and the outer set plays it with
                // the overlay, so all three start at once.
                animatorSet.play(animatorSet2).with(animator1)
                // The set is kept on the view before starting, since INFINITE repeats never end on
                // their own and only this reference can cancel them.
                view.animatorSet = animatorSet
                animatorSet.start()
                // The tick is posted only after the spins have started.
                view.handler.post(view.tickRunnable)
            }
            3 -> {
                // Same setup as mode 2, for the team view.
                val view = target as WerewolfMatchTeamAnimView
                val animatorSet = AnimatorSet()
                val animator1 = ObjectAnimator.ofFloat(view.overlayView, View.ROTATION, 0f, 360f)
                animator1.repeatCount = ValueAnimator.INFINITE
                animator1.duration = (1000 * 8).toLong()
                animator1.interpolator = LinearInterpolator()
                val animator2 = ObjectAnimator.ofFloat(view.footerView, View.ROTATION, 0f, 360f)
                animator2.repeatCount = ValueAnimator.INFINITE
                animator2.duration = (1000 * 6).toLong()
                animator2.interpolator = LinearInterpolator()
                val animator3 = ObjectAnimator.ofFloat(view.contentView, View.ROTATION, 0f, 360f)
                animator3.repeatCount = ValueAnimator.INFINITE
                animator3.duration = (1000 * 4).toLong()
                animator3.interpolator = LinearInterpolator()
                val animatorSet2 = AnimatorSet()
                animatorSet2.play(animator2).with(animator3)
                animatorSet.play(animatorSet2).with(animator1)
                view.animatorSet = animatorSet
                animatorSet.start()
                view.handler.post(view.tickRunnable)
            }
        }
    }
}
