package cybemex.project.common.context

/**
 * Told of the room socket's connection state by the BaseServerContext it is registered with.
 */
interface ServerMessageProcess {

    fun handleServerSocketConnect()

    fun handleServerSocketDisconnect()

    fun handleServerSocketReconnectFailed(reason: String)
}
