/*
 * Handles the result of entering the voice room for a ChampionshipsFragment. Success enables voice
 * on the fragment's room context and resets the mic button, while failure is only logged.
 */
package cybemex.project.hig.championships.fragment

import com.garteria.PLog

import cybemex.project.common.engine.gme.GMEEnterCallback

internal class ChampionshipsGmeEnterCallback(private val fragment: ChampionshipsFragment) : GMEEnterCallback {
    override fun onSuccess() {
        PLog.logInfo("ChampionshipsActivity", "enter charmpion success")
        fragment.sudRoomContext?.enableVoice()
        fragment.initMicButton()
    }

    override fun onFailure(msg: String?) {
        PLog.logInfo("ChampionshipsActivity", "enter charmpion failure")
    }

}
