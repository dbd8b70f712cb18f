package cybemex.norlevik.view

/**
 * Callbacks for the voice room's socket or audio connection state changing.
 */
interface VoiceRoomConnectListener {
    fun onSocketConnectChanged()
    fun onAudioConnectChanged()
}
