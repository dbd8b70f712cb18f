/*
 * Steps a shared counter by one per run, either up toward max or down toward zero, and writes it
 * with a '' suffix into a TextView. It reposts itself on the activity's handler every 1000 ms. At
 * the bound, it clears that handler's pending callbacks and then runs finish.
 */
package com.cybemex.recordppt

import android.widget.TextView
import kotlin.jvm.internal.Ref
import unnamed.TextBuildUtils

/**
 * startTimerNext
 */
class StartTimerNextRunnable(
    private val reverse: Boolean,
    private val time: Ref.IntRef,
    private val max: Int,
    private val activity: RecordActivity,
    private val finish: Runnable,
    private val tv: TextView
) : Runnable {

    override fun run() {
        time.element = if (reverse) --time.element else ++time.element
        val newSecond = TextBuildUtils.concatIntString(time.element, "''")
        tv.text = newSecond
        // In reverse, starting from 3 shows 2, 1 and then 0 before finish runs; counting forward
        // stops at max.
        if (if (reverse) time.element > 0 else time.element < max) {
            activity.handler.postDelaySafely(this, 1000)
        } else {
            val delay = 0
            activity.clearPendingCallbacks()
            finish.run()
        }
    }
}
