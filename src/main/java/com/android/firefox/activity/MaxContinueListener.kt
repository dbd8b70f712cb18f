/*
 * When the season_info3 label finishes typing, types rankInfo's maxContinueWinCount into
 * seasonInfoText4. It then hands the chain to Info5Listener.
 */
package com.android.firefox.activity

import cybemex.project.common.view.TypeWriterTextView

class MaxContinueListener(val activity: FireFoxSeasonFinishActivity) : TypeWriterTextView.TypeWriterListener {
    override fun onTypingStart(output: String?) {

    }

    override fun onCharacterTyped(output: String?, index: Int) {

    }

    override fun onTypingEnd(output: String?) {
        val seasonInfoText4 = activity.seasonInfoText4
        if (seasonInfoText4 != null) {
            // For example, a maxContinueWinCount of 5 types "5". A missing rankInfo types "null".
            seasonInfoText4.animateText("${activity.rankInfo?.maxContinueWinCount}")
        }
        seasonInfoText4?.setTypeWriterListener(Info5Listener(activity))
    }

    override fun onTypingRemoved(output: String?) {

    }
}
