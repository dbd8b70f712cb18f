package cybemex.project.common.context

/**
 * A context that hands the socket's state on to the processes registered with it.
 */
interface IBaseContext {

    fun registerProcess(process: ServerMessageProcess)

    fun unRegisterProcess(process: ServerMessageProcess)
}
