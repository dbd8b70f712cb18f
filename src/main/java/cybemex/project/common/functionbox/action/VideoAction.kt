/*
 * Drives the video button in the function box: performAction reads videoState and either refuses
 * with a toast, asks the socket layer to change video state, or shows a stored reason. In state 1
 * a chain of room-mode checks (game, KTV, spy, PK, dating, cake) runs, and the first match toasts
 * and returns early, leaving the box open. Only when every check passes is
 * VoiceSocketHelper.setVideoState called; the confirmation dialog is built later, inside its
 * callback, on the dispatcher.
 */
package cybemex.project.common.functionbox.action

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

class VideoAction(val context: Context?, observer: FunctionBoxManager) : BoxAction(R.drawable.ic_video_action_open, R.string.str_voice_room_video_open, observer) {
    /**
     * Only 1 and 3 are handled in performAction; any other value goes straight to the Dismiss
     * event.
     */
    var videoState: Int = 0
    val dispatcher: SafeCoroutineDispatcher = SafeCoroutineDispatcher();
    /**
     * Created on the first callback and reused, so later taps update the same dialog and the
     * isShowing check avoids a second show.
     */
    var tipsDialog: TipsDialog? = null;

    override fun performAction() {
        when (videoState) {
            1 -> {
                // A null result counts as not in a game, so the flow moves on to the KTV check.
                var gameState = LogStringUtils.currentRoomGameState() as ClientActionRoomGameState?
                if (gameState != null && gameState.inGame) {
                    ToastToolKit.showRes(R.string.voice_dating_hint_theater_close_hig)
                    return
                } else if (VoiceRoomConfig.isIsKTV()) {
                    ToastToolKit.showRes(R.string.voice_dating_hint_theater_close_ktv)
                    return
                } else if (VoiceRoomConfig.isSpyRoom()) {
                    ToastToolKit.showRes(R.string.voice_dating_hint_theater_close_spy)
                    return
                } else {
                    var info = VoiceRoomDataSourceManager.getInstance().pkInfo//先判断房间数据再判断socket
                    if (info != null && info.pking) {
                        ToastToolKit.showRes(R.string.voice_dating_hint_theater_close_pk)
                        return
                    } else if (VoiceRoomDataSourceManager.getInstance().isRoomPkIng()) {
                        ToastToolKit.showRes(R.string.voice_dating_hint_theater_close_pk)
                        return
                    }
                }

                if (VoiceRoomConfig.getDating()) {
                    ToastToolKit.showRes(R.string.sing_screen_not_them_vedio)
                    return
                } else if (VoiceRoomDataSourceManager.getInstance().isNoCake)
                    // Reached only when not dating and isNoCake is true; this call passes false,
                    // and a true call is made only from the confirm button.
                    VoiceSocketHelper.setVideoState({ _, result ->
                        //弹窗确认后再开启视频
                        dispatcher.postSafely {
                            if (tipsDialog == null) {
                                tipsDialog = context?.let { TipsDialog(it) }
                            }

                            tipsDialog?.setTitles(R.string.str_start_videio_message_hint)
                            // An empty result falls back to the default tip string; otherwise the
                            // callback text is shown as is.
                            when (TextUtils.isEmpty(result)) {
                                true -> tipsDialog?.setTips(R.string.str_start_videio_message)
                                else -> tipsDialog?.setTips(result)
                            }
                            tipsDialog?.setConfirm(R.string.confirm) {
                                tipsDialog?.dismiss()
                                VoiceSocketHelper.setVideoState(null, true)
                            }
                            tipsDialog?.setCancel(R.string.str_cancel) {
                                tipsDialog?.dismiss()
                            }

                            if (tipsDialog?.isShowing == false) {
                                tipsDialog?.show()
                            }
                        }
                    }, false)
                else {
                    // Not dating but isNoCake is false: toast and return without dismissing.
                    ToastToolKit.showRes(R.string.str_come_end_birthday_banquet)
                    return
                }
            }
            3 -> {
                val reason: String? = VoiceRoomConfig.getVideoMsg()
                if (reason != null) ToastToolKit.showSafe(reason)
            }
        }

        // Reached after a setVideoState request, after state 3 and for any other state; each early
        // return above skips it.
        RxToolKit.post(FunctionBoxEvent.Dismiss())
    }

    companion object
}
