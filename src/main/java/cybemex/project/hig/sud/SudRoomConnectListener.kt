/*
 * Callback pair signalling that a room connection was established or lost.
 */
package cybemex.project.hig.sud

interface SudRoomConnectListener {
    fun onConnected()

    fun onDisconnected()
}
