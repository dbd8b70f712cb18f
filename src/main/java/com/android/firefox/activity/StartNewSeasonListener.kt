/*
 * Last link after the new-rank icon fade. When the fade ends, the start-new-season button becomes
 * visible, and its click runs FireFoxSeasonFinishInvoker with 2.
 */
package com.android.firefox.activity

import android.animation.Animator
import android.view.View
import cybemex.project.common.utils.setOnClickListenerWithProtector
import unnamed.FireFoxSeasonFinishInvoker

class StartNewSeasonListener(private val activity: FireFoxSeasonFinishActivity) : Animator.AnimatorListener {
    override fun onAnimationEnd(animation: Animator) {
        activity.startNewSeasonButton?.visibility = View.VISIBLE
        // Setting the handler in the end callback ties the click to the fade having finished.
        activity.startNewSeasonButton?.setOnClickListenerWithProtector { FireFoxSeasonFinishInvoker(activity, 2).invoke() }
    }

    override fun onAnimationRepeat(animation: Animator) {

    }

    override fun onAnimationCancel(animation: Animator) {

    }

    override fun onAnimationStart(animation: Animator) {

    }
}
