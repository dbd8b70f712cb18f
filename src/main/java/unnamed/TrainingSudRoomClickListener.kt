/*
 * Handles clicks in the training game room, with the action code fixed at construction choosing
 * the behaviour. Codes 1 and 2 toggle silencing of remote audio and re-register the mic icon with
 * the opposite code, so taps alternate. Codes 3 to 5 forward game actions 1 to 3. Codes 6 and 7
 * toggle the online-user view. Code 8 and the fallback show or hide the message UI. Code 0 opens
 * the quit dialog.
 */
package unnamed

import android.view.View
import cn.sytarex.support.ReportRobot
import com.R
import cybemex.project.common.engine.ktvapi.RtcVoiceManager
import cybemex.project.common.utils.MessageUtils
import cybemex.project.hig.championships.ToastLongUtil
import cybemex.project.hig.sud.dialog.ChampionshipsInputMethodDialog
import cybemex.project.hig.sud.dialog.QuitTrainingGroundDialog
import cybemex.project.hig.sud.fragment.TrainingSudRoomFragment

/**
 * 闯关游戏点击事件监听
 */
class TrainingSudRoomClickListener(val fragment: TrainingSudRoomFragment,val action: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (action) {
            1 -> {
                fragment.isSilenced = true
                ReportRobot.robot.reportSilenceShow()
                val voiceManager: RtcVoiceManager = RtcVoiceManager.getInstance()
                // Remote streams are muted only when an engine exists, and on the sub-connection
                // too when one is present; the silenced flag, icon and toast change either way.
                if (voiceManager.engine != null) {
                    voiceManager.remoteAudioMuted = false
                    voiceManager.engine?.let {
                        it.muteAllRemoteAudioStreams(true)
                        voiceManager.subConnection?.let { connection ->
                            it.muteAllRemoteAudioStreamsEx(true, connection)
                        }
                    }
                }
                // micIcon is force-unwrapped, so a click after the icon is cleared throws
                // NullPointerException.
                fragment.micIcon!!.setImageResource(R.drawable.ic_voice_sel)
                // Re-registering with code 2 makes the next tap undo the silence, and code 2
                // re-registers code 1 in turn.
                fragment.micIcon!!.setOnClickListener(TrainingSudRoomClickListener(fragment,2))
                ToastLongUtil.showLongToast(fragment.context, MessageUtils.getString(R.string.str_silence_ing))
            }
            2 -> {
                fragment.isSilenced = false
                // Unsilencing goes through setRemoteVolume(false), not the engine calls used to
                // mute.
                RtcVoiceManager.getInstance().setRemoteVolume(false)
                fragment.micIcon!!.setImageResource(R.drawable.ic_voice_nor)
                fragment.micIcon!!.setOnClickListener(TrainingSudRoomClickListener(fragment,1))
                ToastLongUtil.showLongToast(fragment.context, MessageUtils.getString(R.string.str_silence_closed))
            }
            3 -> {
                fragment.sudView?.gameViewModel?.performGameAction(1)
            }
            4 -> {
                fragment.sudView?.gameViewModel?.performGameAction(2)
            }
            5 -> {
                fragment.sudView?.gameViewModel?.performGameAction(3)
            }
            6 -> {
                fragment.showOnlineUsers(false)
            }
            7 -> {
                fragment.showOnlineUsers(true)
            }
            8 -> {
                // The dialog is built once and kept on the fragment. If the context is null, it
                // stays null and a later click tries again. Typed messages go to
                // DispatchFunction(fragment, 26).
                if (fragment.inputMethodDialog == null) {
                    fragment.inputMethodDialog = fragment.context?.let { ChampionshipsInputMethodDialog(it,false,false) }
                    fragment.inputMethodDialog?.setOnInputMethodMessage((DispatchFunction(fragment,26) as (String) -> Unit))
                }
                fragment.inputMethodDialog?.show()
                // These four visibility changes are the exact reverse of the fallback branch,
                // which also dismisses the dialog.
                fragment.messageCollapseView?.visibility = View.VISIBLE
                fragment.messageBgView?.visibility = View.VISIBLE
                fragment.messageList?.visibility = View.VISIBLE
                fragment.keyboardDismissContainer?.visibility = View.GONE

            }

            /**
             *  退出闯关房间
             */
            0 -> {
                // Nothing is shown when the fragment has no context.
                fragment.context?.let { QuitTrainingGroundDialog(it).show() }
            }

            /**
             *  隐藏消息列表并关闭输入框
             */
            else -> {
                fragment.messageCollapseView?.visibility = View.GONE
                fragment.messageBgView?.visibility = View.GONE
                fragment.messageList?.visibility = View.GONE
                fragment.keyboardDismissContainer?.visibility = View.VISIBLE
                fragment.inputMethodDialog?.dismiss()
            }
        }

    }
}
