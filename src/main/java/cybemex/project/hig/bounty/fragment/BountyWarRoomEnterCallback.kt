/*
 * Reacts to entering the voice room. Failure is only logged; success logs, rebinds the mic view,
 * calls onGameFinished and then startGame on the room context, and sets the speak status to 1.
 */
package cybemex.project.hig.bounty.fragment

import com.garteria.PLog

import cybemex.project.common.engine.gme.GMEEnterCallback

class BountyWarRoomEnterCallback(val fragment: BountyWarRoomFragment) : GMEEnterCallback {

    override fun onFailure(msg: String?) {
        PLog.logInfo("ChampionshipsActivity", "enter warRoom failure")
    }

    override fun onSuccess() {
        PLog.logInfo("ChampionshipsActivity", "enter warRoom success")
        fragment.initMicView()
        fragment.roomContext?.onGameFinished()
        fragment.roomContext?.startGame()
        fragment.speakStatusView!!.updateSpeakStatus(1)
    }
}
