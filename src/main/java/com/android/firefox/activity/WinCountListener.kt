/*
 * When the season_info5 label finishes typing, types rankInfo's winCount into seasonInfoText6. It
 * then attaches SeasonAnimEndListener, which closes the typing chain.
 */
package com.android.firefox.activity

import cybemex.project.common.view.TypeWriterTextView

class WinCountListener(val activity: FireFoxSeasonFinishActivity) : TypeWriterTextView.TypeWriterListener {
    override fun onTypingStart(output: String?) {

    }

    override fun onCharacterTyped(output: String?, index: Int) {

    }

    override fun onTypingEnd(output: String?) {
        // For example, a winCount of 30 types "30". A missing rankInfo types "null".
        activity.seasonInfoText6?.animateText("${activity.rankInfo?.winCount}")
        activity.seasonInfoText6?.setTypeWriterListener(SeasonAnimEndListener(activity))
    }

    override fun onTypingRemoved(output: String?) {

    }
}
