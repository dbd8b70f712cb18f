package unnamed

import com.R
import cybemex.project.common.utils.MessageUtils
import cybemex.project.minigame.dialog.MiniGameFinishDialog

/**
 * Codes 0–7 each run one dialog step. 8 and any unknown code close the dialog. Codes 0-4, which
 * no caller constructs, stand in MiniGameFinishActionAside.
 */
class MiniGameFinishAction(val dialog: MiniGameFinishDialog, val action: Int) : Runnable {

    override fun run() {
        when (this.action) {
            5 -> dialog.hideAddFriendView()
            6 -> dialog.showAddFriendView()
            7 -> {
                dialog.dismissChangeGame()
                // The tooltip is anchored on mChangeGameView after that view is dismissed.
                dialog.updateAndShowToolTipView(dialog.mChangeGameView, MessageUtils.getString(R.string.mini_game_v2_opponent_me))
            }

            8 -> dialog.close()
            else -> {
                dialog.close()
            }
        }
    }
}
