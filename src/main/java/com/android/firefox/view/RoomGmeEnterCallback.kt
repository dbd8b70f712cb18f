/*
 * Handles the result of entering a GME room. On failure, a DispatchRunnable carrying the room id
 * and retry count is scheduled after 3 seconds. On success, the game config's mic and speaker
 * settings are applied.
 */
package com.android.firefox.view

import com.android.firefox.manager.FireFoxGmeManager

import cybemex.project.common.engine.gme.GMEEnterCallback

import unnamed.DispatchRunnable

class RoomGmeEnterCallback(val view: FireFoxGameRankView, val gmeManager: FireFoxGmeManager, val roomId: String, val retryCount: Int) : GMEEnterCallback {
    override fun onFailure(msg: String?) {
        view.gameContext?.postDelayed(DispatchRunnable(view, roomId, retryCount, 7), 3000L)
    }

    override fun onSuccess() {
        val config = view.gameContext?.getGameConfig()
        val manager = gmeManager
        if (config != null) {
            if (config.isMicClosed()) {
                manager.closeMic()
            } else {
                manager.openMic()
            }
            if (config.isSpeakerClosed()) {
                manager.closeSpeaker()
            } else {
                manager.openSpeaker()
            }
        }
        // The view's volume callback is registered even without a game config, in which case mic
        // and speaker are left as they are.
        manager.addVolumeChangeCallback(view.mGmeVolumeChangeCallback)
    }
}
