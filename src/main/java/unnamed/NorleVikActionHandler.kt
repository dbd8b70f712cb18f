/*
 * Runs one of five room actions, chosen by type, when invoked as a no-argument function. Type 0
 * opens the quit dialog, 1 shares the room, 2 toggles the speaker, 3 opens the message activity,
 * and any other value shows the operation popup. Every branch works on the NorleVikView passed in.
 */
package unnamed

import android.content.Intent
import android.view.Gravity

import com.nornedex.GlobalUserState
import com.norlevik.R

import cybemex.norlevik.activity.NorleVikActivity
import cybemex.norlevik.activity.FlightRoomMessageActivity
import cybemex.norlevik.dialog.FlightQuitDialog
import cybemex.norlevik.manager.NorleVikDataSourceManager
import cybemex.norlevik.view.NorleVikView
import cybemex.project.common.engine.OrbitEngineManager
import cybemex.project.common.share.ShareBridgeData
import cybemex.project.common.share.SharePoolManager

class NorleVikActionHandler(val view: NorleVikView, val type: Int) : () -> Unit {

    override fun invoke() {
        when (type) {
            0 -> {
                val context = view.rootView.context
                // The flag becomes 5 only when the room is playing and the current user is up on a
                // seat; otherwise the dialog gets 0.
                var flag = 0
                if (NorleVikDataSourceManager.getInstance().isPlaying()
                    && NorleVikDataSourceManager.getInstance().isUpSeat(GlobalUserState.INSTANCE.userId)
                ) {
                    flag = 5
                }
                FlightQuitDialog(context, flag).show()
            }
            1 -> {
                val shareBridgeData = ShareBridgeData("share_from_flight")
                shareBridgeData.userName = GlobalUserState.getGlobalState().userName
                // Room id and password both come from the data source's room config.
                shareBridgeData.roomId = NorleVikDataSourceManager.getInstance().roomConfig.room_info.room_id
                shareBridgeData.password = NorleVikDataSourceManager.getInstance().roomConfig.room_info.password
                val manager = SharePoolManager.getProvider("werewolf")
                manager.shareToSystem(view.containerView.context, shareBridgeData)
            }
            2 -> {
                // view.ready holds the current speaker state, so true means the speaker is open
                // and the click closes it. The field is flipped afterwards so the next click
                // reverses the action.
                val speaker = view.ready
                if (speaker) {
                    OrbitEngineManager.INSTANCE.closeSpeaker()
                    view.voiceSwitchView.setImageResource(R.drawable.ico_flight_speaker_close)
                } else {
                    OrbitEngineManager.INSTANCE.openSpeaker()
                    view.voiceSwitchView.setImageResource(R.drawable.ico_flight_speaker_open)
                }
                view.ready = !speaker
            }
            3 -> {
                val context = view.rootView.context
                // Nothing opens unless the root view's context is a NorleVikActivity.
                if (context is NorleVikActivity) {
                    context.startActivity(Intent(context, FlightRoomMessageActivity::class.java))
                }
            }
            else -> {
                // The check stops a second showAtLocation call while the popup is already visible.
                if (!view.operatePopupWindow.isShowing) {
                    view.operatePopupWindow.showAtLocation(view.settingView, Gravity.NO_GRAVITY, 0, 0)
                }
            }
        }
    }
}
