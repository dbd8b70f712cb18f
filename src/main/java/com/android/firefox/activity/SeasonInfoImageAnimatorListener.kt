/*
 * Bridges the frame animation to the typing chain. When seasonInfoSet ends, seasonInfoText1 types
 * season_info1 and GameCountListener waits for it to finish.
 */
package com.android.firefox.activity

import android.animation.Animator

import com.android.firefox.R

import cybemex.project.common.utils.MessageUtils

class SeasonInfoImageAnimatorListener(val activity: FireFoxSeasonFinishActivity) : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {

    }

    /**
     * onAnimationEnd also fires when the set is cancelled. onDestroy removes this listener before
     * cancelling, so that path does not start the typing.
     */
    override fun onAnimationEnd(animation: Animator) {
        val seasonInfoText1 = activity.seasonInfoText1
        if (seasonInfoText1 != null) {
            seasonInfoText1.animateText(MessageUtils.getString(R.string.season_info1))
        }
        seasonInfoText1?.setTypeWriterListener(GameCountListener(activity))
    }

    override fun onAnimationCancel(animation: Animator) {

    }

    override fun onAnimationRepeat(animation: Animator) {

    }
}
