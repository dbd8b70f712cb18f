/*
 * Lets the room master open the room type setting sheet, as long as no dating game is running. In
 * mode 0 the sheet is shown only when findActivity resolves the context to a VoiceRoomActivity or
 * VoiceSlideActivity; any other host gets nothing. Mode 1 reports the feature as not open. Dismiss
 * is posted on every path except the three early returns.
 */
package cybemex.project.common.functionbox.action

import android.content.Context

import com.R
import com.garteria.RxToolKit
import com.garteria.ToastToolKit

import cybemex.project.common.functionbox.BoxAction
import cybemex.project.common.functionbox.FunctionBoxEvent
import cybemex.project.common.functionbox.Updatable
import cybemex.project.common.utils.MessageUtils
import cybemex.project.findActivity
import cybemex.project.voice.activity.VoiceRoomActivity
import cybemex.project.voice.activity.VoiceSlideActivity
import cybemex.project.voice.config.VoiceRoomConfig
import cybemex.project.voice.dialog.RoomTypeSettingDialogFragment
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager

class ThemeAction(private val context: Context, observer: Updatable) : BoxAction(R.drawable.ic_function_theme, R.string.str_voice_room_setting_theme, observer) {

    var themeMode = 0

    override fun performAction() {
        if (!VoiceRoomDataSourceManager.getInstance().selfIsMaster()) {
            ToastToolKit.showRes(R.string.str_voice_whisper_mode_not_master)
            return
        }
        if(VoiceRoomConfig.getDatingGame()){
            ToastToolKit.showRes(R.string.voice_dating_no_inoperable)
            return
        }
        if (themeMode == 0) {
            // A spy room in play shows the toast and returns without Dismiss.
            if (VoiceRoomConfig.isSpyRoom() && VoiceRoomConfig.isIsPlaying()) {
                ToastToolKit.showToast(MessageUtils.getString(R.string.str_voice_playing_can_not_op))
                return
            }
            val activity = findActivity(context)
            // A null activity skips the sheet, but Dismiss is still posted below.
            activity?.let {
                if (it is VoiceRoomActivity) {
                    // Each host type shows the sheet through its own supportFragmentManager, using
                    // the same tag.
                    RoomTypeSettingDialogFragment.newInstance(R.style.ActionSheetDialogStyle, 80).showSafe(it.supportFragmentManager, "room_type_setting")
                }
                if (it is VoiceSlideActivity) {
                    RoomTypeSettingDialogFragment.newInstance(R.style.ActionSheetDialogStyle, 80).showSafe(it.supportFragmentManager, "room_type_setting")
                }
            }
        } else if (themeMode == 1) {
            ToastToolKit.showRes(R.string.function_not_open)
        }
        // themeMode values other than 0 and 1 do nothing before this.
        RxToolKit.post(FunctionBoxEvent.Dismiss())
    }
}
