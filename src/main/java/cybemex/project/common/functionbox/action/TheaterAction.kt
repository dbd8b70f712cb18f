/*
 * Guards the theater entry. The user must be master, the room must not be in dating, isNoCake must
 * hold and no packets may be pending; each failed check shows its own toast and returns before
 * Dismiss. Mode 0 then shows a reused whisper mode dialog unless a room game is running. Mode 1
 * refuses during a PK and otherwise reports the feature as not open.
 */
package cybemex.project.common.functionbox.action

import android.content.Context

import com.R
import com.garteria.RxToolKit
import com.garteria.ToastToolKit

import cybemex.project.common.functionbox.BoxAction
import cybemex.project.common.functionbox.FunctionBoxEvent
import cybemex.project.common.functionbox.Updatable
import cybemex.project.common.model.action.ClientActionRoomGameState
import cybemex.project.voice.config.VoiceRoomConfig
import cybemex.project.voice.dialog.VoiceWhisperModeSelectDialog
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager

import unnamed.LogStringUtils

class TheaterAction(icon: Int, title: Int, observer: Updatable) : BoxAction(icon, title, observer) {

    lateinit var context: Context

    var theaterMode = 0
    /**
     * Created on the first mode 0 tap that passes all checks, then kept for later taps.
     */
    private var whisperDialog: VoiceWhisperModeSelectDialog? = null

    override fun performAction() {
        if (!VoiceRoomDataSourceManager.getInstance().selfIsMaster()) {
            ToastToolKit.showRes(R.string.str_voice_whisper_mode_not_master)
            return
        }
        if (VoiceRoomConfig.getDating()) {
            ToastToolKit.showRes(R.string.voice_dating_hint_theater)
            return
        }
        if (!VoiceRoomDataSourceManager.getInstance().isNoCake) {
            ToastToolKit.showRes(R.string.str_come_end_birthday_banquet)
            return
        }
        val packetInfo = VoiceRoomDataSourceManager.getInstance().packetInfo
        // A null packet list counts as empty; a single entry is enough to block the action.
        if ((packetInfo?.size ?: 0) > 0) {
            ToastToolKit.showRes(R.string.str_packet_disable)
            return
        }

        when (theaterMode) {
            0 -> {
                val state = LogStringUtils.currentRoomGameState() as ClientActionRoomGameState?
                if (state != null && state.inGame) {
                    ToastToolKit.showRes(R.string.voice_dating_hint_theater_close_hig)
                    return
                }
                if (whisperDialog == null) {
                    whisperDialog = VoiceWhisperModeSelectDialog(context)
                }
                whisperDialog?.let {
                    // show is skipped while the dialog is already visible, so repeated taps don't
                    // open it again.
                    if (!it.isShowing) {
                        whisperDialog?.show()
                    }
                }
            }
            1 -> {
                // A running PK returns early without Dismiss. Otherwise the not-open toast is
                // shown and Dismiss follows.
                if (VoiceRoomDataSourceManager.getInstance().pkInfo != null && VoiceRoomDataSourceManager.getInstance().pkInfo.pking) {
                    ToastToolKit.showRes(R.string.voice_dating_hint_theater_close_pk)
                    return
                }
                ToastToolKit.showRes(R.string.function_not_open)
            }
        }
        // Any theaterMode other than 0 and 1 only posts Dismiss.
        RxToolKit.post(FunctionBoxEvent.Dismiss())
    }
}
