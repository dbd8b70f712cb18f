/*
 * Opens the interactive video room from the function box after checking that no conflicting room
 * activity is under way. The open request goes through VoiceSocketHelper, and its result text
 * comes back on a callback that is moved onto a SafeCoroutineDispatcher before a confirmation
 * TipsDialog is shown. Confirming sends a second request. The active flag lives in the companion
 * object, so every instance shares it.
 */
package cybemex.project.common.functionbox.action

import kotlinx.coroutines.launch
import android.content.Context
import android.text.TextUtils

import com.R
import com.garteria.RxToolKit
import com.garteria.ToastToolKit

import cybemex.project.common.functionbox.BoxAction
import cybemex.project.common.functionbox.FunctionBoxEvent
import cybemex.project.common.functionbox.FunctionBoxManager
import cybemex.project.common.model.action.ClientActionRoomGameState
import cybemex.project.common.utils.SafeCoroutineDispatcher
import cybemex.project.voice.api.VoiceSocketHelper
import cybemex.project.voice.config.VoiceRoomConfig
import cybemex.project.voice.dialog.TipsDialog
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager

import unnamed.LogStringUtils

class LiveVideoAction(private val context: Context?, manager: FunctionBoxManager?) : BoxAction(R.drawable.ic_live_video, R.string.str_function_open_interactive_room, manager) {

    companion object {
        // 0 while the interactive room is not open
        var liveVideoActive = 0
    }

    private val dispatcher = SafeCoroutineDispatcher()
    private var tipsDialog: TipsDialog? = null

    override fun performAction() {
        if (liveVideoActive == 0) {
            // The cast accepts null, and a null state skips the in-game check below.
            val state = LogStringUtils.currentRoomGameState() as ClientActionRoomGameState?

            if (state?.inGame == true) {
                ToastToolKit.showRes(R.string.voice_dating_hint_theater_close_hig)
                return
            }
            if (VoiceRoomConfig.isIsKTV()) {
                ToastToolKit.showRes(R.string.voice_dating_hint_theater_close_ktv)
                return
            }
            if (VoiceRoomConfig.isSpyRoom()) {
                ToastToolKit.showRes(R.string.voice_dating_hint_theater_close_spy)
                return
            }
            // Each blocked case shows its own toast and returns before the Dismiss at the end, so
            // the box stays open. pkInfo is null-checked before pking is read.
            if (VoiceRoomDataSourceManager.getInstance().pkInfo != null && VoiceRoomDataSourceManager.getInstance().pkInfo.pking) {
                ToastToolKit.showRes(R.string.voice_dating_hint_theater_close_pk)
                return
            } else if (VoiceRoomDataSourceManager.getInstance().isRoomPkIng) {
                ToastToolKit.showRes(R.string.voice_dating_hint_theater_close_pk)
                return
            } else if (VoiceRoomConfig.getDating()) {
                ToastToolKit.showRes(R.string.sing_screen_not_them_vedio)
                return
            } else if (!VoiceRoomDataSourceManager.getInstance().isNoCake) {
                ToastToolKit.showRes(R.string.str_come_end_birthday_banquet)
                return
            }
            // Called here with false and true, while confirmStopLiveVideo uses true and true with
            // no callback. The callback's result string is what the tips dialog shows.
            VoiceSocketHelper.setLiveVideoState({ _, result ->
                dispatcher.launch {
                    showLiveVideoStopTips(result)
                }
            }, false, true)
        } else {
            // When a room is already active, the tap resets the shared flag to 0 and restores the
            // open icon and title.
            liveVideoActive = 0
            title = R.string.str_function_open_interactive_room
            icon = R.drawable.ic_live_video
            observer?.onUpdate(86)
        }
        RxToolKit.Emit(FunctionBoxEvent.Dismiss())
    }


    private fun showLiveVideoStopTips(result: String?) {
        // The dialog is built once and reused; with a null context it stays null and every later
        // call here does nothing. Confirm and cancel handlers are set again on each call, and show
        // runs only when the dialog is not already showing, so a second result just replaces the
        // text. A null or empty result falls back to the default message.
        if (tipsDialog == null) {
            tipsDialog = context?.let { TipsDialog(it) }
        }
        if (TextUtils.isEmpty(result)) {
            tipsDialog?.setTips(R.string.str_start_videio_message)
        } else {
            tipsDialog?.setTips(result)
        }
        tipsDialog?.setConfirm(R.string.confirm) { confirmStopLiveVideo(this) }
        tipsDialog?.setCancel(R.string.str_cancel) { cancelStopLiveVideo(this) }
        if (tipsDialog?.isShowing == false) {
            tipsDialog?.show()
        }
    }

    private fun confirmStopLiveVideo(action: LiveVideoAction) {
        action.tipsDialog?.dismiss()
        VoiceSocketHelper.setLiveVideoState(null, true, true)
        RxToolKit.Emit(FunctionBoxEvent.Dismiss())
    }

    private fun cancelStopLiveVideo(action: LiveVideoAction) {
        action.tipsDialog?.dismiss()
    }

}
