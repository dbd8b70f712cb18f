/*
 * Handles the voice engine's enter-room result for RobSingRoomActivity: on success it resets the
 * controller's mic button if a game is playing; failure is only logged.
 */
package com.cybemex.room_robsing

import com.garteria.PLog
import cybemex.project.common.engine.gme.GMEEnterCallback

class RobSingRoomEnterCallback(private val activity: RobSingRoomActivity) : GMEEnterCallback {

    override fun onSuccess() {
        activity.controller?.actionView?.run {
            if (robSingContext.isPlaying()) {
                resetMicButton()
            }
        }
        PLog.debug("RobSingRoomActivity", "enter RobSingRoom success")
    }

    override fun onFailure(msg: String?) {
        PLog.debug("RobSingRoomActivity", "enter RobSingRoom failure")
    }
}
