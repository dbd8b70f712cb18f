/*
 * Forwards countdown events to the finish dialog through runSafely. Each integer tick posts a
 * MiniGameTipCountdownTask with the count and 1, and finishing posts MiniGameFinishAction with 9.
 */
package cybemex.project.minigame.dialog

import cybemex.project.common.utils.CountDownTaskManager
import unnamed.MiniGameFinishAction
import unnamed.MiniGameTipCountdownTask

class TurnIntoChangeOppoListener(private val dialog: MiniGameFinishDialog) : CountDownTaskManager.CountDownTaskListener {
    override fun onFinish() {
        dialog.runSafely(MiniGameFinishAction(dialog, 9))
    }

    override fun onStart(count: Int) {

    }

    override fun onTick(time: Long) {

    }

    override fun onTick(count: Int) {
        dialog.runSafely(MiniGameTipCountdownTask(dialog, count, 1))
    }
}
