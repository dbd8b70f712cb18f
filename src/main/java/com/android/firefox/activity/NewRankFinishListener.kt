/*
 * Attached to the new-rank scale set by RankScaleAnimListener. When that set ends, it posts
 * FireFoxSeasonAnimRunnable with step 3 through runOnUiThreadSafely, passing 500.
 */
package com.android.firefox.activity

import android.animation.Animator
import unnamed.FireFoxSeasonAnimRunnable

class NewRankFinishListener(private val activity: FireFoxSeasonFinishActivity) : Animator.AnimatorListener {
    override fun onAnimationEnd(animation: Animator) {
        activity.runOnUiThreadSafely(FireFoxSeasonAnimRunnable(activity, 3),500)
    }

    override fun onAnimationRepeat(animation: Animator) {

    }

    override fun onAnimationCancel(animation: Animator) {

    }

    override fun onAnimationStart(animation: Animator) {

    }
}
