/*
 * Runs one of five rank-view actions, chosen by kind, when invoked. Kind 0 toggles the speaker and
 * saves the choice, kind 1 opens the input dialog, kind 2 undoes what kind 1 hid, kind 3 opens the
 * settings dialog, and any other kind starts or ends speaking. Kind 1 builds a kind 2 instance as
 * the dialog's dismiss callback, so the two always run as a pair.
 */
package unnamed

import android.view.View
import com.android.firefox.R
import com.android.firefox.dialog.FireFoxInputMethodDialog
import com.android.firefox.dialog.FireFoxSettingDialog
import com.android.firefox.view.FireFoxGameRankView
import com.cybemex.lib_tools.network.SP
import cybemex.project.common.engine.RoomSocketEngineHelper

class FireFoxGameRankViewAction(val rankView: FireFoxGameRankView, val kind: Int) : Function0<Unit> {

    override fun invoke() {
        when (kind) {
            0 -> {
                val gameConfig = rankView.gameContext?.getGameConfig() ?: return
                // The stored config decides the direction: a closed speaker is opened, and the
                // result is the new closed flag.
                val isClosed = if (gameConfig.isSpeakerClosed()) {
                    rankView.gameContext?.getGmeManager()?.openSpeaker()
                    rankView.speakButton?.setImageResource(R.drawable.ico_fire_speak_on)
                    false
                } else {
                    rankView.gameContext?.getGmeManager()?.closeSpeaker()
                    rankView.speakButton?.setImageResource(R.drawable.ico_fire_speak_off)
                    true
                }
                // This saves the new state, so true means the speaker is now closed.
                SP.getInstance()?.putBoolean("SPEAKER_CLOSE", isClosed)

            }
            1 -> {
                val rootView = rankView.rootView
                val context = rankView?.rootView?.context
                if (context == null || rootView == null) {
                    return
                }
                rankView.inputMethodDialog = FireFoxInputMethodDialog(context, rankView.gameContext)
                // The badge text must parse as an integer, or toInt throws before the dialog is
                // shown.
                rankView.inputMethodDialog?.setMessageCount(rankView.messageCountView?.text.toString().toInt())
                rankView.inputMethodDialog?.setOnInputMethodMessage(CallbackDispatcher(rankView, 11) as (String) -> Unit)
                rankView.inputMethodDialog?.show()
                // On dismiss, kind 2 restores the bottom group and the badge that the next two
                // lines hide.
                rankView.inputMethodDialog?.setOnDismiss(FireFoxGameRankViewAction(rankView, 2))
                rankView.bottomActionGroup?.visibility = View.INVISIBLE
                rankView.messageCountView?.visibility = View.INVISIBLE
            }
            2 -> {
                rankView.bottomActionGroup?.visibility = View.VISIBLE
                // The badge comes back only for a positive count, so a count of 0 stays hidden.
                if (rankView.messageCountView?.text.toString().toInt() > 0) {
                    rankView.messageCountView?.visibility = View.VISIBLE
                }
            }
            3 -> {
                val rootView = rankView.rootView
                val context = rankView?.rootView?.context
                if (context == null || rootView == null) {
                    return
                }
                rankView.settingDialog = FireFoxSettingDialog(context, rankView, rankView.rankManager, rankView.gameContext?.getReadyLiveData()?.value)
                rankView.settingDialog?.show()
            }
            else -> {
                // A missing value counts as false, so in that case speaking is started.
                var isSpeaking = rankView.gameContext?.getPlayerListLiveData()?.value ?: false
                if (isSpeaking) {
                    RoomSocketEngineHelper.endSpeak()
                } else {
                    RoomSocketEngineHelper.startSpeak()
                }
            }
        }
    }
}
