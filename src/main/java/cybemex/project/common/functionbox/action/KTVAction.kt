/*
 * Gates a tap on the room master: anyone else gets a toast, while the master only dismisses the
 * function box; icon and title resources are both passed as 0.
 */
package cybemex.project.common.functionbox.action

import com.R
import com.garteria.RxToolKit
import com.garteria.ToastToolKit

import cybemex.project.common.functionbox.BoxAction
import cybemex.project.common.functionbox.FunctionBoxEvent
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager

class KTVAction protected constructor() : BoxAction(0, 0) {

    override fun performAction() {
        if (!VoiceRoomDataSourceManager.getInstance().selfIsMaster()) {
            ToastToolKit.showRes(R.string.str_voice_whisper_mode_not_master)
        } else {
            RxToolKit.Emit(FunctionBoxEvent.Dismiss())
        }
    }
}
