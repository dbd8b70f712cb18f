package unnamed

import cybemex.project.common.event.ServerEvent
import cybemex.project.hig.battle.activity.BattleMatchActivity

/**
 * One audio server event for the battle match screen, run on its UI thread (DispatchAction kind
 * 6). Action 1 means the audio room was entered again, so the speak state is applied once more,
 * as VoiceRoomAudioSocketManager does for the voice room. Any other action changes nothing.
 */
class AudioEventTask(
    private val event: ServerEvent.AudioServerEvent,
    private val activity: BattleMatchActivity
) : Runnable {

    override fun run() {
        if (event.action == 1) {
            activity.restoreSpeakState()
        }
    }
}
