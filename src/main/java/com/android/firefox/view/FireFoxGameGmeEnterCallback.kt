/*
 * Reacts to entering the voice room. On success it applies the game config's mic and speaker
 * settings to the GME manager and registers the view's volume callback. On failure it schedules a
 * retry task 3000 ms later, carrying the room id and retry count.
 */
package com.android.firefox.view

import com.android.firefox.manager.FireFoxGmeManager

import cybemex.project.common.engine.gme.GMEEnterCallback

import unnamed.DispatchRunnable6

public class FireFoxGameGmeEnterCallback
internal constructor(private val outerView: FireFoxGameView, private val gmeManager: FireFoxGmeManager, private val roomId: String, private val retryCount: Int) : GMEEnterCallback {
    override fun onSuccess(): Unit {
        val context = outerView.gameContext
        val gme = gmeManager
        // With no game config, mic and speaker are left as they are, but the volume callback is
        // still added.
        context?.getGameConfig()?.let {
            if (it.isMicClosed()) {
                gme.closeMic()
            } else {
                gme.openMic()
            }
            if (it.isSpeakerClosed()) {
                gme.closeSpeaker()
            } else {
                gme.openSpeaker()
            }
        }
        gme.addVolumeChangeCallback(outerView.mGmeVolumeChangeCallback)
    }

    override fun onFailure(msg: String?): Unit {
        outerView.gameContext?.postDelayed(DispatchRunnable6(outerView, roomId, retryCount, 8), 3000L)
    }

}
