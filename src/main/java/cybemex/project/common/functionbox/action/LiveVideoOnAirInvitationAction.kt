/*
 * Posts on EventBus a VoiceRoomYTBOnlineEvent built with 0 and with its isLive flag set, then
 * dismisses the function box; the entry keeps its fixed icon and title.
 */
package cybemex.project.common.functionbox.action

import com.R
import com.garteria.RxToolKit

import cybemex.project.common.functionbox.BoxAction
import cybemex.project.common.functionbox.FunctionBoxEvent
import cybemex.project.voice.event.VoiceEvent
import cybemex.project.voice.video.dialog.VideoFunctionBottomDialog

import org.greenrobot.eventbus.EventBus

class LiveVideoOnAirInvitationAction(dialog: VideoFunctionBottomDialog?) : BoxAction(R.drawable.ic_live_video_on_air_invitation, R.string.str_function_close_the_live_invitation, dialog) {
    override fun performAction() {
        EventBus.getDefault().post(VoiceEvent.VoiceRoomYTBOnlineEvent(0).apply { isLive = true })
        RxToolKit.Emit(FunctionBoxEvent.Dismiss())
    }
}
