/*
 * Handles the wedding button: unless the room is a dating or wedding room it toasts a limit
 * message and keeps the box open; otherwise it posts a wedding request event and then dismisses
 * the box.
 */
package cybemex.project.common.functionbox.action

import android.content.Context
import com.R
import com.garteria.RxToolKit
import com.garteria.ToastToolKit
import cybemex.project.common.functionbox.BoxAction
import cybemex.project.common.functionbox.FunctionBoxEvent
import cybemex.project.common.functionbox.Updatable
import cybemex.project.voice.config.VoiceRoomConfig
import cybemex.project.voice.event.VoiceEvent

class WeddingAction(iconRes: Int, titleRes: Int, updatable: Updatable) : BoxAction(iconRes, titleRes, updatable) {
    var context: Context? = null;
    override fun performAction() {
        var dating = VoiceRoomConfig.getDating()
        var voiceRoomConfig = VoiceRoomConfig.isWeddingRoom()
        // Either flag alone is enough to proceed.
        if (!(dating || voiceRoomConfig)) {
            ToastToolKit.showRes(R.string.str_room_marriage_limit)
            return
        }
        RxToolKit.post(VoiceEvent.RequestToWeddingEvent())
        RxToolKit.post(FunctionBoxEvent.Dismiss())
    }

    companion object
}
