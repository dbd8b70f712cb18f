/*
 * Starts or stops a live broadcast from the video function box, with the current mode kept in a
 * companion field shared by every instance. A tap in the stop mode calls
 * VoiceSocketHelper.liveStop. In the start mode it requests the RTC engine's required permissions
 * with a CallbackDispatcher10 callback. Every tap then dismisses the box, and updateLiveState
 * writes the shared mode and swaps icon and title to match.
 */
package cybemex.project.common.functionbox.action

import androidx.fragment.app.FragmentActivity
import android.app.Activity
import android.content.Context

import com.R
import com.garteria.RxToolKit

import cybemex.project.chat.utils.BluetoothPermissionUtil
import cybemex.project.common.engine.ktvapi.RtcEngineManager
import cybemex.project.common.functionbox.BoxAction
import cybemex.project.common.functionbox.FunctionBoxEvent
import cybemex.project.common.functionbox.Updatable
import cybemex.project.voice.api.VoiceSocketHelper
import cybemex.project.voice.video.dialog.VideoFunctionBottomDialog

import unnamed.CallbackDispatcher10

class LiveVideoOnAirAction(dialog: VideoFunctionBottomDialog?, private val mContext: Context) : BoxAction(R.drawable.ic_live_video_on_air_open, R.string.str_function_start_the_live, dialog) {

    companion object {
        // 0: live is on and can be stopped, 1: live can be started
        var liveState = 1
    }

    override fun performAction() {
        // State 0 stops the live. State 1 first asks for the RTC permissions, and only when
        // mContext is a FragmentActivity. Any other value just dismisses the box.
        if (liveState == 0) {
            VoiceSocketHelper.liveStop()
        } else if (liveState == 1) {
            if (mContext is FragmentActivity) {
                BluetoothPermissionUtil.requestPermissions(mContext, CallbackDispatcher10(7), *RtcEngineManager.requiredPermissions())
            }
        }
        RxToolKit.Emit(FunctionBoxEvent.Dismiss())
    }

    fun updateLiveState(liveState: Int) {
        // Written through the class name because the parameter shadows the companion field; values
        // other than 0 or 1 are stored but leave icon and title as they were.
        LiveVideoOnAirAction.liveState = liveState
        when (liveState) {
            1 -> {
                title = R.string.str_function_start_the_live
                icon = R.drawable.ic_live_video_on_air_open
            }
            0 -> {
                title = R.string.str_function_close_the_live
                icon = R.drawable.ic_live_video_on_air_close
            }
        }
        observer?.onUpdate(86)
    }
}
