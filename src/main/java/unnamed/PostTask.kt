package unnamed

import cybemex.project.common.exhibition.lottery.presenter.LotteryAnimPresenter
import cybemex.project.emoji.MagicEmojiFragment

/**
 * Runnable that EventRouter posts with two captured values. Kind 28 queues a lottery result on
 * the presenter and, when no animation is playing, starts the first one (LotteryAnimRunnable kind
 * 0 takes the oldest queued result). Kind 29 hands the loaded emotion list to the emoji panel.
 */
class PostTask(private val kind: Int, private val first: Any?, private val second: Any?) : Runnable {
    override fun run() {
        when (kind) {
            28 -> {
                val presenter = first as LotteryAnimPresenter
                // A null result queues nothing; a queued one plays now or after the current one.
                if (second != null) {
                    presenter.pendingResults.add(second)
                }
                if (!presenter.isPlaying && presenter.pendingResults.size > 0) {
                    presenter.isPlaying = true
                    LotteryAnimRunnable(presenter, 0).run()
                }
            }
            else -> MagicEmojiFragment.onEmotionListLoaded(second as MagicEmojiFragment, first as List<*>)
        }
    }
}
