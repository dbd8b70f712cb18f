/*
 * Delegates a tap to VoiceRoomDataSourceManager.showCurRoomGameIntent. Zero is passed for both
 * base constructor values.
 */
package cybemex.project.common.functionbox.action

import cybemex.project.common.functionbox.BoxAction
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager

class RoomGameAction : BoxAction{

    override fun performAction() {
        VoiceRoomDataSourceManager.getInstance().showCurRoomGameIntent()
    }

    protected constructor() : super(0, 0)
}
