/*
 * Lets the room master send a list right update through VoiceSocketHelper, chosen by rankMode.
 * Non-masters get a toast and return before Dismiss is posted.
 */
package cybemex.project.common.functionbox.action

import android.content.Context

import com.R
import com.garteria.RxToolKit
import com.garteria.ToastToolKit

import cybemex.project.common.functionbox.BoxAction
import cybemex.project.common.functionbox.FunctionBoxEvent
import cybemex.project.common.functionbox.Updatable
import cybemex.project.voice.api.VoiceSocketHelper
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager

class RoomRankAction(icon: Int, title: Int, observer: Updatable) : BoxAction(icon, title, observer) {
    lateinit var context: Context
    var rankMode = 0
    override fun performAction() {
        if (!VoiceRoomDataSourceManager.getInstance().selfIsMaster()) {
            ToastToolKit.showRes(R.string.str_voice_whisper_mode_not_master)
            return
        }
        // Mode 0 and unknown values send nothing. Modes 1 and 2 differ only in passing 0 or 1 as
        // the second argument to updateRightDetail. Every path through this when reaches Dismiss.
        when (rankMode) {
            0 -> {
            }
            1 -> {
                VoiceSocketHelper.updateRightDetail("list", 0, null, null)
            }
            2 -> {
                VoiceSocketHelper.updateRightDetail("list", 1, null, null)
            }
        }
        RxToolKit.post(FunctionBoxEvent.Dismiss())
    }
}
