/*
 * Writes count into a MiniGameFinishDialog's countdown tip, using the opponent-changed-game string
 * for type 0 and the opponent-changed-opponent string for any other type.
 */
package unnamed

import com.R
import cybemex.project.common.utils.MessageUtils
import cybemex.project.minigame.dialog.MiniGameFinishDialog

class MiniGameTipCountdownTask(
        val dialog: MiniGameFinishDialog,
        val count: Int,
        val type: Int
    ) : Runnable {

        override fun run() {
            // count is converted to text and passed as the format argument of the chosen string
            // resource.
            if (type == 0) {
                dialog.updateTipTextCountDown(
                    MessageUtils.getString(R.string.mini_game_v2_opponent_change_game, count.toString())
                )
            } else {
                dialog.updateTipTextCountDown(
                    MessageUtils.getString(R.string.mini_game_v2_opponent_change_opponent, count.toString())
                )
            }
        }
    }
