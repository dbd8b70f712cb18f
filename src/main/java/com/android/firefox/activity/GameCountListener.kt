/*
 * Third link of the season info chain. When seasonInfoText1 finishes typing, it types rankInfo's
 * gameCount into seasonInfoText2 and passes the chain on to Info3Listener.
 */
package com.android.firefox.activity

import cybemex.project.common.view.TypeWriterTextView

class GameCountListener(val activity: FireFoxSeasonFinishActivity) : TypeWriterTextView.TypeWriterListener {
    override fun onTypingStart(output: String?) {

    }

    override fun onCharacterTyped(output: String?, index: Int) {

    }

    override fun onTypingEnd(output: String?) {
        val seasonInfoText2 = activity.seasonInfoText2
        if (seasonInfoText2 != null) {
            // The template renders the number as text; for example, a gameCount of 12 types "12".
            // With no rankInfo it types "null".
            seasonInfoText2.animateText("${activity.rankInfo?.gameCount}")
        }
        seasonInfoText2?.setTypeWriterListener(Info3Listener(activity))
    }

    override fun onTypingRemoved(output: String?) {

    }
}
