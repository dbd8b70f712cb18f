/*
 * When the preceding animation ends, fades newRankIcon in over one second while it shows
 * previousRankInfo. It chains StartNewSeasonListener onto that fade, so the start-new-season
 * button appears only afterwards.
 */
package com.android.firefox.activity

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.View
import androidx.core.content.ContextCompat
import com.android.firefox.R

class NewRankIconAnimListener(private val activity: FireFoxSeasonFinishActivity) : Animator.AnimatorListener {
    override fun onAnimationEnd(animation: Animator) {
        activity.apply {
            awardCloseAnimator = ObjectAnimator.ofFloat(newRankIcon, View.ALPHA, 0.0f, 1.0f).apply {
                duration = 1000L
                start()
            }

            // The icon is redrawn after the fade has started, which begins at alpha 0, so the new
            // content shows as the icon appears.
            newRankIcon?.updateRankInfo(previousRankInfo, false,16.0f,ContextCompat.getColor(this, R.color.color_97d4ff))

            awardCloseAnimator?.addListener(StartNewSeasonListener(activity))
        }
    }

    override fun onAnimationRepeat(animation: Animator) {

    }

    override fun onAnimationCancel(animation: Animator) {

    }

    override fun onAnimationStart(animation: Animator) {

    }
}
