package cybemex.project.whisperroom

import cybemex.project.common.event.ServerEvent

// action 1 shows the audio debug view, action 0 hides it
internal fun WhisperRoomView.applyAudioDebugAction(event: ServerEvent.AudioServerEvent) {
    // Any other action value leaves the debug view as it is.
    when (event.action) {
        1 -> showDebug(true)
        0 -> showDebug(false)
    }
}
