/*
 * Callbacks for socket and audio connections; the flag marks reconnections.
 */
package cybemex.project.voice.component

interface VoiceRoomConnectListener {

    fun onSocketConnected(reconnected: Boolean);
    fun onAudioConnected(reconnected: Boolean);

}
