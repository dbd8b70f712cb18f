/*
 * Dispatches one of several game-view actions chosen by the integer mode fixed at construction, so
 * a single () -> Unit class can serve as many different click or dismiss callbacks on the same
 * FireFoxGameView. Each invocation reads and changes the view's own fields, such as controlGroup,
 * tipText, speakIcon, inputMethodDialog and gameContext, directly. Modes 7 and 0 work as a pair:
 * opening the chat input hides the controls and registers a mode-0 instance that restores them
 * when the dialog is dismissed.
 */
package unnamed

import android.view.View
import com.android.firefox.R
import com.android.firefox.dialog.FireFoxInputMethodDialog
import com.android.firefox.dialog.FireFoxPasswordDialog
import com.android.firefox.dialog.FireFoxSettingDialog
import com.android.firefox.view.FireFoxGameView
import com.cybemex.lib_tools.network.SP
import cybemex.project.common.engine.RoomSocketEngineHelper

class FireFoxGameViewCallback(

    val gameView: FireFoxGameView,
    val mode: Int

) : () -> Unit {

    override fun invoke() {
        when (mode) {
            0 -> {
                gameView.controlGroup?.visibility = View.VISIBLE
                // tipText is shown again only when its text parses to a positive number, e.g. "3"
                // shows it and "0" keeps it hidden; a non-numeric or null text makes parseInt
                // throw NumberFormatException.
                if (Integer.parseInt(gameView.tipText?.text.toString()) > 0) {
                    gameView.tipText?.visibility = View.VISIBLE
                }
            }
            1 -> {
                gameView.exitGame(false)
            }
            2 -> {
                gameView.rootView?.context?.also { FireFoxSettingDialog(it, gameView, null, true).show() }
            }
            3 -> {
                // Speaking is toggled from the boolean held in the player-list live data: true
                // ends speaking, while false or null starts it.
                val isSpeak = gameView.gameContext?.getPlayerListLiveData()?.value == true
                if (isSpeak) RoomSocketEngineHelper.endSpeak() else RoomSocketEngineHelper.startSpeak()
            }
            4 -> {
                // 火狐游戏音效控制
                gameView.gameContext?.also { game ->
                    game.getGameConfig()?.also {
                        val isSpeakerClosed: Boolean
                        // The stored config flag is read, the opposite action is applied with its
                        // matching icon, and the new state, not the old one, is written to SP
                        // under "SPEAKER_CLOSE".
                        if (it.isSpeakerClosed()) {
                            game.getGmeManager()?.openSpeaker()
                            gameView.speakIcon?.setImageResource(R.drawable.ico_fire_speak_on)
                            isSpeakerClosed = false
                        } else {
                            game.getGmeManager()?.closeSpeaker()
                            gameView.speakIcon?.setImageResource(R.drawable.ico_fire_speak_off)
                            isSpeakerClosed = true
                        }
                        SP.getInstance()?.putBoolean("SPEAKER_CLOSE", isSpeakerClosed)
                    }
                }
            }

            5 -> {
                gameView.gameContext?.also { game ->
                    val canInput = game.getUnreadLiveData().value == true
                    // The password dialog opens only when the unread live data holds true; the
                    // room password falls back to an empty string when absent.
                    if (canInput) {
                        gameView.rootView?.context?.also {
                            val roomPassword = game.getRoomPassword()?.value ?: ""
                            val passwordDialog = FireFoxPasswordDialog(it, roomPassword)
                            passwordDialog.show()
                        }
                    }
                }
            }
            6 -> {
                gameView.titleText?.visibility = View.GONE
                gameView.gameContext?.also {
                    it.getGameConfig()?.also {
                        // The flag is written only when both gameContext and its game config
                        // exist, while the title is hidden in every case.
                        SP.getInstance()?.putBoolean("PASSWORD_TIP", true)
                    }
                }
            }
            7 -> {
                // 打开聊天输入界面
                gameView.rootView?.context?.also {
                    gameView.inputMethodDialog = FireFoxInputMethodDialog(it, gameView.gameContext)
                    // The dialog is stored on the view first, so each !! relies on that
                    // just-assigned value; the message count uses the same parseInt of tipText as
                    // mode 0 and throws on non-numeric text.
                    gameView.inputMethodDialog!!.setMessageCount(Integer.parseInt(gameView.tipText?.text.toString()))
                    gameView.inputMethodDialog!!.setOnInputMethodMessage(CallbackDispatcher(gameView, 12) as (String) -> Unit)
                    gameView.inputMethodDialog!!.show()
                    // The mode-0 callback set here restores the controls and tip hidden just below
                    // once the dialog closes.
                    gameView.inputMethodDialog!!.setOnDismiss(FireFoxGameViewCallback(gameView, 0))
                    gameView.controlGroup?.visibility = View.INVISIBLE
                    gameView.tipText?.visibility = View.INVISIBLE
                }
            }
            else -> {
                // Any mode outside 0 to 7, including negatives, reopens the game with the view's
                // last payload.
                gameView.reopenGame(gameView.lastPayload)
            }
        }
    }

}
