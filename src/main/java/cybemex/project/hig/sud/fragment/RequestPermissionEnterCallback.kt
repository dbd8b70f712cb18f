/*
 * Handles the result of entering the voice engine. On success it calls setRemoteVolume(false) and
 * leaves the mic closed and toggled off. On failure it only writes a log line.
 */
package cybemex.project.hig.sud.fragment

import com.garteria.PLog
import cybemex.project.common.engine.gme.GMEEnterCallback
import cybemex.project.common.engine.ktvapi.RtcVoiceManager

class RequestPermissionEnterCallback: GMEEnterCallback {
    override fun onSuccess() {
        PLog.logInfo("AIGCService", "onSuccess")
        RtcVoiceManager.getInstance().setRemoteVolume(false)
        RtcVoiceManager.getInstance().closeMic()
        RtcVoiceManager.getInstance().toggleMic(false)
    }

    override fun onFailure(msg: String?) {
        PLog.logInfo("AIGCService", "enter charmpion failure")
    }
}
