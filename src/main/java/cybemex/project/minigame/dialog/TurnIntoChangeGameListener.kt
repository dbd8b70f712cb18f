/*
 * Forwards countdown events to the finish dialog through runSafely. Each integer tick posts a
 * MiniGameTipCountdownTask with the count and 0, and finishing posts MiniGameFinishAction with 8.
 */
package cybemex.project.minigame.dialog

import cybemex.project.common.utils.CountDownTaskManager
import unnamed.MiniGameFinishAction
import unnamed.MiniGameTipCountdownTask

class TurnIntoChangeGameListener(private val dialog: MiniGameFinishDialog) : CountDownTaskManager.CountDownTaskListener {
    override fun onFinish() {
        dialog.runSafely(MiniGameFinishAction(dialog, 8))
    }

    override fun onStart(count: Int) {

    }

    override fun onTick(time: Long) {

    }

    override fun onTick(count: Int) {
        dialog.runSafely(MiniGameTipCountdownTask(dialog, count, 0))
    }
}
