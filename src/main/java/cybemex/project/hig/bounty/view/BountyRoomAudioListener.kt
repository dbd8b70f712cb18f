/*
 * Passes each audio server event to the room's dispatcher, which then updates the room's audio
 * connection text.
 */
package cybemex.project.hig.bounty.view

import com.mirezo.action.Action

import cybemex.project.common.event.ServerEvent

class BountyRoomAudioListener(private val room: BountyRoomView) : Action<ServerEvent.AudioServerEvent> {

    override fun func(value: ServerEvent.AudioServerEvent) {
        room.dispatcher.postSafely { room.updateAudioConnectionText(value) }
    }
}
