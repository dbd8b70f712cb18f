/*
 * Gives the music entry of the function box one of three behaviours chosen by musicState, which
 * updateMusicState sets along with the matching icon and title. State 0 opens MusicActivity after
 * a chain of room checks. State 1 shows a TipsDialog whose confirm button runs a DispatchRunnable8
 * callback. State 3 lets only the master send an empty user state through RoomSocketEngineHelper.
 * The box is dismissed only when no check stops the tap.
 */
package cybemex.project.common.functionbox.action

import android.content.Context

import com.R
import com.garteria.RxToolKit
import com.garteria.ToastToolKit

import cybemex.project.common.engine.RoomSocketEngineHelper
import cybemex.project.common.functionbox.BoxAction
import cybemex.project.voice.config.VoiceRoomConfig
import cybemex.project.common.functionbox.FunctionBoxEvent
import cybemex.project.common.functionbox.Updatable
import cybemex.project.music.activity.MusicActivity
import cybemex.project.voice.dialog.TipsDialog
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager

import unnamed.DispatchRunnable8

class MusicAction(private val context: Context, observer: Updatable) : BoxAction(R.drawable.ic_funcion_music, R.string.str_function_music, observer) {

    // 0: no music, 1: music playing, 3: music can be retracted
    private var musicState = 0
    var tipsDialog: TipsDialog? = null

    override fun performAction() {
        when (musicState) {
            0 -> {
                // Checks run in order and the first match toasts and returns. The order is a
                // disco-dancing room, then silence (only when the interceptor's Silence flag is
                // set and the room is silenced), then the wish check, then updatePlManagerBoolean
                // being false.
                if (VoiceRoomDataSourceManager.getInstance().isDiscoDancingRoom()) {
                    ToastToolKit.showRes(R.string.str_summon_pets_cannot_music)
                    return
                } else if (this.interceptor.Silence && VoiceRoomDataSourceManager.getInstance().isSilence()) {
                    ToastToolKit.showRes(R.string.str_silence_press_speak)
                    return
                } else if (!VoiceRoomDataSourceManager.getInstance().isWish()) {
                    //祝福
                    ToastToolKit.showRes(R.string.str_come_end_no_birthday_banquet)
                    return
                } else if (!VoiceRoomDataSourceManager.getInstance().updatePlManagerBoolean) {
                    //房管更改切歌权限
                    ToastToolKit.showSafe("你没有权限")
                    return
                } else {
                    MusicActivity.start(context)
                }
            }
            1 -> {
                if (VoiceRoomDataSourceManager.getInstance().isDiscoDancingRoom()) {
                    ToastToolKit.showRes(R.string.str_summon_pets_cannot_music)
                    return
                } else if (VoiceRoomConfig.isIsKTV() || VoiceRoomConfig.isSpyRoom()) {
                    ToastToolKit.showRes(R.string.music_not_support)
                    return
                } else {
                    // The dialog is created once and reused, and it is configured and shown only
                    // when not already showing, so repeated taps do not stack dialogs.
                    if (tipsDialog == null) {
                        tipsDialog = TipsDialog(context)
                    }
                    if (tipsDialog?.isShowing == false) {
                        tipsDialog?.setTitles(R.string.dialog_hint)
                                ?.setTips(R.string.function_not_open)
                                ?.setConfirm(R.string.str_change_bgm_now, DispatchRunnable8(this, 20))?.show()
                    }
                }
            }
            3 -> {
                if (!VoiceRoomDataSourceManager.getInstance().selfIsMaster()) {
                    ToastToolKit.showRes(R.string.str_voice_whisper_mode_not_master)
                    return
                }
                RoomSocketEngineHelper.sendhangeUserState("")
            }
        }
        // Early returns skip this, so a blocked tap leaves the box open; a state with no branch,
        // such as 2, just dismisses.
        RxToolKit.Emit(FunctionBoxEvent.Dismiss())
    }

    fun updateMusicState(musicState: Int) {
        this.musicState = musicState
        // States 0 and 1 share a title and differ only in icon. Any other value is stored without
        // changing either, and the observer is notified in all cases.
        when (musicState) {
            0 -> {
                icon = R.drawable.ic_funcion_music
                title = R.string.str_function_music
            }
            1 -> {
                icon = R.drawable.ic_funcion_music_no
                title = R.string.str_function_music
            }
            3 -> {
                icon = R.drawable.ic_funcion_music_retract_music
                title = R.string.str_function_retract_music
            }
        }
        observer?.onUpdate(20)
    }
}
