/*
 * Splits a countdown's whole-second count into minute and second parts and writes the formatted
 * time, through a string resource, into the fragment's raceTextView. onStart and onTick(Int) share
 * the same four-way branching on whether seconds exceed 9 and whether minutes exceed zero. The
 * Long onTick and onFinish do nothing. The view is reached with a safe call, so nothing is written
 * while raceTextView is null.
 */
package cybemex.project.hig.championships.fragment

import android.widget.TextView
import cybemex.project.common.utils.CountDownTaskManager
import cybemex.project.common.utils.MessageUtils
import unnamed.GeneralUtils
import unnamed.MessageFormatUtil

/**
 * 倒计时回调，把剩余时间按分、秒格式化后显示到 raceTextView
 */
class WaitTimeCountdownListener(private val fragment: ChampionshipsFragment, private val stringResId: Int) : CountDownTaskManager.CountDownTaskListener {
    /**
     * Leaves the view untouched, so the last text set by a tick stays shown.
     */
    override fun onFinish() {

    }

    /**
     * Millisecond ticks are ignored; the view changes only in the Int overload.
     */
    override fun onTick(millisUntilFinished: Long) {
    }

    override fun onStart(seconds: Int) {
        // Integer division and remainder: 125 gives minutePart 2 and secondPart 5, taking the ":0"
        // branch, while 45 gives 0 and 45 and shows just "45".
        val secondPart = seconds % 60;
        val minutePart = seconds / 60;
        if (secondPart > 9) {
            if (minutePart > 0) {
                fragment.raceTextView?.apply {
                    text = MessageUtils.getString(stringResId, MessageFormatUtil.formatIntPair(minutePart, secondPart, "0", ":"))
                }
            } else {
                fragment.raceTextView?.apply {
                    text = MessageUtils.getString(stringResId, "$secondPart")
                }
            }
        } else {
            if (minutePart > 0) {
                fragment.raceTextView?.apply {
                    text = MessageUtils.getString(stringResId, MessageFormatUtil.formatIntPair(minutePart, secondPart, "0", ":0"))
                }
            } else {
                fragment.raceTextView?.apply {
                    // Under ten seconds with no minutes, for example 7, the count goes to
                    // concatIntString with "0".
                    text = MessageUtils.getString(stringResId, GeneralUtils.concatIntString(secondPart, "0"))
                }
            }
        }
    }

    /**
     * Repeats onStart's branching, so every tick is formatted the same way as the first display.
     */
    override fun onTick(seconds: Int) {
        val secondPart = seconds % 60;
        val minutePart = seconds / 60;
        if (secondPart > 9) {
            if (minutePart > 0) {
                fragment.raceTextView?.apply {
                    text = MessageUtils.getString(stringResId, MessageFormatUtil.formatIntPair(minutePart, secondPart, "0", ":"))
                }
            } else {
                fragment.raceTextView?.apply {
                    text = MessageUtils.getString(stringResId, "$secondPart")
                }
            }
        } else {
            if (minutePart > 0) {
                fragment.raceTextView?.apply {
                    // With minutes left and secondPart below 10, the separator passed here is
                    // ":0", the same as in onStart.
                    text = MessageUtils.getString(stringResId, MessageFormatUtil.formatIntPair(minutePart, secondPart, "0", ":0"))
                }
            } else {
                fragment.raceTextView?.apply {
                    text = MessageUtils.getString(stringResId, GeneralUtils.concatIntString(secondPart, "0"))
                }
            }
        }
    }
}
