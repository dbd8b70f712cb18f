/*
 * Writes a countdown, given in whole seconds, into the room title of a BountyWarRoomFragment by
 * filling the string resource messageResId with a minutes-and-seconds value. onStart and the Int
 * overload of onTick run the same branching, so the first value and every later tick are shown
 * alike, while onFinish and the Long tick do nothing. Which formatter is used depends on whether
 * minutes exceed 9 or are zero and on whether seconds have one digit.
 */
package cybemex.project.hig.bounty.fragment

import cybemex.project.common.utils.CountDownTaskManager
import cybemex.project.common.utils.MessageUtils
import unnamed.GeneralUtils
import unnamed.MessageFormatUtil

class WaitTimeCountdownListener(private val fragment: BountyWarRoomFragment, private val messageResId: Int) : CountDownTaskManager.CountDownTaskListener {
    override fun onFinish() {
    }

    /**
     * Example: total 125 gives sec 5 and min 2, so the single-digit branch with min between 1 and
     * 9 calls formatIntPair with ":0" as separator; total 75 gives sec 15 and min 1 and passes ":"
     * instead.
     */
    override fun onStart(total: Int) {
        val sec = total % 60
        if (sec > 9) {
            val min = total / 60
            if (min > 9) {
                // roomTitleView is nullable, so when the fragment has no title view the update is
                // skipped without error.
                fragment.roomTitleView?.text = MessageUtils.getString(messageResId, MessageFormatUtil.concatIntStringInt(min, sec, ":"))
            } else if (min > 0) {
                fragment.roomTitleView?.text = MessageUtils.getString(messageResId, MessageFormatUtil.formatIntPair(min, sec, "0", ":"))
            } else {
                // Under one minute only the seconds are passed; single-digit seconds go through
                // GeneralUtils.concatIntString with "0" instead.
                fragment.roomTitleView?.text = MessageUtils.getString(messageResId, sec.toString())
            }
        } else {
            val min = total / 60
            if (min > 9) {
                fragment.roomTitleView?.text = MessageUtils.getString(messageResId, MessageFormatUtil.concatIntStringInt(min, sec, ":"))
            } else if (min > 0) {
                fragment.roomTitleView?.text = MessageUtils.getString(messageResId, MessageFormatUtil.formatIntPair(min, sec, "0", ":0"))
            } else {
                fragment.roomTitleView?.text = MessageUtils.getString(messageResId, GeneralUtils.concatIntString(sec, "0"))
            }
        }
    }

    override fun onTick(time: Long) {
    }

    override fun onTick(total: Int) {
        // Kotlin's % keeps the sign of total, so a negative total would give a negative sec and
        // take the single-digit branch.
        val sec = total % 60
        if (sec > 9) {
            val min = total / 60
            if (min > 9) {
                fragment.roomTitleView?.text = MessageUtils.getString(messageResId, MessageFormatUtil.concatIntStringInt(min, sec, ":"))
            } else if (min > 0) {
                fragment.roomTitleView?.text = MessageUtils.getString(messageResId, MessageFormatUtil.formatIntPair(min, sec, "0", ":"))
            } else {
                fragment.roomTitleView?.text = MessageUtils.getString(messageResId, sec.toString())
            }
        } else {
            val min = total / 60
            if (min > 9) {
                fragment.roomTitleView?.text = MessageUtils.getString(messageResId, MessageFormatUtil.concatIntStringInt(min, sec, ":"))
            } else if (min > 0) {
                fragment.roomTitleView?.text = MessageUtils.getString(messageResId, MessageFormatUtil.formatIntPair(min, sec, "0", ":0"))
            } else {
                fragment.roomTitleView?.text = MessageUtils.getString(messageResId, GeneralUtils.concatIntString(sec, "0"))
            }
        }
    }

}
