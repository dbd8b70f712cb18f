/*
 * Last typewriter link of the chain. When seasonInfoText6 finishes typing, it hands a
 * FireFoxSeasonAnimRunnable built with DEFAULT_INDEX to the activity's runOnUiThreadSafely,
 * together with the value 500L.
 */
package com.android.firefox.activity

import unnamed.FireFoxSeasonAnimRunnable

import cybemex.project.common.view.TypeWriterTextView

class SeasonAnimEndListener(val activity: FireFoxSeasonFinishActivity) : TypeWriterTextView.TypeWriterListener {
    override fun onTypingStart(output: String?) {

    }

    override fun onCharacterTyped(output: String?, index: Int) {

    }

    override fun onTypingEnd(output: String?) {

        activity.runOnUiThreadSafely(FireFoxSeasonAnimRunnable(activity, FireFoxSeasonFinishActivity.DEFAULT_INDEX), 500L)
    }

    override fun onTypingRemoved(output: String?) {

    }
}
