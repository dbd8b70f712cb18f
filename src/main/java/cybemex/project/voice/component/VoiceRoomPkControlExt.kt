/*
 * Outside KTV rooms, clears the PK control view while keeping its room-bottom part.
 */
package cybemex.project.voice.component

import cybemex.project.voice.config.VoiceRoomConfig

internal fun VoiceRoomView.clearPkControlIfNotKtv() {
    if (VoiceRoomConfig.isIsKTV()) {
        return
    }
    mPkControlView.clearWithoutRoomBottom()
}
