/*
 * On confirm, hands the stored game type to the dialog's mini-game context, which is skipped when
 * the context is null, then dismisses the change-game prompt.
 */
package cybemex.project.minigame.dialog

import cybemex.project.minigame.view.MiniGameChangeGameView

class TurnIntoChangeGameObserver1(private val dialog: MiniGameFinishDialog, private val gameType: String) : MiniGameChangeGameView.MiniGameChangeGameViewObserver {
    override fun onConfirm() {
        dialog.mMiniGameContext?.let {
            it.changeGameAtGameOver(gameType)
        }
        dialog.dismissChangeGame()
    }
}
