/*
 * Picks the next step when the preceding animation ends. With no season gifts, the award button
 * becomes a confirm button whose click runs FireFoxSeasonFinishInvoker with 0. Otherwise,
 * FireFoxSeasonAnimRunnable step 1 is passed to runOnUiThreadSafely with 500.
 */
package com.android.firefox.activity

import android.animation.Animator
import android.view.View
import com.R
import com.mirezo.ToolKit
import cybemex.project.common.utils.setOnClickListenerWithProtector
import unnamed.FireFoxSeasonAnimRunnable
import unnamed.FireFoxSeasonFinishInvoker

class GiftConfirmListener(private val activity: FireFoxSeasonFinishActivity) : Animator.AnimatorListener {
    override fun onAnimationEnd(animation: Animator) {
        if (ToolKit.isCollectionEmpty(activity.rankInfo?.seasonGifts)) {
            // Uses the same awardGetButton that AwardGetButtonListener labels for the award claim,
            // here with confirm text.
            activity.awardGetButton?.setText(R.string.confirm)
            activity.awardGetButton?.visibility = View.VISIBLE
            activity.awardGetButton?.setOnClickListenerWithProtector { FireFoxSeasonFinishInvoker(activity, 0).invoke() }
        } else {
            activity.runOnUiThreadSafely(FireFoxSeasonAnimRunnable(activity, 1), 500)
        }
    }

    override fun onAnimationRepeat(animation: Animator) {

    }

    override fun onAnimationCancel(animation: Animator) {

    }

    override fun onAnimationStart(animation: Animator) {

    }
}
