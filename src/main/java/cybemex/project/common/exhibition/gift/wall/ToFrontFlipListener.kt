/*
 * Counterpart of ToBackFlipListener. When the watched animation ends, it shows the dialog's front
 * view and hides the back view. It then turns contentView from 90° back to 0° while growing it
 * from 0.7 to full scale.
 */
package cybemex.project.common.exhibition.gift.wall

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View

class ToFrontFlipListener(private val contentView: View, private val dialog: GiftWallItemDialog) :
        Animator.AnimatorListener {
    override fun onAnimationRepeat(animation: Animator) {
    }

    override fun onAnimationEnd(animation: Animator) {
        // The swap happens at 90°, where the view is edge-on, so neither face is seen changing; a
        // null face is skipped.
        dialog.frontView?.visibility = View.VISIBLE
        dialog.backView?.visibility = View.INVISIBLE
        val flipAnimator = ObjectAnimator.ofFloat(contentView, View.ROTATION_Y, 90f, 0f)
        // All three animators share the 300 ms duration and start as one AnimatorSet, so they
        // finish together.
        val scaleXAnimator = ObjectAnimator.ofFloat(contentView, "scaleX", 0.7f, 1f)
        val scaleYAnimator = ObjectAnimator.ofFloat(contentView, "scaleY", 0.7f, 1f)
        flipAnimator.duration = 300
        scaleXAnimator.duration = 300
        scaleYAnimator.duration = 300
        flipAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationStart(animation: Animator) {
            }

        })
        val set = AnimatorSet()
        set.playTogether(flipAnimator, scaleXAnimator, scaleYAnimator)
        set.start()
    }

    override fun onAnimationCancel(animation: Animator) {
    }

    override fun onAnimationStart(animation: Animator) {
    }
}
