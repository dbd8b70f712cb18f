package unnamed

import cybemex.project.minigame.dialog.MiniGameFinishDialog

/**
 * Codes 0-4 of MiniGameFinishAction, moved aside: no caller constructs these codes (the dialog's
 * countdown listeners construct 8 and 9), and they call MiniGameFinishDialog steps that exist
 * nowhere in the program (showChangeGameCountdown, showOpponentAgainTip, showChangeOppoCountdown,
 * runChangeOppo, runChangeGame).
 */
object MiniGameFinishActionAside {
    fun cases(dialog: MiniGameFinishDialog, action: Int) {
        when (action) {
            0 -> dialog.showChangeGameCountdown()
            1 -> dialog.showOpponentAgainTip()
            2 -> dialog.showChangeOppoCountdown()
            3 -> dialog.runChangeOppo()
            4 -> dialog.runChangeGame()
        }
    }
}
