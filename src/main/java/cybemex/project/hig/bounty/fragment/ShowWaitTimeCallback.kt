package cybemex.project.hig.bounty.fragment

import cybemex.project.common.utils.CountDownTaskManager
import cybemex.project.common.utils.MessageUtils

/**
 * The countdown of BountyWarRoomFragment.showWaitTime: each second writes the time left into stringRes and shows
 * it in the room title, as "m:ss" from a minute up and as "ss" below it.
 */
class ShowWaitTimeCallback(private val fragment: BountyWarRoomFragment, private val stringRes: Int) : CountDownTaskManager.CountDownTaskListener {

    override fun onStart(seconds: Int) {
        show(seconds)
    }

    override fun onTick(seconds: Int) {
        show(seconds)
    }

    override fun onTick(millisUntilFinished: Long) {
    }

    override fun onFinish() {
    }

    private fun show(seconds: Int) {
        val second = seconds % 60
        val secondText = if (second <= 9) "0$second" else second.toString()
        val text = if (seconds / 60 > 0) "${seconds / 60}:$secondText" else secondText
        fragment.roomTitleView?.text = MessageUtils.getString(stringRes, text)
    }
}
