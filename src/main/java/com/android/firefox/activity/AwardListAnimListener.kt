/*
 * When the preceding animation ends, fills the activity's award list with the season gifts, fades
 * the list in and hands the fade's end to AwardGetButtonListener. If rankInfo or its seasonGifts
 * is null, nothing is shown and the chain stops here.
 */
package com.android.firefox.activity

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.View
import com.android.firefox.adapter.FireFoxAwardItemAdapter

class AwardListAnimListener(private val activity: FireFoxSeasonFinishActivity) : Animator.AnimatorListener {
    override fun onAnimationEnd(animation: Animator) {
        activity.rankInfo?.let { info ->
            info.seasonGifts?.let { gifts ->
                val spanCount = if (gifts.size < 6) gifts.size else 5
                val layoutManger = NoScrollStaggeredLayoutManager(spanCount)
                activity.awardList?.layoutManager = layoutManger
                val adapter = FireFoxAwardItemAdapter(gifts)
                activity.awardList?.adapter = adapter
                activity.awardList?.visibility = View.VISIBLE

                // The fade is stored in awardListAlpha on the activity. Its listener is attached
                // after start(), and it still gets the end, which comes after the 300 ms run.
                activity.awardListAlpha = ObjectAnimator.ofFloat(activity.awardList, View.ALPHA, 0.0f, 1.0f).apply {
                    duration = 300L
                    start()
                    addListener(AwardGetButtonListener(activity))
                }

            }
        }
    }

    override fun onAnimationRepeat(animation: Animator) {

    }

    override fun onAnimationCancel(animation: Animator) {

    }

    override fun onAnimationStart(animation: Animator) {

    }
}
