package cybemex.norlevik.view

/**
 * Callbacks for the voice room connection state changing.
 */
interface VoiceRoomConnectListener {
    fun onConnected()
    fun onDisconnected()
}
