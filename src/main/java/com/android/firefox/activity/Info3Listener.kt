/*
 * When the game count in seasonInfoText2 finishes typing, types the fixed season_info3 label into
 * seasonInfoText3. It then registers MaxContinueListener, which waits for that label to finish.
 */
package com.android.firefox.activity

import com.android.firefox.R

import cybemex.project.common.utils.MessageUtils
import cybemex.project.common.view.TypeWriterTextView

class Info3Listener(val activity: FireFoxSeasonFinishActivity) : TypeWriterTextView.TypeWriterListener {
    override fun onTypingStart(output: String?) {

    }

    override fun onCharacterTyped(output: String?, index: Int) {

    }

    override fun onTypingEnd(output: String?) {
        val seasonInfoText3 = activity.seasonInfoText3
        if (seasonInfoText3 != null) {
            seasonInfoText3.animateText(MessageUtils.getString(R.string.season_info3))
        }
        // If seasonInfoText3 is null, nothing is typed and no listener is set, so the chain stops
        // here.
        seasonInfoText3?.setTypeWriterListener(MaxContinueListener(activity))
    }

    override fun onTypingRemoved(output: String?) {

    }
}
