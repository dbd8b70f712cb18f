package cybemex.project.hig.bounty.fragment

import android.widget.TextView
import cybemex.project.common.utils.CountDownTaskManager
import cybemex.project.common.utils.MessageUtils
import cybemex.project.hig.championships.fragment.ChampionshipsFragment

/**
 * The countdown of BountyWarRoomFragment.showWaitTime and ChampionshipsFragment.showWaitTime: each
 * second writes the time left into stringRes and shows it in the room title (the race text of the
 * championships), as "m:ss" from a minute up and as "ss" below it.
 */
class ShowWaitTimeCallback(private val textView: () -> TextView?, private val stringRes: Int) : CountDownTaskManager.CountDownTaskListener {

    constructor(fragment: BountyWarRoomFragment, stringRes: Int) : this({ fragment.roomTitleView }, stringRes)

    constructor(fragment: ChampionshipsFragment, stringRes: Int) : this({ fragment.raceTextView }, stringRes)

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
        textView()?.text = MessageUtils.getString(stringRes, text)
    }
}
