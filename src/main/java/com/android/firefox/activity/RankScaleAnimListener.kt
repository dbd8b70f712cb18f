/*
 * When the preceding animation ends, shows newRankIcon drawn with the current rankInfo and pops it
 * in with a scale bounce. NewRankFinishListener then moves the sequence on when the bounce ends.
 * The animators go into activity fields, and newRankAwardSet belongs to the activity.
 */
package com.android.firefox.activity

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.AccelerateInterpolator
import androidx.core.content.ContextCompat
import com.android.firefox.R

class RankScaleAnimListener( private val activity: FireFoxSeasonFinishActivity) : Animator.AnimatorListener {
    override fun onAnimationEnd(animation: Animator) {
        activity.apply {
            // The keyframes 0.7, 1.3, 0.85 and 1.0 over 700 ms make an overshoot: the icon grows
            // past full size, dips below it, then settles at 1.0.
            awardScaleX = ObjectAnimator.ofFloat(newRankIcon, View.SCALE_X, 0.7f, 1.3f, 0.85f, 1.0f)
            awardScaleY = ObjectAnimator.ofFloat(newRankIcon, View.SCALE_Y, 0.7f, 1.3f, 0.85f, 1.0f)
            newRankAwardSet.apply {
                duration = 700L
                interpolator = AccelerateInterpolator()
                playTogether(awardScaleX, awardScaleY)
                start()
            }
            newRankIcon?.let {
                it.visibility = View.VISIBLE
                it.updateRankInfo(rankInfo, false, 16.0f, ContextCompat.getColor(this, R.color.color_97d4ff))
            }
            newRankAwardSet.addListener(NewRankFinishListener(this))
        }
    }

    override fun onAnimationRepeat(animation: Animator) {

    }

    override fun onAnimationCancel(animation: Animator) {

    }

    override fun onAnimationStart(animation: Animator) {

    }
}
