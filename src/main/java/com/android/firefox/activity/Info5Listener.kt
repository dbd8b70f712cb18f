/*
 * When the max streak in seasonInfoText4 finishes typing, types the fixed season_info5 label into
 * seasonInfoText5. It then registers WinCountListener to wait for that label.
 */
package com.android.firefox.activity

import com.android.firefox.R

import cybemex.project.common.utils.MessageUtils
import cybemex.project.common.view.TypeWriterTextView

class Info5Listener(val activity: FireFoxSeasonFinishActivity) : TypeWriterTextView.TypeWriterListener {
    override fun onTypingStart(output: String?) {

    }

    override fun onCharacterTyped(output: String?, index: Int) {

    }

    override fun onTypingEnd(output: String?) {
        val seasonInfoText5 = activity.seasonInfoText5
        if (seasonInfoText5 != null) {
            seasonInfoText5.animateText(MessageUtils.getString(R.string.season_info5))
        }
        // A null seasonInfoText5 skips both the typing and the listener, which ends the chain at
        // this point.
        seasonInfoText5?.setTypeWriterListener(WinCountListener(activity))
    }

    override fun onTypingRemoved(output: String?) {

    }
}
