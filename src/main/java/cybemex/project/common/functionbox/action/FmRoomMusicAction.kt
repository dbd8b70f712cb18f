/*
 * A function box entry whose tap depends on mode. Mode 1 opens MusicActivity unless silence rules
 * block it. Mode 2 lets only the room master send a user state change. Any other mode just closes
 * the box. Dismiss is posted after the when block, so refusals that return early leave the box
 * open, while the first silence toast still closes it.
 */
package cybemex.project.common.functionbox.action

import android.content.Context

import com.R
import com.garteria.RxToolKit
import com.garteria.ToastToolKit

import cybemex.project.common.engine.RoomSocketEngineHelper
import cybemex.project.common.engine.context.IFMRoomContext
import cybemex.project.common.functionbox.BoxAction
import cybemex.project.common.functionbox.FunctionBoxEvent
import cybemex.project.music.activity.MusicActivity
import cybemex.project.voice.config.VoiceRoomConfig
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager

class FmRoomMusicAction(
        val context: Context,
        val roomContext: IFMRoomContext
) : BoxAction(
        R.drawable.ic_funcion_music,
        R.string.str_function_music
) {

    /**
     *  0 什么都没有
     *  1 音乐
     *  2 私语
     */
    var mode: Int = 0

    override fun performAction() {
        super.performAction()
        when (mode) {
            1 -> {
                // With the Silence setting on, silence is checked first on the room context and
                // then on the data source manager, and either one blocks the music screen.
                if (VoiceRoomConfig.Silence && roomContext.isSilence()) {
                    ToastToolKit.showRes(R.string.str_silence_press_speak)
                } else {
                    if (VoiceRoomConfig.Silence && VoiceRoomDataSourceManager.getInstance().isSilence) {
                        ToastToolKit.showRes(R.string.str_silence_press_speak)
                        return
                    }
                    MusicActivity.start(context)
                }
            }
            2 -> {
                if (roomContext?.selfIsRoomMaster() != true) {
                    ToastToolKit.showRes(R.string.str_voice_whisper_mode_not_master)
                    return
                }
                RoomSocketEngineHelper.sendhangeUserState("")
            }
        }
        RxToolKit.post(FunctionBoxEvent.Dismiss())
    }
}
