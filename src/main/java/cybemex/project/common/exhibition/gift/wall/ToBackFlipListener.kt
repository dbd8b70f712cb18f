/*
 * Finishes a card flip in GiftWallItemDialog. When the animation it listens to ends, it hides the
 * dialog's front view and shows its back view. It then turns contentView on from 90° to 180° while
 * scaling it from 0.7 back to full size.
 */
package cybemex.project.common.exhibition.gift.wall

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View

class ToBackFlipListener(private val contentView: View, private val dialog: GiftWallItemDialog) :
        Animator.AnimatorListener {
    override fun onAnimationRepeat(animation: Animator) {
    }

    override fun onAnimationEnd(animation: Animator) {
        // At 90° the view is edge-on, so the face swap is not seen; INVISIBLE keeps each face's
        // layout space, and null faces are skipped.
        dialog.frontView?.visibility = View.INVISIBLE
        dialog.backView?.visibility = View.VISIBLE
        val flipAnimator = ObjectAnimator.ofFloat(contentView, View.ROTATION_Y, 90f, 180f)
        // Rotation and both scales run 300 ms together, so the view reaches 180° and scale 1 at
        // the same moment.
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
