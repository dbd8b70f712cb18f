/*
 * Ends the award-list fade-in by making the award button a visible get-award action whose click
 * runs FireFoxSeasonFinishInvoker with 1. Only the end callback acts.
 */
package com.android.firefox.activity

import android.animation.Animator
import android.view.View
import com.R
import cybemex.project.common.utils.setOnClickListenerWithProtector
import unnamed.FireFoxSeasonFinishInvoker

class AwardGetButtonListener(private val activity: FireFoxSeasonFinishActivity): Animator.AnimatorListener {
    override fun onAnimationEnd(animation: Animator) {
        activity.awardGetButton?.setText(R.string.fox_rank_season_get_award)
        activity.awardGetButton?.visibility = View.VISIBLE
        // The invoker is created on each click, so it reads the activity as it stands at click
        // time.
        activity.awardGetButton?.setOnClickListenerWithProtector { FireFoxSeasonFinishInvoker(activity, 1).invoke() }
    }

    override fun onAnimationRepeat(animation: Animator) {

    }

    override fun onAnimationCancel(animation: Animator) {

    }

    override fun onAnimationStart(animation: Animator) {

    }
}
