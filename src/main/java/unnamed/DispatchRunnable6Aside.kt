package unnamed

import androidx.profileinstaller.DeviceProfileWriter
import detection.NetworkDetector
import com.facebook.react.modules.toast.ToastModule
import cybemex.project.common.bridge.channel.NativeJSModule
import cybemex.project.common.engine.GlobalSocketEngine
import cybemex.project.common.engine.context.helper.RoomMembersObserver
import cybemex.project.common.engine.context.helper.RoomOnlineMember
import cybemex.project.voice.component.VoiceMainViewNew2
import cybemex.project.voice.component.VoiceMainViewNew2Dispatcher
import tech.sud.gip.core.network.detection.INetworkDetectionListener
import tech.sud.gip.core.network.detection.NetworkDetectionResult
import androidx.appcompat.app.AppCompatActivity
import cybemex.project.common.model.EnterRoomResult

/**
 * Cases 4, 9, 12, 20, 23, 24 and 27 of DispatchRunnable6, moved aside unchanged: no caller
 * constructs these kinds (callers pass 0, 1, 6-8, 10, 11, 15-19, 21 and 25; the three-argument
 * constructor of kind 12 is called nowhere), and their bodies read members that exist nowhere in
 * the program: shrunk internals of the profile installer (4) and of React Native's toast module
 * (24), a game SDK network detector (23), and dispatch members of GlobalSocketEngine (9),
 * NativeJSModule (12), RoomOnlineMember (20) and a VoiceMainViewNew2Dispatcher (27).
 */
object DispatchRunnable6Aside {
    fun case4(kind: Int, target: Any?, index: Int, value: Any?) {
        when (kind) {
            4 -> (target as DeviceProfileWriter).b.b(index, value)
        }
    }

    fun case9(kind: Int, target: Any?, index: Int, value: Any?) {
        when (kind) {
            // index is the event passed to dispatchEvent.
            9 -> GlobalSocketEngine.dispatchEvent(index, value as String?, target as GlobalSocketEngine)
        }
    }

    fun case12(kind: Int, target: Any?, index: Int, value: Any?) {
        when (kind) {
            12 -> NativeJSModule.dispatchToActivity(index, target as String?, value as AppCompatActivity?)
        }
    }

    fun case20(kind: Int, target: Any?, index: Int, value: Any?) {
        when (kind) {
            20 -> RoomOnlineMember.notifyMemberChangePosition(
                target as RoomMembersObserver,
                index,
                value as EnterRoomResult.EnterRoomUserItem?
            )
        }
    }

    fun cases23to24(kind: Int, target: Any?, index: Int, value: Any?) {
        when (kind) {
            23 -> {
                val detector = target as NetworkDetector
                val message = value as String?
                val result = NetworkDetectionResult()
                // index is the result code, and message is its text.
                result.code = index
                result.msg = message
                result.stepList = detector.buildStepList()
                val listener: INetworkDetectionListener? = detector.listener
                // The listener is read before it is cleared. It is notified before the detector's
                // own handler.
                listener?.onCompleted(result)
                detector.onDetectionFinished(result)
                // Cleared after delivery, so this result reaches the listener once.
                detector.request = null
                detector.listener = null
            }
            24 -> ToastModule.c(target as ToastModule, value as String, index)
        }
    }

    fun case27(kind: Int, target: Any?, index: Int, value: Any?) {
        when (kind) {
            27 -> VoiceMainViewNew2Dispatcher.dispatchPicked(
                target as VoiceMainViewNew2,
                value as String?,
                index
            )
        }
    }
}
