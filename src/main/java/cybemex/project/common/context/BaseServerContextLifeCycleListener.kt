package cybemex.project.common.context

/**
 * Wraps the handling of each server message of a BaseServerContext: onStart before it, onEnd after
 * it, onError instead of onEnd when it throws.
 */
interface BaseServerContextLifeCycleListener {

    fun onStart()

    fun onEnd()

    fun onError()
}
