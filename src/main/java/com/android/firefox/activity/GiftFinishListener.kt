/*
 * When its animation ends, posts FireFoxSeasonAnimRunnable with step 2 through the activity's
 * runOnUiThreadSafely, passing 500. The other three callbacks are empty.
 */
package com.android.firefox.activity

import android.animation.Animator
import unnamed.FireFoxSeasonAnimRunnable

class GiftFinishListener(private val activity: FireFoxSeasonFinishActivity) : Animator.AnimatorListener {
    override fun onAnimationEnd(animation: Animator) {
        activity.runOnUiThreadSafely(FireFoxSeasonAnimRunnable(activity, 2),500)
    }

    override fun onAnimationRepeat(animation: Animator) {

    }

    override fun onAnimationCancel(animation: Animator) {

    }

    override fun onAnimationStart(animation: Animator) {

    }
}
