/*
 * Runs one second of a countdown. It decrements the shared counter, writes it to the text view
 * through LogStringUtils with a '' marker, and reposts itself through the activity's handler. At
 * zero it clears the handler and runs finish.
 */
package com.cybemex.recordppt

import android.widget.TextView
import kotlin.jvm.internal.Ref
import unnamed.LogStringUtils
import unnamed.MultiActionRunnable

/**
 *  倒计时
 */
class TimerTickRunnable(
    val tv: TextView,
    val time: Ref.IntRef,
    val activity: PlayActivity,
    val finish: MultiActionRunnable
) : Runnable {
    override fun run() {
        // The counter is decremented before it is shown, so the first value displayed is time
        // minus 1.
        time.element--
        LogStringUtils.setTextWithIntPrefix(tv, "''", time.element)
        // A start value of 0 or less drops to 0 or below on the first tick, so finish runs after
        // one second.
        if (time.element > 0) {
            activity.handler.postDelaySafely(this, 1000)
        } else {
            //倒计时结束
            activity.handler.removeCallbacksAndMessages(null)
            finish.run()
        }
    }

}
